/*
 * Inductor model that keeps the base solveFor rules, with parallel combining by reciprocals and
 * series by sums, and formats values as inductances. total() folds the values list with the same
 * rules, and the label and summary methods feed the list rows and the summary.
 */
package app.capacitor.model;

import app.units.UnitFormatter;

import java.util.Locale;

public class InductorCircuit extends CircuitModel {
    final String inductorTag = "EECAL";

    public InductorCircuit(double v1, double v2, boolean _parallel) {
        super(v1, v2, _parallel);
    }

    /**
     * Parallel example: 2 and 2 give 1/(1/2 + 1/2) = 1. An empty list gives 1/0 = Infinity in
     * parallel and 0 in series.
     */
    public double total() {
        double sum = 0;
        if (parallel) {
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
     * Indexes 0 to 2 select value1, value2 or equivalent; other indexes return an empty string.
     */
    public String formatSummaryAt(int index) {
        double[] arr = {value1, value2, equivalent};
        String result = "";
        if (index < 0 || index >= arr.length) {
            return result;
        }
        double val = arr[index];
        return UnitFormatter.formatInductanceLocalized(val, 3);
    }

    public String labelAt(int index) {
        return String.format(Locale.getDefault(), "L%d", index + 1);
    }

    public String formatComponentValue(int index) {
        double val = values.get(index);
        return UnitFormatter.formatInductanceLocalized(val, 3);
    }
}
