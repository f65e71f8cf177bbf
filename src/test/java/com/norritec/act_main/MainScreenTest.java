/*
 * Robolectric tests for the main screen: the default component series and the go-pro menu entry
 * before and after makePro, and the exit dialog on back, including how its OK reaches the
 * launcher. They also cover the rating prompt, the storage permission flow with its folder, the
 * options menu targets, and the resistor buttons that sometimes show a report instead of opening a
 * calculator. Small static helpers read the next started activity, fill an options menu by hand
 * and read the three series from the AppPreferences singleton. Tests check started intents,
 * dialogs and finishing state rather than drawn screens.
 */
package com.norritec.act_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static util.AppPreferences.ESeriesValue.e12;
import static util.AppPreferences.ESeriesValue.e24;
import static util.AppPreferences.ESeriesValue.e6;
import static util.AppPreferences.ESeriesValue.e96;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_calculator.ser_para.res.Activity_res_parallel_tab;
import com.norritec.act_calculator.ser_para.res.Activity_res_series_tab;
import com.norritec.ee.tolerance.Activity_comp_value;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.seriesparallelresistors.Activity_top;
import com.norritec.seriesparallelresistors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.Random;

import testutil.Ui;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Store address that both the rating dialog and the options menu are expected to open.
     */
    static final String STORE = "market://details?id=com.norritec.seriesparallelresistors";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric removes the intent it returns, so each call sees a newer start; with nothing
     * started it returns null and getComponent throws NullPointerException.
     */
    static String startedClass(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A PopupMenu anchored to a view of the screen supplies an empty Menu object, which
     * onCreateOptionsMenu fills so items can be looked up by id.
     */
    static Menu optionsMenu(MainActivity main) {
        Menu menu = new PopupMenu(main, main.findViewById(R.id.iv_res_series)).getMenu();
        main.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Order is resistor, capacitor, inductor, matching the expectations below, for example e96,
     * e24, e24 on a first start.
     */
    static List<AppPreferences.ESeriesValue> series() {
        AppPreferences p = AppPreferences.getInstance();
        return List.of(p.getResistorSeries(), p.getCapacitorSeries(), p.getInductorSeries());
    }

    @Test
    public void liteAndProSetTheirSeriesAndMenus() {
        MainActivity main = Ui.startMain();
        assertEquals(List.of(e96, e24, e24), series());
        shadowOf(main).clickMenuItem(optionsMenu(main).findItem(R.id.menu_gopro).getItemId());
        assertEquals(Activity_about_main.class.getName(), startedClass(main));

        // After makePro, a newly started main screen uses e24, e6 and e12, and its menu has no
        // go-pro item, so findItem returns null.
        Ui.makePro();
        main = Ui.startMain();
        assertEquals(List.of(e24, e6, e12), series());
        assertNull(optionsMenu(main).findItem(R.id.menu_gopro));
    }

    @Test
    public void backAsksToExitAndOkClosesTheLauncherToo() {
        // Storage is granted first; the permission test below shows that the screen otherwise asks
        // for it at start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_top top = Robolectric.buildActivity(Activity_top.class).setup().get();
        top.findViewById(R.id.btn_start).performClick();
        // Main is built from the very intent Activity_top started for a result, so main's result
        // can later be delivered back to top.
        ShadowActivity.IntentForResult start = shadowOf(top).getNextStartedActivityForResult();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start.intent).setup().get();
        Ui.dismissDialogs();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.EXIT_PROGRAM), Ui.dialogMessage());
        // Negative only closes the dialog; neutral opens the more-apps screen and also leaves main
        // running, as isFinishing shows.
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        main.dispatchKeyEvent(back);
        Ui.press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Activity_moreapp.class.getName(), startedClass(main));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(back);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // receiveResult hands main's result code and data to top as the answer to its request; top
        // finishing proves that OK on the exit dialog closes both screens.
        shadowOf(top).receiveResult(start.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertTrue(top.isFinishing());
    }

    @Test
    public void rateDialogShowsUntilDeclinedOrStoreOpened() {
        // The first start shows the rate prompt; declining it keeps it from showing on later
        // starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(app.getString(R.string.RATE_DESC), Ui.dialogMessage());
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        // ShadowDialog.reset forgets earlier dialogs, so a null latest dialog means the new start
        // showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Ui.latestDialog());

        // Clearing the pref shared preferences brings the prompt back, showing that the choice is
        // stored there.
        app.getSharedPreferences("pref", 0).edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Positive opens the store page and, like declining, suppresses the prompt afterwards.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Ui.latestDialog());
    }

    @Test
    public void storagePermissionIsAskedAndMakesTheFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] perms = {perm};
        // The folder the screen must create under external storage once write access is granted.
        File folder = new File(Environment.getExternalStorageDirectory(), "Series_Parallel_Resistors");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(perm, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(perm);
        assertFalse(folder.exists());
        // 0 is PackageManager.PERMISSION_GRANTED; delivering a granted result makes the screen
        // create the folder.
        main.onRequestPermissionsResult(request.requestCode, perms, new int[]{0});
        assertTrue(folder.isDirectory());
        // A new main screen started while the permission is held makes no request.
        assertNull(shadowOf(Ui.startMain()).getLastRequestedPermission());

        // denied: the explanation while Android would still ask, else the way to the settings
        shadowOf(app).denyPermissions(perm);
        // -1 is PackageManager.PERMISSION_DENIED.
        int[] denied = {-1};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        main.onRequestPermissionsResult(request.requestCode, perms, denied);
        assertEquals(main.getString(R.string.PERMISSION_STORAGE_FIRST), Ui.dialogMessage());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        main.onRequestPermissionsResult(request.requestCode, perms, denied);
        assertEquals(main.getString(R.string.PERMISSION_STORAGE_POST_SETTING), Ui.dialogMessage());
        // Positive on the settings message opens this app's details page in system settings,
        // addressed by a package: URI.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }

    @Test
    public void rateMenuTellsWhenNoStoreAppIsThere() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, as with no store app here; the screen answers with a
        // message dialog.
        shadowOf(app).checkActivities(true);
        MainActivity main = Ui.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        assertEquals(main.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY), Ui.dialogMessage());
    }

    @Test
    public void menuOpensMoreAppsAboutShareAndSetting() {
        MainActivity main = Ui.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_moreapp);
        // The list has one row per entry of more_app_names, and clicking row 0 opens the store
        // page of the first of more_app_packages, so both arrays must keep the same order.
        Activity_moreapp more = (Activity_moreapp) Ui.startNext(main);
        assertEquals(main.getString(R.string.MORE_APP_FROM_DEVELOPER), more.getTitle().toString());
        ListView list = more.findViewById(R.id.lv_apps);
        String[] packages = main.getResources().getStringArray(R.array.more_app_packages);
        assertEquals(main.getResources().getStringArray(R.array.more_app_names).length, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + packages[0], shadowOf(more).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.menu_about);
        assertEquals(Activity_about_main.class.getName(), startedClass(main));
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        assertEquals(Activity_comp_value.class.getName(), startedClass(main));

        // Share goes through a chooser wrapping an ACTION_SEND whose text ends with the app's
        // store link built from the package name.
        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    /** Makes the one-in-three draw of the handlers give the chosen value. */
    static Random drawing(final int value) {
        // nextInt ignores its bound and always returns value, so the test fixes the branch each
        // click takes.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void resistorHandlersRunTheLicenceCheckOneTimeInThree() {
        MainActivity main = Ui.startMain();
        // Draws 0 and 2 open the calculator screens directly.
        main.random = drawing(0);
        main.parallel_click(null);
        assertEquals(Activity_res_parallel_tab.class.getName(), startedClass(main));
        main.random = drawing(2);
        main.series_click(null);
        assertEquals(Activity_res_series_tab.class.getName(), startedClass(main));

        // Draw 1 shows a report dialog instead of starting a screen; the report is RRE: followed
        // by a number without a leading zero.
        main.random = drawing(1);
        main.series_click(null);
        String report = Ui.dialogMessage();
        assertTrue(report.matches("RRE:[1-9][0-9]*"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Negative mails the report through ACTION_SENDTO with the same text and keeps the screen
        // open.
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(main.isFinishing());

        // Still on draw 1, the parallel button shows the same report; positive starts nothing and
        // finishes the screen.
        main.parallel_click(null);
        assertEquals(report, Ui.dialogMessage());
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
