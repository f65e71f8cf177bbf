/*
 * Keeps an editable list of inductor values and shows their combined inductance on a Leq line.
 * Each row is added or edited through a value dialog and removed after a yes/no dialog. The same
 * model object is shared with the list adapter, so every change to its values is followed by
 * refreshList and then updateResult. refreshList blanks the result text and updateResult fills it
 * again. After an add, the list scrolls toward its end.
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

import app.units.UnitFormatter;
import app.calc.ui.ParallelListAdapter;
import app.capacitor.model.InductorCircuit;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import dialog.ValueInputDialog;
import dialog.DialogListener;
import dialog.ConfirmDialog;
import util.DialogUtils;

public class ParallelListFragment extends Fragment implements View.OnClickListener {
    final String tag = "EECAL";

    /**
     * Same object the adapter reads, so each change to values must be followed by
     * notifyDataSetChanged before the list shows it.
     */
    InductorCircuit model;
    Button calculateButton , clearButton , addButton;
    TextView resultText;
    ListView listView;
    ParallelListAdapter adapter;
    Myapp app;

    /**
     * add a Inductor to inductance network
     */
    public void addInductor() {
        int len= model.values.size();
        // In the lite build the add is refused when the list already holds ten entries, and no
        // input dialog opens.
        if (app.isLiteVersion()) {
            if (len == 10) {        // lite version max 10 inductor
                DialogUtils.showMessage(getActivity(), getString(R.string.MESSAGE), getString(R.string.serpar_limitation));
                return;
            }
        }
        int num=model.values.size();
        // Labels are 1-based, so with three entries the new dialog is titled "L4".
        num++;   // next inductor number

        // at the end, add new element on it
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "L" + num , 0, -1);     // -1 to indicate new item
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // The value is appended only on OK; a cancelled dialog leaves the list and
                    // result unchanged.
                    model.values.add(dialog.getValue());
                    refreshList();
                    updateResult();
                    // The row count is read after the adapter has been notified, so it includes
                    // the new row.
                    int val = adapter.getCount();
                    // The scroll is delayed by 25 ms after the data-change notification.
                    scrollToPosition(25,val);
                }
            }
        });
    }



    /**
     * update result  text  box
     */
    public void updateResult() {
        String s;
        // An empty list shows "Leq = ---" and total() is not called.
        if (model.values.size() == 0) {
            s = "Leq = ---";
        } else {
            // The combined value comes from the model, and the formatter chooses the unit prefix.
            double result = model.total();

            s = "Leq = " + UnitFormatter.formatInductanceLocalized(result, 3);
        }
        resultText.setText(s);
    }


    /**
     * delete all inductor in the list
     */
    public void clearAll() {
        model.values.clear();
        // Notifying the adapter here takes the place of refreshList; updateResult then shows "Leq
        // = ---".
        adapter.notifyDataSetChanged();
        updateResult();
    }

    /**
     * refresh the inductor  listview
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        // Blanks the result on every refresh, so callers that change values call updateResult
        // afterwards to refill it.
        resultText.setText("");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ind_parallel_mult, null);

        app=(Myapp)getActivity().getApplication();
        bindViews(v);

        // A fresh model is built every time the view is created, so entries added earlier do not
        // carry over to a recreated view.
        model=new InductorCircuit(10000, 15000, true);
        adapter = new ParallelListAdapter(getActivity(), model);      // define list adapter
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                editInductor(i);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press, so it does not also open the edit
                // dialog.
                confirmDelete( i);
                return true;
            }
        });
        // The result text stays blank here until the first add, edit or delete calls updateResult.
        refreshList();
        return v;

    }

    @Override
    public void onClick(View view) {
        if (view == calculateButton) {
            updateResult();
        }
        if (view == clearButton) {
            clearAll();
        }
        if (view == addButton) {
            addInductor();
        }
    }

    /**
     * bind views
     *@param v  view
     */
    public void bindViews(View v) {
        listView = v.findViewById(R.id.lv);
        resultText = v.findViewById(R.id.tv_result);

        calculateButton =  v.findViewById(R.id.btn_calculate);
        calculateButton.setOnClickListener(this);
        addButton =  v.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        clearButton =  v.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        // With the calculate button hidden, the result is refreshed after each change instead of
        // on demand.
        calculateButton.setVisibility(View.GONE);
    }

    /**
     * confirm to delete an inductor
     *
     * @param pos position in the inductor list
     */
    public void confirmDelete(final int pos) {

        String msg = getString(R.string.do_you_want_to_delete);
        // For pos 0 the message ends with a blank line, "L1", then the formatted value on the next
        // line.
        String content = "\r\n\r\n" + "L" + (pos + 1) + "\r\n" + model.formatComponentValue(pos);
        msg += content;

        // setup the alert builder
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(getActivity(), getActivity(), getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), R.drawable.ic_launcher);
        confirmDialog.show();
        confirmDialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ConfirmDialog.RESULT_POSITIVE) {
                    // The position captured when the dialog opened is the one removed.
                    deleteInductor(pos);
                }
            }
        });
    }

    /**
     * delete an inductor
     * @param pos position in the inductor list
     */
    public void deleteInductor(int pos) {
        model.values.remove(pos);
        refreshList();
        updateResult();
    }

    /**
     * edit an inductor in the list
     *
     * @param index position in the inductor list
     */
    public void editInductor( int index) {
        String prefix = "L";
        String sNumber = "" + (index + 1);

        final ValueInputDialog dialog = new ValueInputDialog();
        // Passing the row index lets the dialog report it back through getIndex when OK is
        // pressed.
        dialog.init(getActivity(),getActivity(),prefix+sNumber , model.getValue(index),index);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // The value is written back to the row whose index the dialog returns.
                    model.setValue(dialog.getIndex(), dialog.getValue());
                    refreshList();
                    updateResult();
                }
            }
        });

    }

    /**
     * scroll to specific position
     * @param delay_ms delay in millisecond
     * @param pos item position
     */
    public void scrollToPosition(long delay_ms, final int pos) {
        // The Handler is created on the calling thread, the UI thread for all callers here, so the
        // scroll runs there; any exception it throws is ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    listView.smoothScrollToPosition(pos);
                } catch (Exception e) {

                }
            }
        }, delay_ms);
    }
}
