/*
 * Lets the user enter a target resistance, capacitance or inductance and lists pairs of standard
 * component values whose parallel combination lands within 1% of it, then saves that list to a
 * file picked in fileManager_activity with a csv filter. Input text is scaled by the selected unit
 * spinner into base units, the matching calculate method fills the static resultRows list, and
 * resultAdapter shows it after notifyDataSetChanged. The checked radio button decides which input
 * is read, cleared, saved and shown, and changing it clears the results. onCreateView binds views
 * and adapters first, then selects inductor mode and hides the mode selector.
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
import app.units.UnitFormatter;
import app.io.FileSaver;
import util.AppPreferences;
import util.DialogUtils;
import util.NumberParser;

public class ParallelFragment extends Fragment {
    final String logTag = "Parallel";

    /**
     * Only the save button is routed here; a null View is passed because onSaveClicked ignores its
     * argument.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(saveButton)) {
                onSaveClicked(null);
            }

        }
    };

    /**
     * Shared by the clear and calculate buttons; the handler is chosen by comparing the clicked
     * view with the bound button fields, so bindViews must have run first.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(clearButton)) {
                onClearClicked(null);
            } else if (view.equals(calculateButton)) {
                OnBtnCalculate_Click(null);
            }
        }
    };
    RadioGroup lrcRadioGroup;
    EditText capacitanceInput, inductanceInput, resistanceInput;
    LinearLayout layoutR, layoutC, layoutL;
    ResultListAdapter resultAdapter;
    HeaderListAdapter headerAdapter;
    public ArrayList<ComponentItem> headerRows = new ArrayList<>();
    Button clearButton, calculateButton;
    ImageButton saveButton;
    ListView resultList, headerList;

    /**
     * Static, so every instance of this fragment and each recreated view work on the same list;
     * each change to it is followed by notifyDataSetChanged on resultAdapter to redraw.
     */
    public static ArrayList<ResultRow> resultRows = new ArrayList<>();

    Myapp myApp;

    /**
     * Each array turns the typed number into ohms, farads or henries and is indexed by its
     * spinner's selected position, so the order must match the spinner entries: at position 1, 38
     * in the capacitance field becomes 38e-9 and in the inductance field 38e-6.
     */
    double[] resistanceMultipliers = {1.0, 1000.0, 1E06};
    double[] capacitanceMultipliers = {1e-06, 1e-09, 1e-12};
    double[] inductanceMultipliers = {0.001, 1e-06, 1e-09};
    // Unit spinners
    Spinner resistanceUnit, capacitanceUnit, inductanceUnit;
    final int initialMode = 1;


    /**
     * Unit types that saveResult passes to FileSaver.save.
     */
    final int modeResistor = 0;
    final int modeCapacitor = 1;
    final int modeInductor = 2;

    /**
     * Parses the field with 0.0 as the fallback and scales it by the capacitance factor; a result
     * of 0.0 falls below 1 pF and is rejected by the range check in OnBtnCalculate_Click.
     */
    public double readCapacitance() {
        double value = NumberParser.parseDouble(capacitanceInput.getText().toString(), 0.0);
        return value * capacitanceMultipliers[capacitanceUnit.getSelectedItemPosition()];
    }

    /**
     * Same scheme as readCapacitance, using the inductance spinner and factors.
     */
    public double readInductance() {
        double value = NumberParser.parseDouble(inductanceInput.getText().toString(), 0.0);
        return value * inductanceMultipliers[inductanceUnit.getSelectedItemPosition()];
    }


    /**
     * Same scheme, using the resistance spinner; position 1 multiplies by 1000.
     */
    public double readResistance() {
        double value = NumberParser.parseDouble(resistanceInput.getText().toString(), 0.0);
        return value * resistanceMultipliers[resistanceUnit.getSelectedItemPosition()];
    }

    /**
     * Binds views, writes starting inputs and attaches adapters and click listeners; it must run
     * before any radio group change, because the listener set in bindViews uses headerAdapter and
     * resultAdapter.
     */
    public void fillDefaults(View view) {

        FragmentActivity activity = getActivity();
        bindViews(view);

        // With unit position 1 the starting resistance is 12.3 times 1000, or 12300 ohms; the text
        // follows the device locale, so the decimal separator may be a comma.
        resistanceInput.setText(String.format(Locale.getDefault(), "%f", 12.3));
        resistanceUnit.setSelection(1);
        capacitanceInput.setText("38");
        capacitanceUnit.setSelection(1);
        inductanceInput.setText("38");
        inductanceUnit.setSelection(1);

        int selectedId = lrcRadioGroup.getCheckedRadioButtonId();
        // The header adapter is always built for the parallel layout and with whichever mode is
        // checked at this moment.
        boolean isParallel = true;
        headerAdapter = new HeaderListAdapter(activity, isParallel, headerRows, selectedId);
        headerList.setAdapter(headerAdapter);

        resultAdapter = new ResultListAdapter(activity, resultRows);
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();

        saveButton.setOnClickListener(saveClickListener);
        clearButton.setOnClickListener(actionClickListener);
        calculateButton.setOnClickListener(actionClickListener);


    }

    public void onClearClicked(View v) {
        // clear input fields of selected mode (and clear result list)
        int checkedId = lrcRadioGroup.getCheckedRadioButtonId();
        // Only the input of the checked mode is emptied; with no button checked nothing matches,
        // but the results are still cleared.
        switch (checkedId) {
            case R.id.rad_R:
                resistanceInput.setText("");
                break;
            case R.id.rad_C:
                capacitanceInput.setText("");
                break;
            case R.id.rad_L:
                inductanceInput.setText("");
                break;
        }
        clearResults();
        resultAdapter.notifyDataSetChanged();

    }

    public void onSaveClicked(View v) {
        FragmentActivity activity = getActivity();
        // Nothing is offered for saving until a calculation has produced rows.
        int n = this.getResultCount();
        if (n == 0) {
            DialogUtils.showMessage(activity,getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        final Intent intent = new Intent(activity, fileManager_activity.class);
        Bundle mBundle = new Bundle();
        // TYPE and FILTER go to fileManager_activity as 1 and csv; DEF_FILE_OR_PATH starts at the
        // last saved file with FLAG 0, or at the app files path with FLAG 1 when no last file is
        // stored.
        mBundle.putInt("TYPE", 1);
        mBundle.putString("FILTER", "csv");
        AppPreferences prefs = AppPreferences.getInstance();
        String lastfile = prefs.getLastFile();
        if (lastfile.length() == 0) {
            mBundle.putString("DEF_FILE_OR_PATH", myApp.getFilesPath());
            mBundle.putInt("FLAG", 1);
        } else {
            mBundle.putString("DEF_FILE_OR_PATH", lastfile);
            mBundle.putInt("FLAG", 0);
        }
        intent.putExtras(mBundle);
        // Request code 1 is the value onActivityResult checks before calling saveResult.
        startActivityForResult(intent, 1);
    }

    public void saveResult(String fname) {
        final Context context = getActivity();
        // The header states the value from the current input field, read again here, not from the
        // result rows.
        int mode = lrcRadioGroup.getCheckedRadioButtonId();

        String header = "";
        int unitType;

        // Header line with the equivalent value of the selected mode
        switch (mode) {
            case R.id.rad_R:
                double resistance = readResistance();
                unitType = modeResistor;
                header = getString(R.string.resistors_in_parallel) + " R eq = " + UnitFormatter.formatResistance(resistance, true, 3);
                break;
            case R.id.rad_L:
                double inductance = readInductance();
                unitType = modeInductor;
                header = getString(R.string.inductors_in_parallel) + " L eq = " + UnitFormatter.formatInductance(inductance, true, 3);
                break;
            case R.id.rad_C:
                double capacitance = readCapacitance();
                unitType = modeCapacitor;
                header = getString(R.string.capacitors_in_parallel) + " C eq = " + UnitFormatter.formatCapacitance(capacitance, true, 3);
                break;
            // With no mode checked the header stays empty and the resistor unit type is used.
            default:
                unitType = modeResistor;
                break;
        }
        // Only a return of 0 stores fname as the last file and shows the completion message.
        int ret = FileSaver.save(context, myApp, resultRows, fname, header, true, unitType);
        if (ret == 0) {
            AppPreferences prefs = AppPreferences.getInstance();
            prefs.setLastFile(fname);
            DialogUtils.showMessage(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }

        Log.i("Savefile", fname);
        // The media scanner broadcast for fname is sent whatever ret is.
        File file = new File(fname);
        Intent media_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        media_intent.setData(contentUri);
        context.sendBroadcast(media_intent);
    }

    /**
     * Shows exactly one of the three input layouts for the checked mode; an unmatched id, such as
     * no selection, leaves visibility as it was.
     */
    public void updateLayoutVisibility() {
        int checkedId = lrcRadioGroup.getCheckedRadioButtonId();
        switch (checkedId) {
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

    // Result list access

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
     * Clears old rows, checks the target against the mode's range in base units and runs the
     * matching search; out-of-range input shows a toast and returns with the rows already cleared.
     */
    public void OnBtnCalculate_Click(View v) {
        NumberParser.hideKeyboard(getActivity());
        FragmentActivity activity = getActivity();
        clearResults();

        int mode = lrcRadioGroup.getCheckedRadioButtonId();
        switch (mode) {
            case R.id.rad_R: {
                double resistance = readResistance();
                // Example: 12.3 in kilo-ohms is 12300 ohms and passes; 0.5 ohms would be rejected.
                if (resistance < 1.0 || resistance > 1E07) {
                    Toast.makeText(activity, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateResistors();
            }
            break;
            case R.id.rad_L: {
                double inductance = readInductance();
                if (inductance < 1e-9 || inductance > 1.0) {
                    Toast.makeText(activity, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateInductors();
            }
            break;
            case R.id.rad_C: {
                double capacitance = readCapacitance();
                if (capacitance < 1e-12 || capacitance > 0.01) {
                    Toast.makeText(activity, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                }
                calculateCapacitors();
            }
            break;
        }
        int n = this.getResultCount();
        if (n == 0) {
            Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }
        // The calculate loops stop at 10 rows in the lite version, so reaching exactly 10 rows
        // there triggers the limit dialog.
        if (myApp.isLiteVersion()) {
            if (n == 10) {
                DialogUtils.showLiteLimit(activity);
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Missing data or FILENAME becomes an empty name; only request 1 with a non-empty name leads
     * to saveResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filename;
        filename = data != null ? data.getStringExtra("FILENAME") : null;
        // Missing data or FILENAME counts as empty, and nothing is saved.
        if (filename == null) {
            filename = "";
        }
        if (requestCode == 1) {
            if (!filename.equals("")) {
                saveResult(filename);
            }
        }
    }

    /**
     * Inflates without a parent and sets myApp, which calculate and save paths need for
     * isLiteVersion and getFilesPath.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(logTag, "onCreateView( ) ");

        View view = inflater.inflate(R.layout.activity_ind_parallel_comp, null);
        myApp = (Myapp) (getActivity().getApplication());
        fillDefaults(view);
        updateLayoutVisibility();
        // Checking rad_L after the adapters exist fires the change listener if the mode differs,
        // which updates layouts and header mode and clears results; hiding the group then keeps
        // the fragment in inductor mode.
        lrcRadioGroup.check(R.id.rad_L);
        lrcRadioGroup.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        Log.v(logTag, "onDestroyView( ) ");
        super.onDestroyView();
    }

    /**
     * Parallel capacitances add, so c2 is the remainder target − c1, snapped to E series. Only
     * pairs within 1% are kept: an eq of 101 for a target of 100 gives +1.0% and is rejected,
     * because the test is strict.
     */
    public void calculateCapacitors() {
        // c1 starts at capacitorBelow(target) and steps further down each pass, while c2 comes
        // from nearestCapacitor of the remainder; example: a 100 nF target with c1 of 82 nF leaves
        // 18 nF, and if that is returned as is, eq is 100 nF and the error is 0.0%.
        clearResults();
        double target = readCapacitance();
        double c1 = UnitFormatter.capacitorBelow(target);

        while (true) {
            double c2 = UnitFormatter.nearestCapacitor(target - c1);
            double eq = c1 + c2;
            // Signed percent of the target: eq 99.5 for a target of 100 gives -0.5 and is kept.
            double error = (eq - target) / target * 100.0;
            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(c1, UnitFormatter.formatCapacitance(c1, false, 0));
                row.setR2(c2, UnitFormatter.formatCapacitance(c2, false, 0));
                row.setEquivalent(eq, UnitFormatter.formatCapacitance(eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                int n = this.getResultCount();
                // In the lite version the search stops at the tenth kept pair.
                if (myApp.isLiteVersion() && n == 10) {
                    break;
                }
            }
            double next = UnitFormatter.capacitorBelow(c1);
            // The loop ends when capacitorBelow returns c1 unchanged.
            if (c1 == next) break;
            c1 = next;
        }
    }

    /**
     * Searches pairs l1, l2 whose parallel value is within 1% of the target, starting l1 at
     * inductorAbove(target) and moving through successive inductorAbove values until that call
     * returns l1 unchanged or the lite cap of 10 rows is hit.
     */
    public void calculateInductors() {
        clearResults();
        double target = readInductance();
        double l1 = UnitFormatter.inductorAbove(target);

        while (true) {
            // Solves 1/target = 1/l1 + 1/l2 for l2, which is positive only while l1 is above
            // target; example: target 100 µH and l1 150 µH give 1/(1/100 − 1/150) = 300 µH.
            double l2 = 1.0 / (1.0 / target - 1.0 / l1);
            l2 = UnitFormatter.nearestInductor(l2);
            // eq is recomputed from the snapped l2, so the error reflects only the rounding of l2.
            double eq = 1.0 / (1.0 / l1 + 1.0 / l2);
            double error = (eq - target) / target * 100.0;
            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(l1, UnitFormatter.formatInductance(l1, false, 0));
                row.setR2(l2, UnitFormatter.formatInductance(l2, false, 0));
                row.setEquivalent(eq, UnitFormatter.formatInductance(eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                int n = this.getResultCount();
                if (myApp.isLiteVersion() && n == 10) {
                    break;
                }
            }
            double next = UnitFormatter.inductorAbove(l1);
            // The loop ends when inductorAbove returns l1 unchanged.
            if (l1 == next) break;
            l1 = next;
        }
    }

    /**
     * Uses the same reciprocal formula as calculateInductors, but steps through E series values.
     */
    public void calculateResistors() {
        // Example: a 12300 ohm target with r1 of 15000 needs r2 of about 68333; if that snaps to
        // 68000, eq is about 12289.2, an error of about -0.09%, shown as -0.1 % and kept.
        clearResults();
        double target = readResistance();
        double r1 = UnitFormatter.resistorAbove(target);

        while (true) {
            double r2 = 1.0 / (1.0 / target - 1.0 / r1);
            r2 = UnitFormatter.nearestResistor(r2);
            double eq = 1.0 / (1.0 / r1 + 1.0 / r2);
            double error = (eq - target) / target * 100.0;
            if (Math.abs(error) < 1.0) {
                ResultRow row = new ResultRow();
                row.setR1(r1, UnitFormatter.formatResistance(r1, false, 0));
                row.setR2(r2, UnitFormatter.formatResistance(r2, false, 0));
                row.setEquivalent(eq, UnitFormatter.formatResistance(eq, true, 4));
                row.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(row);
                int n = this.getResultCount();
                if (myApp.isLiteVersion() && n == 10) {
                    break;
                }
            }
            double next = UnitFormatter.resistorAbove(r1);
            // Stops once resistorAbove(r1) returns r1 itself.
            if (r1 == next) break;
            r1 = next;
        }
    }

    /**
     * Looks up every view from the inflated layout and installs the mode listener; the other
     * methods rely on these fields, so this runs first, from fillDefaults.
     */
    public void bindViews(View view) {
        resistanceInput = view.findViewById(R.id.et_R);
        resistanceUnit = view.findViewById(R.id.spinner_R);
        capacitanceInput = view.findViewById(R.id.et_C);
        capacitanceUnit = view.findViewById(R.id.spinner_C);
        inductanceInput = view.findViewById(R.id.et_L);
        inductanceUnit = view.findViewById(R.id.spinner_L);
        lrcRadioGroup = view.findViewById(R.id.radioGroup_LRC);

        layoutR = view.findViewById(R.id.Layout_R);
        layoutC = view.findViewById(R.id.Layout_C);
        layoutL = view.findViewById(R.id.Layout_L);
        resultList = view.findViewById(R.id.lv_main);
        headerList = view.findViewById(R.id.lv_header);
        clearButton = view.findViewById(R.id.btn_clear);
        calculateButton = view.findViewById(R.id.btn_calculate);
        saveButton = view.findViewById(R.id.ibtn_save);

        // Changing mode swaps the visible input, gives headerAdapter the new mode and clears the
        // rows, since they belong to the previous kind of component.
        lrcRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateLayoutVisibility();
                headerAdapter.setMode(lrcRadioGroup.getCheckedRadioButtonId());
                headerAdapter.notifyDataSetChanged();
                clearResults();
                resultAdapter.notifyDataSetChanged();
            }
        });
    }
}
