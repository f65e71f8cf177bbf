/*
 * Holds one result: the two component values, the Δ-column error and the equivalent, each as a
 * number plus its display text. Each setter stores the number and its string together, and
 * ResultListAdapter shows the strings.
 */
package app.capacitor.model;

public class ResultRow {
    public String r1Text, r2Text;
    public double r1Value, r2Value;
    public String errorText, equivalentText;
    public double error, equivalent;

    public ResultRow() {

    }

    public void setError(double value, String s) {
        error = value;
        errorText = s;
    }

    public void setR1(double value, String s) {
        r1Value = value;
        r1Text = s;
    }

    public void setR2(double value, String s) {
        r2Value = value;
        r2Text = s;
    }

    public void setEquivalent(double value, String s) {
        equivalent = value;
        equivalentText = s;
    }
}
