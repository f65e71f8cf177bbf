/*
 * Solves a two-inductor parallel circuit for whichever one of L1, L2 or Leq the radio group marks
 * as unknown. Each of the three buttons shows its name and the model's summary for that slot, and
 * the unknown one is disabled. Editing a known value writes it into the model, calls solveFor with
 * the selected slot, then redraws the buttons. The three value fields and the equivalent live in
 * the one shared model.
 */
package app.parallel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norritec.seriesparallelresistors.R;
import app.capacitor.model.InductorCircuit;
import dialog.DialogListener;
import dialog.ValueInputDialog;

public class ParallelTypeFragment extends Fragment implements View.OnClickListener , RadioGroup.OnCheckedChangeListener {
    final String tag="EECAL";

    InductorCircuit model;
    Button l1Button, l2Button, leqButton;
    RadioGroup typeGroup;

    double [] resistanceScales =  {1.0, 1000.0, 1e6};
    double [] capacitanceScales =  {1e-6, 1e-9, 1e-12};
    double [] inductanceScales =  {1e-3, 1e-6, 1e-9};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_ind_parallel_req2, null);
        bindViews(v);

        // create model
        model=new InductorCircuit(1e-05,3.3e-05,true);

        updateButtons();
        return  v ;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        updateButtons();
    }



    /**
     * update buttons on form
     */
    public void updateButtons() {
        // Button order must match the slot order of formatSummaryAt: 0 is L1, 1 is L2, 2 is Leq.
        Button [] buttons={l1Button,l2Button,leqButton};
        String[] names={"L1","L2","Leq"};


        for (int i=0;i< buttons.length; i++) {
            // The label is split over two lines, the name first and the model's formatted value
            // below it.
            String s=names[i] + "\r\n" + model.formatSummaryAt(i);
            buttons[i].setText(s);
            // Every button is enabled first, so only the currently selected unknown is left
            // disabled.
            buttons[i].setEnabled(true);

        }
        // check the group radio button , and disable it as it will be calculated
        int idx=0;
        switch(typeGroup.getCheckedRadioButtonId()){
            case R.id.rad_zeq: idx=2;break;
            case R.id.rad_z2:  idx=1;break;
            case R.id.rad_z1: idx=0;break;
        }
        buttons[idx].setEnabled(false);



    }


    @Override
    public void onClick(View view) {
        if (view== l1Button) {editL1();}
        if (view== l2Button) {editL2();}
        if (view== leqButton) {editLeq();}
    }

    /**
     * bind views
     * @param v view
     */
    public void bindViews(View v) {
        l1Button=v.findViewById(R.id.btn_l1);
        l2Button=v.findViewById(R.id.btn_l2);
        leqButton=v.findViewById(R.id.btn_leq);

        l1Button.setOnClickListener(this);
        l2Button.setOnClickListener(this);
        leqButton.setOnClickListener(this);

        typeGroup=v.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);

    }



    /**
     * Uses the same radio-to-slot mapping as updateButtons and has the model recompute the chosen
     * slot from the other two.
     */
    public void updateModelType() {
        int type=0;
        switch (typeGroup.getCheckedRadioButtonId()){
            case R.id.rad_zeq: type=2;break;
            case R.id.rad_z1:  type=0;break;
            case R.id.rad_z2: type=1;break;
        }

        // Not called on a radio change, so switching the unknown only redraws the buttons; the
        // values are recomputed at the next edit.
        model.solveFor(type);
    }



    /**
     * edit L1
     */
    public void editL1() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "L1", model.value1);
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Stored before solving, so the recomputed slot uses the new value.
                    model.value1 = dialog.getValue();
                    updateModelType();
                    // Runs after solveFor so the button texts show the recomputed value.
                    updateButtons();
                }
            }
        });
    }

    public void editL2() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "L2", model.value2);
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Same flow as editL1: store the value, solve the selected slot, redraw.
                    model.value2 = dialog.getValue();
                    updateModelType();
                    updateButtons();
                }
            }
        });
    }

    public void editLeq() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "Leq", model.equivalent);
        dialog.show();

        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Same flow again; when Leq is known, the solve fills whichever inductor is
                    // selected.
                    model.equivalent = dialog.getValue();
                    updateModelType();
                    updateButtons();
                }
            }
        });
    }

}
