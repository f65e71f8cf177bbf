/*
 * Shows series results as swipeable pages in a ViewPager under a themed PagerTabStrip, with an
 * action-bar menu leading to other screens. The result starts as RESULT_CANCELED in onCreate and
 * becomes RESULT_OK only when the back key finishes the screen. On destruction the shared results
 * list and the stored preference value are emptied, so they do not outlive this screen.
 */
package com.norritec.ee.serpar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.ee.tolerance.Activity_comp_value;
import util.ThemeUtil;
import com.norritec.misc.AndroidVersion;
import util.AppPreferences;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import app.launcher.AppNavigator;
import app.calc.ui.SeriesCompFragment;

/**
 * Tabbed screen for series results. Pages come from SeriesPagerAdapter, and results are kept in
 * the static SeriesCompFragment.results, which this screen empties when it is destroyed.
 */
public class Activity_res_series_tab extends AppCompatActivity {
    /**
     * Refers to this activity; the menu handlers and helpers below hand it to Intents and
     * AppNavigator.
     */
    Context context = this;
    PagerTabStrip tabStrip;
    SeriesPagerAdapter adapter;

    public void openAbout() {
        startActivity(new Intent(context, Activity_about_main.class));
    }

    /**
     * Called for the menu_setting item; starts the tolerance screen on top of this one.
     */
    public void openTolerance() {
        Intent intent = new Intent(context, Activity_comp_value.class);
        context.startActivity(intent);
    }

    /* handle back key */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled; returning true consumes the back press, so the default
        // handling is skipped.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Overrides the RESULT_CANCELED from onCreate, telling the caller the screen
                    // was closed with the back key.
                    setResult(RESULT_OK);
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_series_tab);

        /* set device to portrait mode in Android 6.0 and below */
        if (!(AndroidVersion.getReleaseVersion(this) >= 7.0))  {
            // Compared numerically: on 6.0, !(6.0 >= 7.0) is true and portrait is locked; on 7.0
            // or higher the screen may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Myapp app = (Myapp) getApplication();

        // Stays the result for any exit except the back key.
        setResult(RESULT_CANCELED);
        setTitle("Series");
        ViewPager pager = findViewById(R.id.pager);
        adapter = new SeriesPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabStrip = findViewById(R.id.pagerTabStrip);
        tabStrip.setTabIndicatorColor(0xff4081);

        // The light colour is used unless ThemeUtil reports the dark theme, which gets the dark
        // colour.
        if (!ThemeUtil.isDarkTheme(this)) {
            tabStrip.setBackgroundColor(getResources().getColor(R.color.btn_color_light));
        } else {
            tabStrip.setBackgroundColor(getResources().getColor(R.color.btn_color_dark));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tab_pro, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.v("SeriesTab", "onDestroy( )");
        // Because the list is static it would otherwise keep these results for the next opening;
        // it is emptied before super.onDestroy runs.
        SeriesCompFragment.results.clear();
        AppPreferences.getInstance().setValue("");
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Matched items fall through to return true, consuming the click; unknown ids are left to
        // the superclass.
        switch (id) {
            case R.id.menu_filemanager:
                AppNavigator.openFileManager(context);
                break;
            case R.id.menu_setting:
                openTolerance();
                break;
            case R.id.menu_faq:
                startActivity(new Intent(context, Activity_faq_main.class));
                break;
            case R.id.menu_about:
                openAbout();
                break;
            case R.id.menu_moreapp:
                AppNavigator.openMoreApps(context);
                break;
            case R.id.menu_share:
                AppNavigator.shareApp(context);
                break;
            case R.id.menu_rate:
                AppNavigator.openPlayStore(context);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
