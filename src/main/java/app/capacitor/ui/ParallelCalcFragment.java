/*
 * Finds pairs of standard component values whose parallel combination comes within 1% of a value
 * the user types, and shows them in a list. The user's number is scaled by a unit spinner and
 * range-checked. Then the fill method for the checked type walks one component through its
 * standard series and snaps the other to the nearest standard value. Rows go into the static
 * results list, which the result adapter reads directly, so each change to it must be followed by
 * notifyDataSetChanged. The rows can be saved as CSV through a file-picker activity. onCreateView
 * selects capacitor mode and hides the type radio group.
 */
package app.capacitor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.capacitor.model.ComponentItem;
import app.capacitor.model.HeaderListAdapter;
import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import app.io.FileSaver;
import app.units.UnitFormatter;
import util.AppPreferences;
import util.DialogUtils;
import util.NumberParser;

public class ParallelCalcFragment extends Fragment {


    /**
     * Multipliers indexed by the unit spinner's selected position; for example "12.3" with
     * position 1 becomes 12300.
     */
    double[] unitsR = {1, 1000, 1000000};
    /**
     * Same indexing for capacitance; "38" at position 1 becomes 3.8e-8.
     */
    double[] unitsC = {0.000001, 0.000000001, 0.000000000001};
    double[] unitsL = {0.001, 0.000001, 0.000000001};
    final int initialMode = 1;
    /**
     * Passed to the header adapter; nothing in this class adds to it.
     */
    public ArrayList<ComponentItem> entries = new ArrayList<ComponentItem>();
    EditText resistorInput;
    EditText capacitorInput;
    EditText inductorInput;
    // Spinners
    Spinner resistorUnit;
    Spinner capacitorUnit;
    Spinner inductorUnit;
    // Input layouts
    LinearLayout layoutR;
    LinearLayout layoutC;
    LinearLayout layoutL;
    // Type selection
    RadioGroup typeRadioGroup;
    // Result lists
    ResultListAdapter resultAdapter;
    HeaderListAdapter headerAdapter;
    ListView resultList;
    ListView headerList;
    Button calculateButton;
    Button clearButton;
    ImageButton saveButton;
    final String logTag = "Parallel";
    Myapp app;

    /**
     * Static, so it is shared by every instance and outlives the fragment's view; initDefaults
     * hands this same list to the result adapter.
     */
    public static ArrayList<ResultRow> results = new ArrayList<ResultRow>();

    public ParallelCalcFragment() {
    }

    /**
     * Parses the field's text, passing 0 to NumberParser, then scales it by the unitsL factor at
     * the spinner's position; the capacitance and resistance getters below work the same way with
     * their own tables.
     */
    public double getInductance() {
        String sval = inductorInput.getText().toString();
        double inductance = NumberParser.parseDouble(sval, 0);
        inductance = inductance * unitsL[inductorUnit.getSelectedItemPosition()];
        return inductance;
    }

    public double getCapacitance() {
        double capacitance;
        String sval;
        sval = capacitorInput.getText().toString();
        capacitance = NumberParser.parseDouble(sval, 0);
        capacitance = capacitance * unitsC[capacitorUnit.getSelectedItemPosition()];
        return capacitance;
    }

    public double getResistance() {
        String sval;
        double resistance;
        sval = resistorInput.getText().toString();
        resistance = NumberParser.parseDouble(sval, 0);
        resistance = resistance * unitsR[resistorUnit.getSelectedItemPosition()];
        return resistance;
    }

    /**
     * bindViews must run first, because every line after it uses the views it finds. The radio
     * listener set there reads both adapters, which are only created here, so it must not fire
     * before this method finishes.
     */
    public void initDefaults(View view) {

        FragmentActivity act = getActivity();
        bindViews(view);


        // text
        resistorInput.setText(String.format(Locale.getDefault(),"%f", 12.3));
        resistorUnit.setSelection(1);
        capacitorInput.setText("38");
        capacitorUnit.setSelection(1);
        inductorInput.setText("38");
        inductorUnit.setSelection(1);

        // Takes the radio id checked at this moment; the later check of rad_C in onCreateView
        // updates the mode through the radio listener.
        headerAdapter = new HeaderListAdapter(act, true, this.entries, this.typeRadioGroup.getCheckedRadioButtonId());
        headerList.setAdapter(headerAdapter);

        resultAdapter = new ResultListAdapter(act, this.results);
        this.resultList.setAdapter(resultAdapter);
        this.resultAdapter.notifyDataSetChanged();

        saveButton.setOnClickListener(saveClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Empties only the field for the checked type, then always empties the results and refreshes
     * the list; with no type checked, only the results are cleared.
     */
    public void clearSelectedInput(View v) {
        switch (this.typeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                this.resistorInput.setText("");
                break;
            case R.id.rad_C:
                this.capacitorInput.setText("");
                break;
            case R.id.rad_L:
                this.inductorInput.setText("");
                break;
        }
        clearResults();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a message and stops when there are no rows. Otherwise it starts the file picker with
     * request code 1, which onActivityResult matches. The picker starts at the last saved file, or
     * at the app's files path with FLAG 1 when no file has been stored yet.
     */
    public void openSaveDialog(View v) {
        FragmentActivity act = getActivity();
        int n = this.getResultCount();
        if (n == 0) {
            DialogUtils.showMessage(act, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        Intent intent = new Intent(act, fileManager_activity.class);
        Bundle b = new Bundle();
        b.putInt("TYPE", 1);
        b.putString("FILTER", "csv");         //filter
        String strCurrentdir = AppPreferences.getInstance().getLastFile();
        int n1 = strCurrentdir.length();
        if (n1 == 0) {
            b.putString("DEF_FILE_OR_PATH", app.getFilesPath());
            b.putInt("FLAG", 1);
        } else {
            b.putString("DEF_FILE_OR_PATH", strCurrentdir);
            b.putInt("FLAG", 0);
        }
        intent.putExtras(b);
        startActivityForResult(intent, 1);
    }

    //
    //  save csv file to filename specified by user
    public void saveResultsToFile(String filename) {
        // The title names the checked type and its current input value, and mode 0, 1 or 2 tells
        // FileSaver which kind of rows it writes. A status of 0 counts as success; only then is
        // the filename remembered and a completion message shown.
        Context ctx = getActivity();
        String title_string = "";
        double target;
        // With no radio checked, mode stays 0 and the title stays empty.
        int mode = 0;

        switch (typeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                mode = 0;
                target = getResistance();
                title_string = getString(R.string.resistors_in_parallel) + " R eq = " + UnitFormatter.formatResistance(target, true, 3);
                break;
            case R.id.rad_C:
                mode = 1;
                target = getCapacitance();
                title_string = getString(R.string.capacitors_in_parallel) + " C eq = " + UnitFormatter.formatCapacitance(target, true, 3);
                break;
            case R.id.rad_L:
                mode = 2;
                target = getInductance();
                title_string = getString(R.string.inductors_in_parallel) + " L eq = " + UnitFormatter.formatInductance(target, true, 3);
                break;
        }

        int status = FileSaver.save(ctx, app, results, filename, title_string, true, mode);
        if (status == 0) {
            AppPreferences.getInstance().setLastFile(filename);
            DialogUtils.showMessage(ctx, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }
        Log.i("Savefile", filename);

        //  let the media scanner index the saved file
        File filek = new File(filename);
        // Asks the media scanner to index the file so other apps can see it; this broadcast and
        // the log line run whatever status FileSaver returned.
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(filek);
        scanFileIntent.setData(contentUri);
        ctx.sendBroadcast(scanFileIntent);

    }

    /**
     * Displays only the input row for the currently selected component type.
     */
    public void updateInputVisibility() {
        // Exactly one row is shown per type; with no radio checked, the visibilities are left as
        // they are.
        switch (this.typeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                this.layoutR.setVisibility(View.VISIBLE);
                this.layoutC.setVisibility(View.GONE);
                this.layoutL.setVisibility(View.GONE);
                break;
            case R.id.rad_C:
                this.layoutR.setVisibility(View.GONE);
                this.layoutC.setVisibility(View.VISIBLE);
                this.layoutL.setVisibility(View.GONE);
                break;
            case R.id.rad_L:
                this.layoutR.setVisibility(View.GONE);
                this.layoutC.setVisibility(View.GONE);
                this.layoutL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * These helpers only touch the static list; callers must notify the result adapter themselves.
     */
    public void addResult(ResultRow row) {
        this.results.add(row);
        return;
    }

    public void clearResults() {
        this.results.clear();
        return;
    }

    public int getResultCount() {
        return this.results.size();
    }

    //
    //  User click Calculate button
    public void OnBtnCalculate_Click(View v) {
        NumberParser.hideKeyboard(getActivity());  // hide keyboard
        int n_count = 0;
        FragmentActivity act = getActivity();
        double d;
        // Clears first, so a rejected input leaves the list empty.
        clearResults();     //  Clear result list
        switch (typeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                d = getResistance();
                // Accepted range is 1 to 1e7 base units; "12.3" at spinner position 1 gives 12300,
                // which passes.
                if ((d < 1) || (d > 10000000)) {
                    Toast.makeText(act, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    fillResistorResults();
                }
                break;
            case R.id.rad_C:
                d = getCapacitance();
                // Accepted range is 1e-12 to 0.01; the default "38" at position 1 gives 3.8e-8,
                // which passes. This check also keeps the target above zero, which the error
                // division in the fill methods needs.
                if ((d < 0.000000000001) || (d > 0.01)) {
                    Toast.makeText(act, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    fillCapacitorResults();
                }
                break;
            case R.id.rad_L:
                d = getInductance();
                // Accepted range is 1e-9 to 1.0.
                if ((d < 0.000000001) || (d > 1.0)) {
                    Toast.makeText(act, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    fillInductorResults();
                }
                break;
        }
        n_count = getResultCount();
        if (n_count == 0) {
            Toast.makeText(act, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }
        // Exactly 10 rows with the lite check set means the fill loop stopped at its cap, so the
        // limit dialog explains why the list is short.
        if (app.isLiteVersion() && (n_count == 10)) {
            DialogUtils.showLiteLimit(act);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or a missing extra becomes "", which is ignored; only request code 1 with
        // a non-empty name leads to a save.
        String filename = (data != null) ? data.getStringExtra("FILENAME") : null;
        if (filename == null) filename = "";
        if ((requestCode == 1) && (filename.equals("") == false)) {
            saveResultsToFile(filename);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned for the fragment to attach.
        View v = inflater.inflate(R.layout.activity_cap_parallel_comp, null);
        Log.v(logTag, "onCreateView( ) ");
        // call initDefaults()
        app = (Myapp) getActivity().getApplication();
        this.initDefaults(v);
        this.updateInputVisibility();


        // If rad_C is not already checked, this fires the radio listener, which shows the
        // capacitor row, sets the header mode and clears the results. Hiding the group then keeps
        // the fragment in capacitor mode.
        typeRadioGroup.check(R.id.rad_C);
        typeRadioGroup.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onDestroyView() {
        Log.v(logTag, "onDestroyView( ) ");
        super.onDestroyView();
    }


    //
    // fill capacitor data table
    public void fillCapacitorResults() {

        // c_low starts at the standard value below the target and steps downward, while c_high is
        // the nearest standard value to the remainder; parallel capacitances add. For example,
        // with a target of 38 nF, if c_low is 33 nF and 5 nF snaps to 4.7 nF, the total is 37.7 nF
        // and the error is -0.79%, so the row is kept and shown as "-0.8 %".
        int n = 0;
        ResultRow row;
        clearResults();

        double target_cap = getCapacitance();
        double c_low = UnitFormatter.capacitorBelow(target_cap);
        do {
            double c_high = target_cap - c_low;
            c_high = UnitFormatter.nearestCapacitor(c_high);
            double total_cap = c_low + c_high;
            // Signed percentage of the target; the row is kept only when its magnitude is below 1.
            double error = ((total_cap - target_cap) / target_cap) * 100;
            if (Math.abs(error) < 1) {
                // have a result
                //  C1, C2, Err%
                row = new ResultRow();
                row.setR1(c_low, UnitFormatter.formatCapacitance(c_low, false, 0));
                row.setR2(c_high, UnitFormatter.formatCapacitance(c_high, false, 0));
                row.setEquivalent(total_cap, UnitFormatter.formatCapacitance(total_cap, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                // n counts only the rows kept, not the pairs tried.
                n++;
                // lite version limit
                if (app.isLiteVersion() && (n == 10)) break;
            }
            double c_d = UnitFormatter.capacitorBelow(c_low);      // next cap_1
            // The loop ends only when capacitorBelow returns its input unchanged, or when the lite
            // limit is reached.
            if (c_low == c_d) break;
            c_low = c_d;
        } while (true);
    }

    //
    // fill resistor data table
    public void fillResistorResults() {
        // r_high walks upward through standard values from the one above the target. For each one,
        // the needed partner comes from 1/R2 = 1/target − 1/R1, is snapped to a standard value,
        // and the pair's parallel value is computed again. For example, with a target of 12300, if
        // r_high is 15000 the ideal partner is 68333; if that snaps to 68000, the total is 12289.2
        // and the error is -0.088%, shown as "-0.1 %".
        int n = 0;
        ResultRow row;
        clearResults();
        double target_r = getResistance();
        double r_high = UnitFormatter.resistorAbove(target_r);
        do {
            double r_factor = 1 / r_high;
            // Stays positive while r_high exceeds target_r; as r_high grows, the ideal r_low falls
            // toward target_r.
            double r_low = (1 / target_r) - r_factor;       // 1/R2
            r_low = 1 / r_low;
            r_low = UnitFormatter.nearestResistor(r_low);
            // Recomputed from the snapped r_low, so the error is that of snapping.
            double total_r = 1 / (1 / r_low + r_factor);
            double error = ((total_r - target_r) / target_r) * 100;
            if (Math.abs(error) < 1) {
                // have a result
                //  R1, R2, Err%
                row = new ResultRow();
                row.setR1(r_high, UnitFormatter.formatResistance(r_high, false, 0));
                row.setR2(r_low, UnitFormatter.formatResistance(r_low, false, 0));
                row.setEquivalent(total_r, UnitFormatter.formatResistance(total_r, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                n++;
                // lite version limit
                if (app.isLiteVersion() && (n == 10)) break;
            }

            double d = UnitFormatter.resistorAbove(r_high);
            // The loop ends only when resistorAbove returns its input unchanged, or when the lite
            // limit is reached.
            if (r_high == d) break;
            r_high = d;
        } while (true);
    }

    //
    // fill inductor data table
    public void fillInductorResults() {
        // Same search as fillResistorResults, using the inductor series and the same 1/L sum for
        // parallel inductors.
        int n = 0;
        ResultRow row;
        clearResults();
        double target_l = getInductance();
        double l_high = UnitFormatter.inductorAbove(target_l);
        do {
            double l_factor = 1 / l_high;
            double l_low = (1 / target_l) - l_factor;       // 1/L2
            l_low = 1 / l_low;
            l_low = UnitFormatter.nearestInductor(l_low);
            double total_l = 1 / (1 / l_low + l_factor);
            double error = ((total_l - target_l) / target_l) * 100;
            if (Math.abs(error) < 1) {
                // have a result
                //  L1, L2, Err%
                row = new ResultRow();
                row.setR1(l_high, UnitFormatter.formatInductance(l_high, false, 0));
                row.setR2(l_low, UnitFormatter.formatInductance(l_low, false, 0));
                row.setEquivalent(total_l, UnitFormatter.formatInductance(total_l, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                n++;
                // lite version limit
                if (app.isLiteVersion() && (n == 10)) break;
            }

            double d = UnitFormatter.inductorAbove(l_high);
            // The loop ends only when inductorAbove returns its input unchanged, or when the lite
            // limit is reached.
            if (l_high == d) break;
            l_high = d;
        } while (true);
    }

    /**
     * Besides finding the views, this sets the radio listener that shows the matching input row,
     * switches the header mode and empties the stale results whenever the type changes.
     */
    public void bindViews(View v) {
        resistorInput = v.findViewById(R.id.et_R);
        resistorUnit = v.findViewById(R.id.spinner_R);
        capacitorInput = v.findViewById(R.id.et_C);
        capacitorUnit = v.findViewById(R.id.spinner_C);
        inductorInput = v.findViewById(R.id.et_L);
        inductorUnit = v.findViewById(R.id.spinner_L);
        typeRadioGroup = v.findViewById(R.id.radioGroup_LRC);
        layoutR = v.findViewById(R.id.Layout_R);
        layoutC = v.findViewById(R.id.Layout_C);
        layoutL = v.findViewById(R.id.Layout_L);
        resultList = v.findViewById(R.id.lv_main);
        headerList = v.findViewById(R.id.lv_header);
        clearButton = v.findViewById(R.id.btn_clear);
        calculateButton = v.findViewById(R.id.btn_calculate);
        saveButton = v.findViewById(R.id.ibtn_save);

        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateInputVisibility();
                headerAdapter.setMode(typeRadioGroup.getCheckedRadioButtonId());
                headerAdapter.notifyDataSetChanged();
                clearResults();
                resultAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Compares by view identity; the save method ignores its View argument, so null is passed.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(saveButton)) {
                openSaveDialog(null);
            }
        }
    };

    /**
     * One listener serves both buttons, dispatching by identity; both target methods ignore their
     * View argument.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(clearButton)) {
                clearSelectedInput(null);
            } else if (view.equals(calculateButton)) {
                OnBtnCalculate_Click(null);
            }
        }
    };
}
