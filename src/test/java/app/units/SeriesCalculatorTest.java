/*
 * Unit tests of SeriesCalculator's next-standard-value lookups and UnitFormatter.nearestResistor.
 * Above and below step strictly past a value that is already standard, even one built with float
 * error. Each E-series gives its own neighbour. Values at or past a range end return that end, and
 * nearest picks the closer neighbour from the resistor series stored in AppPreferences.
 */
package app.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.AppPreferences;
import util.AppPreferences.ESeriesValue;

public class SeriesCalculatorTest {
    SeriesCalculator calc = new SeriesCalculator();

    @Test
    public void aboveStepsUpAndBelowStepsDownStrictly() {
        assertEquals(5100, calc.resistorAbove(ESeriesValue.e24, 4700), 1e-9);
        assertEquals(4300, calc.resistorBelow(ESeriesValue.e24, 4700), 1e-9);
        // 4800 is not standard, so below falls to 4700 itself.
        assertEquals(4700, calc.resistorBelow(ESeriesValue.e24, 4800), 1e-9);
        // 4.7 × 1e-9 is not exactly 4.7e-9, and still counts as that standard value
        assertEquals(5.6e-9, calc.capacitorAbove(ESeriesValue.e12, 4.7 * 1e-9), 1e-21);
        assertEquals(3.9e-9, calc.capacitorBelow(ESeriesValue.e12, 4.7 * 1e-9), 1e-21);
    }

    @Test
    public void eachSeriesHasItsOwnValues() {
        assertEquals(150, calc.resistorAbove(ESeriesValue.e6, 100), 1e-9);
        assertEquals(120, calc.resistorAbove(ESeriesValue.e12, 100), 1e-9);
        assertEquals(110, calc.resistorAbove(ESeriesValue.e24, 100), 1e-9);
        // The E96 neighbours of 100 are 102 above and 97.6 below, which is finer than the 110 step
        // of E24.
        assertEquals(102, calc.resistorAbove(ESeriesValue.e96, 100), 1e-9);
        assertEquals(97.6, calc.resistorBelow(ESeriesValue.e96, 100), 1e-9);
    }

    @Test
    public void rangeEndsComeBackAndValuesOutsideTheRangeGetTheEnd() {
        // resistors 1 Ω - 10 MΩ, capacitors 1 pF - 10 mF, inductors 1 nH - 1 H
        assertEquals(1e7, calc.resistorAbove(ESeriesValue.e6, 1e7), 0);
        assertEquals(1e7, calc.resistorAbove(ESeriesValue.e6, 6.8e6), 1e-6);
        assertEquals(1, calc.resistorBelow(ESeriesValue.e96, 1), 0);
        assertEquals(1e-2, calc.capacitorAbove(ESeriesValue.e24, 1e-2), 0);
        assertEquals(1e-12, calc.capacitorBelow(ESeriesValue.e24, 1e-12), 0);
        assertEquals(1.0, calc.inductorAbove(ESeriesValue.e12, 1.0), 0);
        assertEquals(1e-9, calc.inductorBelow(ESeriesValue.e12, 1e-9), 0);
        // Below the 1 H top steps to 0.82 H, the previous E12 value.
        assertEquals(8.2e-1, calc.inductorBelow(ESeriesValue.e12, 1.0), 1e-12);
        // 0.5 is under the 1 Ω bottom, so the bottom comes back rather than a smaller value.
        assertEquals(1, calc.resistorBelow(ESeriesValue.e24, 0.5), 0);
        assertEquals(1e7, calc.resistorAbove(ESeriesValue.e6, 2e7), 0);
    }

    @Test
    public void snapTakesTheCloserNeighbour() {
        // nearestResistor reads the series from AppPreferences, so E24 is set first. 2300 is 100
        // from both 2200 and 2400 and gets the lower one, 2350 is nearer 2400, and 0.3 gets the
        // bottom value 1.
        AppPreferences.getInstance().setResistorSeries(ESeriesValue.e24);
        assertEquals(2200, UnitFormatter.nearestResistor(2300), 1e-9);
        assertEquals(2400, UnitFormatter.nearestResistor(2350), 1e-9);
        assertEquals(4700, UnitFormatter.nearestResistor(4700), 1e-9);
        assertEquals(1, UnitFormatter.nearestResistor(0.3), 0);
    }
}
