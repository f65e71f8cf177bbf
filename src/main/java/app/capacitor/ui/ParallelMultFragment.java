/*
 * Keeps an editable list of capacitor values in a CapacitorCircuit model, which
 * CapParallelMultAdapter displays, and shows their equivalent value from model.total() under the
 * list. Add opens a value dialog and appends the entry, a tap edits an entry in place, and a long
 * press asks before deleting. After each confirmed change the fragment notifies the adapter and
 * recomputes the total text. The calculate button is hidden because every change already updates
 * the total, and a lite build stops adding at 10 entries.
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

import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import app.capacitor.model.CapacitorCircuit;
import dialog.ValueInputDialog;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.units.UnitFormatter;
import util.DialogUtils;

public class ParallelMultFragment extends Fragment implements View.OnClickListener {
    /**
     * Its values list is changed directly here; the adapter reads the same model, so each change
     * needs notifyDataSetChanged.
     */
    CapacitorCircuit model;
    CapParallelMultAdapter listAdapter;
    ListView listView;
    TextView resultText;
    Button calculateButton;
    Button addButton;
    Button clearButton;
    final String appTag="EECAL";
    Myapp app;

    // Add a capacitor
    public void addCapacitor() {
        // Refuses at exactly 10 entries when the lite check is set. Otherwise it labels the new
        // entry "C" plus one more than the current size and opens the dialog with value 0 and
        // index -1. On OK it appends the value, refreshes the list and total, and scrolls toward
        // the end after 25 ms.
        int n = model.values.size();
        if (app.isLiteVersion() && (n == 10)) {
            DialogUtils.showMessage(getActivity(), getString(R.string.MESSAGE),
                    getString(R.string.serpar_limitation));
            return;
        }

        int count = model.values.size();
        count = count + 1;
        ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "C"+count, 0, -1);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    model.values.add(dialog.getValue());
                    refreshList();
                    updateTotal();
                    int count = listAdapter.getCount();
                    scrollListDelayed(25, count);
                }
            }
        });
    }

    //  update the bottom total text
    public void updateTotal() {
        String str;
        int n = model.values.size();
        // An empty list shows placeholder text instead of calling total().
        if (n == 0) {
            str = "Ceq = ---";
        } else {
            double total = model.total();
            str = "Ceq = " + UnitFormatter.formatCapacitanceLocalized(total, 3);
        }
        resultText.setText(str);
    }

    public void clearAll() {
        model.values.clear();
        listAdapter.notifyDataSetChanged();
        updateTotal();
    }

    public void refreshList() {
        listAdapter.notifyDataSetChanged();
        // Blanks the total, so callers follow this with updateTotal; onCreateView does not, so the
        // total stays blank until the first change.
        resultText.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cap_parallel_mult, null);
        app = (Myapp) getActivity().getApplication();
        bindViews(v);

        // A new model is built each time the view is created, so earlier edits are not kept when
        // the view is recreated.
        model = new CapacitorCircuit(10e-9, 22e-9, true);
        listAdapter = new CapParallelMultAdapter(getActivity(), model);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                editItem(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                confirmDelete(position);
                return true;
            }
        });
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

    public void bindViews(View v) {
        listView = v.findViewById(R.id.lv);
        resultText = v.findViewById(R.id.tv_result);
        calculateButton = v.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);
        addButton = v.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        clearButton = v.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        // Hidden because every add, edit, delete and clear already calls updateTotal.
        calculateButton.setVisibility(View.GONE);
    }

    public void confirmDelete(final int position) {
        String p1 = getString(R.string.do_you_want_to_delete);
        // Entry numbers are 1-based, so position 0 is shown as "C1", followed by the model's
        // formatted value.
        String p2 = "\r\n\r\n" + "C" + (position + 1) + "\r\n" + model.formatComponentValue(position);
        String message = p1 + p2;

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.init(getActivity(), getActivity(), getString(R.string.MESSAGE), message, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    deleteItem(position);
                }
            }
        });
    }

    public void deleteItem(int position) {
        // Removing shifts later entries down one index, so the "C" numbers that the dialogs build
        // from position drop by one for them.
        model.values.remove(position);
        refreshList();
        updateTotal();
    }

    public void editItem(final int position) {
        ValueInputDialog dialog = new ValueInputDialog();
        // The dialog starts with the current value and carries the index, which the OK handler
        // reads back to write the new value to the same slot.
        dialog.init(getActivity(), getActivity(), "C" + (position + 1), model.getValue(position), position);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    model.setValue(dialog.getIndex(), dialog.getValue());
                    refreshList();
                    updateTotal();
                }
            }
        });
    }

    public void scrollListDelayed(long delay, final int position) {


        // The no-argument Handler posts to the current thread's looper, which here is the UI
        // thread. The delay lets the list lay out the new row before scrolling; any exception
        // thrown while scrolling is caught and ignored.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {


                    listView.smoothScrollToPosition(position);
                } catch (Exception ex) {

                }
            }
        };
        handler.postDelayed(r, delay);
    }

}
