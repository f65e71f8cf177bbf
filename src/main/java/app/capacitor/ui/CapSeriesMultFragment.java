/*
 * Lets the user build a list of capacitances and shows CapacitorCircuit.total for them. A tap on a
 * row opens a value dialog to edit it, a long press asks to delete it, and the add and clear
 * buttons grow or empty the list. Each accepted dialog changes model.values, then refreshList
 * redraws the rows and blanks the result, and updateTotal writes the new total. The calculate
 * button is hidden, so the total is recomputed after each edit rather than on demand.
 */
package app.capacitor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.capacitor.model.CapacitorCircuit;
import app.units.UnitFormatter;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import dialog.ValueInputDialog;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import util.DialogUtils;

/**
 * Shows an editable list of capacitors from one CapacitorCircuit, with the circuit's total below
 * it. The adapter reads this same model, so every change to model.values must be followed by
 * notifyDataSetChanged.
 */
public class CapSeriesMultFragment extends Fragment implements View.OnClickListener {
    final String tag = "EECAL";
    ListView listView;
    TextView resultText;
    Button calculateButton, addButton, clearButton;
    Myapp app;
    CapacitorCircuit model;
    CapSeriesMultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cap_series_mult, null);
        // Kept so addCapacitor can check for the lite version.
        app = (Myapp) getActivity().getApplication();
        bindViews(v);
        // A new model is made each time the view is created, so entries do not survive the view
        // being rebuilt.
        model = new CapacitorCircuit(10e-9, 22e-9, false);
        // Must come after the model is created, because the adapter keeps this exact reference.
        adapter = new CapSeriesMultAdapter(getActivity(), model);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editCapacitor(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        // Blanks the result line on first display, so no total shows until a value is added or
        // edited.
        refreshList();
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == calculateButton) {
            updateTotal();
        }

        if (v == clearButton) {
            clearAll();
        }

        if (v == addButton) {
            addCapacitor();
        }
    }

    public void bindViews(View parent) {
        listView = parent.findViewById(R.id.lv);
        resultText = parent.findViewById(R.id.tv_result);
        calculateButton = parent.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);
        addButton = parent.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        clearButton = parent.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // With this button gone, updateTotal runs only from the add, edit, remove and clear paths.
        calculateButton.setVisibility(View.GONE);
    }

    public void addCapacitor() {
        int nSize = model.values.size();
        // Checked before any dialog opens: with exactly ten entries, the lite version shows a
        // message and adds nothing.
        if ((app.isLiteVersion()) && (nSize == 10)) {
            DialogUtils.showMessage(getActivity(), getString(R.string.MESSAGE), getString(R.string.serpar_limitation));
            return;
        }

        // The title is the next label; for example, with three values the dialog reads C4. It
        // starts at 0.0 and is passed -1 as its index, unlike editCapacitor, which passes the row
        // position.
        int next = model.values.size() + 1;
        ValueInputDialog dlg = new ValueInputDialog();
        dlg.init(getActivity(), getActivity(), "C" + next, 0.0, -1);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                if (nResult == ValueInputDialog.RESULT_OK) {
                    // New values always go at the end of the list.
                    model.values.add(dlg.getValue());
                    refreshList();
                    // Must follow refreshList, because refreshList blanks the result line.
                    updateTotal();
                    int count = adapter.getCount();
                    // count is one past the new last index; for example, it is 4 after a fourth
                    // value is added. The scroll is posted with a 25 ms delay rather than run at
                    // once.
                    scrollListDelayed(25, count);
                }
            }
        });
    }

    public void updateTotal() {
        // An empty list shows a dash placeholder and does not call total.
        if (model.values.size() == 0) {
            resultText.setText("Ceq = ---");
        } else {
            String s = "Ceq = " + UnitFormatter.formatCapacitanceLocalized(model.total(), 3);
            resultText.setText(s);
        }
    }

    public void clearAll() {
        // Unlike add and remove, this notifies the adapter directly and skips refreshList, and
        // updateTotal then shows the placeholder for the empty list.
        model.values.clear();
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        // Only blanks the result; callers that want a total call updateTotal afterwards.
        resultText.setText("");
    }

    public void confirmDelete(final int position) {
        // Built before anything is removed. It names the row as C plus its one-based position
        // (position 0 reads C1), followed by its formatted value.
        final String message = getString(R.string.do_you_want_to_delete) + "\r\n\r\n" + "C" + (position + 1) + "\r\n" + model.formatComponentValue(position);
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.init(getActivity(), getActivity(), getString(R.string.MESSAGE), message, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dlg.show();

        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                // Only the positive button removes; any other result leaves the list unchanged.
                if (nResult == ConfirmDialog.RESULT_POSITIVE)
                    removeCapacitor(position);
            }
        });
    }

    public void removeCapacitor(int position) {
        // Because position is an int, this is List.remove(int), which removes by index, not by
        // equal value; later entries move up one place.
        model.values.remove(position);
        refreshList();
        updateTotal();
    }

    public void editCapacitor(int position) {
        final ValueInputDialog dlg = new ValueInputDialog();
        // The row position goes in as the dialog's index, and the result handler reads it back
        // with getIndex.
        dlg.init(getActivity(), getActivity(), "C" + (position + 1), model.getValue(position), position);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                if (nResult == ValueInputDialog.RESULT_OK) {
                    // Writes to the index the dialog returns, not to the captured position.
                    model.setValue(dlg.getIndex(), dlg.getValue());
                    refreshList();
                    updateTotal();
                }
            }
        });
    }

    public void scrollListDelayed(long delayMs, final int position) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Any Exception thrown by the delayed scroll is caught and dropped here.
                try {
                    listView.smoothScrollToPosition(position);
                } catch (Exception ignored) {
                }
            }
        }, delayMs);
    }
}
