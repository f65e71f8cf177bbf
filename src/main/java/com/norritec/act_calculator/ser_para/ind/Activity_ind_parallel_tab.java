/*
 * Shows three inductor-in-parallel calculators as tabs. onCreate locks screens under 7 inches to
 * portrait, loads three fragments into a TabPagerAdapter in tab order, connects the TabLayout to
 * the ViewPager, then labels and colours the tabs by theme. The result stays RESULT_CANCELED
 * unless the back key closes the activity. onDestroy clears a static results list and the
 * AppPreferences value.
 */
package com.norritec.act_calculator.ser_para.ind;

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

import app.parallel.ui.ParallelTypeFragment;
import app.parallel.ui.ParallelFragment;
import app.parallel.ui.ParallelListFragment;

public class Activity_ind_parallel_tab extends AppCompatActivity {
    Context hostContext = this;
    final String logTag = "ParallelTab";
    TabPagerAdapter pagerAdapter;

    /**
     * A back-key ACTION_DOWN is handled here and not passed on: RESULT_OK is set, then finish
     * runs; the back ACTION_UP and other keys go to super.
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
            setContentView(R.layout.activity_ind_parallel_tab);
            double screen_inch = ScreenSize.getScreenInches(this);
            // At exactly 7.0 the default orientation is kept; below it, portrait is locked.
            if (screen_inch >=7) //tablet
            {
                //keep the default orientation
            }
            else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.setResult(AppCompatActivity.RESULT_CANCELED);
            setTitle(getString(R.string.inductors_in_parallel));

            ViewPager pager = findViewById(R.id.pager); // matches android:id="@+id/pager" in XML
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(new ParallelTypeFragment());
            // This ParallelFragment is the app.parallel.ui class imported above, shown as the
            // second tab.
            pagerAdapter.addFragment(new ParallelFragment());
            pagerAdapter.addFragment(new ParallelListFragment());
            pager.setAdapter(pagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(pager);               // <- connect tabs to pager
            // Labels go on after setupWithViewPager, which builds the tabs from the adapter's
            // pages; index 2 exists only if the adapter reports all three fragments.
            tabLayout.getTabAt(0).setText("Leq");
            tabLayout.getTabAt(1).setText(getString(R.string.find_l1_l2));
            tabLayout.getTabAt(2).setText(getString( R.string.multiple_ind) );

            int color_light = getResources().getColor(R.color.btn_color_light);
            int color_dark = getResources().getColor(R.color.btn_color_dark);
            // Text uses one colour for both normal and selected states, the contrast colour of the
            // strip behind it.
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
        // The fully qualified name is needed because the simple name ParallelFragment in this file
        // means app.parallel.ui.ParallelFragment; the static list cleared here belongs to
        // app.calc.ui.
        app.calc.ui.ParallelFragment.results.clear();
        AppPreferences.getInstance().setValue("");
        super.onDestroy();

    }
}
