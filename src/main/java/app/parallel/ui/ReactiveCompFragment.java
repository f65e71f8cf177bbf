/*
 * Takes a target resistance, capacitance or inductance from a text field and a unit spinner, then
 * searches for pairs of standard values whose series combination comes within 1 % of it, and lists
 * each hit as a ResultRow. The checked radio button decides which quantity is read, which input
 * layout is shown and which search runs; onCreateView checks the inductance button and hides the
 * group. Results live in a static list that the list adapter also wraps, so every change to that
 * list is followed by notifyDataSetChanged. Saving starts a file-picker activity with request code
 * 1, and the rows are written in onActivityResult once a file name comes back.
 */
package app.parallel.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import app.capacitor.model.ComponentItem;
import app.capacitor.model.HeaderListAdapter;
import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import app.units.UnitFormatter;
import app.io.FileSaver;
import util.AppPreferences;
import util.DialogUtils;
import util.NumberParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds pairs of standard values whose series combination matches the entered R, L or C.
 */
public class ReactiveCompFragment extends Fragment {
    /**
     * Application object, taken in onCreateView; it supplies the lite flag and the default files
     * path.
     */
    Myapp app;

    EditText etR, etC, etL;
    Spinner spinnerR, spinnerC, spinnerL;
    RadioGroup radioGroup;
    LinearLayout layoutR, layoutC, layoutL;
    Button clearButton, calculateButton;
    ImageButton saveButton;
    ListView mainList, headerList;
    HeaderListAdapter headerAdapter;
    ResultListAdapter mainAdapter;
    /**
     * Static, so the rows belong to the class rather than to one fragment instance and outlive
     * view re-creation; mainAdapter is built over this same list, so changes here need
     * notifyDataSetChanged before they show.
     */
    public static ArrayList<ResultRow> resultRows = new ArrayList<>();

    /**
     * Spinner position selected at start for all three units, which with the arrays below means a
     * multiplier of 1e3 for R, 1e-9 for C and 1e-6 for L.
     */
    final int defaultUnitIndex = 1;
    /**
     * Multipliers indexed by spinner position that turn the typed number into base units; each
     * array has three entries, so a spinner position above 2 makes the getters throw
     * ArrayIndexOutOfBoundsException.
     */
    double[] rUnitScale = {1, 1e3, 1e6};
    double[] cUnitScale = {1e-6, 1e-9, 1e-12};
    double[] lUnitScale = {1e-3, 1e-6, 1e-9};
    /**
     * Rows handed to the header adapter; nothing in this class adds to them.
     */
    public ArrayList<ComponentItem> headerRows = new ArrayList<>();

    /**
     * Multiplies the parsed number by the multiplier for the selected spinner position, with 0
     * passed as the parse fallback. Example: 12.3 at position 1 gives 12300.
     */
    public double getResistance() {
        double r = NumberParser.parseDouble(etR.getText().toString(), 0);
        return r * rUnitScale[spinnerR.getSelectedItemPosition()];
    }

    /**
     * Same scheme as getResistance: 38 at position 1 gives 3.8e-8.
     */
    public double getCapacitance() {
        double c = NumberParser.parseDouble(etC.getText().toString(), 0);
        return c * cUnitScale[spinnerC.getSelectedItemPosition()];
    }

    /**
     * Same scheme again: 38 at position 1 gives 3.8e-5.
     */
    public double getInductance() {
        double l = NumberParser.parseDouble(etL.getText().toString(), 0);
        return l * lUnitScale[spinnerL.getSelectedItemPosition()];
    }

    /**
     * Binds views, fills default entries, attaches both adapters and wires the buttons; every
     * handler below uses the fields set here.
     */
    public void setUpUi(View v) {
        FragmentActivity myActivity = this.getActivity();
        bindViews(v);

        // %f with the default locale gives six decimals, for example 12.300000 where the decimal
        // mark is a point.
        etR.setText(String.format(Locale.getDefault(), "%f", 12.3));
        spinnerR.setSelection(defaultUnitIndex);
        etC.setText("38");
        spinnerC.setSelection(defaultUnitIndex);
        etL.setText("38");
        spinnerL.setSelection(defaultUnitIndex);

        // The header adapter is created after bindViews registered the radio listener that uses
        // it; nothing before this line changes the checked button, so that listener cannot run
        // while headerAdapter is still null.
        headerAdapter = new HeaderListAdapter(myActivity, false, headerRows, radioGroup.getCheckedRadioButtonId());
        headerList.setAdapter(headerAdapter);

        mainAdapter = new ResultListAdapter(myActivity, resultRows);
        mainList.setAdapter(mainAdapter);
        mainAdapter.notifyDataSetChanged();

        saveButton.setOnClickListener(saveClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Used only by the image save button; the equals test ignores clicks from any other view.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(saveButton)) {
                onSaveClick(null);
            }
        }
    };

    /**
     * Shared by the clear and calculate buttons and dispatched by view identity; the handlers
     * receive null for their View argument.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(clearButton)) {
                clearSelectedValue(null);
            } else if (v.equals(calculateButton)) {
                OnBtnCalculate_Click(null);

            }
        }
    };

    /**
     * Blanks only the field of the checked quantity; if no button is checked, only the results are
     * cleared.
     */
    public void clearSelectedValue(View v) {
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                etR.setText("");
                break;
            case R.id.rad_C:
                etC.setText("");
                break;
            case R.id.rad_L:
                etL.setText("");
                break;
        }
        clearResults();
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * With no rows, shows a message and does not open the picker. Otherwise it starts the file
     * manager with request code 1, which onActivityResult matches; the bundle carries the last
     * saved file if one is stored, else the app files path, and FLAG is 1 only in the second case.
     */
    public void onSaveClick(View v) {
        FragmentActivity myActivity = this.getActivity();

        if (getResultCount() == 0) {
            DialogUtils.showMessage(myActivity, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }
        Intent myIntent = new Intent(myActivity, fileManager_activity.class);
        Bundle myBundle = new Bundle();
        myBundle.putInt("TYPE", 1);
        myBundle.putString("FILTER", "csv");
        String last_fn = AppPreferences.getInstance().getLastFile();
        if (last_fn.length() == 0) {
            myBundle.putString("DEF_FILE_OR_PATH", app.getFilesPath());
            myBundle.putInt("FLAG", 1);
        } else {
            myBundle.putString("DEF_FILE_OR_PATH", last_fn);
            myBundle.putInt("FLAG", 0);
        }
        myIntent.putExtras(myBundle);
        startActivityForResult(myIntent, 1);
    }

    /**
     * Builds a caption from the checked quantity's current field contents, which can differ from
     * the values behind the rows if the field was edited after calculating, and passes it to
     * FileSaver.save with the rows and a type code of 0, 1 or 2.
     */
    public void saveResultFile(String fn) {
        Context context = this.getActivity();

        double combined_value = 0.0;
        int value_type = 0;
        String value_str = "";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                combined_value = getResistance();
                value_str = this.getString(R.string.resistors_in_series) + " R eq = " + UnitFormatter.formatResistance(combined_value, true, 3);
                value_type = 0;
                break;
            case R.id.rad_C:
                combined_value = getCapacitance();
                value_str = this.getString(R.string.capacitors_in_series) + " C eq = " + UnitFormatter.formatCapacitance(combined_value, true, 3);
                value_type = 1;
                break;
            case R.id.rad_L:
                combined_value = getInductance();
                value_str = this.getString(R.string.inductors_in_series) + " L eq = " + UnitFormatter.formatInductance(combined_value, true, 3);
                value_type = 2;
                break;
        }
        int result = FileSaver.save(context, app, resultRows, fn, value_str, false, value_type);
        // A return of 0 counts as success: the name becomes the stored last file and a completion
        // message appears.
        if (result == 0) {
            AppPreferences.getInstance().setLastFile(fn);
            DialogUtils.showMessage(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }

        // The log line and the media-scanner broadcast run whatever save returned, passing the
        // file path to the scanner.
        Log.i("Savefile", fn);
        File file = new File(fn);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Shows only the input layout of the checked quantity; with no button checked, all three keep
     * their current visibility.
     */
    public void updateLayoutVisibility() {
        switch (radioGroup.getCheckedRadioButtonId()) {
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

    /**
     * Thin wrappers over the static list; callers must notify mainAdapter themselves.
     */
    public void addResult(ResultRow row) {

        resultRows.add(row);
    }

    public void clearResults() {
        resultRows.clear();
    }

    public int getResultCount() {
        return resultRows.size();
    }

    /**
     * Clears the rows, reads and range-checks the checked quantity in base units, then runs the
     * matching search; an out-of-range value shows a toast and returns at once.
     */
    public void OnBtnCalculate_Click(View v) {
        double value = 0;
        NumberParser.hideKeyboard(getActivity());
        FragmentActivity myActivity = this.getActivity();
        int size = 0;

        clearResults();
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rad_R:
                value = getResistance();

                // 10e6 is 1e7, so 12300 passes and 0.5 fails.
                if ((value < 1) || (value > 10e6)) {
                    Toast.makeText(myActivity, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateResistorCombos();
                break;
            case R.id.rad_C:
                value = getCapacitance();

                // 0.01 F equals 10000 µF; the default 38 at position 1 (3.8e-8 F) lies inside the
                // range.
                if (value < 1e-12 || value > 0.01) {
                    Toast.makeText(myActivity, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateCapacitorCombos();
                break;
            case R.id.rad_L:
                value = getInductance();

                // 1F is a float literal, widened to 1.0 for the comparison.
                if (value < 1e-9 || value > 1F) {
                    Toast.makeText(myActivity, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateInductorCombos();
                break;
        }

        size = getResultCount();
        if (size == 0) {
            Toast.makeText(myActivity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }

        // Matches the cap inside the search methods, which in lite mode stop adding rows at 10.
        if (app.isLiteVersion() && (size == 10)) {
            DialogUtils.showLiteLimit(myActivity);
        }

        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        String fn = data != null ? data.getStringExtra("FILENAME") : null;
        // Missing data or FILENAME extra becomes an empty string, and the save is skipped.
        if (fn == null) fn = "";

        // Request code 1 is the one onSaveClick uses; resultCode is not checked, so only whether a
        // name is present decides.
        if (requestCode == 1) {
            if (!fn.equals("")) {
                saveResultFile(fn);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied.
        View v = inflater.inflate(R.layout.activity_ind_series_comp, null);
        app = (Myapp) getActivity().getApplication();
        setUpUi(v);
        // Runs before the check below; if that call changes the selection, the radio listener
        // runs, which syncs the layouts and header mode again and clears the rows.
        updateLayoutVisibility();

        radioGroup.check(R.id.rad_L);

        radioGroup.setVisibility(View.GONE);  // hide the r or c selection for L calculator page
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Steps c1 through values from capacitorAbove, starting from the target. For each c1 it solves
     * 1/C = 1/c1 + 1/c2 for the ideal partner, snaps that to a standard value, and keeps the pair
     * if the equivalent is within 1 %. Example: target 10 nF with c1 = 20 nF gives ideal c2 =
     * 1/(1/10 − 1/20) = 20 nF.
     */
    public void calculateCapacitorCombos() {
        clearResults();

        double target = getCapacitance();
        double c1 = UnitFormatter.capacitorAbove(target);

        while (true) {
            double idealC2 = 1.0 / (1.0 / target - 1.0 / c1);
            double c2 = UnitFormatter.nearestCapacitor(idealC2);

            double actual_eq = 1.0 / ((1.0 / c1) + (1.0 / c2));
            // Signed percentage error: an equivalent of 100.5 for a target of 100 gives +0.5 and
            // is kept, while 101 gives +1.0 and is dropped, since the test is strictly below 1.
            double error = ((actual_eq - target) / target) * 100.0;

            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(c1, UnitFormatter.formatCapacitance(c1, false, 0));
                row.setR2(c2, UnitFormatter.formatCapacitance(c2, false, 0));
                row.setEquivalent(actual_eq, UnitFormatter.formatCapacitance(actual_eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(),"%+.1f %%", error));

                addResult(row);

                // In lite mode the search stops after the tenth kept pair; otherwise it runs on
                // until the fixed point below.
                int size = getResultCount();
                if (app.isLiteVersion() && (size == 10)) {
                    break;
                }
            }

            // The loop's only exits are this fixed-point test and the lite cap. It ends once
            // capacitorAbove returns its argument unchanged, which needs an exactly equal double.
            double next_c1 = UnitFormatter.capacitorAbove(c1);
            if (c1 == next_c1) break;
            c1 = next_c1;
        }
    }

    /**
     * Series inductors add, so l2 is the standard value nearest to target − l1, while l1 steps
     * through inductorBelow from the target. Example: a 38 µH target with l1 = 33 µH leaves 5 µH
     * to match.
     */
    public void calculateInductorCombos() {
        clearResults();

        double target = getInductance();
        double l1 = UnitFormatter.inductorBelow(target);

        while (true) {
            double residual = target - l1;
            double l2 = UnitFormatter.nearestInductor(residual);

            double actual_eq = l1 + l2;
            double error = ((actual_eq - target) / target) * 100.0;

            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(l1, UnitFormatter.formatInductance(l1, false, 0));
                row.setR2(l2, UnitFormatter.formatInductance(l2, false, 0));
                row.setEquivalent(actual_eq, UnitFormatter.formatInductance(actual_eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));

                addResult(row);
                int size = getResultCount();
                if (app.isLiteVersion() && (size == 10)) {
                    break;
                }
            }
            // The loop ends only when inductorBelow returns l1 unchanged, or when the lite cap is
            // hit.
            double next_l1 = UnitFormatter.inductorBelow(l1);
            if (l1 == next_l1) break;
            l1 = next_l1;
        }
    }

    /**
     * Same walk as the inductor search, using resistors: if resistorBelow gave 10000 for a 12300
     * target, nearestResistor would be asked for 2300.
     */
    public void calculateResistorCombos() {
        clearResults();

        double target = getResistance();
        double r1 = UnitFormatter.resistorBelow(target);

        while (true) {
            double residual = target - r1;
            double r2 = UnitFormatter.nearestResistor(residual);

            double actual_eq = r1 + r2;
            double error = ((actual_eq - target) / target) * 100.0;

            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(r1, UnitFormatter.formatResistance(r1, false, 0));
                row.setR2(r2, UnitFormatter.formatResistance(r2, false, 0));
                row.setEquivalent(actual_eq, UnitFormatter.formatResistance(actual_eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(),"%+.1f %%", error));

                addResult(row);
                int size = getResultCount();
                if (app.isLiteVersion() && (size == 10)) {
                    break;
                }
            }
            // The loop ends only when resistorBelow returns r1 unchanged, or when the lite cap is
            // hit.
            double next_r1 = UnitFormatter.resistorBelow(r1);
            if (r1 == next_r1) break;
            r1 = next_r1;
        }
    }

    /**
     * Looks up every widget by id; the radio listener registered here changes the header mode and
     * clears the rows, so it depends on headerAdapter and mainAdapter from setUpUi.
     */
    void bindViews(View v) {
        etR = v.findViewById(R.id.et_R);
        spinnerR = v.findViewById(R.id.spinner_R);
        etC = v.findViewById(R.id.et_C);
        spinnerC = v.findViewById(R.id.spinner_C);
        etL = v.findViewById(R.id.et_L);
        spinnerL = v.findViewById(R.id.spinner_L);
        radioGroup = v.findViewById(R.id.radioGroup_LRC);
        layoutR = v.findViewById(R.id.Layout_R);
        layoutC = v.findViewById(R.id.Layout_C);
        layoutL = v.findViewById(R.id.Layout_L);
        mainList = v.findViewById(R.id.lv_main);
        headerList = v.findViewById(R.id.lv_header);
        clearButton = v.findViewById(R.id.btn_clear);
        calculateButton = v.findViewById(R.id.btn_calculate);
        saveButton = v.findViewById(R.id.ibtn_save);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateLayoutVisibility();
                headerAdapter.setMode(radioGroup.getCheckedRadioButtonId());
                headerAdapter.notifyDataSetChanged();
                clearResults();
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

}
