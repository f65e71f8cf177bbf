/*
 * Lets the user walk through folders and then browse, save as or pick a file. onCreate reads the
 * extras and builds the views, and then listFolder refills the items list that FileListAdapter
 * shows. A tap on a folder changes currentPath and relists. A tap on a file acts according to
 * type. Every exit goes through finishWithResult, which returns RESULT_OK with a full path or
 * RESULT_CANCELED with an empty FILENAME.
 */
package com.norritec.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import util.FileOpenUtil;

/**
 * Lists the folders and files of one folder. TYPE 0 browses and opens a tapped file, TYPE 1 asks
 * for a file name to save as, TYPE 2 picks a file. The chosen full path goes back in FILENAME.
 */
public class fileManager_activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    final int TYPE_BROWSE = 0;
    final int TYPE_SAVE = 1;
    final int TYPE_PICK = 2;
    Context context = this;
    int type;
    /**
     * "csv" limits the listing and the typed name to .csv files. Any other value, such as the
     * default "*.*", shows all files and leaves names as typed.
     */
    String filter;
    /**
     * This is the folder being shown. listFolder and every tap build their paths from it.
     */
    String currentPath;
    /**
     * The adapter holds this same list, so listFolder refills it in place and notifies the adapter
     * instead of replacing it.
     */
    ArrayList<FileItem> items = new ArrayList<>();
    FileListAdapter adapter;
    TextView tvPath;
    ListView lvFiles;
    EditText etFileName;
    Button btnOk, btnCancel;

    public void initViews() {
        tvPath = findViewById(R.id.tv_path);
        lvFiles = findViewById(R.id.lv_files);
        etFileName = findViewById(R.id.et_filename);
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);

        // Created before onCreate sets currentPath and before listFolder runs, because listFolder
        // calls notifyDataSetChanged on it.
        adapter = new FileListAdapter(context, items);
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The file name field and the Save button are for "save as" only.
        if (type != TYPE_SAVE) {
            etFileName.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the list with the current folder: ".." first when there is a parent, then folders and
     * files by name. With the csv filter only .csv files are shown. A folder that can't be read
     * lists as empty.
     */
    public void listFolder() {
        // Cleared first, so that a relist replaces the previous folder's entries instead of adding
        // to them.
        items.clear();
        File dir = new File(currentPath);
        // listFiles returns null when the path is not a readable folder, and that case leaves the
        // list empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileItem item = new FileItem();
                if (f.isDirectory()) {
                    // This is the folder's entry count. A folder whose contents can't be listed
                    // counts as 0.
                    String[] sub = f.list();
                    item.setDirectory(f.getName(), f.lastModified(), (sub == null) ? 0 : sub.length);
                } else {
                    // The suffix check ignores case, so DATA.CSV passes. Folders are never
                    // filtered.
                    if (filter.equals("csv") && !f.getName().toLowerCase().endsWith(".csv")) continue;
                    item.setFile(f.getName(), f.lastModified(), f.length());
                }
                items.add(item);
            }
        }
        // The list is sorted before ".." is inserted, so the parent row stays at index 0 whatever
        // its name would sort as.
        Collections.sort(items, new FileItem.NameAscComparator());

        // Only a root folder has no parent, so a root shows no ".." row.
        if (dir.getParent() != null) {
            FileItem up = new FileItem();
            up.setDirectory("..", 0, 0);
            items.add(0, up);
        }

        tvPath.setText(currentPath);
        adapter.notifyDataSetChanged();
    }

    /**
     * Answers the caller and closes. FILENAME is "" on cancel.
     */
    public void finishWithResult(int result, String filename) {
        Intent intent = new Intent();
        intent.putExtra("FILENAME", filename);
        setResult(result, intent);
        finish();
    }

    public void onSaveClick() {
        // Leading and trailing spaces are trimmed. An empty name shows a toast and keeps the
        // screen open.
        String name = etFileName.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(context, "Please enter a file name", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, "results" becomes "results.csv", while "Results.CSV" is kept as typed.
        if (filter.equals("csv") && !name.toLowerCase().endsWith(".csv")) {
            name = name + ".csv";
        }
        // The folder and name are joined into one path, for example /sdcard and results.csv give
        // /sdcard/results.csv.
        finishWithResult(RESULT_OK, new File(currentPath, name).getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        // The activity must be started with extras, because b is used without a null check.
        Bundle b = getIntent().getExtras();
        // Without a TYPE extra, the screen browses.
        type = b.getInt("TYPE", TYPE_BROWSE);
        filter = b.getString("FILTER", "*.*");
        String title = b.getString("TITLE");
        // TITLE takes precedence over APP_NAME. With neither extra, the activity keeps its default
        // title.
        if (title == null) title = b.getString("APP_NAME");
        if (title != null) setTitle(title);

        // initViews must run after type is read, because it hides the save controls based on type,
        // and before listFolder, which writes to tvPath and the adapter.
        initViews();

        // FLAG 1: the path is a folder. FLAG 0: it is a file, so start in its folder and offer
        // its name when saving.
        String path = b.getString("DEF_FILE_OR_PATH");
        // FLAG defaults to 1, so a missing flag treats the path as a folder.
        if (b.getInt("FLAG", 1) == 0) {
            File f = new File(path);
            currentPath = f.getParent();
            if (type == TYPE_SAVE) etFileName.setText(f.getName());
        } else {
            currentPath = path;
        }
        listFolder();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items is the list the adapter shows, so the position indexes straight into it, including
        // the ".." row.
        FileItem item = items.get(position);
        // The ".." row exists only when the folder has a parent, so getParent is not null here.
        if (item.name.equals("..")) {
            currentPath = new File(currentPath).getParent();
            listFolder();
        } else if (item.isDirectory) {
            // Moves into the tapped folder by joining its name to the current path.
            currentPath = new File(currentPath, item.name).getPath();
            listFolder();
        } else {
            String fullPath = new File(currentPath, item.name).getPath();
            // In save mode, a tap on a file only copies its name into the field. The save itself
            // happens on the OK button.
            switch (type) {
                case TYPE_BROWSE:
                    FileOpenUtil.open(context, fullPath);
                    break;
                case TYPE_SAVE:
                    etFileName.setText(item.name);
                    break;
                case TYPE_PICK:
                    finishWithResult(RESULT_OK, fullPath);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the two buttons registered in initViews.
        if (v == btnOk) {
            onSaveClick();
        } else if (v == btnCancel) {
            finishWithResult(RESULT_CANCELED, "");
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel, so the caller still receives a result with a FILENAME extra.
        finishWithResult(RESULT_CANCELED, "");
    }

    /**
     * Two lines per row: the name (folders end in "/"), then size and date for files or the date
     * for folders.
     */
    static class FileListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<FileItem> items;

        public FileListAdapter(Context context, ArrayList<FileItem> _items) {
            inflater = LayoutInflater.from(context);
            items = _items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are positions, because a FileItem carries no id of its own.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused, and both of its texts are overwritten below.
            if (view == null) {
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextView tvName = view.findViewById(android.R.id.text1);
            TextView tvInfo = view.findViewById(android.R.id.text2);

            FileItem item = items.get(position);
            // The ".." row shows no info line, because listFolder gives it a date and size of 0.
            if (item.name.equals("..")) {
                tvName.setText(item.name);
                tvInfo.setText("");
            } else if (item.isDirectory) {
                tvName.setText(item.name + "/");
                tvInfo.setText(item.getDateString());
            } else {
                tvName.setText(item.name);
                tvInfo.setText(item.getSizeString() + "  " + item.getDateString());
            }
            return view;
        }
    }
}
