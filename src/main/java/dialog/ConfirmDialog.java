/*
 * Holds a confirmation dialog's texts, shows them in an AlertDialog, and reports the pressed
 * button to an optional DialogListener tagged with the title. Callers run init first, then show,
 * and may set the listener afterwards.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog with two buttons; the first text is the positive button.
 */
public class ConfirmDialog {
    /**
     * These values are passed as result to DialogListener.onDialogResult.
     */
    public static final int RESULT_POSITIVE = 1;
    public static final int RESULT_NEGATIVE = 2;

    Context context;
    /**
     * show builds the dialog on this activity.
     */
    Activity activity;
    String title;
    String message;
    String positiveText;
    String negativeText;
    int iconId;
    DialogListener listener;

    public void init(Context context, Activity activity, String title, String message,
                     String positiveText, String negativeText, int iconId) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.iconId = iconId;
    }

    /**
     * Each call builds and shows a new dialog from the fields that init stored.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(iconId)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendResult(RESULT_POSITIVE);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendResult(RESULT_NEGATIVE);
                    }
                })
                .show();
    }

    // The listener is read here, since callers set it after show().
    void sendResult(int result) {
        // The title serves as the tag, so a listener that handles several dialogs tells them apart
        // by title. With no listener set, a press only closes the dialog.
        if (listener != null) listener.onDialogResult(title, result);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
