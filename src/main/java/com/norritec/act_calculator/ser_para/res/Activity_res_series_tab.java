/*
 * Shows three resistor-in-series calculators as tabs. onCreate locks screens under 7 inches to
 * portrait, calls initExtras, loads three fragments into a TabPagerAdapter, binds the TabLayout to
 * the ViewPager, then labels and colours the tabs by theme. The result is RESULT_CANCELED unless
 * the back key closes the screen. onDestroy clears the static results list of SeriesCompFragment,
 * the second tab, and blanks the AppPreferences value.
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
import com.norritec.seriesparallelresistors.R;

import adapter.TabPagerAdapter;

import util.ScreenSize;
import util.ThemeUtil;
import util.AppPreferences;

import app.calc.ui.ReqTypeFragment;
import app.calc.ui.SeriesCompFragment;
import app.calc.ui.SeriesCalcFragment;

public class Activity_res_series_tab extends AppCompatActivity {
    Context hostContext = this;
    /**
     * Tag used by the Log.v call in onDestroy.
     */
    final String logTag = "SeriesTab";
    TabPagerAdapter pagerAdapter;

    /**
     * A back-key ACTION_DOWN is consumed: RESULT_OK is set, finish runs and true stops further
     * dispatch; everything else, back ACTION_UP included, goes to super.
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
    public void onBanner_click(View v)
    {

    }
    /**
     * Called from onCreate; initApplication has an empty body, so this call has no effect.
     */
    public void initExtras() {

        initApplication();
    }
    public void initApplication()
    {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setContentView(R.layout.activity_res_series_tab);
            double screen_inch = ScreenSize.getScreenInches(this);
            // A 7.9-inch reading keeps the default orientation; 6.0 locks portrait.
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
            setTitle(getString(R.string.resistors_in_series));

            ViewPager pager = findViewById(R.id.pager); // matches android:id="@+id/pager" in XML
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Add order is tab order: ReqTypeFragment 0, SeriesCompFragment 1, SeriesCalcFragment
            // 2.
            pagerAdapter.addFragment(new ReqTypeFragment());
            pagerAdapter.addFragment(new SeriesCompFragment());
            pagerAdapter.addFragment(new SeriesCalcFragment());
            pager.setAdapter(pagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(pager);               // <- connect tabs to pager
            // These come after setupWithViewPager, which rebuilds the tabs from the adapter and
            // would drop labels set earlier.
            tabLayout.getTabAt(0).setText("Req");
            tabLayout.getTabAt(1).setText(getString(R.string.find_r1_r2));
            tabLayout.getTabAt(2).setText(getString( R.string.multiple_res) );

            int color_light = getResources().getColor(R.color.btn_color_light);
            int color_dark = getResources().getColor(R.color.btn_color_dark);
            // Background and text take opposite colours; selected and unselected text share one.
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
        // results is static on SeriesCompFragment, so it outlives the activity and is emptied
        // before super.onDestroy.
        SeriesCompFragment.results.clear();
        AppPreferences.getInstance().setValue("");
        super.onDestroy();

    }
}
