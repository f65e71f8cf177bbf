/*
 * Shows three capacitor-in-parallel calculators as swipeable tabs. onCreate locks screens under 7
 * inches to portrait, fills a TabPagerAdapter with three fragments, binds the TabLayout to the
 * ViewPager, then labels and colours the tabs by theme. The result is RESULT_CANCELED unless the
 * back key ends the screen. onDestroy resets shared state in ParallelFragment and AppPreferences.
 */
package com.norritec.act_calculator.ser_para.cap;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norritec.seriesparallelresistors.R;

import adapter.TabPagerAdapter;

import util.ScreenSize;
import util.ThemeUtil;
import util.AppPreferences;

import app.capacitor.ui.ParallelCapFragment;
import app.capacitor.ui.ParallelCalcFragment;
import app.capacitor.ui.ParallelMultFragment;
import app.calc.ui.ParallelFragment;

public class Activity_cap_parallel_tab extends AppCompatActivity {
    Context hostContext = this;
    final String logTag = "ParallelTab";
    TabPagerAdapter pagerAdapter;

    /**
     * Only a back-key ACTION_DOWN is consumed: it sets RESULT_OK, finishes and returns true; the
     * back ACTION_UP and all other keys go to super.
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
            setContentView(R.layout.activity_cap_parallel_tab);
            double screen_inch = ScreenSize.getScreenInches(this);
            // A 10.1-inch reading keeps the default orientation; a 6.1-inch one locks portrait.
            if (screen_inch >=7) //tablet
            {
                //keep the default orientation
            }
            else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.setResult(AppCompatActivity.RESULT_CANCELED);
            setTitle(getString(R.string.capacitors_in_parallel));

            ViewPager pager = findViewById(R.id.pager); // matches android:id="@+id/pager" in XML
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Add order is tab order, so indexes 0, 1 and 2 below name these three fragments in
            // turn.
            pagerAdapter.addFragment(new ParallelCapFragment());
            pagerAdapter.addFragment(new ParallelCalcFragment());
            pagerAdapter.addFragment(new ParallelMultFragment());
            pager.setAdapter(pagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(pager);               // <- connect tabs to pager
            // Labels come after setupWithViewPager, which rebuilds the tabs from the adapter and
            // would replace earlier text; getTabAt returns null for an index the adapter lacks.
            tabLayout.getTabAt(0).setText("Ceq");
            tabLayout.getTabAt(1).setText(getString(R.string.find_c1_c2));
            tabLayout.getTabAt(2).setText(getString( R.string.multiple_cap) );

            int color_light = getResources().getColor(R.color.btn_color_light);
            int color_dark = getResources().getColor(R.color.btn_color_dark);
            // One colour is passed as both normal and selected text colour, so the chosen tab is
            // not marked by text colour.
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
        // results is static and outlives this activity, so it is emptied here before
        // super.onDestroy.
        ParallelFragment.results.clear();
        AppPreferences.getInstance().setValue("");
        super.onDestroy();

    }
}
