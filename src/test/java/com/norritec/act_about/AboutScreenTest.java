/*
 * Robolectric tests of the about screen opened from the main menu, its list items and email
 * button, the lite-to-pro purchase, restore, and the developer screen's preference dump. Billing
 * answers arrive on the main looper, so each billing step is followed by idling it. BillingClient
 * is told in each test which purchases or owned products to report, and is reset after each test.
 * The bought flag is read from the "pref" preferences under the product id.
 */
package com.norritec.act_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norritec.act_main.MainActivity;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * The product id, and also the key the bought flag is stored under in "pref".
     */
    static final String SKU = "sku_series_lite_to_pro";

    /**
     * BillingClient.reset runs after each test, so allowed purchases and owned products do not
     * carry into the next test.
     */
    @After
    public void tearDown() {
        BillingClient.reset();
    }

    /** Opens MainActivity and picks a menu item that opens the about screen. */
    static ActivityController<Activity_about_main> openAbout(int menuId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.dismissDialogs();
        shadowOf(main).clickMenuItem(menuId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_about_main.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_about_main.class, intent).setup();
    }

    static void waitForBilling() {
        // Runs what billing posted to the main looper within 500 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    static Myapp app() {
        return (Myapp) RuntimeEnvironment.getApplication();
    }

    static SharedPreferences pref() {
        return app().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    @Test
    public void aboutShowsNameVersionListAndEmail() throws Exception {
        Activity_about_main about = openAbout(R.id.menu_about).get();
        assertEquals("Series Parallel Resistors", ((TextView) about.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals("v 1.0", ((TextView) about.findViewById(R.id.tv_appver)).getText().toString());

        ListView list = about.findViewById(R.id.lv);
        String[] titles = {"Features", "Tell a friend", "Rate us", "More apps from the developer"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], row.getText().toString());
        }

        // Item 0 opens the web view on the features asset, and opening the asset directly throws
        // if the file is not packaged.
        click(list, 0);
        Activity page = Ui.startNext(about);
        assertEquals(com.norritec.common.Activity_webview.class, page.getClass());
        assertEquals("Features", page.getTitle().toString());
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/features_en.htm", shadowOf(web).getLastLoadedUrl());
        about.getAssets().open("features_en.htm").close();

        // Item 1 starts a chooser, item 2 a store page for the app's package, and item 3 the
        // more-apps screen.
        click(list, 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        click(list, 2);
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.norritec.seriesparallelresistors", store.getDataString());
        click(list, 3);
        assertEquals(Activity_moreapp.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The email button builds an ACTION_SENDTO with the app name and version as the subject.
        about.findViewById(R.id.ibtn_email).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Series Parallel Resistors v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Passes the row view and uses the position as the id.
     */
    static void click(ListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void liteToProButtonWaitsForBillingThenBuysPro() {
        ActivityController<Activity_about_main> screen = openAbout(R.id.menu_gopro);
        Activity_about_main about = screen.get();
        Button buy = about.findViewById(R.id.btn_lite_to_pro);
        View row = about.findViewById(R.id.ll_lite_to_pro);
        TextView name = about.findViewById(R.id.tv_appname);
        // Buy stays disabled until billing has connected.
        assertFalse(buy.isEnabled());
        waitForBilling();
        assertTrue(buy.isEnabled());
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Upgrade Lite to Pro", buy.getText().toString());
        assertEquals("Series Parallel Resistors (Lite)", name.getText().toString());

        // The stand-in answers the purchase flow as not bought.
        buy.performClick();
        waitForBilling();
        assertEquals(View.VISIBLE, row.getVisibility());
        // getBoolean with default true returns false, so a refused purchase did write the flag as
        // false and the app stays lite.
        assertTrue(app().isLiteVersion());
        assertFalse(pref().getBoolean(SKU, true));

        // Once purchases are allowed, buying hides the upgrade row and the name shows Pro.
        BillingClient.allowPurchases(true);
        buy.performClick();
        waitForBilling();
        assertEquals(View.INVISIBLE, row.getVisibility());
        assertEquals("Series Parallel Resistors (Pro)", name.getText().toString());
        assertTrue(app().isProVersion());

        // Back from the store's purchase screen the screen resumes and stores the bought flag.
        screen.pause().resume();
        waitForBilling();
        // The flag is stored only after the screen resumes and billing is idled.
        assertTrue(pref().getBoolean(SKU, false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.dismissDialogs();
        // MainActivity does not call super.onCreateOptionsMenu, so the shadow keeps no menu.
        Menu menu = new PopupMenu(main, null).getMenu();
        // The menu comes from a PopupMenu's empty menu passed to onCreateOptionsMenu; in pro it
        // has no go-pro item but keeps about.
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.menu_gopro));
        assertNotNull(menu.findItem(R.id.menu_about));
    }

    @Test
    public void restoreRebuildsBoughtFlagsFromTheStoreAndNeedsNetwork() {
        Activity_about_main about = openAbout(R.id.menu_about).get();
        waitForBilling();
        // The owned product is added after billing connects, so only a restore can report it.
        BillingClient.addOwnedProduct(SKU);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be set back after the offline checks.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network, both Buy and the restore menu show "No internet connection." and the
        // app stays lite.
        about.findViewById(R.id.btn_lite_to_pro).performClick();
        assertEquals("No internet connection.", Ui.dialogMessage());
        Ui.dismissDialogs();
        shadowOf(about).clickMenuItem(R.id.menu_restore);
        assertEquals("No internet connection.", Ui.dialogMessage());
        waitForBilling();
        assertTrue(app().isLiteVersion());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, restore finds the owned product, hides the row, shows Pro, and
        // stores the flag.
        shadowOf(about).clickMenuItem(R.id.menu_restore);
        waitForBilling();
        assertEquals(View.INVISIBLE, about.findViewById(R.id.ll_lite_to_pro).getVisibility());
        assertEquals("Series Parallel Resistors (Pro)",
                ((TextView) about.findViewById(R.id.tv_appname)).getText().toString());
        assertTrue(app().isProVersion());
        assertTrue(pref().getBoolean(SKU, false));
    }

    @Test
    public void developerDumpsPrefsAndClearsThem() {
        // Prefs are cleared and given two entries. Only their presence is asserted, not their
        // order, between the head and the closing separator.
        pref().edit().clear().putInt("count", 3).putString("name", "x").commit();
        String head = "Version : com.android.billingclient FREE\r\n\r\nPreference\r\n--------------------\r\n";
        Activity_developer dev = Robolectric.buildActivity(Activity_developer.class).setup().get();
        TextView info = dev.findViewById(R.id.tv_info);
        String text = info.getText().toString();
        assertTrue(text, text.startsWith(head) && text.endsWith("--------------------\r\n"));
        assertTrue(text, text.contains("count = 3\r\n") && text.contains("name = x\r\n"));

        // Clearing leaves just the head and the separator, and the preferences become empty.
        dev.findViewById(R.id.btn_clear_pref).performClick();
        assertEquals(head + "--------------------\r\n", info.getText().toString());
        assertTrue(pref().getAll().isEmpty());

        // After makePro a newly built screen's version line reads PRO instead of FREE.
        Ui.makePro();
        dev = Robolectric.buildActivity(Activity_developer.class).setup().get();
        text = ((TextView) dev.findViewById(R.id.tv_info)).getText().toString();
        assertTrue(text, text.startsWith("Version : com.android.billingclient PRO\r\n"));
    }
}
