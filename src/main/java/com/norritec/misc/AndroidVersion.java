/*
 * Parses the running Android release string into a major.minor double.
 */
package com.norritec.misc;

import android.content.Context;
import android.os.Build;

public class AndroidVersion {
    /**
     * Major.minor of the release, e.g. "6.0.1" gives 6.0 and "15" gives 15.0.
     */
    public static double getReleaseVersion(Context context) {
        // split takes a regular expression, so the dot has to be escaped.
        String[] parts = Build.VERSION.RELEASE.split("\\.");
        String s = parts[0];
        if (parts.length > 1) s += "." + parts[1];
        return Double.parseDouble(s);
    }
}
