/*
 * Searches for two component values whose series combination comes within 1% of a target
 * resistance, inductance or capacitance, lists those pairs and can save them as a CSV file. The
 * calculate button leads to OnBtnCalculate_Click, which reads the target from the input of the
 * checked type, checks its range and runs one of three search methods. Each search fills the
 * static results list that the result adapter and FileSaver both read. onCreateView forces
 * capacitor mode and hides the type group, so only the capacitor path can be reached from the
 * screen. Saving goes through a file manager activity: onSaveClick starts it with request code 1,
 * and onActivityResult passes the chosen name on to saveToFile.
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

import app.io.FileSaver;
import app.capacitor.model.ComponentItem;
import app.capacitor.model.HeaderListAdapter;
import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import app.units.UnitFormatter;
import util.AppPreferences;
import util.DialogUtils;
import util.NumberParser;

public class SeriesCompFragment extends Fragment {
    Spinner resistanceUnit;
    Spinner inductanceUnit;
    Spinner capacitanceUnit;

    EditText resistanceInput;
    EditText inductanceInput;
    EditText capacitanceInput;

    RadioGroup typeGroup;
    LinearLayout resistorLayout;
    LinearLayout inductorLayout;
    LinearLayout capacitorLayout;
    ListView headerList;

    ListView resultList;
    Button clearButton;
    Button calculateButton;
    ImageButton saveButton;
    ResultListAdapter resultAdapter;
    HeaderListAdapter headerAdapter;
    Myapp app;




    //電阻，電容，電感單位的倍率
    double[] resistorScales = {1.0, 1e3, 1e6};
    /**
     * Entry i is the SI multiplier for spinner position i, so the item order of each spinner must
     * match its array. For example, capacitor position 1 gives 1e-9, which turns an input of 38
     * into 38 nF.
     */
    double[] capacitorScales = {1.0e-6, 1.0e-9, 1.0e-12};
    double[] inductorScales = {1.0e-3, 1.0e-6, 1.0e-9};

    final int defaultType = 1;

    /**
     * The list handed to the header adapter.
     */
    public ArrayList<ComponentItem> items = new ArrayList<>();

    /**
     * Text that NumberParser cannot read becomes 0.0 through the fallback argument, and 0.0 then
     * fails the range check in OnBtnCalculate_Click. For example, 12.3 at spinner position 1 gives
     * 12.3 × 1e3 = 12300 Ω.
     */
    public double getResistance() {
        double scale = 1.0;
        double rx = NumberParser.parseDouble(resistanceInput.getText().toString(), 0.0);
        int resistorUnitIndex = resistanceUnit.getSelectedItemPosition();//取得電阻單位第幾個位置
        scale = resistorScales[resistorUnitIndex];//電阻單位值 得到scale
        return rx * scale;
    }

    /**
     * Same scheme for capacitance: the default 38 at position 1 gives 38 × 1e-9 = 38 nF.
     */
    public double getCapacitance() {
        double scale = 1.0;
        double cx = NumberParser.parseDouble(capacitanceInput.getText().toString(), 0.0);
        int capacitanceUnitIndex = capacitanceUnit.getSelectedItemPosition();//取得電容單位第幾個位置
        scale = capacitorScales[capacitanceUnitIndex];//電容單位值 得到scale
        return cx * scale;
    }

    /**
     * Same scheme for inductance: 38 at position 1 gives 38 × 1e-6 = 38 µH.
     */
    public double getInductance() {
        double scale = 1.0;
        double ix = NumberParser.parseDouble(inductanceInput.getText().toString(), 0.0);
        int inductanceUnitIndex = inductanceUnit.getSelectedItemPosition();//取得電感單位第幾個位置
        scale = inductorScales[inductanceUnitIndex];//電感單位值 得到scale
        return ix * scale;
    }


    /**
     * Binds the views, fills default inputs, creates both adapters and attaches the button
     * listeners. bindViews registers a type listener that uses the adapters, and the adapters are
     * created only after it, so no selection change may happen between the two.
     */
    public void setupViews(View v) {
        FragmentActivity act = getActivity();
        bindViews(v);

        // 初始化輸入欄位預設值
        resistanceInput.setText(String.format(Locale.getDefault(), "%f", 12.3));
        // Position 1 in each spinner selects the middle multiplier, so the defaults are 12.3 kΩ,
        // 38 nF and 38 µH.
        resistanceUnit.setSelection(1);
        capacitanceInput.setText("38");
        capacitanceUnit.setSelection(1);
        inductanceInput.setText("38");
        inductanceUnit.setSelection(1);

        // 初始化LIST VIEW
        ArrayList<ComponentItem> list = items;
        // Receives the radio id checked at this moment. Later mode changes reach the adapter
        // through setMode in the listener set up in bindViews.
        headerAdapter = new HeaderListAdapter(act, false, list, typeGroup.getCheckedRadioButtonId());
        headerList.setAdapter(headerAdapter);

        //------------- 初始化 result list view-----------//
        resultAdapter = new ResultListAdapter(act, results);
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();

        saveButton.setOnClickListener(saveClickListener);
        clearButton.setOnClickListener(buttonClickListener);
        calculateButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Only the input of the checked type is emptied, but every result row is removed.
     */
    public void clearInput(View v) {
        int id = typeGroup.getCheckedRadioButtonId();

        // 根據不同模式清空輸入欄位
        switch (id) {
            case R.id.rad_L:
                inductanceInput.setText("");
                break;

            case R.id.rad_R:
                resistanceInput.setText("");
                break;

            case R.id.rad_C:
                capacitanceInput.setText("");
                break;

        }
        clearResults();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Reacts only to saveButton. onSaveClick does not read its argument, so null is passed.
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
     * Nothing is launched while there are no rows. Otherwise the file manager opens with a csv
     * filter, either at the last saved file if one is recorded or at the app files directory. Its
     * answer comes back under request code 1.
     */
    public void onSaveClick(View v) {
        FragmentActivity act = getActivity();

        // 檢查是否有資料可儲存
        if (getResultCount() == 0) {
            DialogUtils.showMessage(
                    act,
                    getString(R.string.app_name),
                    getString(R.string.NO_DATA_TO_SAVE)
            );
            return;
        }
        Intent intent = new Intent(act, fileManager_activity.class);
        //開啟檔案管理員
        Bundle b = new Bundle();
        b.putInt("TYPE", 1);
        b.putString("FILTER", "csv");
        String strFile = AppPreferences.getInstance().getLastFile();
        if (strFile.length() == 0) {
            b.putString("DEF_FILE_OR_PATH", app.getFilesPath());
            b.putInt("FLAG", 1);//directory
        } else {
            b.putString("DEF_FILE_OR_PATH", strFile);
            b.putInt("FLAG", 0);//file
        }
        intent.putExtras(b);
        startActivityForResult(intent, 1);
    }

    /**
     * The title is built from the target read from the checked input at save time, not from the
     * total of any row, so editing the input after calculating changes the title. The rows come
     * from the shared results list.
     */
    public void saveToFile(String strFile) {
        Context context = getActivity();
        String title = "";
        double actual = 0.0;
        int type = 0;
        int id = typeGroup.getCheckedRadioButtonId();

        // 根據不同模式取得實際值並設定標題
        switch (id) {
            case R.id.rad_R:
                actual = getResistance();
                title = getString(R.string.resistors_in_series) + " R eq = " + UnitFormatter.formatResistance(actual, true, 3);
                type = 0;
                break;

            case R.id.rad_L:
                actual = getInductance();
                title = getString(R.string.inductors_in_series) + " L eq = " + UnitFormatter.formatInductance(actual, true, 3);
                type = 2;
                break;

            case R.id.rad_C:
                actual = getCapacitance();
                title = getString(R.string.capacitors_in_series) + " C eq = " + UnitFormatter.formatCapacitance(actual, true, 3);
                type = 1;
                break;

        }

        // Type codes are 0 for R, 1 for C and 2 for L. Only a return of 0 records the file as last
        // used and shows the completion message.
        int result = FileSaver.save(context, app, results, strFile, title, false, type);
        if (result == 0) {
            AppPreferences.getInstance().setLastFile(strFile);
            DialogUtils.showMessage(
                    context,
                    getString(R.string.app_name),
                    getString(R.string.SAVE_COMPLETED)
            );
        }

        Log.i("Savefile", strFile);
        File file = new File(strFile);
        // The media scan broadcast is sent whatever FileSaver returned.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /**
     * Shows exactly one input layout for R, C or L. With no button checked, the visibilities stay
     * as they are.
     */
    public void updateInputVisibility() {
        int id = typeGroup.getCheckedRadioButtonId();

        // 根據不同模式顯示對應的輸入區域
        switch (id) {
            case R.id.rad_R:
                resistorLayout.setVisibility(LinearLayout.VISIBLE);
                capacitorLayout.setVisibility(LinearLayout.GONE);
                inductorLayout.setVisibility(LinearLayout.GONE);
                break;

            case R.id.rad_C:
                resistorLayout.setVisibility(LinearLayout.GONE);
                capacitorLayout.setVisibility(LinearLayout.VISIBLE);
                inductorLayout.setVisibility(LinearLayout.GONE);
                break;

            case R.id.rad_L:
                resistorLayout.setVisibility(LinearLayout.GONE);
                capacitorLayout.setVisibility(LinearLayout.GONE);
                inductorLayout.setVisibility(LinearLayout.VISIBLE);
                break;

        }
    }

    /**
     * Static, so one list is shared by every instance of this fragment and outlives its views. The
     * result adapter and FileSaver are handed this same list.
     */
    public static ArrayList<ResultRow> results = new ArrayList<ResultRow>();

    public void addResult(ResultRow row) {
        results.add(row);
    }

    public void clearResults() {
        results.clear();
    }

    public int getResultCount() {
        return results.size();
    }

    /**
     * Shared by the clear and calculate buttons, which are told apart by comparing the view.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(clearButton)) {
                clearInput(null);
            } else if (v.equals(calculateButton)) {
                OnBtnCalculate_Click(null);
            }
        }
    };

    /**
     * Results are cleared before the range check, so an out-of-range target returns with an empty
     * list. The limits are 1 Ω to 10 MΩ for R, 1 nH to 1 H for L and 1 pF to 10 mF for C. The
     * defaults of 12300 Ω, 38 µH and 38 nF all pass. Each search method clears the list again and
     * refills it.
     */
    public void OnBtnCalculate_Click(View v) {
        // 隱藏鍵盤並清空結果
        NumberParser.hideKeyboard(getActivity());
        FragmentActivity act = getActivity();
        clearResults();
        int typeId = typeGroup.getCheckedRadioButtonId();
        double actual = 0.0;

        // 根據不同模式取得輸入值並進行範圍檢查
        switch (typeId) {
            case R.id.rad_R:
                actual = getResistance();
                if (actual < 1.0 || actual > 10.0e6) {
                    Toast.makeText(act, "Resistance range 1Ω ~ 10MΩ", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchResistorPairs();
                break;

            case R.id.rad_L:
                actual = getInductance();
                if (actual < 1.0e-9 || actual > 1.0) {
                    Toast.makeText(act, "Inductance range 1 nH ~ 1 H", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchInductorPairs();
                break;

            case R.id.rad_C:
                actual = getCapacitance();
                if (actual < 1.0e-12 || actual > 10.0e-3) {
                    Toast.makeText(act, "Capacitance range 1 pF ~ 10000 uF", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchCapacitorPairs();
                break;

        }

        // 檢查是否有結果
        int count = getResultCount();
        // A valid target can still yield no pair within 1%, and that case is reported here.
        if (count == 0) {
            Toast.makeText(act, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
        }

        // 檢查是否需要顯示評分提示
        if (app.isLiteVersion() && count == 10) {
            DialogUtils.showLiteLimit(act);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String file_name = data != null ? data.getStringExtra("FILENAME") : null;
        if (file_name == null) file_name = "";
        // Only request code 1 from onSaveClick is handled. resultCode is not checked, so the
        // FILENAME extra alone decides whether a save happens.
        if (requestCode == 1) //save_to_file
        {
            // An empty name, including one from missing data or FILENAME extra, means nothing was
            // chosen, so nothing is saved.
            if (!file_name.equals("")) {
                saveToFile(file_name);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // app is set here, before any search or save reads it. updateInputVisibility applies the
        // initial selection from the layout. If check(R.id.rad_C) changes the selection, it fires
        // the listener from bindViews, which updates visibility and header mode and clears the
        // rows. Hiding the group afterwards keeps capacitor mode fixed.
        View view = inflater.inflate(R.layout.activity_cap_series_comp, null);
        app = (Myapp) getActivity().getApplication();
        setupViews(view);
        updateInputVisibility();
        typeGroup.check(R.id.rad_C);
        typeGroup.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Walks C1 upward from capacitorAbove(target), one step per pass. The series total is 1/(1/C1
     * + 1/C2). For example, with C1 = 100 nF and C2 at 62 nF, the total is 1/(0.01 + 0.01613) ≈
     * 38.27 nF. Against 38 nF that is an error of +0.71%, shown as "+0.7 %".
     */
    public void searchCapacitorPairs() {
        clearResults();

        double target = getCapacitance();
        double C1 = 0.0, C2 = 0.0;
        double total = 0.0, error = 0.0;

        // 從大到小搜尋電容組合
        C1 = UnitFormatter.capacitorAbove(target);
        // C2 comes from 1/C2 = 1/Cx − 1/C1 and is then snapped to E series. For example, Cx = 38
        // nF and C1 = 100 nF give C2 ≈ 61.3 nF before snapping. C2 is positive only while C1
        // exceeds the target.
        while (true) {
            // 計算C1的倒數
            double C1_recp = 1.0 / C1;
            // 計算C2以達成目標電容
            C2 = 1.0 / ((1.0 / target) - C1_recp);
            // 將C2調整為標準值
            C2 = UnitFormatter.nearestCapacitor(C2);

            // 計算串聯總電容
            total = 1.0 / (C1_recp + (1.0 / C2));

            // 計算與目標值的誤差百分比
            error = (total - target) / target * 100.0;
            int dp = 0;

            // The error is signed, in percent. For example, a total of 37.8 nF against 38 nF
            // gives −0.53% and is kept; only pairs within ±1% become rows.
            if (Math.abs(error) < 1.0) {
                // 建立結果項目
                ResultRow r = new ResultRow();
                dp = 0;
                // Component labels use dp = 0 as the last UnitFormatter argument, while the total
                // on the next lines uses 4.
                r.setR1(C1, UnitFormatter.formatCapacitance(C1, false, dp));
                r.setR2(C2, UnitFormatter.formatCapacitance(C2, false, dp));
                r.setEquivalent(total, UnitFormatter.formatCapacitance(total, true, 4));
                r.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(r);

                // 檢查是否達到輕量版限制
                int count = getResultCount();
                // The lite version stops at 10 rows. OnBtnCalculate_Click uses the same count to
                // show the lite limit message.
                if (app.isLiteVersion() && count == 10) {
                    return;
                }
            }

            // 計算下一個C1值
            double tmp = UnitFormatter.capacitorAbove(C1);
            // The loop ends once capacitorAbove no longer changes C1, or earlier at the lite row
            // cap.
            if (C1 == tmp) {
                return;
            }
            C1 = tmp;
        }
    }

    /**
     * Walks L1 downward from inductorBelow(target) and fills the gap with L2. For a 38 µH target
     * and an L1 of 33 µH, L2 is 5 µH before nearestInductor. The total is the plain sum, and a
     * pair is kept only if the error is under 1% in size.
     */
    public void searchInductorPairs() {
        clearResults();
        double target = getInductance();
        double tmp = 0.0;
        double L1 = 0.0, L2 = 0.0, total = 0.0, error = 0.0;

        // 從小到大搜尋電感組合
        L1 = UnitFormatter.inductorBelow(target);
        // R2 is the remainder target − R1, snapped to E series, so the total is R1 + R2. The loop
        // ends when inductorBelow returns R1 unchanged or when the lite cap is hit.
        while (true) {
            // 計算R2以達成目標電感
            L2 = target - L1;
            // 將R2調整為標準值
            L2 = UnitFormatter.nearestInductor(L2);

            // 計算串聯總電感
            total = L1 + L2;

            // 計算與目標值的誤差百分比
            error = (total - target) / target * 100.0;
            int dp = 0;

            if (Math.abs(error) < 1.0) {
                // 建立結果項目
                ResultRow r = new ResultRow();
                dp = 0;
                r.setR1(L1, UnitFormatter.formatInductance(L1, false, dp));
                r.setR2(L2, UnitFormatter.formatInductance(L2, false, dp));
                r.setEquivalent(total, UnitFormatter.formatInductance(total, true, 4));
                r.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(r);

                // 檢查是否達到輕量版限制
                int count = getResultCount();
                // Same lite cap as the capacitor search. OnBtnCalculate_Click relies on this count
                // stopping at exactly 10.
                if (app.isLiteVersion() && count == 10) {
                    return;
                }
            }

            // 計算下一個R1值
            tmp = UnitFormatter.inductorBelow(L1);
            if (L1 == tmp) {
                return;
            }
            L1 = tmp;
        }
    }

    /**
     * Same walk as the inductor search, downward from resistorBelow(target). With a target of
     * 12300 Ω and an R1 of 10 kΩ, R2 starts as 2300 Ω. If it snaps to 2200 Ω, the total is 12200 Ω
     * and the error is (12200 − 12300)/12300 ≈ −0.81%, so the pair is kept and shown as "-0.8 %".
     */
    public void searchResistorPairs() {
        clearResults();
        double target = getResistance();
        double tmp = 0.0;
        double R1 = 0.0, R2 = 0.0, total = 0.0, error = 0.0;

        // 從小到大搜尋電阻組合
        R1 = UnitFormatter.resistorBelow(target);
        // This follows the same scheme as the inductor search, with E series values for R1 and R2.
        while (true) {
            // 計算R2以達成目標電阻
            R2 = target - R1;
            // 將R2調整為標準值
            R2 = UnitFormatter.nearestResistor(R2);

            // 計算串聯總電阻
            total = R1 + R2;

            // 計算與目標值的誤差百分比
            error = (total - target) / target * 100.0;
            int dp = 0;

            if (Math.abs(error) < 1.0) {
                // 建立結果項目
                ResultRow r = new ResultRow();
                dp = 0;
                r.setR1(R1, UnitFormatter.formatResistance(R1, false, dp));
                r.setR2(R2, UnitFormatter.formatResistance(R2, false, dp));
                r.setEquivalent(total, UnitFormatter.formatResistance(total, true, 4));
                r.setError(error, String.format(Locale.getDefault(), "%+.1f %%", error));
                addResult(r);

                // 檢查是否達到輕量版限制
                int count = getResultCount();
                if (app.isLiteVersion() && count == 10) {
                    return;
                }
            }

            // 計算下一個R1值
            tmp = UnitFormatter.resistorBelow(R1);
            // Ends when resistorBelow returns R1 unchanged.
            if (R1 == tmp) {
                return;
            }
            R1 = tmp;
        }
    }

    /**
     * Binds every view by id, so the layout must contain all of them. The type listener registered
     * here uses headerAdapter and resultAdapter, which setupViews creates right after this call.
     */
    public void bindViews(View v) {
        resistanceInput = v.findViewById(R.id.et_R);
        resistanceUnit = v.findViewById(R.id.spinner_R);
        capacitanceInput = v.findViewById(R.id.et_C);
        capacitanceUnit = v.findViewById(R.id.spinner_C);
        inductanceInput = v.findViewById(R.id.et_L);
        inductanceUnit = v.findViewById(R.id.spinner_L);

        typeGroup = v.findViewById(R.id.radioGroup_LRC);
        resistorLayout = v.findViewById(R.id.Layout_R);
        capacitorLayout = v.findViewById(R.id.Layout_C);
        inductorLayout = v.findViewById(R.id.Layout_L);

        resultList = v.findViewById(R.id.lv_main);
        headerList = v.findViewById(R.id.lv_header);
        clearButton = v.findViewById(R.id.btn_clear);
        calculateButton = v.findViewById(R.id.btn_calculate);
        saveButton = v.findViewById(R.id.ibtn_save);


        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateInputVisibility();
                // Existing rows belong to the old type, so a mode change passes the new mode to
                // the header adapter and clears the rows before both lists redraw.
                headerAdapter.setMode(typeGroup.getCheckedRadioButtonId());
                headerAdapter.notifyDataSetChanged();
                SeriesCompFragment.this.clearResults();
                resultAdapter.notifyDataSetChanged();
            }
        });
    }
}
