/*
 * Robolectric tests for the series-resistor screen, plus static helpers that
 * ResistorParallelScreenTest runs on its own screen. Each test opens the screen from the main
 * screen, takes one page by index (0 solves one unknown, 1 finds standard pairs near a target, 2
 * sums a list of parts) and drives its buttons, dialogs and file manager through testutil.Ui. The
 * helpers assert as they go; only rows, which renders the result list as text, and saveAs, which
 * returns the written CSV lines, give a value back.
 */
package app.calc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.add;
import static testutil.Ui.click;
import static testutil.Ui.page;
import static testutil.Ui.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_calculator.ser_para.res.Activity_res_series_tab;
import com.norritec.act_main.MainActivity;
import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class ResistorSeriesScreenTest {
    /**
     * Lite dialog text, compared word for word here, in checkListEdits and by the parallel test.
     */
    static final String LITE = "The lite version shows only part of the results and some functions are limited. The pro version has them all.";

    @After
    public void tearDown() {
        Ui.resetState();
    }

    /** The rows of the result list: part 1; part 2; combination; error. */
    static String rows(View v) {
        ListView lv = v.findViewById(R.id.lv_main);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with a null convertView, so every row is read
            // even if the ListView never laid it out; an empty adapter yields "".
            View r = lv.getAdapter().getView(i, null, lv);
            sb.append(text(r, R.id.tvlist_ra)).append(';').append(text(r, R.id.tvlist_rb)).append(';')
                    .append(text(r, R.id.tvlist_freq)).append(';').append(text(r, R.id.tvlist_dc)).append('\n');
        }
        return sb.toString();
    }

    static void target(View v, String value, int unit) {
        ((EditText) v.findViewById(R.id.et_R)).setText(value);
        ((Spinner) v.findViewById(R.id.spinner_R)).setSelection(unit);
        // The spinner index picks the unit: in the range check, "0" at index 0 is below 1 Ω and
        // "20" at index 2 is above 10 MΩ, both rejected.
        click(v, R.id.btn_calculate);
    }

    /** Out of range: toast and no rows; Clear empties the input and the rows. */
    static void checkRangeAndClear(View v) {
        target(v, "0", 0);
        assertEquals("Resistance range 1Ω ~ 10MΩ", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(v));
        // Clearing the last toast lets the next assertion prove a second toast was shown rather
        // than the first one left over.
        ShadowToast.reset();
        target(v, "20", 2);
        assertEquals("Resistance range 1Ω ~ 10MΩ", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(v));
        // 12.3 at index 1 is in range, so rows appear and Clear has something to empty.
        target(v, "12.3", 1);
        assertFalse(rows(v).isEmpty());
        click(v, R.id.btn_clear);
        assertEquals("", text(v, R.id.et_R));
        assertEquals("", rows(v));
    }

    /**
     * Save: nothing to save without rows; with rows the file manager (save mode) gets a name, its
     * answer goes back to the fragment, the CSV is written and is the next default.
     */
    static List<String> saveAs(Activity a, View v) throws Exception {
        // Before any calculation the save button only shows a message.
        click(v, R.id.ibtn_save);
        assertEquals("No data to save.", Ui.dialogMessage());
        click(v, R.id.btn_calculate);
        // Calculating in lite shows the lite dialog; dismissing it keeps later dialog checks on
        // newer dialogs.
        Ui.dismissDialogs();
        // A file-manager visit that answers without data comes first, before the one that writes
        // the file.
        Ui.cancelWithoutData(a, Ui.openSave(a, v));
        Activity fm = Ui.openSave(a, v);
        Intent req = fm.getIntent();
        assertEquals(fileManager_activity.class.getName(), req.getComponent().getClassName());
        // With no saved file yet the default is the app's files dir, which getDefaultPath returns
        // when external storage isn't mounted, and FLAG is 1.
        String dir = a.getFilesDir().getAbsolutePath();
        assertEquals(1, req.getIntExtra("TYPE", -1));
        assertEquals(1, req.getIntExtra("FLAG", -1));
        assertEquals(dir, req.getStringExtra("DEF_FILE_OR_PATH"));

        List<String> lines = Ui.saveAs(a, fm, "res");
        assertEquals("Saved.", Ui.dialogMessage());

        // The name "res" is stored with ".csv" added; the next save offers that full path and
        // sends FLAG 0.
        String path = new File(dir, "res.csv").getPath();
        click(v, R.id.ibtn_save);
        req = shadowOf(a).getNextStartedActivity();
        assertEquals(path, req.getStringExtra("DEF_FILE_OR_PATH"));
        assertEquals(0, req.getIntExtra("FLAG", -1));
        return lines;
    }

    /**
     * On the list of parts [x, y]: a tap on the first edits it to 400, a long press deletes it,
     * Clear empties the list; lite holds 10 parts and its V button offers the about screen.
     */
    static void checkListEdits(Activity a, View v, String afterEdit, String afterDelete) {
        ListView lv = v.findViewById(R.id.lv);
        // On parts [x, y], tapping row 0 and entering 400 replaces x, giving afterEdit; a long
        // press plus the positive button deletes it, giving afterDelete.
        lv.performItemClick(null, 0, 0);
        Ui.enterValue("400");
        assertTrue(text(v, R.id.tv_result).startsWith(afterEdit));
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(text(v, R.id.tv_result).startsWith(afterDelete));
        click(v, R.id.btn_clear);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("Req = ---", text(v, R.id.tv_result));

        // Ten parts fill lite's list; the eleventh press of Add is refused with a dialog and the
        // count stays 10.
        for (int i = 0; i < 10; i++) add(v, "1");
        click(v, R.id.btn_add);
        assertEquals("The lite version can hold at most 10 parts. The pro version has no limit.", Ui.dialogMessage());
        assertEquals(10, lv.getAdapter().getCount());

        // In lite the voltage button shows the lite dialog, whose negative button starts the about
        // screen.
        click(v, R.id.btn_volt);
        assertEquals(LITE, Ui.dialogMessage());
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Activity_about_main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the screen as MainActivity does, calculates, presses Back, then leaves it. */
    static void backAndLeave(int imageId, Class<? extends Activity> cls, Class<? extends Fragment> find) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dialogs shown as MainActivity starts are dismissed before its image is clicked.
        Ui.dismissDialogs();
        main.findViewById(imageId).performClick();
        // The click only records the intent; building the screen from it gives the screen the
        // extras MainActivity sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        Activity a = c.get();
        click(page(a, 1, find), R.id.btn_calculate);
        // Back must be handled, finish the activity and set RESULT_OK.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Callers check after pause, stop and destroy that the static results list is empty.
        c.pause().stop().destroy();
    }

    @Test
    public void reqTabSolvesTheUnknownAndKeepsValuesOnCancelOrBadEntry() {
        View v = page(Ui.openFromMain(R.id.iv_res_series), 0, ReqTypeFragment.class);
        // Defaults 10 kΩ + 15 kΩ = 25 kΩ; Req is computed, so its button is disabled.
        assertEquals("R1\r\n10.000 kΩ", text(v, R.id.btn_r1));
        assertEquals("R2\r\n15.000 kΩ", text(v, R.id.btn_r2));
        assertEquals("Req\r\n25.000 kΩ", text(v, R.id.btn_req));
        assertFalse(v.findViewById(R.id.btn_req).isEnabled());

        click(v, R.id.btn_r1);
        Ui.enterValue("20000");
        // 20 kΩ + 15 kΩ = 35 kΩ.
        assertEquals("Req\r\n35.000 kΩ", text(v, R.id.btn_req));

        // rad_z1 makes R1 the unknown, disabling its button and enabling Req's; Req = 40 kΩ then
        // gives R1 = 40 − 15 = 25 kΩ.
        click(v, R.id.rad_z1);
        assertFalse(v.findViewById(R.id.btn_r1).isEnabled());
        assertTrue(v.findViewById(R.id.btn_req).isEnabled());
        click(v, R.id.btn_req);
        Ui.enterValue("40000");
        assertEquals("R1\r\n25.000 kΩ", text(v, R.id.btn_r1));

        // cancel, an empty and a bad entry keep R2
        click(v, R.id.btn_r2);
        // Cancel, an empty entry and "abc" each leave R2 at 15 kΩ, and R1 stays 25 kΩ.
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        click(v, R.id.btn_r2);
        Ui.enterValue("");
        click(v, R.id.btn_r2);
        Ui.enterValue("abc");
        assertEquals("R2\r\n15.000 kΩ", text(v, R.id.btn_r2));
        assertEquals("R1\r\n25.000 kΩ", text(v, R.id.btn_r1));
    }

    @Test
    public void findListsTenE96PairsInLite() {
        View v = page(Ui.openFromMain(R.id.iv_res_series), 1, SeriesCompFragment.class);
        click(v, R.id.btn_calculate);
        assertEquals(LITE, Ui.dialogMessage());
        // 12.1 kΩ + 200 Ω = 12.3 kΩ exactly; 11.8 kΩ + 499 Ω = 12.299 kΩ, shown as -0.0 %.
        assertTrue(rows(v).startsWith("12.1 kΩ;200 Ω;12.3000 kΩ;+0.0 %\n11.8 kΩ;499 Ω;12.2990 kΩ;-0.0 %\n"));
        assertEquals(10, SeriesCompFragment.results.size());
    }

    @Test
    public void findNearTheRangeBottomListsOnlyStandardParts() {
        View v = page(Ui.openFromMain(R.id.iv_res_series), 1, SeriesCompFragment.class);
        // At 1.5 Ω no pair is listed and a toast says so; at 2 Ω the only row is 1.00 Ω + 1.00 Ω,
        // so no part under 1.00 Ω is offered.
        target(v, "1.5", 0);
        assertEquals("", rows(v));
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        target(v, "2", 0);
        assertEquals("1.00 Ω;1.00 Ω;2.0000 Ω;+0.0 %\n", rows(v));
    }

    @Test
    public void findRejectsOutOfRangeAndClearEmpties() {
        checkRangeAndClear(page(Ui.openFromMain(R.id.iv_res_series), 1, SeriesCompFragment.class));
    }

    @Test
    public void findSavesTheRowsAsCsvThroughTheFileManager() throws Exception {
        Activity a = Ui.openFromMain(R.id.iv_res_series);
        List<String> lines = saveAs(a, page(a, 1, SeriesCompFragment.class));
        Ui.checkCsv(lines, "\"Resistors in series R eq = 12.300 kΩ\"",
                "\"R1\",\"R2\",\"R1 + R2\",\"Δ\"", "\"12.1 kΩ\",\"200 Ω\",\"12.3000 kΩ\",\"+0.0 %\"");
    }

    @Test
    public void listReportsReqCurrentsAndVoltagesAndIsEdited() {
        Activity a = Ui.openFromMain(R.id.iv_res_series);
        View v = page(a, 2, SeriesCalcFragment.class);
        add(v, "100");
        add(v, "200");
        // 100 + 200 = 300 Ω; 40 mA means a 12 V supply, so VR1 = 4 V, PR1 = 4 × 0.04 = 160 mW, VR2
        // = 8 V, PR2 = 320 mW; non-breaking spaces become spaces before comparing.
        assertEquals("Req=300.000 Ω\nCurrent = 40.000 mA\nPower = 480.000 mW\n\nVR1=4.000 V   PR1=160.000 mW\n"
                + "VR2=8.000 V   PR2=320.000 mW\n", text(v, R.id.tv_result).replace('\u00a0', ' '));

        // Editing 100 to 400 gives 400 + 200 = 600 Ω; deleting it leaves 200 Ω.
        checkListEdits(a, v, "Req=600.000 Ω", "Req=200.000 Ω");
    }

    @Test
    public void proFindsAllE24PairsAndSetsTheVoltage() {
        Ui.makePro();
        Activity a = Ui.openFromMain(R.id.iv_res_series);
        View v = page(a, 1, SeriesCompFragment.class);
        click(v, R.id.btn_calculate);
        assertNull(ShadowDialog.getLatestDialog());
        // Pro lists 12 kΩ + 300 Ω and 11 kΩ + 1.3 kΩ, both exactly 12.3 kΩ, in 23 rows with no
        // lite dialog.
        assertTrue(rows(v).startsWith("12 kΩ;300 Ω;12.3000 kΩ;+0.0 %\n11 kΩ;1.3 kΩ;12.3000 kΩ;+0.0 %\n"));
        assertEquals(23, SeriesCompFragment.results.size());

        v = page(a, 2, SeriesCalcFragment.class);
        add(v, "100");
        click(v, R.id.btn_volt);
        // At 24 V a single 100 Ω part draws 240 mA.
        Ui.enterValue("24");
        assertEquals("V\r\n24.000 V", text(v, R.id.btn_volt));
        assertTrue(text(v, R.id.tv_result).startsWith("Req=100.000 Ω\nCurrent = 240.000 mA"));
    }

    @Test
    public void backFinishesWithOkAndLeavingClearsTheRows() {
        backAndLeave(R.id.iv_res_series, Activity_res_series_tab.class, SeriesCompFragment.class);
        assertEquals(0, SeriesCompFragment.results.size());
    }
}
