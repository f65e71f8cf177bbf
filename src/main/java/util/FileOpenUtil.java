package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.norritec.seriesparallelresistors.R;

import java.io.File;

/**
 * Opens a file in an app that can view it.
 */
public class FileOpenUtil {
    /**
     * The MIME type comes from the file's extension; a message is shown when no app can open it.
     */
    public static void open(Context context, String path) {
        File file = new File(path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) mime = "*/*";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file:// address would throw on Android 7 and later, so the file goes through the
        // manifest's FileProvider.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showMessage(context, context.getString(R.string.MESSAGE), context.getString(R.string.CANNOT_OPEN_FILE));
        }
    }
}
