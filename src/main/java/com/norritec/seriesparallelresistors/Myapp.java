/*
 * Holds the fixed SKU list and an int status read as free (0) or pro (1). onCreate sets the status
 * to 0, and it changes only when updateStatus recomputes it from DemoData.getAppStatus.
 */
package com.norritec.seriesparallelresistors;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.norritec.Data_Modal.PreferenceData;
import com.norritec.inapp.DemoData;

import java.io.File;
import java.util.ArrayList;

public class Myapp extends Application {
    final String logTag = "EECAL";
    Context context = this;
    PreferenceData preferences;


    final String skus[] = new String[]{
            "sku_series_lite_to_pro"
    };
    /**
     * Any value other than 0 or 1 makes both isLiteVersion and isProVersion false.
     */
    private int status;     /* 0= free version, 1= pro version */

    public String getFilesPath() {
        File dir = context.getFilesDir();
        // Returns an empty string rather than a path when no files directory is available.
        if (dir == null) return "";
        return dir.getAbsolutePath();
    }


    /**
     * Returns the internal array, so a caller's changes to it affect this list.
     */
    public String[] getSkus() {
        return skus;
    }

    public boolean isLiteVersion() {
        return (status == 0);       /* free version */
    }

    public boolean isProVersion() {
        return (status == 1);       /* pro version */
    }

    public void updateStatus(ArrayList<DemoData> items) {
        status = DemoData.getAppStatus(items);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate: Myapp");
        preferences = new PreferenceData(context);

        status = 0;
    }
}
