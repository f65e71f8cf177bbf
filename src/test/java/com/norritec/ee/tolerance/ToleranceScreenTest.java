/*
 * Opens the tolerance screen from the main menu and checks the lower and upper bounds it computes
 * for a value. It also checks how the two tolerance spinners follow each other while the sync box
 * is checked. choose and position drive and read spinners by id, and calculate clicks the button
 * and returns the result text. The real-spinner property is set before each test and cleared after
 * it, so other tests keep Robolectric's default.
 */
package com.norritec.ee.tolerance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norritec.act_main.MainActivity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class ToleranceScreenTest {
    // Robolectric's own spinner calls the listener on every setSelection, even of the selected
    // item, which Android does not; the two synced spinners would then call each other forever.
    static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";
    Activity screen;

    @Before
    public void realSpinners() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void robolectricSpinners() {
        System.clearProperty(REAL_SPINNER);
    }

    /**
     * Idling the main looper runs the selection callbacks posted by setSelection, so the synced
     * spinner has moved before the next assertion.
     */
    void choose(int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    int position(int spinnerId) {
        return ((Spinner) screen.findViewById(spinnerId)).getSelectedItemPosition();
    }

    String calculate() {
        screen.findViewById(R.id.btn_calculate).performClick();
        return ((TextView) screen.findViewById(R.id.tv_result)).getText().toString();
    }

    /**
     * The expected text joins its two lines with CRLF.
     */
    static String bounds(String lower, String upper) {
        return "Lower value = " + lower + "\r\nUpper value = " + upper;
    }

    @Test
    public void settingMenuShowsTheBoundsOfAValue() {
        MainActivity main = Ui.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        screen = Ui.startNext(main);

        // 10 kΩ is offered; with the sync box checked one spinner sets the other
        choose(R.id.spinner_upper, 2);
        assertEquals(2, position(R.id.spinner_lower));
        // 10 kΩ with position 2 on both sides gives ±5 %: 9.5 and 10.5 kΩ.
        assertEquals(bounds("9.5000 kΩ", "10.5000 kΩ"), calculate());
        choose(R.id.spinner_lower, 3);
        assertEquals(3, position(R.id.spinner_upper));

        // unchecked they are independent; checking the box copies + onto -
        screen.findViewById(R.id.cb_sync).performClick();
        choose(R.id.spinner_upper, 4);
        assertEquals(3, position(R.id.spinner_lower));
        // Lower position 3 and upper position 4 give 10 kΩ × 0.9 = 9.0 kΩ and 10 kΩ × 1.2 = 12.0
        // kΩ, so each side is applied separately.
        assertEquals(bounds("9.0000 kΩ", "12.0000 kΩ"), calculate());
        choose(R.id.spinner_lower, 0);
        assertEquals(4, position(R.id.spinner_upper));
        screen.findViewById(R.id.cb_sync).performClick();
        assertEquals(4, position(R.id.spinner_lower));

        ((EditText) screen.findViewById(R.id.et_R)).setText("");
        // An empty value field yields zero bounds rather than an error.
        assertEquals(bounds("0.0000 Ω", "0.0000 Ω"), calculate());

        screen.findViewById(R.id.rad_C).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Layout_C).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Layout_R).getVisibility());
        // Both spinners at position 4 give ±20 %: 3.76 and 5.64 uF are 4.7 uF × 0.8 and × 1.2.
        assertEquals(bounds("3.7600 uF", "5.6400 uF"), calculate());
    }
}
