/*
 * Lets the user view and edit two parallel resistors and their equivalent, with a radio group
 * choosing which of the three is the unknown. onCreateView inflates the layout, binds the buttons
 * and the radio group with this fragment as their listener, builds a ResistorCircuit and draws the
 * buttons. Each button opens a ValueInputDialog. On OK the new value is written into network,
 * applyModeFromRadio calls solveFor with the index of the unknown, and refreshButtons redraws.
 * bindViews must run before refreshButtons, because refreshButtons and applyModeFromRadio both
 * read typeGroup and the button fields.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.norritec.seriesparallelresistors.R;

import app.capacitor.model.ResistorCircuit;
import dialog.DialogListener;
import dialog.ValueInputDialog;

public class ParallelResistorFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    final String moduleName="EECAL";
    /* ---- resistor----- */
    double[] resistorMultipliers ;
    /* ---- capacitor----- */
    double[] capacitorMultipliers;
    /* ---- inductor----- */
    double[] inductorMultipliers;
    Button btnR1, btnR2, btnReq;
    ResistorCircuit network;
    RadioGroup typeGroup;

    /* ======================== constructor ============================*/
    public ParallelResistorFragment() {
        resistorMultipliers = new double[]{1, 1e3, 1e6};
        capacitorMultipliers = new double[]{1e-6, 1e-9, 1e-12};
        inductorMultipliers = new double[]{1e-3, 1e-6, 1e-9};
    }


    //Initialize during first create
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_res_parallel_req2, null);
        bindViews(v);
        // A new circuit is built with 10000, 15000 and true each time the view is created, so
        // values edited in an earlier view are not carried over.
        network = new ResistorCircuit(10000, 15000,true);
        refreshButtons();

        return v;
    }

    /**
     * Re-check the state of the form when the mode (R1, R2 or Req) is changed
     */
    public void refreshButtons() {
        // Buttons and labels use the same order as the formatSummaryAt indices and the solveFor
        // modes: 0 is R1, 1 is R2 and 2 is Req. refreshButtons and applyModeFromRadio both depend
        // on this order.
        Button[] arBtn = new Button[]{btnR1, btnR2, btnReq};
        String[] array_lbl = {"R1", "R2", "Req"};

        // Show the resistor labels and values in the buttons
        int cnt = 0;
        // Every button is enabled first, so after a mode change only the button chosen below ends
        // up disabled.
        for (Button btn : arBtn) {
            String s;
            s = array_lbl[cnt] + "\r\n" + network.formatSummaryAt(cnt);
            btn.setText(s);
            btn.setEnabled(true);
            cnt++;
        }

        // The button for the unknown value is always disabled
        int checked_id = typeGroup.getCheckedRadioButtonId();
        int index;
        // Any checked id other than rad_zeq or rad_z2 falls to index 0 and disables R1. This
        // includes -1, which means nothing is checked.
        if (checked_id == R.id.rad_zeq) {
            index = 2;
        } else if (checked_id == R.id.rad_z2) {
            index = 1;
        } else {
            index = 0;
        }
        arBtn[index].setEnabled(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked_id) {
        // Changing the unknown only redraws the buttons. Values are not solved again until the
        // next dialog OK.
        refreshButtons();
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-if, but a view matches at most one of the three
        // buttons, so each click opens at most one editor.
        if (view == btnR1) {
            editR1();
        }

        if (view == btnR2) {
            editR2();
        }

        if (view == btnReq) {
            editReq();
        }
    }

    public void bindViews(View v) {
        btnR1 = v.findViewById(R.id.btn_r1);
        btnR2 = v.findViewById(R.id.btn_r2);
        btnReq = v.findViewById(R.id.btn_req);
        btnR1.setOnClickListener(this);
        btnR2.setOnClickListener(this);
        btnReq.setOnClickListener(this);

        typeGroup = v.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);
    }


    /**
     * Recalculate the network for the mode selected by the radio group
     */
    public void applyModeFromRadio() {
        // The mode numbers match the disabled-button index in refreshButtons: rad_z2 gives 1,
        // rad_zeq gives 2, and anything else gives 0.
        int checked_id = typeGroup.getCheckedRadioButtonId();
        int  mode;

        switch (checked_id) {
            case R.id.rad_z2:
                mode=1;
                break;

            case R.id.rad_zeq:
                mode=2;
                break;

            default:
                mode=0;
                break;
        }

        network.solveFor(mode);    //adjust the resistor values according to new state
    }


    /**
     * Edit resistance R1
     */
    public void editR1() {
        final ValueInputDialog dialog = new ValueInputDialog();

        // The dialog opens with the current R1. Only RESULT_OK writes value1; any other result
        // leaves the circuit and the buttons as they were.
        dialog.init(getActivity(), getActivity(), "R1", network.value1);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    network.value1 = dialog.getValue();
                    // Solving before refreshing makes the buttons show the recomputed unknown
                    // rather than the old values.
                    applyModeFromRadio();
                    refreshButtons();
                }
            }
        });
    }


    /**
     * Edit resistance R2
     */
    public void editR2() {
        final ValueInputDialog dialog = new ValueInputDialog();

        dialog.init(getActivity(), getActivity(), "R2", network.value2);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Same flow as editR1, but the result is written to value2.
                    network.value2 = dialog.getValue();
                    applyModeFromRadio();
                    refreshButtons();
                }
            }
        });
    }


    /**
     * Edit resistance Req
     */
    public void editReq() {
        final ValueInputDialog dialog = new ValueInputDialog();

        dialog.init(getActivity(), getActivity(), "Req", network.equivalent);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result == ValueInputDialog.RESULT_OK) {
                    // Editing Req writes equivalent, then solves for whichever value the radio
                    // group marks as unknown. That can be Req itself, which would replace the
                    // typed value.
                    network.equivalent = dialog.getValue();
                    applyModeFromRadio();
                    refreshButtons();
                }
            }
        });
    }

}
