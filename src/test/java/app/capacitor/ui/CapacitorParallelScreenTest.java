/*
 * Robolectric tests for the parallel-capacitor screen, driven through CapacitorScreens and
 * testutil.Ui. Page 0 solves the value the radio group picks, page 1 finds standard pairs for a
 * target, page 2 lists parts. Lite and pro runs differ in series, row count and whether the lite
 * dialog appears.
 */
package app.capacitor.ui;

import static app.capacitor.ui.CapacitorScreens.*;
import static org.junit.Assert.*;
import static testutil.Ui.click;
import static testutil.Ui.page;
import static testutil.Ui.text;

import android.app.Activity;
import android.view.View;

import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.capacitor.model.ResultRow;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class CapacitorParallelScreenTest {
    @After
    public void tearDown() {
        Ui.resetState();
    }

    @Test
    public void ceqTabSolvesTheValueThatTheRadioGroupPicks() {
        CapacitorScreens.twoPartTab(page(Ui.openFromMain(R.id.iv_cap_parallel), 0, ParallelCapFragment.class),
                R.id.rad_z2, R.id.rad_z1, "5e-8", "32.000 nF", "44.000 nF", "28.000 nF", "40.000 nF");
    }

    @Test
    public void findTabListsE24PairsBelowTheTargetAndStopsAtTenInLite() {
        Activity a = Ui.openFromMain(R.id.iv_cap_parallel);
        View v = page(a, 1, ParallelCalcFragment.class);
        // The target field starts at "38", the 38e-9 target checked below, and lite shows the
        // lite_limit text.
        assertEquals("38", text(v, R.id.et_C));
        click(v, R.id.btn_calculate);
        assertEquals(a.getString(R.string.lite_limit), Ui.dialogMessage());
        List<ResultRow> rows = ParallelCalcFragment.results;
        checkRows(rows, 10, E24, 38e-9, true);
        // The first row is 36 nF + 2.0 nF = 38 nF exactly.
        ResultRow r = rows.get(0);
        assertEquals("36 nF 2.0 nF 38.0000 nF", r.r1Text + " " + r.r2Text + " " + r.equivalentText);
    }

    @Test
    public void findTabListsAllE6PairsInPro() {
        Ui.makePro();
        Activity a = Ui.openFromMain(R.id.iv_cap_parallel);
        View v = page(a, 1, ParallelCalcFragment.class);
        // In pro a target of 100 gives 21 E6 rows, the last with a 1.0 pF part, and no dialog.
        calculate(v, 1, "100");
        assertNull(ShadowDialog.getLatestDialog());
        checkRows(ParallelCalcFragment.results, 21, E6, 100e-9, true);
        assertEquals("1.0 pF", ParallelCalcFragment.results.get(20).r1Text);

        // A target of 39 gives no rows, so the earlier rows are gone and the no-data toast is
        // shown.
        calculate(v, 1, "39");
        assertEquals(0, ParallelCalcFragment.results.size());
        assertEquals(a.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findTabRangeSaveToCsvAndClear() throws Exception {
        Activity a = Ui.openFromMain(R.id.iv_cap_parallel);
        List<String> lines = CapacitorScreens.rangeSaveAndClear(a, page(a, 1, ParallelCalcFragment.class));
        // The sign of a zero error is kept in the CSV, here -0.0 %.
        Ui.checkCsv(lines, "\"Capacitors in parallel C eq = 38.000 nF\"",
                "\"C1\",\"C2\",\"C1 // C2\",\"Δ\"", "\"36 nF\",\"2.0 nF\",\"38.0000 nF\",\"-0.0 %\"");
    }

    @Test
    public void multipleTabListsPartsWithTheirSum() {
        Activity a = Ui.openFromMain(R.id.iv_cap_parallel);
        CapacitorScreens.listTab(a, page(a, 2, ParallelMultFragment.class), "32.000 nF", "44.000 nF", "100.000 nF");
    }
}
