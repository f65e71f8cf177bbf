/*
 * Robolectric tests of the inductors-in-parallel screen. They borrow rows, pair, listed and
 * saveCsv from InductorSeriesScreenTest, so both inductor screens are read the same way. Each tab
 * is opened by page index and fragment class, and Ui.resetState runs both before and after every
 * test, so state left by another test class is cleared as well.
 */
package app.parallel.ui;

import static app.parallel.ui.InductorSeriesScreenTest.listed;
import static app.parallel.ui.InductorSeriesScreenTest.pair;
import static app.parallel.ui.InductorSeriesScreenTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.RadioGroup;

import com.norritec.act_calculator.ser_para.ind.Activity_ind_parallel_tab;
import com.norritec.act_calculator.ser_para.ind.Activity_ind_series_tab;
import com.norritec.act_main.MainActivity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import testutil.Ui;

/** The "Inductors in parallel" screen: Leq of two, pairs of standard values, a list of many; leaving. */
@RunWith(RobolectricTestRunner.class)
public class InductorParallelScreenTest {
    @Before
    @After
    public void reset() {
        Ui.resetState();
    }

    @Test
    public void leqTabCombinesInReciprocalAndKeepsTheL1JustEntered() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_parallel);
        View v = page(screen, 0, ParallelTypeFragment.class);
        assertEquals("Leq\r\n7.674 uH", text(v, R.id.btn_leq));
        // L2 the unknown: a new L1 solves L2 for the same Leq
        ((RadioGroup) v.findViewById(R.id.rg_type)).check(R.id.rad_z2);
        assertFalse(v.findViewById(R.id.btn_l2).isEnabled());
        // With L2 the unknown, Leq stays 7.674 uH, and a new L1 of 20 uH solves L2 = 1/(1/7.674 −
        // 1/20) ≈ 12.453 uH.
        click(v, R.id.btn_l1);
        Ui.enterValue("0.00002");
        assertEquals("L1\r\n20.000 uH", text(v, R.id.btn_l1));
        assertEquals("L2\r\n12.453 uH", text(v, R.id.btn_l2));
        assertEquals("Leq\r\n7.674 uH", text(v, R.id.btn_leq));
    }

    @Test
    public void findL1L2GivesPairsAboveTheTargetAndSavesThemAsCsv() throws Exception {
        Activity screen = Ui.openFromMain(R.id.iv_ind_parallel);
        View v = page(screen, 1, ParallelFragment.class);
        // The target starts at 38 uH. Parallel pairs need L1 above it, since the reciprocal sum is
        // smaller than each part.
        click(v, R.id.btn_calculate);

        ResultListAdapter rows = rows(v);
        assertEquals(10, rows.getCount());
        assertEquals(screen.getString(R.string.lite_limit), Ui.dialogMessage());
        // The lite_limit dialog is closed before saving, so the save flow starts from a clean
        // dialog state.
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; i < rows.getCount(); i++) {
            ResultRow r = rows.getResult(i);
            assertTrue(r.r1Value > 38e-6);
            assertEquals(1 / (1 / r.r1Value + 1 / r.r2Value), r.equivalent, 1e-15);
            assertTrue(Math.abs(r.error) < 1.0);
        }

        List<String> csv = InductorSeriesScreenTest.saveCsv(screen, v, "ind_parallel");
        Ui.checkCsv(csv, "\"Inductors in parallel L eq = 38.000 uH\"",
                "\"L1\",\"L2\",\"L1 // L2\",\"Δ\"", "\"39 uH\",\"1.5 mH\",\"38.0117 uH\",\"+0.0 %\"");
        assertEquals("\"200 uH\",\"47 uH\",\"38.0567 uH\",\"+0.1 %\"", csv.get(11));
    }

    @Test
    public void multipleTabListsInductorsAndGivesTheParallelSum() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_parallel);
        View v = page(screen, 2, ParallelListFragment.class);
        // 10, 33 and 4.7 uH in parallel give 1/0.34307 = 2.915 uH.
        add(v, "0.00001", "0.000033", "0.0000047");
        assertEquals("L1=10.000 uH;L2=33.000 uH;L3=4.700 uH;", listed(v));
        assertEquals("Leq = 2.915 uH", text(v, R.id.tv_result));

        ListView lv = v.findViewById(R.id.lv);
        // The item click edits row 2 (L3) to 20 uH, and after L2 is deleted the titles are
        // renumbered, so 10 // 20 = 6.667 uH.
        shadowOf(lv).performItemClick(2);
        Ui.enterValue("0.00002");
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        assertTrue(Ui.dialogMessage().endsWith("L2\r\n33.000 uH"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("L1=10.000 uH;L2=20.000 uH;", listed(v));
        assertEquals("Leq = 6.667 uH", text(v, R.id.tv_result));

        click(v, R.id.btn_clear);
        assertEquals("Leq = ---", text(v, R.id.tv_result));

        // Ten parts fill the lite list, and the 11th add is refused.
        add(v, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        click(v, R.id.btn_add);
        assertEquals(screen.getString(R.string.serpar_limitation), Ui.dialogMessage());
    }

    @Test
    public void proFindsE12PairsThenClearAndRangeAndHasNoListLimit() {
        Ui.makePro();
        Activity screen = Ui.openFromMain(R.id.iv_ind_parallel);
        View v = page(screen, 1, ParallelFragment.class);
        click(v, R.id.btn_calculate);
        ResultListAdapter rows = rows(v);
        // Pro uses E12 and gives 7 pairs. The adapter read before Clear reports 0 afterwards, so
        // Clear empties that adapter rather than replacing it.
        assertEquals(7, rows.getCount());
        assertEquals("56 uH, 120 uH", pair(v, 1));
        assertEquals("2.2 mH, 39 uH", pair(v, 6));
        click(v, R.id.btn_clear);
        assertEquals("", text(v, R.id.et_L));
        assertEquals(0, rows.getCount());
        click(v, R.id.btn_calculate);   // the empty field reads 0 H
        assertEquals("Inductance range 1 nH ~ 1 H", ShadowToast.getTextOfLatestToast());

        View list = page(screen, 2, ParallelListFragment.class);
        add(list, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        // Eleven 1 H parts are accepted in pro, and 1/11 H = 90.909 mH.
        assertEquals("Leq = 90.909 mH", text(list, R.id.tv_result));
    }

    @Test
    public void backFinishesWithOkAndLeavingClearsTheResultRows() {
        // Both inductor screens are checked, with MainActivity rebuilt on each loop and each
        // screen's class given directly.
        Class<?>[] screens = {Activity_ind_series_tab.class, Activity_ind_parallel_tab.class};
        int[] images = {R.id.iv_ind_series, R.id.iv_ind_parallel};
        for (int i = 0; i < 2; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.dismissDialogs();
            main.findViewById(images[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
            // A row is put into the shared results list, so the check after destroy shows that
            // leaving cleared it.
            app.calc.ui.ParallelFragment.results.add(new ResultRow());

            assertTrue(c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(c.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            c.pause().stop().destroy();
            assertEquals(0, app.calc.ui.ParallelFragment.results.size());
        }
    }
}
