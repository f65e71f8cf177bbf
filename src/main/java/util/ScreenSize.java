package util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size, used to lock phones to portrait.
 */
public class ScreenSize {
    /**
     * @return the screen diagonal in inches
     */
    public static double getScreenInches(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }
}
