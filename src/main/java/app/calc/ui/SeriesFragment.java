/*
 * Keeps a list of resistor values in a ResistorCircuit and shows its total and a text report.
 * Values are added, edited and deleted through dialogs. Each accepted dialog changes model.values,
 * then refreshAfterChange redraws the list and blanks the result text, and updateTotal fills it
 * again. The voltage button opens a voltage dialog in the pro version and an upgrade prompt
 * otherwise. The lite version refuses to add an eleventh value.
 */
package app.calc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.capacitor.model.ResistorCircuit;
import app.units.UnitFormatter;
import androidx.core.text.HtmlCompat;
import com.norritec.act_about.Activity_about_main;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import dialog.ValueInputDialog;
import util.DialogUtils;

public class SeriesFragment extends Fragment implements View.OnClickListener {

    Myapp app;

    final String appName = "EECAL";
    ListView listView;
    TextView resultText;
    Button calculateButton;
    Button addButton;
    Button clearButton;
    Button voltButton;

    /**
     * Built on the model itself, so any change to model.values needs notifyDataSetChanged before
     * the list shows it.
     */
    ParallelListAdapter adapter;
    ResistorCircuit model;

    public void addResistor() {

        FragmentActivity context = getActivity();

        int nCount = model.values.size();
        // The lite limit triggers only at exactly 10 values, which is as many as this method can
        // ever add there.
        if ((app.isLiteVersion() == true) && (nCount == 10)) {  // lite version is limited to 10 resistors
            DialogUtils.showMessage(context, getString(R.string.MESSAGE), getString(R.string.serpar_limitation));
            return;
        }

        nCount = model.values.size();
        // The next value is named from the current count; with three values, the title is "R4".
        String title = "R" + (nCount + 1);
        final ValueInputDialog dialog = new ValueInputDialog();

        dialog.init(context, getActivity(), title, 0.0, -1);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    //OK
                    // read
                    model.values.add(dialog.getValue());
                    // The value is appended; the dialog's index is not used on this path.
                    refreshAfterChange();
                    updateTotal();
                    // Scrolls to the adapter's new count after 25 ms, after the refresh above has
                    // been posted.
                    int max = adapter.getCount();
                    scrollListDelayed(25, max);
                }
            }
        });
    }


    public void updateTotal() {

        Context context = getContext();

        // With no values, a placeholder is shown and neither total nor report is computed.
        if (model.values.size() == 0) {
            resultText.setText("Req = ---");
            return;
        }
        // The text is rendered as HTML, so "<br>" rather than a newline separates the total from
        // the report.
        String s_eq = "Req=" + UnitFormatter.formatResistanceLocalized(model.total(), 3) + "<br>" ;
        String comment = "";
        comment=model.buildReport(context);

        resultText.setText(HtmlCompat.fromHtml(s_eq+comment, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    public void clearAll() {
        // After clearing, updateTotal finds no values and shows the "Req = ---" placeholder.
        model.values.clear();
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    public void showVoltageDialog() {

        Context context = getContext();

        // only the pro version can set the voltage
        if (app.isProVersion() == false) {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.init(context, getActivity(), getString(R.string.MESSAGE), getString(R.string.lite_limit), getString(R.string.OK), getString(R.string.PRO), R.drawable.ic_launcher);
            dialog.show();
            dialog.setListener(new DialogListener() {
                @Override
                public void onDialogResult(String tag, int result) {
                    // The negative button is the one labelled PRO, and it opens the about screen.
                    if (result == ConfirmDialog.RESULT_NEGATIVE) {
                        //to pro
                        Intent intent = new Intent(getContext(), Activity_about_main.class);
                        getActivity().startActivity(intent);
                    }
                }
            });
            return;
        }

        final ValueInputDialog dialog = new ValueInputDialog();

        // The dialog opens with the model's current voltage as its starting value.
        dialog.init(context, getActivity(), getString(R.string.voltage), model.getVoltage());
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {// OK
                    // read
                    double volt = dialog.getValue();
                    model.setVoltage(volt);
                    updateVoltageText();
                    updateTotal();
                }
            }
        });
    }

    /**
     * Blanks the result text; each caller except onCreateView then calls updateTotal to refill it.
     */
    public void refreshAfterChange() {
        updateVoltageText();
        adapter.notifyDataSetChanged();
        resultText.setText("");
    }

    public void updateVoltageText() {
        // "\r\n" puts the "V" label on its own line above the formatted voltage.
        String volt_text = "V\r\n" + UnitFormatter.formatVoltage(model.getVoltage(), true, 3);
        voltButton.setText(volt_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_res_parallel_mult, null);
        app = (Myapp) getActivity().getApplication();
        bindViews(view);

        model = new ResistorCircuit(10000.0, 15000.0, true);
        adapter = new ParallelListAdapter(getActivity(), model);
        listView.setAdapter(adapter);
        // Event handler to edit an item in the listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                editResistor(pos);
            }
        });

        // Event handler for long click a resistor -> delete a resistor from the list
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                confirmDelete(pos);
                return true;
            }
        });

        // At creation the result text stays blank until the first change triggers updateTotal.
        refreshAfterChange();
        return view;
    }

    /**
     * Common onClickListener
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Buttons are compared by identity, and each one matches at most one branch.
        if ( view == calculateButton ){
            //Calculate Equivalent resistors
            updateTotal();
        }

        if (view == clearButton) {
            //Clear all resistors and result
            clearAll();
        }

        if (view == addButton) {
            // Add 1 resistor
            addResistor();
        }

        if (view == voltButton) {
            showVoltageDialog();
        }
    }

    /**
     * Connect to widgets
     *
     */
    public void bindViews(View view) {

        listView = view.findViewById(R.id.lv);

        resultText = view.findViewById(R.id.tv_result);
        resultText.setMovementMethod(new ScrollingMovementMethod());

        calculateButton = view.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);

        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        clearButton = view.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // Hidden, since every add, edit, delete and voltage change already recomputes the total.
        calculateButton.setVisibility(View.GONE);//計算按鈕被隱藏

        voltButton=view.findViewById(R.id.btn_volt);
        voltButton.setOnClickListener(this);
    }

    public void confirmDelete(final int pos) {
        // Values are numbered from 1 for the user, so position 2 is shown as "R3".
        String message = getString(R.string.do_you_want_to_delete) + "\r\n\r\n" + "R" + (pos + 1) + "\r\n" + model.formatComponentValue(pos );
        final ConfirmDialog dialog = new ConfirmDialog();

        dialog.init(getActivity(), getActivity(), getString(R.string.MESSAGE), message, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                // Only YES removes the value; any other result leaves the list unchanged.
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    // Result = YES
                    deleteResistor(pos);
                }
            }
        });
    }

    public void deleteResistor(int pos) {
        // pos is the list position passed from the long click through confirmDelete.
        model.values.remove(pos);
        refreshAfterChange();
        updateTotal();
    }

    public void editResistor(final int pos) {

        final ValueInputDialog dialog = new ValueInputDialog();
        String title = "R" + (pos + 1);
        // The dialog carries pos and returns it through getIndex, so the OK handler writes back to
        // the same slot.
        dialog.init(getActivity(), getActivity(), title, model.getValue(pos), pos);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {

                if (result == ValueInputDialog.RESULT_OK) {
                    //OK
                    // read
                    model.setValue(dialog.getIndex(), dialog.getValue());
                    refreshAfterChange();
                    updateTotal();
                }
            }
        });
    }

    public void scrollListDelayed(long duration, final int pos) {
        // The Handler posts to the calling thread's looper. Any exception from scrolling, for
        // example once the list is gone, is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.smoothScrollToPosition(pos);
                } catch (Exception e) {
                    // ignored
                }
            }
        }, duration);
    }
}
