/*
 * Computes the lower and upper bounds of a resistor, capacitor or inductor value from separate
 * minus and plus tolerance percentages. onCreate binds the views, checks the resistor option,
 * fills in default values and attaches listeners that mirror one tolerance spinner onto the other
 * while the sync box is ticked. The radio handlers switch which input row is visible. The
 * calculate handler reads all three entered values, scales each by its unit multiplier, and
 * formats only the checked component's range into the result text.
 */
package com.norritec.ee.tolerance;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.R;

import app.units.UnitFormatter;
import util.NumberParser;
import util.ScreenSize;

public class Activity_comp_value extends AppCompatActivity {
    Context context = this;
    EditText editR, editC, editL;
    Spinner spinnerR, spinnerC, spinnerL, spinnerUpper, spinnerLower;
    LinearLayout layoutR, layoutC, layoutL;
    RadioGroup radioGroupLRC;
    CheckBox checkBoxSync;
    TextView tvResult;

    /**
     * Multiplier for each position of the resistor unit spinner; the selected position indexes
     * this array directly, so its length must match the spinner's entries.
     */
    double[] rUnits = new double[]{1, 1e3, 1e6};
    /**
     * Capacitor and inductor multipliers work the same way, e.g. capacitor position 0 scales 4.7
     * to 4.7e-6.
     */
    double[] cUnits = new double[]{1e-6, 1e-9, 1e-12};
    double[] lUnits = new double[]{1e-3, 1e-6, 1e-9};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_value);
        // lock to portrait on screens smaller than 7 inches
        if (!(ScreenSize.getScreenInches(this) >= 7.0)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initViews();
        setTitle(getString(R.string.SETTING));

        // The resistor option is checked before updateVisibility runs, because that method reads
        // the checked id to decide which input row stays visible.
        radioGroupLRC.check(R.id.rad_R);
        updateVisibility();

        // Defaults: 10 at resistor unit position 1 gives 10 × 1e3 = 10000; 4.7 at capacitor
        // position 0 gives 4.7e-6; 3.3 at inductor position 1 gives 3.3e-6.
        editR.setText("10");
        spinnerR.setSelection(1);

        editC.setText("4.7");
        spinnerC.setSelection(0);

        editL.setText("3.3");
        spinnerL.setSelection(1);

        spinnerUpper.setSelection(0);
        spinnerLower.setSelection(0);
        // Sync starts on, so a tolerance chosen on either side is copied to the other.
        checkBoxSync.setChecked(true);

        // Choosing an upper tolerance copies the same index to the lower spinner while sync is on;
        // the lower listener then copies it back, which leaves both spinners on the same index.
        spinnerUpper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                syncLowerSpinner(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerLower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                syncUpperSpinner(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
        editR = findViewById(R.id.et_R);
        spinnerR = findViewById(R.id.spinner_R);
        editC = findViewById(R.id.et_C);
        spinnerC = findViewById(R.id.spinner_C);
        editL = findViewById(R.id.et_L);
        spinnerL = findViewById(R.id.spinner_L);
        radioGroupLRC = findViewById(R.id.radioGroup_LRC);
        layoutR = findViewById(R.id.Layout_R);
        layoutC = findViewById(R.id.Layout_C);
        layoutL = findViewById(R.id.Layout_L);
        spinnerUpper = findViewById(R.id.spinner_upper);
        spinnerLower = findViewById(R.id.spinner_lower);
        checkBoxSync = findViewById(R.id.cb_sync);
        tvResult = findViewById(R.id.tv_result);
    }

    /**
     * Shows exactly one of the three input rows according to the checked radio button; if no known
     * button is checked, the visibilities are left unchanged.
     */
    public void updateVisibility() {
        switch (radioGroupLRC.getCheckedRadioButtonId()) {
            case R.id.rad_R: {
                layoutR.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.GONE);
                break;
            }
            case R.id.rad_C: {
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.VISIBLE);
                layoutL.setVisibility(View.GONE);
                break;
            }
            case R.id.rad_L: {
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Parses the typed number, passing 0.0 as the default, and scales it by the multiplier at the
     * unit spinner's position, e.g. "2.2" at position 2 gives 2.2e6.
     */
    public double getResistorValue() {
        double valueR = NumberParser.parseDouble(editR.getText().toString(), 0.0);
        return valueR * rUnits[spinnerR.getSelectedItemPosition()];
    }

    public double getCapacitorValue() {
        double valueC = NumberParser.parseDouble(editC.getText().toString(), 0.0);
        return valueC * cUnits[spinnerC.getSelectedItemPosition()];
    }

    public double getInductorValue() {
        double valueL = NumberParser.parseDouble(editL.getText().toString(), 0.0);
        return valueL * lUnits[spinnerL.getSelectedItemPosition()];
    }

    /**
     * Copies an index to the lower spinner only while the sync box is ticked; when it is unticked,
     * the two tolerances are chosen independently.
     */
    public void syncLowerSpinner(int index) {
        if (checkBoxSync.isChecked()) {
            spinnerLower.setSelection(index);
        }
    }

    public void syncUpperSpinner(int index) {
        if (checkBoxSync.isChecked()) {
            spinnerUpper.setSelection(index);
        }
    }

    /**
     * Maps the upper spinner position to a percentage: positions 0 to 3 give 1, 2, 5 and 10, and
     * positions 4 to 10 give 20 to 80 in steps of 10. Any other position, including no selection,
     * falls to the default of 1.
     */
    public double getUpperPercent() { //return in percentage
        switch (spinnerUpper.getSelectedItemPosition()) {
            case 0:
            default:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 10;
            case 4:
                return 20;
            case 5:
                return 30;
            case 6:
                return 40;
            case 7:
                return 50;
            case 8:
                return 60;
            case 9:
                return 70;
            case 10:
                return 80;

        }
    }

    /**
     * Same table as getUpperPercent, applied to the lower spinner; the two tables must stay in
     * step with each other and with the spinners' entries.
     */
    public double getLowerPercent() {   //return in percentage
        switch (spinnerLower.getSelectedItemPosition()) {
            case 0:
            default:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 10;
            case 4:
                return 20;
            case 5:
                return 30;
            case 6:
                return 40;
            case 7:
                return 50;
            case 8:
                return 60;
            case 9:
                return 70;
            case 10:
                return 80;
        }
    }

    /**
     * All three radio handlers share one body: updateVisibility reads whichever button is now
     * checked, so the view passed in is not used.
     */
    public void OnRadR_Click(View v) {
        updateVisibility();
    }

    public void OnRadC_Click(View v) {
        updateVisibility();
    }

    public void OnRadL_Click(View v) {
        updateVisibility();
    }

    /**
     * Copies the upper tolerance to the lower one only while sync is ticked, because
     * syncLowerSpinner checks the box itself.
     */
    public void OnBtnSync_Click(View v) {
        int position = spinnerUpper.getSelectedItemPosition();
        syncLowerSpinner(position);
    }

    /**
     * All three component values are parsed on every press, but only the checked component's range
     * is shown; with no known button checked, the result text is left as it was.
     */
    public void OnBtnCalculate_Click(View v) {
        double upperPercent = getUpperPercent();
        double lowerPercent = getLowerPercent();

        double valueR = getResistorValue();
        double valueC = getCapacitorValue();
        double valueL = getInductorValue();

        switch (radioGroupLRC.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                showResistorRange(valueR, upperPercent, lowerPercent);
                break;
            case R.id.rad_C:
                showCapacitorRange(valueC, upperPercent, lowerPercent);
                break;
            case R.id.rad_L:
                showInductorRange(valueL, upperPercent, lowerPercent);
                break;
        }
    }

    /**
     * Subtracts the lower percentage and adds the upper one, e.g. 4.7e-6 with lower 5 and upper 10
     * gives 4.465e-6 and 5.17e-6, then writes both bounds on two lines joined by CRLF.
     */
    public void showCapacitorRange(double value, double upperPercent, double lowerPercent) {
        // Lower Value = lower_percent (-)
        double lowerValue = value * (1 - lowerPercent / 100.0);
        // Upper Value = upper_percent (+)
        double upperValue = value * (1 + upperPercent / 100);

        String s = "";
        String s1 = "Lower value = ";
        String s2 = "Upper value = ";
        s1 += UnitFormatter.formatCapacitance(lowerValue, true, 4);
        s2 += UnitFormatter.formatCapacitance(upperValue, true, 4);
        s = s1 + "\r\n" + s2;
        tvResult.setText(s);
    }

    public void showInductorRange(double value, double upperPercent, double lowerPercent) {
        // Lower Value = lower_percent (-)
        double lowerValue = value * (1 - lowerPercent / 100.0);
        // Upper Value = upper_percent (+)
        double upperValue = value * (1 + upperPercent / 100);

        String s = "";
        String s1 = "Lower value = ";
        String s2 = "Upper value = ";
        s1 += UnitFormatter.formatInductance(lowerValue, true, 4);
        s2 += UnitFormatter.formatInductance(upperValue, true, 4);
        s = s1 + "\r\n" + s2;
        tvResult.setText(s);
    }

    /**
     * Resistor version of the same calculation: with the default 10000 and both tolerances at 1,
     * the bounds are 9900 and 10100.
     */
    public void showResistorRange(double value, double upperPercent, double lowerPercent) {
        // Lower Value = lower_percent (-)
        double lowerValue = value * (1 - lowerPercent / 100.0);
        // Upper Value = upper_percent (+)
        double upperValue = value * (1 + upperPercent / 100);

        String s = "";
        String s1 = "Lower value = ";
        String s2 = "Upper value = ";
        s1 += UnitFormatter.formatResistance(lowerValue, true, 4);
        s2 += UnitFormatter.formatResistance(upperValue, true, 4);
        s = s1 + "\r\n" + s2;
        tvResult.setText(s);
    }
}
