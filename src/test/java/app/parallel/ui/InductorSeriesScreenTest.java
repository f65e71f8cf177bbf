/*
 * Robolectric tests of the inductors-in-series screen, covering the two-part Leq tab, the find tab
 * that lists standard pairs, and the list tab. Static helpers here read the find tab's rows, the
 * list tab's titles and values, and run Save through the file manager; InductorParallelScreenTest
 * reuses them. Ui.resetState runs before and after each test, and pro is set with Ui.makePro
 * before a screen is opened again.
 */
package app.parallel.ui;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.capacitor.model.ResultListAdapter;
import app.capacitor.model.ResultRow;
import testutil.Ui;
import util.AppPreferences;

/** The "Inductors in series" screen: Leq of two, pairs of standard values, a list of many. */
@RunWith(RobolectricTestRunner.class)
public class InductorSeriesScreenTest {
    @Before
    @After
    public void reset() {
        Ui.resetState();
    }

    /**
     * The find tabs of both inductor screens show their rows in lv_main through a
     * ResultListAdapter.
     */
    static ResultListAdapter rows(View v) {
        return (ResultListAdapter) ((ListView) v.findViewById(R.id.lv_main)).getAdapter();
    }

    /**
     * Gives row i as "L1 text, L2 text", for example "36 uH, 2.0 uH".
     */
    static String pair(View v, int i) {
        ResultRow r = rows(v).getResult(i);
        return r.r1Text + ", " + r.r2Text;
    }

    /** Save: starts the file manager asked for, types the name, hands its answer back; the CSV lines. */
    static List<String> saveCsv(Activity screen, View v, String name) throws Exception {
        Ui.dismissDialogs();
        Ui.cancelWithoutData(screen, Ui.openSave(screen, v));
        Activity fm = Ui.openSave(screen, v);
        Intent request = fm.getIntent();
        assertEquals(fileManager_activity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("TYPE", -1));
        List<String> lines = Ui.saveAs(screen, fm, name);
        assertTrue(fm.isFinishing());
        assertEquals(screen.getString(R.string.SAVE_COMPLETED), Ui.dialogMessage());
        assertTrue(AppPreferences.getInstance().getLastFile().endsWith(name + ".csv"));
        return lines;
    }

    /** Title and value of each row the list shows. */
    static String listed(View v) {
        // Each row view is built fresh from the adapter and added as "title=value;", so an empty
        // list gives "".
        ListView lv = v.findViewById(R.id.lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(text(row, R.id.tv_title)).append('=').append(text(row, R.id.tv_value)).append(';');
        }
        return sb.toString();
    }

    @Test
    public void leqTabAddsL1AndL2AndSolvesThePickedUnknown() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        View v = page(screen, 0, IndSeriesLeqFragment.class);
        // Leq starts at 43 uH and is the unknown, so its button is disabled. Setting L1 to 20 uH
        // gives 53 uH, which shows L2 is 33 uH and the default L1 is 10 uH.
        assertEquals("Leq\r\n43.000 uH", text(v, R.id.btn_leq));
        assertFalse(v.findViewById(R.id.btn_leq).isEnabled());

        click(v, R.id.btn_l1);
        Ui.enterValue("0.00002");
        assertEquals("Leq\r\n53.000 uH", text(v, R.id.btn_leq));

        // L1 the unknown: its button is disabled, a new Leq gives L1 = Leq - L2
        ((RadioGroup) v.findViewById(R.id.rg_type)).check(R.id.rad_z1);
        assertFalse(v.findViewById(R.id.btn_l1).isEnabled());
        assertTrue(v.findViewById(R.id.btn_leq).isEnabled());
        click(v, R.id.btn_leq);
        // With L1 the unknown, Leq 100 uH gives L1 = 100 − 33 = 67 uH, and L2 is unchanged.
        Ui.enterValue("0.0001");
        assertEquals("L1\r\n67.000 uH", text(v, R.id.btn_l1));
        assertEquals("L2\r\n33.000 uH", text(v, R.id.btn_l2));
    }

    @Test
    public void findL1L2GivesE24PairsBelowTheTargetAndSavesThemAsCsv() throws Exception {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        View v = page(screen, 1, ReactiveCompFragment.class);
        // Series pairs need L1 below the 38 uH target, since the sum exceeds each part. Lite stops
        // at 10 rows: the first is 36 + 2.0 = 38 uH exactly, and the last is 8.2 + 30 = 38.2 uH,
        // 0.53 % over.
        click(v, R.id.btn_calculate);

        ResultListAdapter rows = rows(v);
        assertEquals(10, rows.getCount());
        assertEquals(screen.getString(R.string.lite_limit), Ui.dialogMessage());
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; i < rows.getCount(); i++) {
            ResultRow r = rows.getResult(i);
            assertTrue(r.r1Value < 38e-6);
            assertEquals(r.r1Value + r.r2Value, r.equivalent, 1e-15);
            assertTrue(Math.abs(r.error) < 1.0);
        }
        assertEquals("36 uH, 2.0 uH", pair(v, 0));
        assertEquals("8.2 uH, 30 uH", pair(v, 9));

        List<String> csv = saveCsv(screen, v, "ind_series");
        Ui.checkCsv(csv, "\"Inductors in series L eq = 38.000 uH\"",
                "\"L1\",\"L2\",\"L1 + L2\",\"Δ\"", "\"36 uH\",\"2.0 uH\",\"38.0000 uH\",\"+0.0 %\"");
    }

    @Test
    public void findL1L2RangeClearAndPro() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        View v = page(screen, 1, ReactiveCompFragment.class);
        EditText et = v.findViewById(R.id.et_L);
        Spinner unit = v.findViewById(R.id.spinner_L);

        click(v, R.id.ibtn_save);   // nothing to save yet
        assertEquals(screen.getString(R.string.NO_DATA_TO_SAVE), Ui.dialogMessage());
        // peekNextStartedActivity may be null, and String.valueOf turns that into "null", so the
        // check holds whether nothing or something else was started.
        assertFalse(String.valueOf(shadowOf(screen).peekNextStartedActivity()).contains("fileManager_activity"));

        // 1001 in the first unit is 1.001 H, past the 1 H top of the range, so only the range
        // toast shows.
        et.setText("1001");
        unit.setSelection(0);   // mH
        click(v, R.id.btn_calculate);
        assertEquals("Inductance range 1 nH ~ 1 H", ShadowToast.getTextOfLatestToast());
        et.setText("38");
        unit.setSelection(1);
        click(v, R.id.btn_calculate);
        assertEquals(10, rows(v).getCount());
        click(v, R.id.btn_clear);
        assertEquals("", et.getText().toString());
        assertEquals(0, rows(v).getCount());
        // The toast is reset so the empty-field check cannot pass on the earlier range toast.
        ShadowToast.reset();
        click(v, R.id.btn_calculate);   // the empty field reads 0 H
        assertEquals("Inductance range 1 nH ~ 1 H", ShadowToast.getTextOfLatestToast());

        // pro: the E12 series and no cut
        Ui.dismissDialogs();
        Ui.makePro();
        screen = Ui.openFromMain(R.id.iv_ind_series);
        v = page(screen, 1, ReactiveCompFragment.class);
        click(v, R.id.btn_calculate);
        // In pro, E12 at 38 uH leaves only 33 + 4.7 = 37.7 uH, 0.8 % under the target, and it is
        // listed in both orders.
        assertEquals(2, rows(v).getCount());
        assertEquals("33 uH, 4.7 uH", pair(v, 0));
        assertEquals("4.7 uH, 33 uH", pair(v, 1));
        View list = page(screen, 2, SeriesMultFragment.class);
        // Eleven 1 H parts pass the lite limit of ten in pro and sum to 11 H.
        add(list, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        assertEquals("Leq = 11.000 H", text(list, R.id.tv_result));
    }

    @Test
    public void multipleTabListsInductorsAndSumsThem() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        View v = page(screen, 2, SeriesMultFragment.class);
        // 10 + 33 + 4.7 = 47.7 uH. Editing L1 to 20 uH gives 57.7 uH, and deleting L2 gives 24.7
        // uH, with the old L3 renamed L2.
        add(v, "0.00001", "0.000033", "0.0000047");
        assertEquals("L1=10.000 uH;L2=33.000 uH;L3=4.700 uH;", listed(v));
        assertEquals("Leq = 47.700 uH", text(v, R.id.tv_result));

        ListView lv = v.findViewById(R.id.lv);
        shadowOf(lv).performItemClick(0);
        Ui.enterValue("0.00002");
        assertEquals("Leq = 57.700 uH", text(v, R.id.tv_result));

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        assertTrue(Ui.dialogMessage().endsWith("L2\r\n33.000 uH"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("L1=20.000 uH;L2=4.700 uH;", listed(v));
        assertEquals("Leq = 24.700 uH", text(v, R.id.tv_result));

        click(v, R.id.btn_clear);
        assertEquals("Leq = ---", text(v, R.id.tv_result));

        // lite: the 11th part is refused
        add(v, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        click(v, R.id.btn_add);
        assertEquals(screen.getString(R.string.serpar_limitation), Ui.dialogMessage());
    }
}
