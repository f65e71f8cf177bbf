/*
 * Static helpers that start the app's shared screens from any Context: the file manager, the about
 * page, a more-apps list, the store listing and a share chooser. Each helper builds an Intent,
 * adds the extras that screen needs, and calls startActivity on the given context. Only the store
 * launch catches a missing handler; it records the opening in preferences first and shows a
 * message dialog if no app can open the link.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norritec.act_about.Activity_about_main;
import com.norritec.fm.fileManager_activity;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.seriesparallelresistors.R;

import util.DialogUtils;
import util.AppPreferences;
import util.PlayStorePrefs;

/**
 * Utility class for launching shared application screens.
 */
public class AppNavigator {

    public static void openFileManager(Context context) {
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 0);
        bundle.putString("FILTER", "*.*");
        bundle.putInt("APP_ICON_ID", R.drawable.ic_launcher);
        bundle.putString("APP_NAME", context.getString(R.string.app_name));
        bundle.putString("SDCARD_FOLDER", "Series_Parallel_Resistors");
        // The starting file or folder comes from the AppPreferences singleton for this context.
        bundle.putString("DEF_FILE_OR_PATH", AppPreferences.getInstance().getDefaultPath(context));
        bundle.putInt("FLAG", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openAboutPage(Context context) {
        context.startActivity(new Intent(context, Activity_about_main.class));
    }

    public static void openMoreApps(Context context) {
        Intent intent = new Intent(context, Activity_moreapp.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EN_APP", true);
        bundle.putString("TITLE", context.getString(R.string.MORE_APP_FROM_DEVELOPER));
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void openPlayStore(Context context) {
        // The market: scheme opens this package's listing in a store app. If no app handles the
        // scheme, startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            // The opened flag is set before startActivity, so it stays true even when the launch
            // fails and the dialog is shown instead.
            PlayStorePrefs.setOpened(context, true);
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            DialogUtils.showMessage(context,
                    context.getString(R.string.MESSAGE),
                    context.getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY)
            );
        }
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Unlike openPlayStore, the shared text uses an https store link, so the person receiving
        // it can open it without the store app.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "I would like to recommend you an application \"" + context.getString(R.string.app_name) +
                "\"\r\n https://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        sendIntent.setType("text/plain");
        // createChooser wraps the send intent so the user picks the target app each time.
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }
}
