/*
 * Keeps a user-built list of inductance values in an InductorCircuit model, shows them through
 * SeriesListAdapter, and displays their total from model.total() as "Leq = …". Adding, editing and
 * deleting go through dialogs whose callbacks change model.values, then call refreshList followed
 * by updateTotalLabel. refreshList blanks the label, so that order matters. The calculate button
 * is hidden, so the total changes only through these callbacks and the clear button.
 */
package app.parallel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.calc.ui.SeriesListAdapter;
import app.capacitor.model.InductorCircuit;
import app.units.UnitFormatter;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import dialog.ValueInputDialog;
import dialog.ConfirmDialog;
import dialog.DialogListener;
import util.DialogUtils;

public class SeriesMultFragment extends Fragment implements View.OnClickListener {
    final String tag = "EECAL";
    /**
     * Taken from the activity in onCreateView and used for the lite check.
     */
    Myapp app;

    InductorCircuit model;

    ListView list;
    SeriesListAdapter listAdapter;

    Button calcButton, addButton, clearButton;
    TextView resultText;


    public SeriesMultFragment() {
    }

    /**
     * In lite mode, adding stops at 10 values with a message. Otherwise a dialog titled with the
     * next number (L3 when two values exist) opens with 0.0 and index -1; on OK the value is
     * appended and the list scrolls toward its end after 25 ms.
     */
    public void addNewValue() {
        int size = model.values.size();
        if (app.isLiteVersion() && (size==10)) {
            DialogUtils.showMessage(getActivity(), getString(R.string.MESSAGE), getString(R.string.serpar_limitation));
            return;
        }

        int index = model.values.size() + 1;
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "L" + index, 0.0, -1);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    double res = dialog.getValue();
                    model.values.add(res);
                    refreshList();
                    updateTotalLabel();
                    int pos = listAdapter.getCount();
                    scrollToPosition(25, pos);
                }
            }
        });
    }

    /**
     * Shows --- for an empty list instead of formatting a total.
     */
    public void updateTotalLabel() {
        if (model.values.size() == 0) {
            resultText.setText("Leq = ---");
        } else {
            double tot = model.total();
            String strOut = "Leq = " + UnitFormatter.formatInductanceLocalized(tot, 3);
            resultText.setText(strOut);
        }
    }

    public void clearAllValues() {
        model.values.clear();
        listAdapter.notifyDataSetChanged();
        updateTotalLabel();
    }

    /**
     * Blanks the label, so callers that want a total call updateTotalLabel afterwards;
     * onCreateView does not, so the label starts empty.
     */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
        resultText.setText("");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ind_series_mult, null);

        app = (Myapp) getActivity().getApplication();
        bindViews(v);

        model = new InductorCircuit(10000.0, 15000.0, false);
        // The adapter reads from the same model, so changes to model.values show after
        // notifyDataSetChanged.
        listAdapter = new SeriesListAdapter(getActivity(), model);
        list.setAdapter(listAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                editValue(position);
            }
        });

        // Returning true consumes the long press, so no item click follows it.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDeleteValue(position);
                return true;
            }
        });


        refreshList();
        return v;
    }

    @Override
    public void onClick(View v) {
        // The tests are separate, but a view can match at most one button.
        if (v == calcButton) {
            updateTotalLabel();
        }
        if (v == clearButton) {
            clearAllValues();
        }
        if (v == addButton) {
            addNewValue();
        }
    }

    void bindViews(View v) {
        list = v.findViewById(R.id.lv);
        resultText = v.findViewById(R.id.tv_result);

        calcButton = v.findViewById(R.id.btn_calculate);
        calcButton.setOnClickListener(this);

        addButton = v.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        clearButton = v.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // Hidden because the label is refreshed after every change.
        calcButton.setVisibility(View.GONE);
    }

    /**
     * The index is captured when the dialog opens, and the confirmed delete removes that position.
     */
    public void confirmDeleteValue(final int index) {
        String str_msg = getString(R.string.do_you_want_to_delete) + "\r\n\r\n";
        str_msg += "L" + (index + 1) + "\r\n";
        str_msg += model.formatComponentValue(index);

        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.init(getActivity(), getActivity(), getString(R.string.MESSAGE), str_msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    deleteValue(index);
                }
            }
        });
    }

    public void deleteValue(int index) {
        model.values.remove(index);
        refreshList();
        updateTotalLabel();
    }

    /**
     * Opens the dialog with the current value and index; on OK, the index the dialog reports back
     * selects which entry to overwrite.
     */
    public void editValue(final int index) {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "L" + (index+1), model.getValue(index), index);
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    double d = dialog.getValue();
                    model.setValue(dialog.getIndex(), d);
                    refreshList();
                    updateTotalLabel();
                }
            }
        });
    }

    /**
     * Posts the scroll to the current thread's Looper after delay milliseconds instead of
     * scrolling inside the dialog callback; any exception from the list is swallowed.
     */
    public void scrollToPosition(long delay, final int pos) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    list.smoothScrollToPosition(pos);
                } catch (Exception e) {

                }
            }
        }, delay);
    }
}
