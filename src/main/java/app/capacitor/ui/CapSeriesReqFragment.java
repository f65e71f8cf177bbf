/*
 * Solves a two-capacitor relation for whichever of C1, C2 or Ceq the radio group selects. Each of
 * the three buttons shows its label and the model's summary for that slot. The unknown's button is
 * disabled, and the other two open value dialogs. After an accepted edit, applyType has the model
 * recompute through solveFor, and then updateButtons redraws all three; changing the radio
 * selection only redraws and does not recompute.
 */
package app.capacitor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.capacitor.model.CapacitorCircuit;
import com.norritec.seriesparallelresistors.R;
import dialog.ValueInputDialog;
import dialog.DialogListener;

public class CapSeriesReqFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    final String tag = "EECAL";
    Button z1Button, z2Button, zeqButton;
    RadioGroup typeGroup;
    /**
     * Created anew in each onCreateView, so values do not survive the view being recreated.
     */
    CapacitorCircuit model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cap_series_req2, null);
        bindViews(v);
        model = new CapacitorCircuit(10e-9, 22e-9, false);
        // Must follow bindViews, because it reads typeGroup and the three buttons.
        updateButtons();
        return v;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == z1Button) editZ1();
        if (v == z2Button) editZ2();
        if (v == zeqButton) editZeq();
    }

    public void bindViews(View v) {
        z1Button = v.findViewById(R.id.btn_z1);
        z2Button = v.findViewById(R.id.btn_z2);
        zeqButton = v.findViewById(R.id.btn_zeq);
        z1Button.setOnClickListener(this);
        z2Button.setOnClickListener(this);
        zeqButton.setOnClickListener(this);
        typeGroup = v.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);
    }

    public void updateButtons() {
        Button[] buttons = {z1Button, z2Button, zeqButton};
        // Array order matches the slot indexes 0, 1 and 2 that formatSummaryAt and solveFor use.
        String[] titles = {"C1", "C2", "Ceq"};
        for (int i = 0; i < 3; ++i) {
            String s = titles[i] + "\r\n" + model.formatSummaryAt(i);
            buttons[i].setText(s);
            // All three are enabled first, so that only the unknown is disabled below.
            buttons[i].setEnabled(true);
        }

        int checkedId = typeGroup.getCheckedRadioButtonId();
        // Maps the checked radio to a slot: rad_req gives 2 (Ceq), rad_r2 gives 1 (C2), and
        // anything else, including -1 for no selection, gives 0 (C1).
        int solveIndex = 0;
        if (checkedId == R.id.rad_req) solveIndex = 2;
        else if (checkedId == R.id.rad_r2) solveIndex = 1;
        buttons[solveIndex].setEnabled(false);
    }

    /**
     * Repeats the mapping in updateButtons; the two must stay in step so the disabled button is
     * the slot passed to solveFor.
     */
    public void applyType() {
        int checkedId = typeGroup.getCheckedRadioButtonId();
        int solveIndex = 0;
        if (checkedId == R.id.rad_req) solveIndex = 2;
        else if (checkedId == R.id.rad_r2) solveIndex = 1;
        model.solveFor(solveIndex);
    }

    public void editZ1() {
        final ValueInputDialog dlg = new ValueInputDialog();
        dlg.init(getActivity(), getActivity(), "C1", model.value1);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                if (nResult == ValueInputDialog.RESULT_OK) {
                    model.value1 = dlg.getValue();
                    // applyType must run before updateButtons so the buttons show the recomputed
                    // unknown.
                    applyType();
                    updateButtons();
                }
            }
        });
    }

    public void editZ2() {
        final ValueInputDialog dlg = new ValueInputDialog();
        dlg.init(getActivity(), getActivity(), "C2", model.value2);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                if (nResult == ValueInputDialog.RESULT_OK) {
                    model.value2 = dlg.getValue();
                    applyType();
                    updateButtons();
                }
            }
        });
    }

    public void editZeq() {
        final ValueInputDialog dlg = new ValueInputDialog();
        dlg.init(getActivity(), getActivity(), "Ceq", model.equivalent);
        dlg.show();
        dlg.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int nResult) {
                if (nResult == ValueInputDialog.RESULT_OK) {
                    // Reachable only while another slot is the unknown, because this button is
                    // disabled when rad_req is checked.
                    model.equivalent = dlg.getValue();
                    applyType();
                    updateButtons();
                }
            }
        });
    }
}
