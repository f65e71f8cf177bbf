package util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Day / night theme.
 */
public class ThemeUtil {
    /**
     * @return true when the configuration is in night mode
     */
    public static boolean isDarkTheme(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
