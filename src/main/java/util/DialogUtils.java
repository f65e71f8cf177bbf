package util;

import android.app.AlertDialog;
import android.content.Context;

import com.norritec.seriesparallelresistors.R;

/**
 * Simple message dialogs.
 */
public class DialogUtils {
    /**
     * Shows the message with one OK button.
     */
    public static void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.OK), null)
                .show();
    }

    /**
     * Tells that the lite version shows only part of the results.
     */
    public static void showLiteLimit(Context context) {
        showMessage(context, context.getString(R.string.MESSAGE), context.getString(R.string.lite_limit));
    }
}
