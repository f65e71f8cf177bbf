/*
 * Lets the user build a list of resistor values, edit or delete entries through dialogs, and set a
 * voltage, all stored in one circuit object that the list adapter reads directly. Each change
 * follows the same sequence: change the circuit, call refreshAll to redraw the voltage label and
 * list and blank the result, then updateResult to rebuild the Req line and the circuit's report as
 * HTML. The lite build caps the list at ten entries, and voltage editing needs the pro build;
 * otherwise the user is offered the about page.
 */
package app.calc.ui;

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

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import app.capacitor.model.ResistorCircuit;
import app.units.UnitFormatter;
import com.norritec.act_about.Activity_about_main;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import dialog.ValueInputDialog;
import util.DialogUtils;

public class SeriesCalcFragment extends Fragment implements View.OnClickListener {
    TextView resultText;
    Button addButton, clearButton, calculateButton, voltButton;
    ListView listView;
    SeriesListAdapter adapter;
    ResistorCircuit resistors;
    final String appTag="EECAL";
    /**
     * Set from the activity's application in onCreateView; the add and voltage actions read its
     * version flags.
     */
    Myapp app;

    public SeriesCalcFragment() {
    }


    /**
     * Add one resistor
     */
    public void addResistor() {
        int old_cnt = resistors.values.size();

        // Checked before the dialog opens, so at ten entries the limit message is shown and
        // nothing is added.
        if (app.isLiteVersion()) {
            if (old_cnt == 10) //lite ver can only add 10 resistors
            {
                DialogUtils.showMessage(getActivity(), getString(R.string.MESSAGE), getString(R.string.serpar_limitation));
                return;
            }
        }

        // Label for the new entry; with three values the dialog is titled "R4".
        int n = resistors.values.size() + 1;

        final ValueInputDialog dialog = new ValueInputDialog();
        // Starts at 0 and passes index -1, whereas editResistor passes the row's position.
        dialog.init(getActivity(), getActivity(), "R" + n, 0, -1);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result != ValueInputDialog.RESULT_OK)
                    return;
                // Appends at the end, so the new row is the last in the list.
                resistors.values.add(dialog.getValue());
                refreshAll();
                updateResult();

                //scroll to last item
                int n = adapter.getCount();
                // Scrolls after a 25 ms delay, passing the new row count as the position.
                scrollToPosition(25, n);
            }
        });
    }

    /**
     * Calculate and display the req
     */
    public void updateResult() {

        //clear result
        if ((resistors.values.size() == 0)) {
            resultText.setText(("Req = ---"));
            return;
        }

        //show Req
        StringBuilder sb = new StringBuilder();
        // HTML is built because the text is rendered through HtmlCompat, so <br> separates the Req
        // line from the report that follows.
        sb.append("Req" + "=" + UnitFormatter.formatResistanceLocalized(resistors.total(), 3) + "<br>");

        String report = resistors.buildReport(getContext());
        sb.append(report);
        resultText.setText(HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    /**
     * clear resistors
     */
    public void clearResistors() {
        // The adapter shares this list, so notifying it is enough to empty the ListView; the
        // voltage label is left as it is.
        resistors.values.clear();
        adapter.notifyDataSetChanged();
        updateResult();
    }

    /**
     * In the PRO version let the user set the voltage, otherwise offer the about page
     */
    public void openVoltageDialog() {

        // The confirm dialog's negative button carries the PRO label, so choosing it opens the
        // about activity; the other button just closes the dialog.
        if (app.isProVersion() == false) {
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.init(getContext(), getActivity(), getString(R.string.MESSAGE), getString(R.string.lite_limit), getString(R.string.OK), getString(R.string.PRO), R.drawable.ic_launcher);
            dialog.show();
            dialog.setListener(new DialogListener() {
                @Override
                public void onDialogResult(String tag, int result) {
                    if (result == ConfirmDialog.RESULT_NEGATIVE) {
                        Intent intent = new Intent(getContext(), Activity_about_main.class);
                        getActivity().startActivity(intent);
                    }
                }
            });


            return;
        }

        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getContext(), getActivity(), getString(R.string.voltage), resistors.getVoltage());
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Only an OK result changes the voltage, after which the label and the report
                    // are rebuilt.
                    resistors.setVoltage(dialog.getValue());
                    updateVoltageLabel();
                    updateResult();
                }
            }
        });


    }

    /**
     * Blanks the result on purpose; callers that want a result call updateResult right after, and
     * onCreateView leaves it blank until the first change.
     */
    public void refreshAll() {
        updateVoltageLabel();
        adapter.notifyDataSetChanged();

        //clear result
        resultText.setText("");
    }

    public void updateVoltageLabel() {
        voltButton.setText("V" + "\r\n" + UnitFormatter.formatVoltage(resistors.getVoltage(), true, 3));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_res_series_mult, null);
        // Must be set before any button can reach addResistor or openVoltageDialog, which read its
        // version flags.
        app = (Myapp) getActivity().getApplication();
        bindViews(view);

        //init equation model
        resistors = new ResistorCircuit(10000, 15000, false);

        //add adapter to fill in values
        adapter = new SeriesListAdapter(getActivity(), resistors);
        // The adapter is given the same circuit object, so list changes show up after
        // notifyDataSetChanged.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                editResistor(i);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                confirmDelete(i);
                // Returning true consumes the long press, so it does not also count as a normal
                // item click.
                return true;
            }
        });

        refreshAll();
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v == calculateButton) {
            updateResult();
        }
        if (v == clearButton) {
            clearResistors();
        }
        if (v == addButton) {
            addResistor();
        }

        if (v == voltButton) {
            openVoltageDialog();
        }
    }

    public void bindViews(View view) {
        listView = view.findViewById(R.id.lv);
        resultText = view.findViewById(R.id.tv_result);
        // Lets a long report scroll inside the result view.
        resultText.setMovementMethod(new ScrollingMovementMethod());
        calculateButton = view.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);

        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        clearButton = view.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        // The calculate button is hidden, so results update from the add, edit, delete and voltage
        // handlers instead.
        calculateButton.setVisibility(View.GONE);

        voltButton = view.findViewById(R.id.btn_volt);
        voltButton.setOnClickListener(this);

    }

    /**
     * Ask user to confirm deleting a resistor from the series set
     *
     * @param position : listview index numbor
     */
    public void confirmDelete(final int position) {
        String msg = getString(R.string.do_you_want_to_delete) + "\r\n\r\n";
        // Shows the one-based label and the current value; position 0 appears as R1.
        msg += "R" + (position + 1) + "\r\n" + resistors.formatComponentValue(position);

        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.init(getActivity(), getActivity(), getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    removeResistor(position);
                }
            }
        });
    }

    public void removeResistor(int position) {
        // position is an int, so this removes by index, not by value.
        resistors.values.remove(position);
        refreshAll();
        updateResult();
    }

    /**
     * Show value input dialog to edit a resistor value
     *
     * @param position listview index numbor
     */
    public void editResistor(int position) {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "R" + (position + 1), resistors.getValue(position), position);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result != ValueInputDialog.RESULT_OK) return;
                // The index comes back from the dialog, where editResistor stored the row
                // position.
                resistors.setValue(dialog.getIndex(), dialog.getValue());
                refreshAll();
                updateResult();
            }
        });

    }

    public void scrollToPosition(long delay, final int position) {
        // The Handler is tied to the calling thread's looper, and any exception thrown while
        // scrolling is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.smoothScrollToPosition(position);
                } catch (Exception e) {

                }
            }
        }, delay);
    }


}
