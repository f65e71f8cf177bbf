package app.io;

import android.content.Context;
import android.util.Log;

import com.norritec.seriesparallelresistors.Myapp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import app.capacitor.model.ResultRow;

/**
 * Writes the result rows of a calculator as a CSV file.
 */
public class FileSaver {
    /**
     * The title line, a header for the type (0 R, 1 C, 2 L) and connection, then one line per row.
     *
     * @return 0 when the file is written, -1 otherwise
     */
    public static int save(Context context, Myapp app, ArrayList<ResultRow> rows, String path, String title, boolean parallel, int type) {
        String[] names = {"R", "C", "L"};
        String n = names[type];
        String connection = parallel ? " // " : " + ";

        StringBuilder sb = new StringBuilder();
        sb.append(quote(title)).append("\r\n");
        sb.append(quote(n + "1")).append(",").append(quote(n + "2")).append(",")
                .append(quote(n + "1" + connection + n + "2")).append(",").append(quote("Δ")).append("\r\n");
        for (int i = 0; i < rows.size(); i++) {
            ResultRow row = rows.get(i);
            sb.append(quote(row.r1Text)).append(",").append(quote(row.r2Text)).append(",")
                    .append(quote(row.equivalentText)).append(",").append(quote(row.errorText)).append("\r\n");
        }

        try (Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8")) {
            w.write(sb.toString());
        } catch (IOException e) {
            Log.e("EECAL", "save: " + path, e);
            return -1;
        }
        return 0;
    }

    /* the texts may hold a decimal comma */
    static String quote(String s) {
        return "\"" + s + "\"";
    }
}
