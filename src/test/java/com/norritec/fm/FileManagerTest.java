/*
 * Robolectric tests for the file manager screen in three uses: browsing folders from the main
 * menu, picking a file to share, and choosing a name to save a calculator's results. setUp builds
 * a fresh folder tree under external storage for each test. The tests then read the list rows, the
 * path label and the result the screen finishes with. rows, tap and path read the list through its
 * adapter, so no layout pass is needed.
 */
package com.norritec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norritec.act_main.MainActivity;
import com.norritec.seriesparallelresistors.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.calc.ui.SeriesCompFragment;
import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /** The address another app gets for a file: through the app's FileProvider. */
    static Uri shared(File file) {
        // Expected view intents carry this URI, so the file manager must address files through the
        // same provider authority.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.norritec.seriesparallelresistors.fileprovider", file);
    }

    File folder;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, and each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // setAccessible opens the private static map; clearing it makes the provider rebuild its
        // roots from this test's storage folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "Series_Parallel_Resistors");
        // The tree is sub holding inner.csv, plus a.csv and b.txt at the top.
        new File(folder, "sub").mkdirs();
        new File(folder, "sub/inner.csv").createNewFile();
        new File(folder, "a.csv").createNewFile();
        new File(folder, "b.txt").createNewFile();
        Ui.resetState();
    }

    @After
    public void tearDown() {
        Ui.resetState();
    }

    static List<String> rows(Activity fm) {
        ListView list = fm.findViewById(R.id.lv_files);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build each row fresh; text1 holds the shown
            // name.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    static void tap(Activity fm, String name) {
        ListView list = fm.findViewById(R.id.lv_files);
        // indexOf returns -1 for a name not listed, and that becomes the clicked position.
        list.performItemClick(null, rows(fm).indexOf(name), 0);
    }

    static String path(Activity fm) {
        return ((TextView) fm.findViewById(R.id.tv_path)).getText().toString();
    }

    @Test
    public void browseWalksFoldersAndOpensAFile() {
        MainActivity main = Ui.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_filemanager);
        Activity fm = Ui.startNext(main);
        assertEquals(folder.getPath(), path(fm));
        // Rows start with .. and list folders, marked with a trailing slash, before files; the
        // file name box stays hidden while browsing.
        assertEquals(List.of("..", "sub/", "a.csv", "b.txt"), rows(fm));
        assertEquals(View.GONE, fm.findViewById(R.id.et_filename).getVisibility());

        tap(fm, "sub/");
        assertEquals(new File(folder, "sub").getPath(), path(fm));
        assertEquals(List.of("..", "inner.csv"), rows(fm));
        tap(fm, "..");
        assertEquals(folder.getPath(), path(fm));

        tap(fm, "b.txt");
        // Tapping a file while browsing views it through a FileProvider URI rather than a file
        // path.
        Intent view = shadowOf(fm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shared(new File(folder, "b.txt")), view.getData());
    }

    @Test
    public void pickFromShareFileOpensThePickedFile() {
        MainActivity main = Ui.startMain();
        shadowOf(main).clickMenuItem(R.id.menu_sharefile);
        Activity fm = Ui.startNext(main);
        assertEquals(main.getString(R.string.SELECT_A_FILE), fm.getTitle().toString());
        tap(fm, "b.txt");
        // In pick mode a tap finishes the screen at once with RESULT_OK and the full path in the
        // FILENAME extra.
        assertTrue(fm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fm).getResultCode());
        String picked = shadowOf(fm).getResultIntent().getStringExtra("FILENAME");
        assertEquals(new File(folder, "b.txt").getPath(), picked);

        Ui.answer(main, fm);
        // Main then opens the picked path with ACTION_VIEW.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shared(new File(picked)), view.getData());
    }

    /** Calculates on the resistor series "Find R1, R2" page and starts the file manager from its save button. */
    static Activity saveFromCalculator(Activity calc) {
        View v = Ui.page(calc, 1, SeriesCompFragment.class);
        Ui.click(v, R.id.btn_calculate);
        Ui.dismissDialogs();
        return Ui.openSave(calc, v);
    }

    @Test
    public void saveAsFromCalculatorAnswersTheTypedCsvName() throws Exception {
        Activity calc = Ui.openFromMain(R.id.iv_res_series);
        File files = calc.getFilesDir();
        // note.txt must not appear in save mode, so only .csv files are offered.
        new File(files, "old.csv").createNewFile();
        new File(files, "note.txt").createNewFile();

        Activity fm = saveFromCalculator(calc);
        assertEquals(files.getPath(), path(fm));
        assertEquals(List.of("..", "old.csv"), rows(fm));
        Ui.saveAs(calc, fm, "res");
        assertEquals(Activity.RESULT_OK, shadowOf(fm).getResultCode());
        String saved = shadowOf(fm).getResultIntent().getStringExtra("FILENAME");
        // The typed name res gets .csv appended, and the file is created in the files folder.
        assertEquals(new File(files, "res.csv").getPath(), saved);
        Ui.dismissDialogs();
        assertTrue(new File(saved).isFile());

        // the next save starts in the last file's folder and offers its name
        fm = saveFromCalculator(calc);
        EditText name = fm.findViewById(R.id.et_filename);
        assertEquals(files.getPath(), path(fm));
        assertEquals("res.csv", name.getText().toString());
        name.setText("");
        fm.findViewById(R.id.btn_ok).performClick();
        // An empty name shows a toast and keeps the screen open.
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        assertFalse(fm.isFinishing());
        name.setText("two.csv");
        fm.findViewById(R.id.btn_ok).performClick();
        // A name that already ends in .csv is kept as typed.
        assertEquals(new File(files, "two.csv").getPath(), shadowOf(fm).getResultIntent().getStringExtra("FILENAME"));

        fm = saveFromCalculator(calc);
        fm.findViewById(R.id.btn_cancel).performClick();
        assertTrue(fm.isFinishing());
        // Cancel still returns a result intent, with an empty FILENAME.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fm).getResultCode());
        assertEquals("", shadowOf(fm).getResultIntent().getStringExtra("FILENAME"));
    }
}
