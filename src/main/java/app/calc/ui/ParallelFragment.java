/*
 * Finds pairs of standard-value resistors, capacitors or inductors whose parallel combination
 * lands within 1% of a target the user types, and lists those pairs. The radio group picks the
 * component type: it shows only that type's input row, resets the header mode and empties the
 * results. The calculate button reads the value, scales it by the unit multiplier and checks its
 * range. It then runs the matching build method, which fills the static results list shown by
 * resultAdapter. Saving launches a file-manager activity with request code 1, and onActivityResult
 * passes the chosen path to saveToFile.
 */
package app.calc.ui;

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

import app.capacitor.model.ComponentItem;
import app.capacitor.model.HeaderListAdapter;
import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import app.units.UnitFormatter;
import app.io.FileSaver;
import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;
import util.AppPreferences;
import util.DialogUtils;
import util.NumberParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ParallelFragment extends Fragment {

    final int parallelMode = 1;
    Myapp app;

    RadioGroup typeGroup;
    LinearLayout layoutR;
    LinearLayout layoutC;
    LinearLayout layoutL;

    EditText resistanceEdit;      // et_R
    Spinner resistanceUnit;      // spinner_R
    EditText capacitanceEdit;

    Spinner capacitanceUnit;      // spinner_C
    EditText inductanceEdit;

    Spinner inductanceUnit;      // spinner_L
    Button calculateButton;      // btn_calculate
    Button clearButton;
    ResultListAdapter resultAdapter;

    ImageButton saveButton;

    /**
     * Passed to the header adapter as its item list; nothing in this class adds to it.
     */
    public ArrayList<ComponentItem> headerItems = new ArrayList<>();
    /**
     * Spinner position maps to ohms: positions 0, 1 and 2 scale by 1, 1e3 and 1e6. For example,
     * 12.3 at position 1 gives 12300 Ω. The spinner must not offer more entries than this array
     * has, or readResistance indexes past its end.
     */
    double[] resistanceMultipliers = {1, 1e3, 1e6};
    /**
     * Positions scale to farads, so 38 at position 1 becomes 38e-9 F.
     */
    double[] capacitanceMultipliers = {1e-6, 1e-9, 1e-12};
    /**
     * Positions scale to henries, so 38 at position 1 becomes 38e-6 H.
     */
    double[] inductanceMultipliers = {1e-3, 1e-6, 1e-9};
    final String logTag = "Parallel";
    /**
     * Static, so every instance of this fragment shares one list and the list outlives the view.
     * clearResults in any instance empties it for every adapter built on it.
     */
    public static ArrayList<ResultRow> results = new ArrayList<>();
    HeaderListAdapter headerAdapter;

    /**
     * Acts only when the clicked view is saveButton.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {

        public void onClick(View view) {

            // "save" result in  a CSV file
            if (view.equals(saveButton)) {
                saveResults(null);
            }
        }
    };

    View.OnClickListener buttonClickListener = new View.OnClickListener() {

        public void onClick(View view) {

            if (view.equals(clearButton)) {                // clear 選定欄位的值
                clearSelected(null);
            } else if (view.equals(calculateButton)) {    // 執行計算
                OnBtnCalculate_Click(null);
            }
        }
    };

    /**
     * Seeds each input with a default value and unit, then attaches both adapters. headerList and
     * resultList are only assigned in bindViews, so bindViews has to run first. The header adapter
     * receives whatever radio id is checked at this moment.
     */
    public void setupViews(View view) {

        FragmentActivity context = getActivity();

        bindViews(view);

        // "%f" prints six decimals using the default locale's separator, e.g. "12.300000", or
        // "12,300000" where the comma is the decimal mark.
        resistanceEdit.setText(String.format(Locale.getDefault(), "%f", 12.3));
        resistanceUnit.setSelection(1); // KOhm
        capacitanceEdit.setText("38");
        capacitanceUnit.setSelection(1); // nF
        inductanceEdit.setText("38");
        inductanceUnit.setSelection(1); // uH

        headerAdapter = new HeaderListAdapter(context, true, headerItems, typeGroup.getCheckedRadioButtonId());
        headerList.setAdapter(headerAdapter);

        resultAdapter = new ResultListAdapter(context, results);
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
        saveButton.setOnClickListener(saveClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }

    /**
     * 清除使用者指定的欄位
     */

    public void clearSelected(View v) {
        // Only the checked type's box is emptied. With no button checked (id -1), no box changes,
        // but the results are still cleared.
        int id = typeGroup.getCheckedRadioButtonId();

        switch (id) {
            case R.id.rad_R:
                resistanceEdit.setText("");
                break;
            case R.id.rad_C:
                capacitanceEdit.setText("");
                break;
            case R.id.rad_L:
                inductanceEdit.setText("");
                break;
        }
        clearResults();
        resultAdapter.notifyDataSetChanged();
    }

    public void saveResults(View v) {

        Context context = getActivity();

        // With an empty list, the user gets a message and no file picker opens.
        if (resultCount() == 0) {
            DialogUtils.showMessage(context, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle bd = new Bundle();
        // Extras read by the file-manager activity. When no last file is remembered, the app's
        // files folder is offered with FLAG 1; otherwise the last saved path is offered with FLAG
        // 0. getLastFile must not return null, since length() is called on it directly.
        bd.putInt("TYPE", 1);
        bd.putString("FILTER", "csv");

        String last_filepath = AppPreferences.getInstance().getLastFile();
        if (last_filepath.length() == 0) {
            bd.putString("DEF_FILE_OR_PATH", app.getFilesPath());
            bd.putInt("FLAG", 1);
        } else {
            bd.putString("DEF_FILE_OR_PATH", last_filepath);
            bd.putInt("FLAG", 0);
        }

        intent.putExtras(bd);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    public void saveToFile(String filepath) {

        Context context = getActivity();

        // type 0, 1 and 2 tell FileSaver.save the rows are R, C or L. The title value is read from the
        // edit box at save time, not taken from the results.
        int type = 0;
        double eq_value = 0.0;
        String title = "";
        int id = typeGroup.getCheckedRadioButtonId();

        switch (id) {
            case R.id.rad_R:
                eq_value = readResistance();
                title = getString(R.string.resistors_in_parallel) + " R eq = " + UnitFormatter.formatResistance(eq_value, true, 3);
                type = 0;
                break;
            case R.id.rad_C:
                eq_value = readCapacitance();
                title = getString(R.string.capacitors_in_parallel) + " C eq = " + UnitFormatter.formatCapacitance(eq_value, true, 3);
                type = 1;
                break;
            case R.id.rad_L:
                eq_value = readInductance();
                title = getString(R.string.inductors_in_parallel) + " L eq = " + UnitFormatter.formatInductance(eq_value, true, 3);
                type = 2;
                break;
        }

        // A return of 0 counts as success: only then is the path remembered for the next save and
        // the completion message shown.
        int result = FileSaver.save(context, app, results, filepath, title, true, type);

        if (result == 0) {
            AppPreferences.getInstance().setLastFile(filepath);
            DialogUtils.showMessage(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }

        Log.i("Savefile", filepath);

        //媒體掃描該檔案
        File file = new File(filepath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    // Listener for the type radio buttons
    RadioGroup.OnCheckedChangeListener myCheckChangelistener = new RadioGroup.OnCheckedChangeListener() {

        // Emptying the results on every type change keeps rows in one unit from being listed under
        // another type's header.
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            updateInputVisibility();
            headerAdapter.setMode(typeGroup.getCheckedRadioButtonId());
            headerAdapter.notifyDataSetChanged();
            clearResults();
            resultAdapter.notifyDataSetChanged();
        }
    };

    public void updateInputVisibility() {
        // If nothing is checked, no case matches and all three rows keep their current visibility.
        int id = typeGroup.getCheckedRadioButtonId();

        switch (id) {
            case R.id.rad_R:
                layoutR.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.GONE);
                break;
            case R.id.rad_C:
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.VISIBLE);
                layoutL.setVisibility(View.GONE);
                break;
            case R.id.rad_L:
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.VISIBLE);
                break;
        }
    }

    public double readResistance() {
        double resistance_val = NumberParser.parseDouble(resistanceEdit.getText().toString(), 0);
        int index = resistanceUnit.getSelectedItemPosition();
        // The returned value is always in ohms, whichever unit position is selected.
        resistance_val = resistance_val * resistanceMultipliers[index];
        return resistance_val;
    }

    public double readInductance() {
        double val = NumberParser.parseDouble(inductanceEdit.getText().toString(), 0);
        int unit_index = inductanceUnit.getSelectedItemPosition();
        val = val * inductanceMultipliers[unit_index];
        return val;
    }

    public double readCapacitance() {
        double val = NumberParser.parseDouble(capacitanceEdit.getText().toString(), 0.0);
        int unit_index = capacitanceUnit.getSelectedItemPosition();
        val = val * capacitanceMultipliers[unit_index];
        return val;
    }

    public void addResult(ResultRow dr) {
        results.add(dr);
    }

    public void clearResults() {
        results.clear();
    }

    public int resultCount() {
        return results.size();
    }

    /**
     * Event handler for the calculate button. 1. Get the resistance/capacitance/inductance value
     * from the edits 2. Build the combinations of two components 3. Put the
     * results into the list view.
     */
    public void OnBtnCalculate_Click(View v) {

        FragmentActivity context = getActivity();

        NumberParser.hideKeyboard(context);
        int nCount = 0;

        // Cleared before validation, so rejected input leaves the shared list empty.
        clearResults();
        switch (typeGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                double resistance_val = readResistance();
                // The accepted range is 1 Ω to 10 MΩ. The 12.3 kΩ default (12300) passes, while
                // 0.5 Ω or 12 MΩ shows the toast and returns before any build runs.
                if (resistance_val < 1.0 || resistance_val > 10E6) {
                    Toast.makeText(context, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                }
                buildResistorCombos();
                break;
            case R.id.rad_C:
                double capacitance_val = readCapacitance();
                // The bounds are in farads: 1e-12 is 1 pF and .01 is 10000 µF.
                if (capacitance_val < 1.0 * 1e-12 || capacitance_val > .01) {
                    Toast.makeText(context, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                }
                buildCapacitorCombos();
                break;
            case R.id.rad_L:
                double inductance_val = readInductance();
                // The bounds are in henries: 1e-9 is 1 nH and 1.0 is 1 H.
                if (inductance_val < 1.0 * 1e-9 || inductance_val > 1.0) {
                    Toast.makeText(context, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                }
                buildInductorCombos();
                break;
        }
        nCount = resultCount();

        if (nCount == 0) {
            Toast.makeText(context, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }

        if (app.isLiteVersion() == true) {
            // The build loops stop at 10 rows in the lite version, so the limit dialog is shown
            // whenever exactly 10 rows came back.
            if (nCount == 10) {
                // If it's free version, it just shows part of results
                DialogUtils.showLiteLimit(context);
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    ListView resultList;
    ListView headerList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without data or FILENAME is treated as empty, and nothing is saved.
        String filepath = data != null ? data.getStringExtra("FILENAME") : null;

        if (filepath == null) {
            filepath = "";
        }

        // Matches the code passed to startActivityForResult in saveResults.
        if (requestCode == 1) {
            if (!filepath.equals("")) {
                saveToFile(filepath);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v(logTag, "onCreateView( ) ");

        // Inflated with a null parent, so the layout gets no parent layout parameters during
        // inflation.
        View view = inflater.inflate(R.layout.activity_res_parallel_comp, null);
        app = (Myapp) getActivity().getApplication();

        setupViews(view);
        // Runs with whatever the layout has checked. When check below changes the selection,
        // myCheckChangelistener (attached in bindViews) repeats this step and also resets the
        // header and results.
        updateInputVisibility();

        // At the beginning only select resistance
        typeGroup.check(R.id.rad_R);
        // Hiding the group leaves the screen fixed on resistors.
        typeGroup.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {

        Log.v(logTag, "onDestroyView( ) ");
        super.onDestroyView();
    }

    /**
     * Builds all capacitor combinations (parallel, 2 capacitors).
     *
     */

    public void buildCapacitorCombos() {

        int count = 0;

        clearResults();

        // The target is read again from the input box, in farads.
        double desiredCapacitance = readCapacitance();

        double equivalent = 0.0;
        double err_percent = 1.0;

        ResultRow dt = null;
        double s;

        // Parallel capacitances add, so the ideal partner for c1 is simply the remainder, target -
        // c1.
        double c1 = UnitFormatter.capacitorBelow(desiredCapacitance);
        while (true) {
            // For example, with a 38 nF target and c1 at 33 nF, s is 5 nF. A c2 of 4.7 nF would
            // give 37.7 nF, an error of about -0.79%, and the pair is kept.
            s = desiredCapacitance - c1;
            double c2 = UnitFormatter.nearestCapacitor(s);
            equivalent = c1 + c2;

            // Check if the total capacitance is within tolerance
            err_percent = (equivalent - desiredCapacitance) / desiredCapacitance * 100;
            if (Math.abs(err_percent) < 1.0) {
                dt = new ResultRow();
                dt.setR1(c1, UnitFormatter.formatCapacitance(c1, false, 0));
                dt.setR2(c2, UnitFormatter.formatCapacitance(c2, false, 0));
                dt.setEquivalent(equivalent, UnitFormatter.formatCapacitance(equivalent, true, 4));
                // "%+.1f %%" always prints a sign, e.g. "-0.8 %".
                dt.setError(err_percent, String.format(Locale.getDefault(), "%+.1f %%", err_percent));
                addResult(dt);

                count = resultCount();
                if (app.isLiteVersion() == true) {
                    if (count == 10) {
                        break;
                    }
                }
            }
            // The loop only ends when capacitorBelow returns its input unchanged, or when the lite
            // cap of 10 rows is reached.
            double c1_next = UnitFormatter.capacitorBelow(c1);
            if (c1 == c1_next) {
                break;
            }
            c1 = c1_next;
        }
    }

    /**
     * Builds all inductor combinations (parallel, 2 inductors).
     *
     *
     */

    public void buildInductorCombos() {

        int count = 0;

        clearResults();

        double desiredInductance = readInductance();

        double equivalent = 0.0;
        double err_percent = 1.0;

        ResultRow dt = null;
        double s;

        // Parallel inductances combine by reciprocals, so the ideal partner is s = 1/(1/target −
        // 1/l1). For a 38 µH target and l1 of 47 µH, s ≈ 198.4 µH. An l2 of 200 µH gives 1/(1/47 +
        // 1/200) ≈ 38.06 µH, an error of about +0.15%.
        double l1 = UnitFormatter.inductorAbove(desiredInductance);
        while (true) {
            double one_over_l1 = 1 / l1;
            s = 1.0 / (1.0 / desiredInductance - one_over_l1);
            double l2 = UnitFormatter.nearestInductor(s);
            equivalent = 1.0 / (one_over_l1 + 1.0 / l2);

            err_percent = (equivalent - desiredInductance) / desiredInductance * 100;
            if (Math.abs(err_percent) < 1.0) {
                dt = new ResultRow();
                dt.setR1(l1, UnitFormatter.formatInductance(l1, false, 0));
                dt.setR2(l2, UnitFormatter.formatInductance(l2, false, 0));
                dt.setEquivalent(equivalent, UnitFormatter.formatInductance(equivalent, true, 4));
                dt.setError(err_percent, String.format(Locale.getDefault(), "%+.1f %%", err_percent));
                addResult(dt);

                count = resultCount();
                if (app.isLiteVersion() == true) {
                    if (count == 10) {
                        break;
                    }
                }
            }
            // Stops once inductorAbove returns l1 itself.
            double l1_next = UnitFormatter.inductorAbove(l1);
            if (l1 == l1_next) {
                break;
            }
            l1 = l1_next;
        }
    }

    /**
     * Builds all resistor combinations (parallel, 2 resistors).
     *
     *
     */
    public void buildResistorCombos() {

        int count = 0;

        clearResults();

        double desiredResistance = readResistance();

        double equivalent = 0.0;
        double err_percent = 1.0;

        ResultRow dt = null;

        // Same reciprocal rule as for inductors. For a 12300 Ω target, if r1 is 15000, then s ≈
        // 68333. An r2 of 68000 gives 15000·68000/83000 ≈ 12289 Ω, an error of about -0.09%, shown
        // as "-0.1 %".
        double r1 = UnitFormatter.resistorAbove(desiredResistance);
        while (true) {
            double one_over_r1 = 1 / r1;
            double s = 1.0 / (1.0 / desiredResistance - one_over_r1);
            double r2 = UnitFormatter.nearestResistor(s);
            equivalent = 1.0 / (one_over_r1 + 1.0 / r2);
            // Only pairs with an absolute error under 1% become rows; all others are skipped
            // silently.
            err_percent = (equivalent - desiredResistance) / desiredResistance * 100;
            if (Math.abs(err_percent) < 1.0) {
                dt = new ResultRow();
                dt.setR1(r1, UnitFormatter.formatResistance(r1, false, 0));
                dt.setR2(r2, UnitFormatter.formatResistance(r2, false, 0));

                dt.setEquivalent(equivalent, UnitFormatter.formatResistance(equivalent, true, 4));
                dt.setError(err_percent, String.format(Locale.getDefault(), "%+.1f %%", err_percent));
                addResult(dt);

                count = resultCount();
                if (app.isLiteVersion() == true) {
                    if (count == 10) {
                        break;
                    }
                }
            }
            // The loop ends when resistorAbove returns its input unchanged, or after 10 rows in
            // the lite version.
            double r1_next = UnitFormatter.resistorAbove(r1);
            if (r1 == r1_next) {
                break;
            }
            r1 = r1_next;
        }
    }

    /**
     * Connects layout widgets with controls in the class
     *
     *
     */

    public void bindViews(View view) {

        // Each id must exist in activity_res_parallel_comp, since every widget is used later
        // without a null check.
        resistanceEdit = view.findViewById(R.id.et_R);
        resistanceUnit = view.findViewById(R.id.spinner_R);
        capacitanceEdit = view.findViewById(R.id.et_C);
        capacitanceUnit = view.findViewById(R.id.spinner_C);
        inductanceEdit = view.findViewById(R.id.et_L);
        inductanceUnit = view.findViewById(R.id.spinner_L);
        typeGroup = view.findViewById(R.id.radioGroup_LRC);
        layoutR = view.findViewById(R.id.Layout_R);
        layoutC = view.findViewById(R.id.Layout_C);
        layoutL = view.findViewById(R.id.Layout_L);
        resultList = view.findViewById(R.id.lv_main);
        headerList = view.findViewById(R.id.lv_header);
        clearButton = view.findViewById(R.id.btn_clear);
        calculateButton = view.findViewById(R.id.btn_calculate);
        saveButton = view.findViewById(R.id.ibtn_save);

        // onCreateView relies on this listener when it checks rad_R.
        typeGroup.setOnCheckedChangeListener(myCheckChangelistener);
    }
}
