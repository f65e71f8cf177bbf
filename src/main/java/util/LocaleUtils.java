package util;

import android.content.Context;

/**
 * Locale helpers.
 */
public class LocaleUtils {
    /**
     * @return the language code of the current locale, e.g. "en"
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
