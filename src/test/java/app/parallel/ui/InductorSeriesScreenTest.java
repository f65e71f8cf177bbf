package app.parallel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
        resetState();
    }

    /** Leaves no saved file or pro series behind for other tests. */
    static void resetState() {
        AppPreferences p = AppPreferences.getInstance();
        p.setLastFile("");
        p.setResistorSeries(AppPreferences.ESeriesValue.e96);
        p.setCapacitorSeries(AppPreferences.ESeriesValue.e24);
        p.setInductorSeries(AppPreferences.ESeriesValue.e24);
    }

    /** Selects a page of the screen's pager and returns its fragment. */
    static <T extends Fragment> T page(Activity screen, int index, Class<T> cls) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) return cls.cast(f);
        }
        throw new AssertionError(cls.getName());
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static ResultListAdapter rows(Fragment f) {
        return (ResultListAdapter) ((ListView) f.getView().findViewById(R.id.lv_main)).getAdapter();
    }

    static String pair(Fragment f, int i) {
        ResultRow r = rows(f).getResult(i);
        return r.r1Text + ", " + r.r2Text;
    }

    /** Save: starts the file manager asked for, types the name, hands its answer back; the CSV lines. */
    static List<String> saveCsv(Activity screen, Fragment f, String name) throws Exception {
        click(f, R.id.ibtn_save);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(fileManager_activity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("TYPE", -1));
        Activity fm = Robolectric.buildActivity(fileManager_activity.class, request).setup().get();
        ((EditText) fm.findViewById(R.id.et_filename)).setText(name);
        fm.findViewById(R.id.btn_ok).performClick();
        assertTrue(fm.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(fm).getResultCode(), shadowOf(fm).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(f.getString(R.string.SAVE_COMPLETED), Ui.dialogMessage());
        String path = AppPreferences.getInstance().getLastFile();
        assertTrue(path.endsWith(name + ".csv"));
        return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
    }

    /** Adds the values through the input dialog. */
    static void addParts(Fragment f, String... values) {
        for (String v : values) {
            click(f, R.id.btn_add);
            Ui.enterValue(v);
        }
    }

    /** Title and value of each row the list shows. */
    static String listed(Fragment f) {
        ListView lv = f.getView().findViewById(R.id.lv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_value)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void leqTabAddsL1AndL2AndSolvesThePickedUnknown() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        IndSeriesLeqFragment f = page(screen, 0, IndSeriesLeqFragment.class);
        assertEquals("Leq\r\n43.000 uH", text(f, R.id.btn_leq));
        assertFalse(f.getView().findViewById(R.id.btn_leq).isEnabled());

        click(f, R.id.btn_l1);
        Ui.enterValue("0.00002");
        assertEquals("Leq\r\n53.000 uH", text(f, R.id.btn_leq));

        // L1 the unknown: its button is disabled, a new Leq gives L1 = Leq - L2
        ((RadioGroup) f.getView().findViewById(R.id.rg_type)).check(R.id.rad_z1);
        assertFalse(f.getView().findViewById(R.id.btn_l1).isEnabled());
        assertTrue(f.getView().findViewById(R.id.btn_leq).isEnabled());
        click(f, R.id.btn_leq);
        Ui.enterValue("0.0001");
        assertEquals("L1\r\n67.000 uH", text(f, R.id.btn_l1));
        assertEquals("L2\r\n33.000 uH", text(f, R.id.btn_l2));
    }

    @Test
    public void findL1L2GivesE24PairsBelowTheTargetAndSavesThemAsCsv() throws Exception {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        ReactiveCompFragment f = page(screen, 1, ReactiveCompFragment.class);
        click(f, R.id.btn_calculate);

        ResultListAdapter rows = rows(f);
        assertEquals(10, rows.getCount());
        assertEquals(f.getString(R.string.lite_limit), Ui.dialogMessage());
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; i < rows.getCount(); i++) {
            ResultRow r = rows.getResult(i);
            assertTrue(r.r1Value < 38e-6);
            assertEquals(r.r1Value + r.r2Value, r.frequency, 1e-15);
            assertTrue(Math.abs(r.dc) < 1.0);
        }
        assertEquals("36 uH, 2.0 uH", pair(f, 0));
        assertEquals("8.2 uH, 30 uH", pair(f, 9));

        List<String> csv = saveCsv(screen, f, "ind_series");
        assertEquals(12, csv.size());
        assertEquals("\"Inductors in series L eq = 38.000 uH\"", csv.get(0));
        assertEquals("\"L1\",\"L2\",\"L1 + L2\",\"Δ\"", csv.get(1));
        assertEquals("\"36 uH\",\"2.0 uH\",\"38.0000 uH\",\"+0.0 %\"", csv.get(2));
    }

    @Test
    public void findL1L2RangeClearAndPro() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        ReactiveCompFragment f = page(screen, 1, ReactiveCompFragment.class);
        EditText et = f.getView().findViewById(R.id.et_L);
        Spinner unit = f.getView().findViewById(R.id.spinner_L);

        click(f, R.id.ibtn_save);   // nothing to save yet
        assertEquals(f.getString(R.string.NO_DATA_TO_SAVE), Ui.dialogMessage());
        assertFalse(String.valueOf(shadowOf(screen).peekNextStartedActivity()).contains("fileManager_activity"));

        et.setText("1001");
        unit.setSelection(0);   // mH
        click(f, R.id.btn_calculate);
        assertEquals("Inductance range 1 nH ~ 1 H", ShadowToast.getTextOfLatestToast());
        et.setText("38");
        unit.setSelection(1);
        click(f, R.id.btn_calculate);
        assertEquals(10, rows(f).getCount());
        click(f, R.id.btn_clear);
        assertEquals("", et.getText().toString());
        assertEquals(0, rows(f).getCount());
        ShadowToast.reset();
        click(f, R.id.btn_calculate);   // the empty field reads 0 H
        assertEquals("Inductance range 1 nH ~ 1 H", ShadowToast.getTextOfLatestToast());

        // pro: the E12 series and no cut
        Ui.dismissDialogs();
        Ui.makePro();
        screen = Ui.openFromMain(R.id.iv_ind_series);
        f = page(screen, 1, ReactiveCompFragment.class);
        click(f, R.id.btn_calculate);
        assertEquals(2, rows(f).getCount());
        assertEquals("33 uH, 4.7 uH", pair(f, 0));
        assertEquals("4.7 uH, 33 uH", pair(f, 1));
        SeriesMultFragment list = page(screen, 2, SeriesMultFragment.class);
        addParts(list, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        assertEquals("Leq = 11.000 H", text(list, R.id.tv_result));
    }

    @Test
    public void multipleTabListsInductorsAndSumsThem() {
        Activity screen = Ui.openFromMain(R.id.iv_ind_series);
        SeriesMultFragment f = page(screen, 2, SeriesMultFragment.class);
        addParts(f, "0.00001", "0.000033", "0.0000047");
        assertEquals("L1=10.000 uH;L2=33.000 uH;L3=4.700 uH;", listed(f));
        assertEquals("Leq = 47.700 uH", text(f, R.id.tv_result));

        ListView lv = f.getView().findViewById(R.id.lv);
        shadowOf(lv).performItemClick(0);
        Ui.enterValue("0.00002");
        assertEquals("Leq = 57.700 uH", text(f, R.id.tv_result));

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        assertTrue(Ui.dialogMessage().endsWith("L2\r\n33.000 uH"));
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("L1=20.000 uH;L2=4.700 uH;", listed(f));
        assertEquals("Leq = 24.700 uH", text(f, R.id.tv_result));

        click(f, R.id.btn_clear);
        assertEquals("Leq = ---", text(f, R.id.tv_result));

        // lite: the 11th part is refused
        addParts(f, "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
        click(f, R.id.btn_add);
        assertEquals(f.getString(R.string.serpar_limitation), Ui.dialogMessage());
    }
}
