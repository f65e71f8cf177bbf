package app.capacitor.model;

/**
 * One result line. Each setter stores a numeric value together with its display text; the adapter
 * shows only the text.
 */
public class ResultRow {
    public String r1Text, r2Text;
    public double r1Value, r2Value;
    public String dcText, frequencyText;
    public double dc, frequency;

    public ResultRow() {

    }

    public void setDc(double value, String s) {
        dc = value;
        dcText = s;
    }

    public void setR1(double value, String s) {
        r1Value = value;
        r1Text = s;
    }

    public void setR2(double value, String s) {
        r2Value = value;
        r2Text = s;
    }

    public void setFrequency(double value, String s) {
        frequency = value;
        frequencyText = s;
    }
}
