package app.units;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import util.AppPreferences;
import util.AppPreferences.ESeriesValue;

public class SeriesCalculatorTest {
    SeriesCalculator calc = new SeriesCalculator();

    @Test
    public void floorStepsUpAndCeilStepsDownStrictly() {
        assertEquals(5100, calc.floorD(ESeriesValue.e24, 4700), 1e-9);
        assertEquals(4300, calc.ceilD(ESeriesValue.e24, 4700), 1e-9);
        assertEquals(4700, calc.ceilD(ESeriesValue.e24, 4800), 1e-9);
        // 4.7 × 1e-9 is not exactly 4.7e-9, and still counts as that standard value
        assertEquals(5.6e-9, calc.floorA(ESeriesValue.e12, 4.7 * 1e-9), 1e-21);
        assertEquals(3.9e-9, calc.ceilA(ESeriesValue.e12, 4.7 * 1e-9), 1e-21);
    }

    @Test
    public void eachSeriesHasItsOwnValues() {
        assertEquals(150, calc.floorD(ESeriesValue.e6, 100), 1e-9);
        assertEquals(120, calc.floorD(ESeriesValue.e12, 100), 1e-9);
        assertEquals(110, calc.floorD(ESeriesValue.e24, 100), 1e-9);
        assertEquals(102, calc.floorD(ESeriesValue.e96, 100), 1e-9);
        assertEquals(97.6, calc.ceilD(ESeriesValue.e96, 100), 1e-9);
    }

    @Test
    public void rangeEndsComeBackAndValuesOutsideTheRangeGetTheEnd() {
        // resistors 1 Ω - 10 MΩ, capacitors 1 pF - 10 mF, inductors 1 nH - 1 H
        assertEquals(1e7, calc.floorD(ESeriesValue.e6, 1e7), 0);
        assertEquals(1e7, calc.floorD(ESeriesValue.e6, 6.8e6), 1e-6);
        assertEquals(1, calc.ceilD(ESeriesValue.e96, 1), 0);
        assertEquals(1e-2, calc.floorA(ESeriesValue.e24, 1e-2), 0);
        assertEquals(1e-12, calc.ceilA(ESeriesValue.e24, 1e-12), 0);
        assertEquals(1.0, calc.floorC(ESeriesValue.e12, 1.0), 0);
        assertEquals(1e-9, calc.ceilC(ESeriesValue.e12, 1e-9), 0);
        assertEquals(8.2e-1, calc.ceilC(ESeriesValue.e12, 1.0), 1e-12);
        assertEquals(1, calc.ceilD(ESeriesValue.e24, 0.5), 0);
        assertEquals(1e7, calc.floorD(ESeriesValue.e6, 2e7), 0);
    }

    @Test
    public void snapTakesTheCloserNeighbour() {
        AppPreferences.getInstance().setResistorSeries(ESeriesValue.e24);
        assertEquals(2200, UnitFormatter.snapToNearestSeriesD(2300), 1e-9);
        assertEquals(2400, UnitFormatter.snapToNearestSeriesD(2350), 1e-9);
        assertEquals(4700, UnitFormatter.snapToNearestSeriesD(4700), 1e-9);
        assertEquals(1, UnitFormatter.snapToNearestSeriesD(0.3), 0);
    }
}
