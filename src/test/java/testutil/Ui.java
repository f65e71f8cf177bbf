package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norritec.act_main.MainActivity;
import com.norritec.inapp.DemoData;
import com.norritec.inapp.IAPData;
import com.norritec.seriesparallelresistors.Myapp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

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
