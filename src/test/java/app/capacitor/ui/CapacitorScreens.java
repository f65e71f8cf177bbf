/*
 * Shared steps that the capacitor screen tests run against a screen already opened on the right
 * tab, with the expected texts for that screen's own formula passed in. Each step clicks buttons,
 * types into value dialogs and then asserts the texts the screen shows, so every assert depends on
 * the clicks before it. The find-tab steps fill the target and unit, press Calculate, and check
 * the result rows against the standard-value tables. They also drive Save through the file manager
 * and return the CSV lines it wrote.
 */
package app.capacitor.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Ui.add;
import static testutil.Ui.click;
import static testutil.Ui.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.norritec.seriesparallelresistors.R;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.capacitor.model.ResultRow;
import testutil.Ui;

/**
 * Steps that the capacitor series and parallel screen tests share.
 */
class CapacitorScreens {
    /**
     * Standard mantissas scaled by 100, the form inSeries compares against; 2.2 nF has mantissa
     * 220 and is found in both tables.
     */
    static final int[] E6 = {100, 150, 220, 330, 470, 680};
    static final int[] E24 = {100, 110, 120, 130, 150, 160, 180, 200, 220, 240, 270, 300,
            330, 360, 390, 430, 470, 510, 560, 620, 680, 750, 820, 910};

    /**
     * The Ceq tab from 10 nF and 22 nF: C1 := 22 nF; unknown C2 with Ceq := ceq, then C1 typed and
     * cancelled; unknown C1 with C2 := 10 nF. shown: Ceq at start, Ceq after the edit, C2, C1.
     */
    static void twoPartTab(View v, int radC2, int radC1, String ceq, String... shown) {
        // The tab opens with C1 at 10 nF and C2 at 22 nF, and each button text joins the name and
        // the value with CR LF.
        assertEquals("C1\r\n10.000 nF", text(v, R.id.btn_z1));
        assertEquals("C2\r\n22.000 nF", text(v, R.id.btn_z2));
        assertEquals("Ceq\r\n" + shown[0], text(v, R.id.btn_zeq));
        // Ceq is the unknown at start, so its button is disabled and only C1 and C2 take input.
        assertFalse(v.findViewById(R.id.btn_zeq).isEnabled());
        click(v, R.id.btn_z1);
        // Typing 2.2e-8 through C1's dialog makes both parts 22 nF, and shown[1] is the Ceq the
        // screen's formula gives from them.
        Ui.enterValue("2.2e-8");
        assertEquals("Ceq\r\n" + shown[1], text(v, R.id.btn_zeq));

        ((RadioGroup) v.findViewById(R.id.rg_type)).check(radC2);
        // Once radC2 is checked, C2 becomes the unknown, so its button is disabled and a Ceq typed
        // next is solved for C2.
        assertFalse(v.findViewById(R.id.btn_z2).isEnabled());
        click(v, R.id.btn_zeq);
        Ui.enterValue(ceq);
        assertEquals("C2\r\n" + shown[2], text(v, R.id.btn_z2));
        // The dialog's field is set directly and then Cancel is pressed, so C1 must stay 22 nF and
        // C2 must keep the value solved before.
        click(v, R.id.btn_z1);
        AlertDialog d = Ui.latestDialog();
        ((EditText) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0)).setText("1e-6");
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("C1\r\n22.000 nF", text(v, R.id.btn_z1));
        assertEquals("C2\r\n" + shown[2], text(v, R.id.btn_z2));

        ((RadioGroup) v.findViewById(R.id.rg_type)).check(radC1);
        // With C1 as the unknown, typing C2 = 10 nF solves C1 against the Ceq that was entered for
        // C2 earlier.
        assertFalse(v.findViewById(R.id.btn_z1).isEnabled());
        click(v, R.id.btn_z2);
        Ui.enterValue("1e-8");
        assertEquals("C1\r\n" + shown[3], text(v, R.id.btn_z1));
    }

    /**
     * Selects the spinner's unit index, fills the target and presses Calculate; in
     * rangeSaveAndClear index 1 with "38" is saved as 38.000 nF.
     */
    static void calculate(View v, int unit, String target) {
        ((Spinner) v.findViewById(R.id.spinner_C)).setSelection(unit);
        ((EditText) v.findViewById(R.id.et_C)).setText(target);
        click(v, R.id.btn_calculate);
    }

    /** Each row: C1 above (series) or below (parallel) the target, both standard, within ±1 %. */
    static void checkRows(List<ResultRow> rows, int count, int[] series, double target, boolean parallel) {
        // count is the exact number of rows expected, so a lite cut at 10 or a pro list of 19 is
        // checked as it stands.
        assertEquals(count, rows.size());
        for (ResultRow r : rows) {
            // A series pair is smaller than either part, so C1 must be above the target; a
            // parallel sum is larger than either part, so C1 must be below it.
            assertTrue(parallel ? r.r1Value < target : r.r1Value > target);
            assertTrue(inSeries(r.r1Value, series) && inSeries(r.r2Value, series));
            // Parallel capacitors add and series ones combine in reciprocal; for example, 39 nF
            // and 1.5 uF in series give 58500/1539 = 38.0117 nF, which is 0.03 % off a 38 nF
            // target.
            double eq = parallel ? r.r1Value + r.r2Value : 1 / (1 / r.r1Value + 1 / r.r2Value);
            assertEquals(eq, r.equivalent, 1e-15);
            assertTrue(Math.abs(eq - target) / target < 0.01);
        }
    }

    static boolean inSeries(double v, int[] mantissas) {
        // The value is divided by the power of ten at or below it and scaled by 100, so 39e-9 has
        // floor(log10) = -8 and becomes 390. The 1e-9 nudge stops a log10 that lands a hair under
        // an integer from being floored a decade too low, which would give 1000 instead of 100.
        double m = v / Math.pow(10, Math.floor(Math.log10(v) + 1e-9)) * 100;
        // The comparison uses a tolerance because the division leaves rounding residue; a value
        // whose mantissa is not in the table returns false.
        for (int x : mantissas) if (Math.abs(m - x) < 1e-6) return true;
        return false;
    }

    /** Save with no rows, the range toasts, 38 nF saved as "caps" through the file manager, Clear. */
    static List<String> rangeSaveAndClear(Activity a, View v) throws Exception {
        // Queued intents are cleared first, so the null check below sees only what Save with no
        // rows would start.
        shadowOf(a).clearNextStartedActivities();
        click(v, R.id.ibtn_save);
        assertEquals(a.getString(R.string.NO_DATA_TO_SAVE), Ui.dialogMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
        // 0.5 at unit 2 and 20000 at unit 0 both lie outside the range the toast names. The toast
        // is reset between them, so the second assert cannot pass on the first toast.
        calculate(v, 2, "0.5");
        assertEquals("Capacitance range 1 pF ~ 10000 uF", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        calculate(v, 0, "20000");
        assertEquals("Capacitance range 1 pF ~ 10000 uF", ShadowToast.getTextOfLatestToast());

        calculate(v, 1, "38");
        Ui.dismissDialogs();
        // The first file-manager start is answered with a cancel and no data, and only the second
        // one is used to save.
        Ui.cancelWithoutData(a, Ui.openSave(a, v));
        Activity fm = Ui.openSave(a, v);
        Intent asked = fm.getIntent();
        // On the first save the file manager gets TYPE 1 and FLAG 1 and starts in the files dir;
        // after a save, FLAG drops to 0 and the start path becomes caps.csv.
        assertEquals(1, asked.getIntExtra("TYPE", -1));
        assertEquals(1, asked.getIntExtra("FLAG", -1));
        assertEquals(a.getFilesDir().getPath(), asked.getStringExtra("DEF_FILE_OR_PATH"));
        List<String> lines = Ui.saveAs(a, fm, "caps");
        assertEquals(a.getString(R.string.SAVE_COMPLETED), Ui.dialogMessage());

        // the next save starts at the saved file
        File file = new File(a.getFilesDir(), "caps.csv");
        click(v, R.id.ibtn_save);
        asked = shadowOf(a).getNextStartedActivity();
        assertEquals(0, asked.getIntExtra("FLAG", -1));
        assertEquals(file.getPath(), asked.getStringExtra("DEF_FILE_OR_PATH"));

        // Clear must empty both the target field and the result list.
        click(v, R.id.btn_clear);
        assertEquals("", text(v, R.id.et_C));
        assertEquals(0, ((ListView) v.findViewById(R.id.lv_main)).getAdapter().getCount());
        return lines;
    }

    /**
     * Adds 10 nF and 22 nF, edits C1 to 22 nF, deletes C2 (No, Yes), clears, adds ten of 10 nF;
     * lite refuses the 11th, pro takes it. totals: Ceq after the adds, the edit, the ten.
     */
    static void listTab(Activity a, View v, String... totals) {
        // tv_result is empty before the first add, but it shows "---" after Clear.
        ListView lv = v.findViewById(R.id.lv);
        assertEquals("", text(v, R.id.tv_result));
        add(v, "1e-8", "2.2e-8");
        assertEquals("Ceq = " + totals[0], text(v, R.id.tv_result));
        // Row 1 holds C2, and its title and value sit in separate views.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("C2 22.000 nF", text(row, R.id.tv_title) + " " + text(row, R.id.tv_value));

        // An item click on row 0 opens C1's value dialog, so 2.2e-8 makes C1 22 nF and totals[1]
        // is the Ceq of the two parts.
        lv.performItemClick(null, 0, 0);
        Ui.enterValue("2.2e-8");
        assertEquals("Ceq = " + totals[1], text(v, R.id.tv_result));

        // A long click on row 1 asks to delete C2. No keeps both rows, and Yes leaves one 22 nF
        // part, so Ceq equals that part for either formula.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        assertTrue(Ui.dialogMessage().endsWith("C2\r\n22.000 nF"));
        Ui.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, lv.getAdapter().getCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        Ui.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Ceq = 22.000 nF", text(v, R.id.tv_result));
        click(v, R.id.btn_clear);
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("Ceq = ---", text(v, R.id.tv_result));

        // Ten adds fill the lite list and the 11th is refused with serpar_limitation; after
        // makePro the same add succeeds and the list holds 11.
        for (int i = 0; i < 10; i++) add(v, "1e-8");
        assertEquals("Ceq = " + totals[2], text(v, R.id.tv_result));
        click(v, R.id.btn_add);
        assertEquals(a.getString(R.string.serpar_limitation), Ui.dialogMessage());
        Ui.makePro();
        Ui.dismissDialogs();
        add(v, "1e-8");
        assertEquals(11, lv.getAdapter().getCount());
    }
}
