/*
 * Resistor model that combines values with the base rules and turns them into a markup report of
 * currents, voltages and powers at the supply voltage. buildReport first calls total() on the
 * values list, then derives the circuit current and power, then writes one line per resistor.
 * setVoltage changes the voltage that the next report uses.
 */
package app.capacitor.model;

import android.content.Context;

import app.units.UnitFormatter;

import com.norritec.seriesparallelresistors.R;

import java.util.Locale;

public class ResistorCircuit extends CircuitModel {
    final String resistorTag = "EECAL";

    public ResistorCircuit(double r1, double r2, boolean _parallel) {
        super(r1, r2, _parallel);
    }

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

    public String formatSummaryAt(int index) {
        double[] arr = {value1, value2, equivalent};
        String result = "";
        if (index < 0 || index >= arr.length) {
            return result;
        }
        double val = arr[index];
        return UnitFormatter.formatResistanceLocalized(val, 3);
    }

    public String buildReport(Context c) {
        StringBuilder s = new StringBuilder();
        // The whole report rests on this total: the current is I = V/R and the power V²/R.
        double curr_total = this.total();

        double total_current = voltage / curr_total;
        // Lines end in <br>, and later lines use <sub> and &nbsp;, so the result is markup rather
        // than plain text; the leading labels come from string resources.
        s.append(c.getString(R.string.current) + " = " + UnitFormatter.formatCurrent(total_current, true, 3) + "<br>");
        double power = voltage * voltage / curr_total;
        s.append(c.getString(R.string.power) + " = " + UnitFormatter.formatPower(power, true, 3) + "<br>");
        s.append("<br>");
        int len = values.size();
        // In parallel each resistor sees the full voltage, so its current is V/Ri and its power
        // Ii²·Ri.
        if (parallel) {
            for (int i = 0; i < len; i++) {
                double current_i = voltage / values.get(i);
                double power_i = current_i * current_i * values.get(i);
                s.append("i<sub>R" + (i + 1) + "</sub>=" + UnitFormatter.formatCurrent(current_i, true, 3) + "&nbsp;&nbsp;&nbsp;P<sub>R" + (i + 1) + "</sub>=" + UnitFormatter.formatPower(power_i, true, 3) + "<br>");
            }
        } else {
            // In series the same current flows through each resistor. Example: 12 V across 4 and 8
            // gives a total of 12 and a current of 1 A, then V_R1 = 4 V with P_R1 = 4 W, and V_R2
            // = 8 V with P_R2 = 8 W.
            for (int i = 0; i < len; i++) {
                double voltage_i = values.get(i) * total_current;
                double power_i = total_current * total_current * values.get(i);
                s.append("V<sub>R" + (i + 1) + "</sub>=" + UnitFormatter.formatVoltage(voltage_i, true, 3) + "&nbsp;&nbsp;&nbsp;P<sub>R" + (i + 1) + "</sub>=" + UnitFormatter.formatPower(power_i, true, 3) + "<br>");
            }
        }

        return s.toString();
    }

    /**
     * Formats with the default locale, so the digit after R follows that locale.
     */
    public String labelAt(int index) {
        return String.format(Locale.getDefault(), "R%d", index + 1);
    }

    public String formatComponentValue(int index) {
        return UnitFormatter.formatResistanceLocalized(values.get(index), 3);
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double user_voltage) {
        this.voltage = user_voltage;
    }
}
