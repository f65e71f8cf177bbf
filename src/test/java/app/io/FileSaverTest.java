/*
 * Checks that FileSaver.save, given no rows and a path whose folder "missing" does not exist under
 * the files dir, returns -1 and leaves no file behind, so a failed write is not reported as saved.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.capacitor.model.ResultRow;

@RunWith(RobolectricTestRunner.class)
public class FileSaverTest {
    @Test
    public void aFileThatCannotBeWrittenIsNotReportedAsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "missing/dir.csv");
        assertEquals(-1, FileSaver.save(context, null, new ArrayList<ResultRow>(), file.getPath(), "", false, 0));
        assertFalse(file.exists());
    }
}
