/*
 * Robolectric tests of the capacitors-in-series screen, opened from the main screen's image, with
 * each tab reached by page index and fragment class. The steps shared with the parallel screen get
 * the series texts, and the find tab's rows are read from the static SeriesCompFragment.results.
 * Pro mode is set with Ui.makePro before the screen opens, and Ui.resetState runs after each test.
 */
package app.capacitor.ui;

import static app.capacitor.ui.CapacitorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.click;
import static testutil.Ui.page;
import static testutil.Ui.text;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.norritec.act_main.MainActivity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.capacitor.model.ResultRow;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class CapacitorSeriesScreenTest {
    /**
     * The tests here switch to pro and save files, so shared state is reset after each one.
     */
    @After
    public void tearDown() {
        Ui.resetState();
    }

    /**
     * 10 nF and 22 nF in series give 220/32 = 6.875 nF, and two 22 nF give 11 nF. With Ceq 5 nF,
     * 1/5 − 1/22 = 17/110 gives C2 = 6.471 nF, and with C2 at 10 nF, C1 = 1/(1/5 − 1/10) = 10 nF.
     */
    @Test
    public void ceqTabSolvesTheValueThatTheRadioGroupPicks() {
        // unknown C2: Ceq 5 nF gives C2 = 1 / (1/5 - 1/22) nF
        CapacitorScreens.twoPartTab(page(Ui.openFromMain(R.id.iv_cap_series), 0, CapSeriesReqFragment.class),
                R.id.rad_r2, R.id.rad_r1, "5e-9", "6.875 nF", "11.000 nF", "6.471 nF", "10.000 nF");
    }

    @Test
    public void findTabListsE24PairsAboveTheTargetAndStopsAtTenInLite() {
        Activity a = Ui.openFromMain(R.id.iv_cap_series);
        View v = page(a, 1, SeriesCompFragment.class);
        // The target starts at 38 and is read as 38 nF. Lite stops at 10 rows and shows
        // lite_limit, and the first row is 39 nF with 1.5 uF, giving 38.0117 nF.
        assertEquals("38", text(v, R.id.et_C));
        click(v, R.id.btn_calculate);
        assertEquals(a.getString(R.string.lite_limit), Ui.dialogMessage());
        List<ResultRow> rows = SeriesCompFragment.results;
        checkRows(rows, 10, E24, 38e-9, false);
        ResultRow r = rows.get(0);
        assertEquals("39 nF 1.5 uF 38.0117 nF +0.0 %", r.r1Text + " " + r.r2Text + " " + r.equivalentText + " " + r.errorText);
    }

    @Test
    public void findTabListsAllE6PairsInPro() {
        Ui.makePro();
        Activity a = Ui.openFromMain(R.id.iv_cap_series);
        View v = page(a, 1, SeriesCompFragment.class);
        // In pro the E6 series at 100 nF gives 19 pairs, and the last one reaches the top of the
        // range with C1 at 10 mF.
        calculate(v, 1, "100");
        assertNull(ShadowDialog.getLatestDialog());
        checkRows(SeriesCompFragment.results, 19, E6, 100e-9, false);
        assertEquals("10 mF", SeriesCompFragment.results.get(18).r1Text);

        // No E6 pair comes within 1 % of 38 nF, so the list empties and the no_data_available
        // toast shows.
        calculate(v, 1, "38");
        assertEquals(0, SeriesCompFragment.results.size());
        assertEquals(a.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findTabRangeSaveToCsvAndClear() throws Exception {
        Activity a = Ui.openFromMain(R.id.iv_cap_series);
        List<String> lines = CapacitorScreens.rangeSaveAndClear(a, page(a, 1, SeriesCompFragment.class));
        // The CSV holds the title with the target, the header with the series sign, and the first
        // pair.
        Ui.checkCsv(lines, "\"Capacitors in series C eq = 38.000 nF\"",
                "\"C1\",\"C2\",\"C1 + C2\",\"Δ\"", "\"39 nF\",\"1.5 uF\",\"38.0117 nF\",\"+0.0 %\"");
    }

    @Test
    public void multipleTabListsPartsWithTheSeriesCeq() {
        Activity a = Ui.openFromMain(R.id.iv_cap_series);
        // Ten 10 nF parts in series give 10/10 = 1 nF.
        CapacitorScreens.listTab(a, page(a, 2, CapSeriesMultFragment.class), "6.875 nF", "11.000 nF", "1.000 nF");
    }

    /** Both capacitor screens. */
    @Test
    public void backFinishesWithOkAndLeavingClearsTheResultRows() throws Exception {
        // Both capacitor screens are checked in turn, each built from the intent MainActivity
        // started, with its class read from the intent's component.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.dismissDialogs();
        for (int image : new int[] {R.id.iv_cap_series, R.id.iv_cap_parallel}) {
            main.findViewById(image).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            Activity a = c.get();
            // The result is CANCELED until Back, and Back sets OK and finishes the screen.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
            // A row is put into app.calc.ui.ParallelFragment.results, so the size check after
            // destroy can show the list was cleared.
            app.calc.ui.ParallelFragment.results.add(new ResultRow());
            assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            c.pause().stop().destroy();
            assertEquals(0, app.calc.ui.ParallelFragment.results.size());
        }
    }
}
