/*
 * Searches for pairs of standard component values whose series combination comes within 1 percent
 * of a typed target, for resistors, capacitors or inductors, and lists the pairs. The target is
 * read from an EditText and scaled by the multiplier its spinner selects. OnBtnCalculate_Click
 * checks the range and runs the matching calc method, which fills the static results list shown by
 * ResultListAdapter. The save button opens a file picker activity, and onActivityResult writes the
 * list through FileSaver. The radio group sets which input layout shows and the header mode, and
 * it clears the results; onCreateView fixes it to resistance and hides it.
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

public class SeriesCompFragment extends Fragment {

    final int requestCodeOpen = 1;  //intent return code
    /**
     * The list is static, so its rows are shared by every instance and outlive the view. The
     * adapter built in setupViews is given this same list, so adds and clears appear after
     * notifyDataSetChanged.
     */
    public static ArrayList<ResultRow> results = new ArrayList<ResultRow>();

    Myapp app;

    /* ---- resistor----- */
    double[] resistorMultipliers = new double[]{1, 1e3, 1e6};
    /**
     * The spinner position indexes resistorMultipliers above: positions 0, 1 and 2 scale by 1, 1e3
     * and 1e6. So 12.3 at position 1 reads as 12300 ohms.
     */
    EditText etR;
    Spinner spinnerR;
    LinearLayout layoutR;

    /* ---- capacitor----- */
    double[] capacitorMultipliers = new double[]{1e-6, 1e-9, 1e-12};
    /**
     * capacitorMultipliers uses the same indexing. At position 1 the default 38 reads as 38e-9 F.
     */
    EditText etC;
    Spinner spinnerC;
    LinearLayout layoutC;

    /* ----inductor ----- */
    double[] inductorMultipliers = new double[]{1e-3, 1e-6, 1e-9};

    /**
     * Position 1 of inductorMultipliers scales by 1e-6, so the default 38 reads as 38e-6 H.
     */
    EditText etL;
    Spinner spinnerL;
    LinearLayout layoutL;
    public ArrayList<ComponentItem> headerItems =new ArrayList<ComponentItem>();

    /* ----result view header list ----- */
    ListView headerList;
    HeaderListAdapter headerAdapter;

    /* ---- result ----- */
    ListView resultList;
    ResultListAdapter resultAdapter;

    /*----button -----*/
    Button btnClear;
    Button btnCalculate;
    ImageButton btnSave;
    RadioGroup typeGroup;

    public SeriesCompFragment() {
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(btnSave))
                onSaveClick(null);
        }
    };

    /**
     * Both listeners pass null as the View, because the handlers they call do not use it.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(btnClear)) {
                onClearClick(null);
            } else if (view.equals(btnCalculate)) {
                OnBtnCalculate_Click(null);
            }
        }
    };

    /**
     * 讀取被輸入的電感值,以H為單位
     */
    public double readInductance() {
        String sval;
        double val;
        double mult;
        int index;

        // If the text yields the fallback 0, the result is 0 H. That is below the 1 nH minimum
        // checked in OnBtnCalculate_Click, so the input is rejected.
        sval = etL.getText().toString();
        val = NumberParser.parseDouble(sval, 0);
        index = spinnerL.getSelectedItemPosition();
        mult = inductorMultipliers[index];
        return val * mult;
    }

    public double readResistance() {
        String sval;
        double val;
        double mult;
        int index;

        // Same scaling as readInductance: the parsed number times the multiplier at the spinner's
        // position.
        sval = etR.getText().toString();
        val = NumberParser.parseDouble(sval, 0);
        index = spinnerR.getSelectedItemPosition();
        mult = resistorMultipliers[index];
        return val * mult;
    }

    /**
     * 設置介面一開始時, 也就是剛剛進入此介面的各個元件的狀態
     */
    public void setupViews(View v) {
        final FragmentActivity activity = getActivity();

        bindViews(v);

        // The defaults at spinner position 1 give 12.3 kΩ, 38 nF and 38 µH. %f formats with the
        // default locale, so the decimal separator follows the device.
        etR.setText(String.format(Locale.getDefault(), "%f", 12.3));
        spinnerR.setSelection(1);
        etC.setText("38");
        spinnerC.setSelection(1);
        etL.setText("38");
        spinnerL.setSelection(1);

        // The adapters are created only after bindViews, whose radio listener uses headerAdapter
        // and resultAdapter. The group must not fire a change before this point.
        headerAdapter = new HeaderListAdapter(activity, false, headerItems, typeGroup.getCheckedRadioButtonId());
        headerList.setAdapter(headerAdapter);
        resultAdapter = new ResultListAdapter(activity, results);
        resultList.setAdapter(resultAdapter);

        resultAdapter.notifyDataSetChanged();

        /*============= setup button ===================*/
        btnSave.setOnClickListener(saveClickListener);
        btnClear.setOnClickListener(buttonClickListener);
        btnCalculate.setOnClickListener(buttonClickListener);
    }

    public void onClearClick(View v) {
        // Only the field for the checked mode is emptied. If no case matches, the inputs stay as
        // they are, but the results are cleared either way.
        int checked_id = typeGroup.getCheckedRadioButtonId();

        switch (checked_id) {
            case R.id.rad_R:    // Resistance
                etR.setText("");
                break;

            case R.id.rad_C:    // Capacitance
                etC.setText("");
                break;

            case R.id.rad_L:    // Inductance
                etL.setText("");
                break;
        }

        clearResults();
        resultAdapter.notifyDataSetChanged();
    }

    public void onSaveClick(View v) {
        FragmentActivity activity = getActivity();

        // With no rows, a message is shown and the file picker is not started.
        if (resultCount() == 0) {
            DialogUtils.showMessage(activity, getString(R.string.app_name), getString(R.string.NO_DATA_TO_SAVE));
            return;
        }

        Intent intent = new Intent(activity, fileManager_activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        bundle.putString("FILTER", "csv");


        String fname = AppPreferences.getInstance().getLastFile();
        // With no remembered file, the picker starts at the app's files path with FLAG 1.
        // Otherwise it gets the last saved file name with FLAG 0.
        if (fname.length() == 0) {
            String path = app.getFilesPath();
            bundle.putString("DEF_FILE_OR_PATH", path);
            bundle.putInt("FLAG", 1);
        } else {
            bundle.putString("DEF_FILE_OR_PATH", fname);
            bundle.putInt("FLAG", 0);
        }

        intent.putExtras(bundle);
        // The chosen name comes back to onActivityResult with requestCodeOpen.
        startActivityForResult(intent, requestCodeOpen);
    }

    public void saveResultFile(String fname) {
        Context context = getActivity();
        int checked_id = typeGroup.getCheckedRadioButtonId();
        String item;
        String tag = "";
        int type = 0;
        double val;

        // The tag holds the current input value, not a result row, formatted for the mode. type is
        // 0, 1 or 2 for R, C or L. If no case matches, tag stays empty and type stays 0.
        switch (checked_id) {
            case R.id.rad_R:    // Resistance
                val = readResistance();
                item = getString(R.string.resistors_in_series);
                tag = item + " R eq = " + UnitFormatter.formatResistance(val, true, 3);
                type = 0;
                break;

            case R.id.rad_C:    // Capacitance
                val = readCapacitance();
                item = getString(R.string.capacitors_in_series);
                tag = item + " C eq = " + UnitFormatter.formatCapacitance(val, true, 3);
                type = 1;
                break;

            case R.id.rad_L:    // Inductance
                val = readInductance();
                item = getString(R.string.inductors_in_series);
                tag = item + " L eq = " + UnitFormatter.formatInductance(val, true, 3);
                type = 2;
                break;
        }

        int ret = FileSaver.save(context, app, results, fname, tag, false, type);

        // Only a return of 0 stores the file as the last file and shows the completion message.
        if (ret == 0) {
            AppPreferences.getInstance().setLastFile(fname);
            DialogUtils.showMessage(context, getString(R.string.app_name), getString(R.string.SAVE_COMPLETED));
        }

        // 主動通知 MediaScanner, 將新增加的檔案加入 MediaStore
        Log.i("Savefile", fname);
        File file = new File(fname);

        // The media scan broadcast is sent after every call, whatever save returned.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /**
     * Show the input layout of the selected component (L, C, or R)
     */
    public void updateInputLayouts() {
        int checked_id;
        checked_id = typeGroup.getCheckedRadioButtonId();

        switch (checked_id) {
            case R.id.rad_R:    // Resistance
                layoutR.setVisibility(View.VISIBLE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.GONE);
                break;

            case R.id.rad_C:    // Capacitance
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.VISIBLE);
                layoutL.setVisibility(View.GONE);
                break;

            case R.id.rad_L:    // Inductance
                layoutR.setVisibility(View.GONE);
                layoutC.setVisibility(View.GONE);
                layoutL.setVisibility(View.VISIBLE);
                break;
        }
    }

    //add 1 line to the result

    public void addResult(ResultRow result) {
        results.add(result);
    }

    //clear all result lines
    public void clearResults() {
        results.clear();
    }

    //return total result count
    public int resultCount() {
        return results.size();
    }

    /**
     * The results are cleared before validation, so an input out of range leaves the list empty.
     * The toast texts state the same limits the checks below use.
     */
    public void OnBtnCalculate_Click(View v) {
        FragmentActivity activity = getActivity();

        NumberParser.hideKeyboard(getActivity());
        clearResults();
        int checked_id = typeGroup.getCheckedRadioButtonId();

        switch (checked_id) {
            case R.id.rad_R:        // Resistance
                double res_val = readResistance();
                // Example: 12.3 at spinner position 1 is 12300, which lies between 1 and 1e7, so
                // calcResistance runs. 0.5 at position 0 is 0.5 and is rejected.
                if ((res_val < 1) || (res_val > 1e7)) {
                    Toast.makeText(activity, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                }
                calcResistance();
                break;

            case R.id.rad_C:        // Capacitance
                double cap_val = readCapacitance();
                if ((cap_val < 1.0e-12) || (cap_val > 1.0e-2)) {
                    Toast.makeText(activity, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                }
                calcCapacitance();
                break;

            case R.id.rad_L:        // Inductance
                double ind_val = readInductance();
                if ((ind_val < 1.0e-9) || (ind_val > 1.0E0)) {
                    Toast.makeText(activity, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                }
                calcInductance();
                break;
        }

        int cnt = resultCount();
        if (cnt == 0)
            Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();

        // In the lite version the calc loops stop at 10 rows, so exactly 10 rows there is treated
        // as reaching that limit.
        if (app.isLiteVersion() && cnt == 10)
            DialogUtils.showLiteLimit(activity);

        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String fname;

        // A cancelled picker, or a result without FILENAME, becomes an empty name, and nothing is
        // saved.
        fname = data != null ? data.getStringExtra("FILENAME") : null;
        if (fname == null) {
            fname = "";
        }

        if ((requestCode == requestCodeOpen) && (!fname.equals(""))) {
            saveResultFile(fname);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.activity_res_series_comp, null);
        app = (Myapp) getActivity().getApplication();

        setupViews(v);

        updateInputLayouts();
        // Checking rad_R after setupViews means any listener call finds the adapters in place. The
        // group is then hidden, so resistance is the only mode the user can reach from this
        // screen.
        typeGroup.check(R.id.rad_R);
        typeGroup.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public double readCapacitance() {
        String sval;
        double val;
        double mult;
        int index;

        sval = etC.getText().toString();
        val = NumberParser.parseDouble(sval, 0);
        index = spinnerC.getSelectedItemPosition();
        mult = capacitorMultipliers[index];
        return val * mult;
    }

    // ============= 計算series comp =======================
    public void calcCapacitance() {
        // Series capacitors combine as 1/Ceq = 1/C1 + 1/C2, so each capacitor must be larger than
        // the target. c1 starts at the standard value above the target and walks upward. c2 is the
        // standard value nearest to the exact partner for c1.
        double target;
        double c1, c2;
        double equivalent;
        clearResults();

        target = readCapacitance();
        c1 = UnitFormatter.capacitorAbove(target);
        while (true) {
            // Example: a target of 38 nF with c1 of 47 nF gives an exact partner of 1/(1/38 -
            // 1/47) ≈ 198.4 nF, which nearestCapacitor then rounds to a standard value.
            c2 = UnitFormatter.nearestCapacitor(1 / (1 / target - 1 / c1));
            equivalent = 1 / (1 / c1 + 1 / c2);

            // The error is a signed percent of the target. An equivalent of 38.3 nF against 38 nF
            // gives about +0.79, which passes the 1 percent test. Every passing pair is kept, not
            // just the best one.
            double err = (equivalent - target) / target * 100;

            if (Math.abs(err) < 1) {
                ResultRow result;
                result = new ResultRow();
                result.setR1(c1, UnitFormatter.formatCapacitance(c1, false, 0));
                result.setR2(c2, UnitFormatter.formatCapacitance(c2, false, 0));
                result.setEquivalent(equivalent, UnitFormatter.formatCapacitance(equivalent, true, 4));
                result.setError(err, String.format(Locale.getDefault(), "%+.1f %%", err));
                addResult(result);

                int cnt = resultCount();
                // In the lite version the search stops once it has added the tenth row.
                if (app.isLiteVersion() && (cnt == 10)) {
                    break;
                }
            }

            double next = UnitFormatter.capacitorAbove(c1);
            // This is the loop's other exit: capacitorAbove returning its own input ends the
            // search.
            if (c1 == next) break;
            c1 = next;
        }
    }

    /**
     * Inductors in series add. So l1 starts at the standard value below the target and steps
     * downward, paired with the standard value nearest the remainder target - l1. Rows within 1
     * percent are kept, and the walk ends when inductorBelow returns its own input.
     */
    public void calcInductance() {
        double target;
        double l1, l2;
        double equivalent;
        clearResults();

        target = readInductance();
        l1 = UnitFormatter.inductorBelow(target);
        while (true) {
            l2 = UnitFormatter.nearestInductor(target - l1);
            equivalent = l1 + l2;

            double err = (equivalent - target) / target * 100;
            if (Math.abs(err) < 1) {
                ResultRow result;
                result = new ResultRow();
                result.setR1(l1, UnitFormatter.formatInductance(l1, false, 0));
                result.setR2(l2, UnitFormatter.formatInductance(l2, false, 0));
                result.setEquivalent(equivalent, UnitFormatter.formatInductance(equivalent, true, 4));
                result.setError(err, String.format(Locale.getDefault(), "%+.1f %%", err));
                addResult(result);

                int cnt = resultCount();
                if (app.isLiteVersion() && (cnt == 10)) {
                    break;
                }
            }

            double next = UnitFormatter.inductorBelow(l1);
            if (l1 == next) break;
            l1 = next;
        }
    }

    /**
     * Same search as calcInductance, with resistor values. Example: the target is 12300 Ω. If r1
     * were 10000, r2 would be the standard value nearest 2300. An equivalent of 12330 would give
     * (12330 - 12300) / 12300 * 100 ≈ +0.24 percent, so that pair would be listed.
     */
    public void calcResistance() {
        double target;
        double r1, r2;
        double equivalent;
        clearResults();

        target = readResistance();
        r1 = UnitFormatter.resistorBelow(target);
        while (true) {
            r2 = UnitFormatter.nearestResistor(target - r1);
            equivalent = r1 + r2;

            double err = (equivalent - target) / target * 100;

            if (Math.abs(err) < 1) {
                ResultRow result;
                result = new ResultRow();
                result.setR1(r1, UnitFormatter.formatResistance(r1, false, 0));
                result.setR2(r2, UnitFormatter.formatResistance(r2, false, 0));
                result.setEquivalent(equivalent, UnitFormatter.formatResistance(equivalent, true, 4));
                result.setError(err, String.format(Locale.getDefault(), "%+.1f %%", err));
                addResult(result);

                int cnt = resultCount();
                if (app.isLiteVersion() && (cnt == 10)) {
                    break;
                }
            }

            double next = UnitFormatter.resistorBelow(r1);
            if (r1 == next) break;
            r1 = next;
        }
    }

    /**
     * The radio listener set here reads headerAdapter and resultAdapter, which setupViews creates
     * only after this method returns.
     */
    public void bindViews(View v) {
        // Resistance
        etR = v.findViewById(R.id.et_R);
        spinnerR = v.findViewById(R.id.spinner_R);

        // Capacitance
        etC = v.findViewById(R.id.et_C);
        spinnerC = v.findViewById(R.id.spinner_C);

        // Inductance
        etL = v.findViewById(R.id.et_L);
        spinnerL = v.findViewById(R.id.spinner_L);

        layoutR = v.findViewById(R.id.Layout_R);
        layoutC = v.findViewById(R.id.Layout_C);
        layoutL = v.findViewById(R.id.Layout_L);

        typeGroup = v.findViewById(R.id.radioGroup_LRC);
        // On a mode change, the visible input, the header mode and the results all switch
        // together, so rows for one component kind never stay under another kind's header.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checked_id) {
                updateInputLayouts();

                headerAdapter.setMode(typeGroup.getCheckedRadioButtonId());
                headerAdapter.notifyDataSetChanged();

                clearResults();
                resultAdapter.notifyDataSetChanged();
            }
        });

        resultList = v.findViewById(R.id.lv_main);
        headerList = v.findViewById(R.id.lv_header);

        btnClear = v.findViewById(R.id.btn_clear);
        btnCalculate = v.findViewById(R.id.btn_calculate);
        btnSave = v.findViewById(R.id.ibtn_save);
    }
}
