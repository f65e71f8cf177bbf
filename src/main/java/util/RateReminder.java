package util;

import android.content.Context;

/**
 * Decides whether to ask for a rating; the flag is kept in "pref".
 */
public class RateReminder {
    static final String KEY_DECLINED = "RateDeclined";

    /**
     * @return true until the user declined or the store page was opened
     */
    public static boolean shouldShow(Context context) {
        boolean declined = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(KEY_DECLINED, false);
        return !declined && !PlayStorePrefs.isOpened(context);
    }

    public static void setDeclined(Context context) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean(KEY_DECLINED, true).apply();
    }
}
