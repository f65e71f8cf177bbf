package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norritec.act_main.MainActivity;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import util.AppPreferences;

/**
 * Drives the app as a user would: opens screens the way the app starts them, answers dialogs.
 */
public class Ui {
    /** The purchase status as the billing chain hands it to Myapp, here with the product bought. */
    public static void makePro() {
        DemoData d = new DemoData();
        d.iapData = new IAPData("pro", "sku_series_lite_to_pro", "", true);
        ArrayList<DemoData> items = new ArrayList<>();
        items.add(d);
        ((Myapp) RuntimeEnvironment.getApplication()).updateStatus(items);
    }

    /** Opens MainActivity (which sets the series in force), taps an image and opens its screen. */
    public static Activity openFromMain(int imageId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dismissDialogs();
        main.findViewById(imageId).performClick();
        return startNext(main);
    }

    /** Opens MainActivity as a user who granted the storage permission, its start dialogs closed. */
    public static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dismissDialogs();
        return main;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Selects a page of the tab screen's pager and returns the view of its fragment (ids repeat across pages). */
    public static View page(Activity screen, int index, Class<?> cls) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) return f.getView();
        }
        throw new AssertionError(cls.getName());
    }

    /** The text of the TextView or Button with the id inside the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view with the id inside the view. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Adds the values to a list page, each through its add button and the input dialog. */
    public static void add(View page, String... values) {
        for (String value : values) {
            click(page, R.id.btn_add);
            enterValue(value);
        }
    }

    /** Presses the page's save button and starts the file manager from the intent the screen asked for. */
    public static Activity openSave(Activity screen, View page) {
        click(page, R.id.ibtn_save);
        return startNext(screen);
    }

    /**
     * Types the name into the file manager, presses its Save button and hands its answer back to the
     * screen; the lines of the CSV file of that name in the app's folder.
     */
    public static List<String> saveAs(Activity screen, Activity fm, String name) throws IOException {
        ((EditText) fm.findViewById(R.id.et_filename)).setText(name);
        click(fm.getWindow().getDecorView(), R.id.btn_ok);
        answer(screen, fm);
        return Files.readAllLines(new File(screen.getFilesDir(), name + ".csv").toPath(), StandardCharsets.UTF_8);
    }

    /** A saved CSV of the ten lite rows: 12 lines, beginning with the title, the column header and the first row. */
    public static void checkCsv(List<String> lines, String title, String header, String firstRow) {
        assertEquals(12, lines.size());
        assertEquals(title, lines.get(0));
        assertEquals(header, lines.get(1));
        assertEquals(firstRow, lines.get(2));
    }

    /** Hands the answer of the activity started for a result back to the one that asked for it. */
    public static void answer(Activity asker, Activity started) {
        shadowOf(asker).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Backs out of the file manager with the answer Android gives when it set none: canceled, no data. */
    public static void cancelWithoutData(Activity screen, Activity fm) {
        shadowOf(screen).receiveResult(fm.getIntent(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** What outlives a test back as at the start: the lite series MainActivity sets, no saved file, no result rows. */
    public static void resetState() {
        AppPreferences p = AppPreferences.getInstance();
        p.setResistorSeries(AppPreferences.ESeriesValue.e96);
        p.setCapacitorSeries(AppPreferences.ESeriesValue.e24);
        p.setInductorSeries(AppPreferences.ESeriesValue.e24);
        p.setLastFile("");
        app.calc.ui.SeriesCompFragment.results.clear();
        app.calc.ui.ParallelFragment.results.clear();
        app.capacitor.ui.SeriesCompFragment.results.clear();
        app.capacitor.ui.ParallelCalcFragment.results.clear();
    }

    public static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the text into the latest dialog's number field and presses OK. */
    public static void enterValue(String text) {
        AlertDialog dialog = latestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, _NEGATIVE, _NEUTRAL) of the latest dialog. */
    public static void press(int which) {
        latestDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String dialogMessage() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    public static void dismissDialogs() {
        ShadowLooper.idleMainLooper();
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        ShadowDialog.reset();
    }

    static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
