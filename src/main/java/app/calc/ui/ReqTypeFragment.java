/*
 * Shows three buttons for R1, R2 and Req, each labelled with its name and the circuit's formatted
 * summary for index 0, 1 or 2, plus a radio group that picks which of the three is solved for.
 * Tapping a button opens a value dialog; on OK the value is written into the circuit, the circuit
 * is solved for the checked index and the buttons are redrawn. The button at the solved index is
 * disabled, so only the other two can be entered. Button order, radio mapping and solveFor index
 * all use the same order: 0 R1, 1 R2, 2 Req.
 */
package app.calc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.capacitor.model.ResistorCircuit;
import com.norritec.seriesparallelresistors.R;
import dialog.ValueInputDialog;
import dialog.DialogListener;

/**
 * Fragment for calculation of 2 element series impedance
 */
public class ReqTypeFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    ResistorCircuit resistors;
    final String appTag="EECAL";
    Button r1Button, r2Button, reqButton;
    RadioGroup typeGroup;

    public ReqTypeFragment() {

    }

    /**
     * show button text. disable the button for the last calculated value
     */
    public void updateButtons() {
        Button[] button_arry = {r1Button, r2Button, reqButton};
        String[] txt_arry = {"R1", "R2", "Req"};


        for (int i = 0; i < txt_arry.length; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(txt_arry[i] + "\r\n");
            // For example, button 1 shows "R2", a line break, then the circuit's summary at index
            // 1.
            sb.append(resistors.formatSummaryAt(i));

            button_arry[i].setText(sb.toString());
            // Every button is re-enabled first so that switching the radio selection frees the one
            // disabled before.
            button_arry[i].setEnabled(true);
        }

        //disable the lastly calculated value
        int rad_id = typeGroup.getCheckedRadioButtonId();
        Button select_bt = null;
        switch (rad_id) {

            case R.id.rad_zeq:
                select_bt = button_arry[2];
                break;
            case R.id.rad_z2:
                select_bt = button_arry[1];
                break;
            // Any other id, including no selection, falls back to R1, matching the default in
            // applySelectedType.
            default:
                select_bt = button_arry[0];
                break;
        }

        select_bt.setEnabled(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_res_series_req2, null);
        bindViews(view);
        //init equation model
        resistors = new ResistorCircuit(10000, 15000, false);

        // updateButtons reads both the bound views and the circuit, so it must run after bindViews
        // and after the circuit is created.
        updateButtons();
        return view;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
        // Changing the target only redraws the buttons; nothing is solved until a value is next
        // edited.
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == r1Button) {
            editR1();
        }
        if (v == r2Button) {
            editR2();
        }
        if (v == reqButton) {
            editReq();
        }
    }

    /**
     * bind layout fields to variables
     *
     * @param view
     */
    public void bindViews(View view) {
        r1Button = view.findViewById(R.id.btn_r1);
        r2Button = view.findViewById(R.id.btn_r2);
        reqButton = view.findViewById(R.id.btn_req);

        r1Button.setOnClickListener(this);
        r2Button.setOnClickListener(this);
        reqButton.setOnClickListener(this);

        typeGroup = view.findViewById(R.id.rg_type);
        typeGroup.setOnCheckedChangeListener(this);
    }

    /**
     * solve for the value selected in the radio group
     */
    public void applySelectedType() {

        //get checked RadioGroup
        int nID = typeGroup.getCheckedRadioButtonId();

        int n = 0;
        // For example, with rad_zeq checked n is 2, so solveFor(2) runs, the same index whose
        // button updateButtons disables.
        switch (nID) {
            case R.id.rad_z2:
                n = 1;
                break;
            case R.id.rad_zeq:
                n = 2;
                break;
            default:
                n = 0;
                break;
        }

        resistors.solveFor(n);
    }

    /**
     * Edit R1 value using ValueInputDialog
     */
    public void editR1() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "R1", resistors.value1);
        dialog.show();
        // The listener is attached after show(); a cancelled dialog leaves the circuit untouched,
        // while OK stores the value, solves for the checked target and only then redraws, so the
        // buttons show the solved result.
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result != ValueInputDialog.RESULT_OK) return;
                resistors.value1 = dialog.getValue();
                applySelectedType();
                updateButtons();
            }
        });
    }

    /**
     * Edit R2 value using ValueInputDialog
     */
    public void editR2() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "R2", resistors.value2);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result != ValueInputDialog.RESULT_OK) return;
                // Same flow as editR1, writing into value2.
                resistors.value2 = dialog.getValue();
                applySelectedType();
                updateButtons();
            }
        });

    }

    /**
     * Edit Req value using ValueInputDialog
     */
    public void editReq() {
        final ValueInputDialog dialog = new ValueInputDialog();
        dialog.init(getActivity(), getActivity(), "Req", resistors.equivalent);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String tag, int result) {
                if (result != ValueInputDialog.RESULT_OK) return;
                // Req's button is disabled while Req is the checked target, and disabled buttons
                // deliver no clicks, so this runs only while R1 or R2 is being solved for.
                resistors.equivalent = dialog.getValue();
                applySelectedType();
                updateButtons();
            }
        });
    }
}
