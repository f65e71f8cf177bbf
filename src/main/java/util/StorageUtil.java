package util;

import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class StorageUtil {
    /**
     * @return true when external storage is mounted for reading and writing
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the folder on external storage unless it exists.
     */
    public static void createFolder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists()) dir.mkdirs();
    }
}
