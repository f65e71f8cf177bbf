package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.norritec.seriesparallelresistors.R;

import java.math.BigDecimal;

import util.NumberParser;

/**
 * Dialog with one number field, opened with a value and, for list items, the item's index.
 */
public class ValueInputDialog {
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCEL = 0;

    Context context;
    Activity activity;
    String title;
    double value;
    int index;
    DialogListener listener;
    EditText editValue;

    public void init(Context context, Activity activity, String title, double value) {
        init(context, activity, title, value, -1);
    }

    /**
     * @param index the list position the value belongs to, -1 for a new item
     */
    public void init(Context context, Activity activity, String title, double value, int index) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.index = index;
    }

    public void show() {
        editValue = new EditText(activity);
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editValue.setText(valueText(value));
        editValue.setSelection(editValue.getText().length());

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editValue)
                .setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Empty or unparsable text keeps the value the dialog was opened with.
                        value = NumberParser.parseDouble(editValue.getText().toString(), value);
                        sendResult(RESULT_OK);
                    }
                })
                .setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendResult(RESULT_CANCEL);
                    }
                })
                .show();
    }

    // Plain decimal notation, so a value such as 1e-8 can be edited with the number keyboard.
    static String valueText(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return String.valueOf(v);
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    // The listener is read here, since callers set it after show().
    void sendResult(int result) {
        if (listener != null) listener.onDialogResult(title, result);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public double getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
