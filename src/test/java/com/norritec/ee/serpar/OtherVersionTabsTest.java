/*
 * Robolectric tests for the parallel and series resistor tab screens. Each screen holds a
 * three-page ViewPager with shared page titles, an options menu that opens the same set of
 * screens, and a back key that finishes with RESULT_OK. SCREENS, PAGES and TITLES are parallel
 * tables indexed by screen and then by page, and open builds a screen through its full start-up.
 * The last test shows that the fragments' static result lists are emptied once the screen is
 * destroyed.
 */
package com.norritec.ee.serpar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_faq.Activity_faq_main;
import com.norritec.ee.tolerance.Activity_comp_value;
import com.norritec.fm.fileManager_activity;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.seriesparallelresistors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.calc.ui.ParallelFragment;
import app.calc.ui.ParallelResistorFragment;
import app.calc.ui.ReqTypeFragment;
import app.calc.ui.SeriesCalcFragment;
import app.calc.ui.SeriesCompFragment;
import app.calc.ui.SeriesFragment;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionTabsTest {
    /**
     * Index 0 is the parallel screen and 1 the series screen; PAGES[i] lists that screen's
     * fragment classes in page order.
     */
    static final Class<?>[] SCREENS = {Activity_res_parallel_tab.class, Activity_res_series_tab.class};
    static final Class<?>[][] PAGES = {
            {ParallelResistorFragment.class, ParallelFragment.class, SeriesFragment.class},
            {ReqTypeFragment.class, SeriesCompFragment.class, SeriesCalcFragment.class}};
    /**
     * Both screens use these three titles, one per page position.
     */
    static final String[] TITLES = {"Req", "Find R1, R2", "Multiple res"};

    static ActivityController<? extends AppCompatActivity> open(int i) {
        // setup drives the screen from creation to resumed and visible, so its views exist before
        // they are looked up.
        return Robolectric.buildActivity(SCREENS[i].asSubclass(AppCompatActivity.class)).setup();
    }

    /** The strip's labels: 0 previous, 1 current, 2 next page. */
    static String stripText(AppCompatActivity screen, int child) {
        return ((TextView) ((PagerTabStrip) screen.findViewById(R.id.pagerTabStrip)).getChildAt(child)).getText().toString();
    }

    @Test
    public void eachScreenOpensWithThreeTitledPages() {
        for (int i = 0; i < SCREENS.length; i++) {
            AppCompatActivity screen = open(i).get();
            ViewPager pager = screen.findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            for (int p = 0; p < 3; p++) {
                // Without drawing a smooth scroll never moves the strip; jump to the page.
                pager.setCurrentItem(p, false);
                assertEquals(TITLES[p], stripText(screen, 1));
                // The page at position p must be hosted by the fragment class listed for it.
                assertTrue(Ui.page(screen, p, PAGES[i][p]) != null);
            }
        }
    }

    @Test
    public void menuOpensEachScreen() {
        // items[m] must open targets[m]; clickMenuItem returns true only when the screen handled
        // the item.
        int[] items = {R.id.menu_filemanager, R.id.menu_setting, R.id.menu_faq, R.id.menu_about, R.id.menu_moreapp};
        Class<?>[] targets = {fileManager_activity.class, Activity_comp_value.class, Activity_faq_main.class,
                Activity_about_main.class, Activity_moreapp.class};
        for (int i = 0; i < SCREENS.length; i++) {
            AppCompatActivity screen = open(i).get();
            for (int m = 0; m < items.length; m++) {
                assertTrue(shadowOf(screen).clickMenuItem(items[m]));
                Intent next = shadowOf(screen).getNextStartedActivity();
                assertEquals(targets[m].getName(), next.getComponent().getClassName());
            }
            // Share and rate are checked by intent action and data rather than by target class.
            shadowOf(screen).clickMenuItem(R.id.menu_share);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
            shadowOf(screen).clickMenuItem(R.id.menu_rate);
            assertEquals("market://details?id=com.norritec.seriesparallelresistors",
                    shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void backFinishesOkAndLeavingClearsTheResults() {
        // Both lists are static fields that outlive a screen unless cleared; their index matches
        // SCREENS.
        List<?>[] results = {ParallelFragment.results, SeriesCompFragment.results};
        for (int i = 0; i < SCREENS.length; i++) {
            ActivityController<? extends AppCompatActivity> controller = open(i);
            AppCompatActivity screen = controller.get();
            // Calculating on page 1 fills that screen's results list.
            Ui.click(Ui.page(screen, 1, PAGES[i][1]), R.id.btn_calculate);
            assertFalse(results[i].isEmpty());

            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The lists must be empty once the controller has destroyed the screen.
            controller.pause().stop().destroy();
            assertTrue(results[i].isEmpty());
        }
    }
}
