package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Developer helpers over the app's preference file "pref".
 */
public class PrefUtils {
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * @return one "key = value" line per stored preference
     */
    public static String dumpAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            sb.append(entry.getKey() + " = " + entry.getValue() + "\r\n");
        }
        return sb.toString();
    }
}
