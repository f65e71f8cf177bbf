package app.units;

import util.AppPreferences;

/**
 * Standard values of the E6, E12, E24 and E96 series (IEC 60063) over the ranges the inputs
 * accept: capacitors 1 pF - 10 mF, inductors 1 nH - 1 H, resistors 1 Ω - 10 MΩ.
 * The ...Above methods step up to the next standard value above v and the ...Below ones step down
 * to the next one below, both strictly; when the range has no such value, the range's own end
 * comes back (the highest above, the lowest below), so a value at the end comes back unchanged,
 * which ends the callers' search loops, and a value outside the range is never returned.
 */
public class SeriesCalculator {
    /* mantissas in hundredths, one decade each */
    static final int[] E6 = {100, 150, 220, 330, 470, 680};
    static final int[] E12 = {100, 120, 150, 180, 220, 270, 330, 390, 470, 560, 680, 820};
    static final int[] E24 = {100, 110, 120, 130, 150, 160, 180, 200, 220, 240, 270, 300,
            330, 360, 390, 430, 470, 510, 560, 620, 680, 750, 820, 910};
    static final int[] E96 = {100, 102, 105, 107, 110, 113, 115, 118, 121, 124, 127, 130,
            133, 137, 140, 143, 147, 150, 154, 158, 162, 165, 169, 174, 178, 182, 187, 191,
            196, 200, 205, 210, 215, 221, 226, 232, 237, 243, 249, 255, 261, 267, 274, 280,
            287, 294, 301, 309, 316, 324, 332, 340, 348, 357, 365, 374, 383, 392, 402, 412,
            422, 432, 442, 453, 464, 475, 487, 499, 511, 523, 536, 549, 562, 576, 590, 604,
            619, 634, 649, 665, 681, 698, 715, 732, 750, 768, 787, 806, 825, 845, 866, 887,
            909, 931, 953, 976};

    /* relative tolerance, since values such as 4.7e-9 are not exact */
    static final double TOLERANCE = 1e-9;

    public double capacitorAbove(AppPreferences.ESeriesValue series, double v) {
        return above(series, -12, -2, v);
    }

    public double capacitorBelow(AppPreferences.ESeriesValue series, double v) {
        return below(series, -12, -2, v);
    }

    public double inductorAbove(AppPreferences.ESeriesValue series, double v) {
        return above(series, -9, 0, v);
    }

    public double inductorBelow(AppPreferences.ESeriesValue series, double v) {
        return below(series, -9, 0, v);
    }

    public double resistorAbove(AppPreferences.ESeriesValue series, double v) {
        return above(series, 0, 7, v);
    }

    public double resistorBelow(AppPreferences.ESeriesValue series, double v) {
        return below(series, 0, 7, v);
    }

    /**
     * The smallest standard value of 10^lowExp .. 10^highExp that is above v, or the highest.
     */
    double above(AppPreferences.ESeriesValue series, int lowExp, int highExp, double v) {
        int[] mantissas = mantissas(series);
        for (int exp = lowExp; exp <= highExp; exp++) {
            for (int i = 0; i < mantissas.length; i++) {
                // the range ends at 10^highExp itself
                if (exp == highExp && i > 0) break;
                double x = value(mantissas[i], exp);
                if (x > v * (1 + TOLERANCE)) return x;
            }
        }
        return value(mantissas[0], highExp);
    }

    /**
     * The largest standard value of 10^lowExp .. 10^highExp that is below v, or the lowest.
     */
    double below(AppPreferences.ESeriesValue series, int lowExp, int highExp, double v) {
        int[] mantissas = mantissas(series);
        for (int exp = highExp; exp >= lowExp; exp--) {
            for (int i = mantissas.length - 1; i >= 0; i--) {
                if (exp == highExp && i > 0) continue;
                double x = value(mantissas[i], exp);
                if (x < v * (1 - TOLERANCE)) return x;
            }
        }
        return value(mantissas[0], lowExp);
    }

    /* parsed from text, so that 470 and -11 give exactly the double 4.7e-9 */
    static double value(int mantissa, int exp) {
        return Double.parseDouble(mantissa + "e" + (exp - 2));
    }

    static int[] mantissas(AppPreferences.ESeriesValue series) {
        switch (series) {
            case e6:
                return E6;
            case e12:
                return E12;
            case e24:
                return E24;
            default:
                return E96;
        }
    }
}
