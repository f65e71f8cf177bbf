package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Settings kept in memory while the app runs: the standard series and the last saved file.
 */
public class AppPreferences {
    public enum ESeriesValue { e6, e12, e24, e96 }

    private static AppPreferences instance;

    // Lite series; MainActivity sets them on every start.
    private ESeriesValue resistorSeries = ESeriesValue.e96;
    private ESeriesValue capacitorSeries = ESeriesValue.e24;
    private ESeriesValue inductorSeries = ESeriesValue.e24;
    private String lastFile = "";
    private String value = "";

    public static AppPreferences getInstance() {
        if (instance == null) instance = new AppPreferences();
        return instance;
    }

    public ESeriesValue getResistorSeries() {
        return resistorSeries;
    }

    public void setResistorSeries(ESeriesValue series) {
        resistorSeries = series;
    }

    public ESeriesValue getCapacitorSeries() {
        return capacitorSeries;
    }

    public void setCapacitorSeries(ESeriesValue series) {
        capacitorSeries = series;
    }

    public ESeriesValue getInductorSeries() {
        return inductorSeries;
    }

    public void setInductorSeries(ESeriesValue series) {
        inductorSeries = series;
    }

    /**
     * @return full path of the last saved file, "" before the first save
     */
    public String getLastFile() {
        return lastFile;
    }

    public void setLastFile(String path) {
        lastFile = path;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the app's folder on external storage, or the app's files dir when storage is missing
     */
    public String getDefaultPath(Context context) {
        if (StorageUtil.isAvailable()) {
            return new File(Environment.getExternalStorageDirectory(), "Series_Parallel_Resistors").getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
