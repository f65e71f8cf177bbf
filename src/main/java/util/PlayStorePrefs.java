/*
 * Stores and reads one boolean under "PlayStoreOpened" in the private "pref" file; isOpened gives
 * false until setOpened has stored a value, and RateReminder reads it to decide on a rating
 * request.
 */
package util;

import android.content.Context;

/**
 * Remembers in "pref" whether the store page was opened.
 */
public class PlayStorePrefs {
    static final String KEY_OPENED = "PlayStoreOpened";

    public static void setOpened(Context context, boolean opened) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean(KEY_OPENED, opened).apply();
    }

    public static boolean isOpened(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean(KEY_OPENED, false);
    }
}
