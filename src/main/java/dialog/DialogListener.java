package dialog;

/**
 * Receives the button a dialog was closed with.
 */
public interface DialogListener {
    /**
     * @param tag    the dialog's title
     * @param result the dialog's RESULT_ constant for the pressed button
     */
    void onDialogResult(String tag, int result);
}
