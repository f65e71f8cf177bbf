package com.norritec.seriesparallelresistors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.norritec.act_calculator.ser_para.cap.Activity_cap_parallel_tab;
import com.norritec.act_calculator.ser_para.cap.Activity_cap_series_tab;
import com.norritec.act_calculator.ser_para.ind.Activity_ind_parallel_tab;
import com.norritec.act_calculator.ser_para.ind.Activity_ind_series_tab;
import com.norritec.act_calculator.ser_para.res.Activity_res_parallel_tab;
import com.norritec.act_calculator.ser_para.res.Activity_res_series_tab;
import com.norritec.act_main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    @After
    public void resetBilling() {
        BillingClient.reset();
    }

    /** Starts the launcher and lets the half second pass after which it shows the status. */
    static Activity_top startLauncher() {
        Activity_top top = Robolectric.buildActivity(Activity_top.class).setup().get();
        assertNotEquals(top.getString(R.string.app_name) + " (Lite)", top.getTitle().toString());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return top;
    }

    @Test
    public void launcherShowsTheBillingStatusInTitleAndApp() {
        Activity_top top = startLauncher();
        Myapp app = (Myapp) top.getApplication();
        assertEquals("Series Parallel Resistors (Lite)", top.getTitle().toString());
        assertTrue(app.isLiteVersion());

        BillingClient.addOwnedProduct(app.getSkus()[0]);
        top = startLauncher();
        assertEquals("Series Parallel Resistors (Pro)", top.getTitle().toString());
        assertTrue(app.isProVersion());
    }

    @Test
    public void startOpensMainAndEachImageButtonOpensItsCalculator() {
        Activity_top top = Robolectric.buildActivity(Activity_top.class).setup().get();
        top.findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        int[] images = {R.id.iv_res_series, R.id.iv_res_parallel, R.id.iv_cap_series,
                R.id.iv_cap_parallel, R.id.iv_ind_series, R.id.iv_ind_parallel};
        Class<?>[] screens = {Activity_res_series_tab.class, Activity_res_parallel_tab.class,
                Activity_cap_series_tab.class, Activity_cap_parallel_tab.class,
                Activity_ind_series_tab.class, Activity_ind_parallel_tab.class};
        String[][] tabs = {{"Req", "Find R1, R2", "Multiple res"}, {"Req", "Find R1, R2", "Multiple res"},
                {"Ceq", "Find C1, C2", "Multiple cap"}, {"Ceq", "Find C1, C2", "Multiple cap"},
                {"Leq", "Find L1, L2", "Multiple ind"}, {"Leq", "Find L1, L2", "Multiple ind"}};
        int[] firstButtons = {R.id.btn_r1, R.id.btn_r1, R.id.btn_z1, R.id.btn_z1, R.id.btn_l1, R.id.btn_l1};

        for (int i = 0; i < images.length; i++) {
            main.findViewById(images[i]).performClick();
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class), intent).setup().get();

            TabLayout tabLayout = screen.findViewById(R.id.tabs);
            assertEquals(3, tabLayout.getTabCount());
            for (int t = 0; t < 3; t++) {
                assertEquals(tabs[i][t], tabLayout.getTabAt(t).getText().toString());
            }
            Button first = screen.findViewById(firstButtons[i]);
            assertTrue(first.getText().toString().startsWith(tabs[i][0].substring(0, 1) + "1"));
        }
    }
}
