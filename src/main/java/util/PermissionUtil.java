package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norritec.seriesparallelresistors.R;

/**
 * Sends the user to the app's system settings after a permission was denied for good.
 */
public class PermissionUtil {
    /**
     * Shows the message with a button that opens this app's settings page.
     */
    public static void showSettingDialog(Context context, final Activity activity, int messageId) {
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.MESSAGE))
                .setMessage(context.getString(messageId))
                .setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
