/*
 * Shows three resistor-in-parallel calculators as tabs. onCreate locks screens under 7 inches to
 * portrait, calls initExtras, fills a TabPagerAdapter with three fragments, binds the TabLayout to
 * the ViewPager and labels and colours the tabs by theme. The result stays RESULT_CANCELED unless
 * the back key closes the screen. onDestroy clears the static results list of ParallelFragment,
 * which is also the second tab, and blanks the AppPreferences value.
 */
package com.norritec.act_calculator.ser_para.res;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import adapter.TabPagerAdapter;

import util.ScreenSize;
import util.ThemeUtil;
import util.AppPreferences;

import app.calc.ui.ParallelResistorFragment;
import app.calc.ui.ParallelFragment;
import app.calc.ui.SeriesFragment;

public class Activity_res_parallel_tab extends AppCompatActivity {
    Context hostContext = this;
    final String logTag = "ParallelTab";
    TabPagerAdapter pagerAdapter;


    public void onBanner_click(View v)
    {

    }
    /**
     * Runs from onCreate before the tabs are built and only delegates to initApplication.
     */
    public void initExtras() {
        initApplication();
    }

    public void initApplication()
    {
        // The cast throws ClassCastException unless the application object is a Myapp.
        Myapp app =  (Myapp) getApplication();
    }

    /**
     * Only the back key's ACTION_DOWN is consumed, with RESULT_OK set before finish; the back
     * ACTION_UP and all other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        switch(event.getAction())
        {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        this.setResult(RESULT_OK);
                        finish();
                        return true;
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setContentView(R.layout.activity_res_parallel_tab);
            double screen_inch = ScreenSize.getScreenInches(this);
            // Example: 6.5 inches locks portrait; 7.0 or more keeps the default.
            if (screen_inch >=7) //tablet
            {
                //keep the default orientation
            }
            else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            initExtras();
            this.setResult(AppCompatActivity.RESULT_CANCELED);
            setTitle(getString(R.string.resistors_in_parallel));

            ViewPager pager = findViewById(R.id.pager); // matches android:id="@+id/pager" in XML
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(new ParallelResistorFragment());
            // Add order is tab order, so this fragment is index 1.
            pagerAdapter.addFragment(new ParallelFragment());
            pagerAdapter.addFragment(new SeriesFragment());
            pager.setAdapter(pagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(pager);               // <- connect tabs to pager
            // Labels follow setupWithViewPager because it rebuilds the tabs from the adapter,
            // discarding earlier text.
            tabLayout.getTabAt(0).setText("Req");
            tabLayout.getTabAt(1).setText(getString(R.string.find_r1_r2));
            tabLayout.getTabAt(2).setText(getString( R.string.multiple_res) );

            int color_light = getResources().getColor(R.color.btn_color_light);
            int color_dark = getResources().getColor(R.color.btn_color_dark);
            // Text takes the strip's opposite colour for both normal and selected states.
            if (ThemeUtil.isDarkTheme(this) == false)
            {
                tabLayout.setBackgroundColor( color_light );
                tabLayout.setTabTextColors(color_dark,color_dark);
            }
            else
            {
                tabLayout.setBackgroundColor( color_dark );
                tabLayout.setTabTextColors(color_light,color_light);
            }

        }
    }


    @Override
    public void onDestroy() {

        Log.v(logTag,"onDestroy( )");
        // The list is static, so it survives this activity; it is emptied before super.onDestroy.
        ParallelFragment.results.clear();
        AppPreferences.getInstance().setValue("");
        super.onDestroy();

    }
}
