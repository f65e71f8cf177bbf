/*
 * Capacitor model that reuses CircuitModel's two values, equivalent and values list, but overrides
 * solveFor with capacitor rules. Under these rules series combines by reciprocals and parallel by
 * plain sums, the reverse of the base class. The base constructor calls solveFor(2), and that
 * virtual call reaches this override, so the initial equivalent already follows the capacitor
 * rule. total() applies the same rules to the values list, and the formatting methods render
 * capacitances for the summary and the list rows.
 */
package app.capacitor.model;

import app.units.UnitFormatter;

import java.util.Locale;

public class CapacitorCircuit extends CircuitModel {
    final String capacitorTag = "EECAL";

    public CapacitorCircuit(double v1, double v2, boolean _parallel) {
        super(v1, v2, _parallel);
    }

    /**
     * Index 0 solves value1, 1 solves value2 and 2 solves equivalent; any other index leaves every
     * field unchanged. Series example: 2 and 3 give 1/(1/2 + 1/3) = 1.2, and solving index 0 back
     * from 1.2 and 3 gives 2.
     */
    @Override
    public void solveFor(int index) {
        if (parallel == false) {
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

    /**
     * Folds the values list, not value1 and value2, so the list has to be filled first. With an
     * empty list the series branch returns 1/0, which is Infinity for doubles, and the parallel
     * branch returns 0.
     */
    public double total() {
        double sum = 0;

        if (parallel == false) {
            for (int i = 0; i < values.size(); i++) {
                sum += 1 / values.get(i);
            }
            return 1 / sum;
        } else {
            for (int i = 0; i < values.size(); i++) {
                sum += values.get(i);
            }
            return sum;
        }
    }

    /**
     * Indexes 0, 1 and 2 map to value1, value2 and equivalent; any other index yields an empty
     * string.
     */
    public String formatSummaryAt(int index) {
        double[] arr = {value1, value2, equivalent};
        String result = "";
        if (!(index >= 0 && index < arr.length)) {
            return result;
        }
        result = UnitFormatter.formatCapacitanceLocalized(arr[index], 3);
        return result;
    }

    public String labelAt(int index) {
        return String.format(Locale.getDefault(), "C%d", index + 1);
    }

    public String formatComponentValue(int index) {
        return UnitFormatter.formatCapacitanceLocalized(values.get(index), 3);
    }

}
