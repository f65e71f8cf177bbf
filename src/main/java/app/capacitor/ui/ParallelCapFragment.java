/*
 * Lets the user edit C1, C2 and Ceq values held in a CapacitorCircuit model, while a radio group
 * picks which of the three is derived from the other two. bindViews wires the three buttons and
 * the group to this fragment, then onCreateView builds the model and calls updateButtons, so views
 * and model must both exist before any label is drawn. A button tap opens a ValueInputDialog. On
 * OK the new value goes into the model, applyType asks the model to solve the checked quantity,
 * and updateButtons redraws every label and disables the button of the solved quantity.
 */
package app.capacitor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.norritec.seriesparallelresistors.R;

import dialog.ValueInputDialog;
import dialog.DialogListener;
import app.capacitor.model.CapacitorCircuit;

public class ParallelCapFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    final String tag = "EECAL";
    double[] resistanceScales = {1.0, 1e3, 1e6};
    double[] capacitanceScales = {1.0e-6, 1.0e-9, 1.0e-12};
    double[] inductanceScales = {1.0e-3, 1.0e-6, 1.0e-9};



    RadioGroup typeGroup;
    Button btnZ1;
    Button btnZ2;
    Button btnZeq;

    CapacitorCircuit model;

    /**
     * Button order C1, C2, Ceq matches model indexes 0, 1, 2, so formatSummaryAt(i) labels button
     * i. All three are enabled first, then only the button of the checked quantity is disabled,
     * because that is the index applyType solves for.
     */
    public void updateButtons() {
        Button[] list = {btnZ1, btnZ2, btnZeq};
        String[] names = {"C1", "C2", "Ceq"};


        //相關按鈕上文字
        for (int i = 0; i < 3; i++) {
            String s = names[i] + "\r\n" + model.formatSummaryAt(i);
            list[i].setText(s);
            list[i].setEnabled(true);
        }
        //目前選定的radio button
        int id = typeGroup.getCheckedRadioButtonId();

        int index = 0;

        // rad_z2 maps to 1 and rad_zeq maps to 2. Any other id, including -1 when nothing is
        // checked, keeps index 0 for C1.
        switch (id) {
            case R.id.rad_z2:
                index = 1;
            break;
            case R.id.rad_zeq:
                index = 2;
            break;
        }

        //選定的radio結果不能編輯
        Button btn = list[index];
        btn.setEnabled(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cap_parallel_req2, null);
        bindViews(v);
        // Created after bindViews and before updateButtons, which reads it. The model starts from
        // 10 nF and 22 nF.
        model = new CapacitorCircuit(10.0e-9, 22.0e-9, true);
        updateButtons();
        return v;

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // A change of selection only relabels the buttons and moves the disabled one. The model is
        // not solved again until a value is next edited.
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == btnZ1) {
            editC1();
        }
        if (v == btnZ2) {
            editC2();
        }
        if (v == btnZeq) {
            editCeq();
        }
    }




    public void bindViews(View view) {
        btnZ1 = view.findViewById(R.id.btn_z1);
        btnZ2 = view.findViewById(R.id.btn_z2);
        btnZeq = view.findViewById(R.id.btn_zeq);
        btnZ1.setOnClickListener(this);
        btnZ2.setOnClickListener(this);
        btnZeq.setOnClickListener(this);

        typeGroup = view.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);
    }


    /**
     * Uses the same id-to-index mapping as updateButtons and hands that index to model.solveFor,
     * so the button disabled on screen and the quantity solved agree.
     */
    public void applyType() {
        int id = typeGroup.getCheckedRadioButtonId();
        int TypeEnable = 0;

        switch (id) {
            case R.id.rad_z2:
                TypeEnable = 1;
                break;
            case R.id.rad_zeq:
                TypeEnable = 2;
                break;

        }
        model.solveFor(TypeEnable);
    }


    /**
     * The current C1 is offered as the starting value. On RESULT_OK the model is updated first,
     * then solved, then relabelled, so the labels show the solved value. Any other result leaves
     * the model as it was.
     */
    public void editC1() {
        ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "C1", model.value1);
        dialog.show();
        dialog.setListener(

                new DialogListener() {
                    @Override
                    public void onDialogResult(String tag, int result) {
                        if (result == ValueInputDialog.RESULT_OK) {
                            model.value1 = dialog.getValue();
                            applyType();
                            updateButtons();
                        }
                    }
                }

        );
    }

    /**
     * Same flow as editC1, for value2.
     */
    public void editC2() {
        ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "C2", model.value2);
        dialog.show();
        dialog.setListener(

                new DialogListener() {
                    @Override
                    public void onDialogResult(String tag, int result) {
                        if (result == ValueInputDialog.RESULT_OK) {
                            model.value2 = dialog.getValue();
                            applyType();
                            updateButtons();
                        }
                    }
                }

        );
    }

    /**
     * Same flow, for equivalent. While Ceq is the checked quantity its button is disabled, so this
     * runs only while C1 or C2 is being solved.
     */
    public void editCeq() {
        ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "Ceq", model.equivalent);
        dialog.show();
        dialog.setListener(
                new DialogListener() {
                    @Override
                    public void onDialogResult(String tag, int result) {
                        if (result == ValueInputDialog.RESULT_OK) {
                            model.equivalent = dialog.getValue();
                            applyType();
                            updateButtons();
                        }
                    }
                }
        );
    }

}
