/*
 * Shared state for a two-component circuit: value1, value2 and their equivalent, a values list
 * used by the per-component methods, a series/parallel flag, and a supply voltage that starts at
 * 12. Subclasses supply the labels and formatting that the list adapters show, and may replace
 * solveFor, which the constructor calls to derive equivalent.
 */
package app.capacitor.model;

import java.util.ArrayList;

public abstract class CircuitModel {
    public double value1;
    public double value2;
    public ArrayList<Double> values;
    public double equivalent;
    boolean parallel;
    public double voltage;
    final String circuitTag = "EECAL";

    public CircuitModel(double v1, double v2, boolean _parallel) {
        this.value1 = v1;
        this.value2 = v2;
        this.parallel = _parallel;
        voltage = 12;
        //  compute equivalent from value1 and value2
        solveFor(2);

        values = new ArrayList<Double>();
    }

    /**
     * Default rules: parallel combines by reciprocals and series by sums. For example, 6 and 3 in
     * parallel give 2, and solving index 0 from equivalent 2 and value2 3 gives 6 again.
     */
    public void solveFor(int index) {
        if (parallel) {
            switch (index) {
                case 0:
                    value1 = 1 / (1 / equivalent - 1 / value2);
                    break;
                case 1:
                    value2 = 1 / (1 / equivalent - 1 / value1);
                    break;
                case 2:
                    equivalent = 1 / (1 / value1 + 1 / value2);
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    value1 = equivalent - value2;
                    break;
                case 1:
                    value2 = equivalent - value1;
                    break;
                case 2:
                    equivalent = value1 + value2;
                    break;
            }
        }
    }

    public double getValue(int index) {
        return values.get(index);
    }

    /**
     * ArrayList.set only replaces an existing slot, so index must be below values.size().
     */
    public void setValue(int index, double d) {
        values.set(index, d);
    }

    /**
     * The list adapters show each entry of values with these two.
     */
    public abstract String labelAt(int index);

    public abstract String formatComponentValue(int index);

}
