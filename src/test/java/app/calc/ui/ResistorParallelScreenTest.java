/*
 * Robolectric tests for the parallel-resistor screen, opened from the main screen's image. Its
 * pages 0 to 2 hold the fragment that solves one unknown of a pair, the fragment that finds
 * standard pairs near a target, and the list of parts. Most checks reuse
 * ResistorSeriesScreenTest's helpers, so both screens are held to the same range, save, list-edit
 * and Back rules. Ui.resetState runs after every test, since some tests switch to pro with
 * Ui.makePro.
 */
package app.calc.ui;

import static app.calc.ui.ResistorSeriesScreenTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Ui.add;
import static testutil.Ui.click;
import static testutil.Ui.page;
import static testutil.Ui.text;

import android.app.Activity;
import android.view.View;

import com.norritec.act_calculator.ser_para.res.Activity_res_parallel_tab;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.capacitor.model.ResultRow;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class ResistorParallelScreenTest {
    @After
    public void tearDown() {
        Ui.resetState();
    }

    @Test
    public void reqTabSolvesTheUnknownOfTheParallelPair() {
        View v = page(Ui.openFromMain(R.id.iv_res_parallel), 0, ParallelResistorFragment.class);
        // Req starts at 6 kΩ and is the computed value, so its button is disabled.
        assertEquals("Req\r\n6.000 kΩ", text(v, R.id.btn_req));
        assertFalse(v.findViewById(R.id.btn_req).isEnabled());
        click(v, R.id.btn_r1);
        Ui.enterValue("20000");
        // With R1 = 20 kΩ the result means R2 = 15 kΩ: 20 × 15 / 35 = 8.571 kΩ.
        assertEquals("Req\r\n8.571 kΩ", text(v, R.id.btn_req));

        // rad_z1 makes R1 the unknown; with Req = 5 kΩ and R2 = 15 kΩ, 1/R1 = 1/5 − 1/15 = 2/15
        // per kΩ, so R1 = 7.5 kΩ.
        click(v, R.id.rad_z1);
        click(v, R.id.btn_req);
        Ui.enterValue("5000");
        assertEquals("R1\r\n7.500 kΩ", text(v, R.id.btn_r1));
    }

    @Test
    public void findListsTenE96PairsAboveTheTargetInLite() {
        View v = page(Ui.openFromMain(R.id.iv_res_parallel), 1, ParallelFragment.class);
        click(v, R.id.btn_calculate);
        assertEquals(ResistorSeriesScreenTest.LITE, Ui.dialogMessage());
        // 12.4 kΩ // 1.54 MΩ = 12.4 × 1540 / 1552.4 ≈ 12.301 kΩ, just above the 12.3 kΩ target,
        // hence +0.0 %.
        assertTrue(rows(v).startsWith("12.4 kΩ;1.54 MΩ;12.3010 kΩ;+0.0 %\n12.7 kΩ;392 kΩ;12.3015 kΩ;+0.0 %\n"));
        assertEquals(10, ParallelFragment.results.size());
        // In lite every listed r1Value is above the 12.3 kΩ target named in the CSV header.
        for (ResultRow r : ParallelFragment.results) {
            assertTrue(r.r1Value > 12300);
        }
    }

    @Test
    public void findRejectsOutOfRangeAndClearEmpties() {
        ResistorSeriesScreenTest.checkRangeAndClear(page(Ui.openFromMain(R.id.iv_res_parallel), 1, ParallelFragment.class));
    }

    @Test
    public void findSavesTheRowsAsCsvAndCancelSavesNothing() throws Exception {
        Activity a = Ui.openFromMain(R.id.iv_res_parallel);
        View v = page(a, 1, ParallelFragment.class);
        List<String> lines = ResistorSeriesScreenTest.saveAs(a, v);
        Ui.checkCsv(lines, "\"Resistors in parallel R eq = 12.300 kΩ\"",
                "\"R1\",\"R2\",\"R1 // R2\",\"Δ\"", "\"12.4 kΩ\",\"1.54 MΩ\",\"12.3010 kΩ\",\"+0.0 %\"");

        // Saving again and cancelling in the file manager must leave no dialog, so no "Saved."
        // message follows a cancel.
        Ui.dismissDialogs();
        Activity fm = Ui.openSave(a, v);
        fm.findViewById(R.id.btn_cancel).performClick();
        Ui.answer(a, fm);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listReportsReqAndEachCurrentAndIsEdited() {
        Activity a = Ui.openFromMain(R.id.iv_res_parallel);
        View v = page(a, 2, SeriesFragment.class);
        add(v, "100");
        add(v, "100");
        // Two 100 Ω parts give 50 Ω; 240 mA means a 12 V supply, so 2.88 W in all and 120 mA, 1.44
        // W per branch.
        assertEquals("Req=50.000 Ω\nCurrent = 240.000 mA\nPower = 2.880 W\n\niR1=120.000 mA   PR1=1.440 W\n"
                + "iR2=120.000 mA   PR2=1.440 W\n", text(v, R.id.tv_result).replace('\u00a0', ' '));
        // Editing the first part to 400 Ω gives 400 × 100 / 500 = 80 Ω; deleting it leaves 100 Ω.
        ResistorSeriesScreenTest.checkListEdits(a, v, "Req=80.000 Ω", "Req=100.000 Ω");
    }

    @Test
    public void proFindsAllE24PairsAndSetsTheVoltage() {
        Ui.makePro();
        Activity a = Ui.openFromMain(R.id.iv_res_parallel);
        View v = page(a, 1, ParallelFragment.class);
        click(v, R.id.btn_calculate);
        assertNull(ShadowDialog.getLatestDialog());
        // Pro lists E24 pairs: 13 kΩ // 220 kΩ = 2860 / 233 ≈ 12.2747 kΩ, 0.2 % under target, and
        // 11 rows in all instead of lite's 10.
        assertTrue(rows(v).startsWith("13 kΩ;220 kΩ;12.2747 kΩ;-0.2 %\n15 kΩ;68 kΩ;12.2892 kΩ;-0.1 %\n"));
        assertEquals(11, ParallelFragment.results.size());

        v = page(a, 2, SeriesFragment.class);
        add(v, "100");
        add(v, "100");
        click(v, R.id.btn_volt);
        // At 24 V the 50 Ω pair draws 480 mA.
        Ui.enterValue("24");
        assertTrue(text(v, R.id.tv_result).startsWith("Req=50.000 Ω\nCurrent = 480.000 mA"));
    }

    @Test
    public void backFinishesWithOkAndLeavingClearsTheRows() {
        ResistorSeriesScreenTest.backAndLeave(R.id.iv_res_parallel, Activity_res_parallel_tab.class, ParallelFragment.class);
        // Leaving the screen must empty the static results list.
        assertEquals(0, ParallelFragment.results.size());
    }
}
