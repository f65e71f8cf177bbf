/*
 * Home screen that sends the user to six calculator screens and offers menu actions for about,
 * settings, file manager, sharing and rating. onCreate writes the E-series preferences according
 * to the app's pro flag, wires the six image views to this activity's onClick, asks for storage
 * permission and may show a rate prompt. The back key is caught to show an exit dialog instead of
 * leaving at once. File picking uses startActivityForResult with REQUEST_FILE_SELECT, and
 * onActivityResult hands the returned path to FileOpenUtil.
 */
package com.norritec.act_main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norritec.act_about.Activity_about_main;
import com.norritec.act_calculator.ser_para.cap.Activity_cap_parallel_tab;
import com.norritec.act_calculator.ser_para.cap.Activity_cap_series_tab;
import com.norritec.act_calculator.ser_para.ind.Activity_ind_parallel_tab;
import com.norritec.act_calculator.ser_para.ind.Activity_ind_series_tab;
import com.norritec.act_calculator.ser_para.res.Activity_res_parallel_tab;
import com.norritec.act_calculator.ser_para.res.Activity_res_series_tab;
import com.norritec.ee.tolerance.Activity_comp_value;
import com.norritec.fm.fileManager_activity;
import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import java.util.Random;

import dialog.ConfirmDialog;
import dialog.DialogListener;
import app.launcher.AppNavigator;
import util.AppPreferences;
import util.CheckResult;
import util.DialogUtils;
import util.FileOpenUtil;
import util.MailUtil;
import util.PermissionUtil;
import util.RateReminder;
import util.ScreenSize;
import util.StorageUtil;
import util.TagUtil;
import util.UpdateChecker;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    Myapp app;
    /**
     * The two request codes let onActivityResult and onRequestPermissionsResult tell their own
     * replies apart.
     */
    final int REQUEST_FILE_SELECT = 1000;
    final int REQUEST_PERMISSION_STORAGE = 2000;
    ImageView ivResSeries, ivResParallel, ivCapSeries, ivCapParallel, ivIndSeries, ivIndParallel;
    int clickCount = 0;
    /**
     * Created only in onCreate; the resistor click methods use it, so they must not run earlier.
     */
    Random random;
    /**
     * These values index the tabActivities array in openCalculatorTab, so their numbering must
     * match that array's order.
     */
    final int TAB_RES_SERIES = 0;
    final int TAB_RES_PARALLEL = 1;
    final int TAB_CAP_SERIES = 2;
    final int TAB_CAP_PARALLEL = 3;
    final int TAB_IND_SERIES = 4;
    final int TAB_IND_PARALLEL = 5;

    /**
     * Not cancelable, so only a button closes it; OK returns RESULT_OK to any caller and finishes
     * this activity.
     */
    public void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getString(R.string.EXIT_PROGRAM))
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton("More app", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppNavigator.openMoreApps(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void initViews() {
        ivResSeries = findViewById(R.id.iv_res_series);
        ivCapSeries = findViewById(R.id.iv_cap_series);
        ivIndSeries = findViewById(R.id.iv_ind_series);

        ivResParallel = findViewById(R.id.iv_res_parallel);
        ivCapParallel = findViewById(R.id.iv_cap_parallel);
        ivIndParallel = findViewById(R.id.iv_ind_parallel);

        // All six views share this activity as listener; onClick tells them apart by comparing the
        // view reference.
        ivResSeries.setOnClickListener(this);
        ivCapSeries.setOnClickListener(this);
        ivIndSeries.setOnClickListener(this);

        ivResParallel.setOnClickListener(this);
        ivCapParallel.setOnClickListener(this);
        ivIndParallel.setOnClickListener(this);

    }

    /**
     * The path comes back to onActivityResult under REQUEST_FILE_SELECT in the "FILENAME" extra;
     * the folder name matches the one createAppFolder makes.
     */
    public void pickFile() {
        Intent i = new Intent(context, fileManager_activity.class);
        Bundle b = new Bundle();
        b.putInt("TYPE", 2);
        b.putString("FILTER", "*.*");                                           // filter *.* : show all files
        b.putString("TITLE", getString(R.string.SELECT_A_FILE));        // dialog title
        b.putString("DEF_FILE_OR_PATH", AppPreferences.getInstance().getDefaultPath(context));
        b.putInt("FLAG", 1);
        b.putInt("APP_ICON_ID", R.mipmap.ic_launcher);
        b.putString("APP_NAME", getString(R.string.app_name));
        b.putString("SDCARD_FOLDER", "Series_Parallel_Resistors");
        i.putExtras(b);
        startActivityForResult(i, REQUEST_FILE_SELECT);
    }

    /**
     * file is selected, pass it on to be opened
     *
     * @param filename full path of the file
     */
    public void handleSelectedFile(String filename) {
        FileOpenUtil.open(context, filename);
    }

    /**
     * open calculator tab according to index
     * @param index index in TAB
     */
    public void openCalculatorTab(int index) {
        // Order must follow the TAB_ constants: TAB_CAP_SERIES is 2, which picks
        // Activity_cap_series_tab; an index outside 0 to 5 throws.
        Class<?>[] tabActivities = {
                Activity_res_series_tab.class, Activity_res_parallel_tab.class,
                Activity_cap_series_tab.class, Activity_cap_parallel_tab.class,
                Activity_ind_series_tab.class, Activity_ind_parallel_tab.class
        };
        startActivity(new Intent(context, tabActivities[index]));
    }

    public void openAbout() {
        startActivity(new Intent(context, Activity_about_main.class));
    }

    public void openSettings() {
        Intent i = new Intent(context, Activity_comp_value.class);     //setting
        context.startActivity(i);
    }

    public void createAppFolder() {
        // Returns without creating anything when storage is not available; called only after the
        // storage permission is granted.
        if (StorageUtil.isAvailable() == false) return;
        StorageUtil.createFolder("Series_Parallel_Resistors");
    }

    public void openFileManager() {
        AppNavigator.openFileManager(context);
    }

    public void parallelResistorClick() {
        // nextInt(3) yields 0, 1 or 2, so the check runs only when it returns 1, about one click
        // in three.
        int value = random.nextInt(3);
        Log.d("EECAL", "" + value);
        if (value == 1) {
            final CheckResult result = new UpdateChecker().check(context, false);
            // On an error result a dialog shows the code; the Email button mails a report, any
            // other answer finishes this activity, and the return keeps the calculator from
            // opening. Without an error, or when the check is skipped, the parallel tab opens.
            if (result.isError()) {
                final ConfirmDialog dlg = new ConfirmDialog();
                dlg.init(context, this, getString(R.string.MESSAGE), TagUtil.getText("RRE") + ":" + result.getCode(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                // The listener is set after show; result is final so the callback can pass it to
                // MailUtil.
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onDialogResult(String tag, int res) {
                        if (res == ConfirmDialog.RESULT_NEGATIVE) {
                            MailUtil.sendReport(context, result);
                        } else {
                            finish();
                        }
                    }
                });
                return;
            }
        }
        startActivity(new Intent(context, Activity_res_parallel_tab.class));
    }

    public void seriesResistorClick() {

        // Same one-in-three check and error dialog as parallelResistorClick, but a pass opens the
        // series tab.
        int value = random.nextInt(3);
        Log.d("EECAL", "" + value);
        if (value == 1) {
            final CheckResult result = new UpdateChecker().check(context, false);
            if (result.isError()) {
                final ConfirmDialog dlg = new ConfirmDialog();
                dlg.init(context, this, getString(R.string.MESSAGE), TagUtil.getText("RRE") + ":" + result.getCode(), getString(R.string.OK), getString(R.string.Email), R.drawable.ic_launcher);
                dlg.show();
                dlg.setListener(new DialogListener() {
                    @Override
                    public void onDialogResult(String tag, int res) {

                        if (res == ConfirmDialog.RESULT_NEGATIVE) {
                            MailUtil.sendReport(context, result);
                        } else {
                            finish();
                        }
                    }
                });
                return;
            }
        }
        startActivity(new Intent(context, Activity_res_series_tab.class));
    }

    public void pickFileToShare() {
        // Sharing reuses the same picker, so a chosen file ends in handleSelectedFile like any
        // other pick.
        pickFile();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is consumed here; every other key and action goes to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // At most one of these matches, since each view is a distinct object.
        if (v == ivResSeries) openCalculatorTab(TAB_RES_SERIES);
        if (v == ivResParallel) openCalculatorTab(TAB_RES_PARALLEL);
        if (v == ivCapSeries) openCalculatorTab(TAB_CAP_SERIES);
        if (v == ivCapParallel) openCalculatorTab(TAB_CAP_PARALLEL);
        if (v == ivIndSeries) openCalculatorTab(TAB_IND_SERIES);
        if (v == ivIndParallel) openCalculatorTab(TAB_IND_PARALLEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //lock to portrait if screen size is smaller than 7"
        if (ScreenSize.getScreenInches(this) >= 7.0) {
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        random = new Random(System.currentTimeMillis());
        app = (Myapp) getApplication();
        // These writes run on every onCreate, so the series set elsewhere is replaced at each
        // launch by the pro or lite values.
        if (app.isProVersion()) {
            AppPreferences.getInstance().setResistorSeries(AppPreferences.ESeriesValue.e24);
            AppPreferences.getInstance().setCapacitorSeries(AppPreferences.ESeriesValue.e6);
            AppPreferences.getInstance().setInductorSeries(AppPreferences.ESeriesValue.e12);
        } else {
            AppPreferences.getInstance().setResistorSeries(AppPreferences.ESeriesValue.e96);
            AppPreferences.getInstance().setCapacitorSeries(AppPreferences.ESeriesValue.e24);
            AppPreferences.getInstance().setInductorSeries(AppPreferences.ESeriesValue.e24);
        }

        initViews();
        // The answer comes back in onRequestPermissionsResult, which creates the app folder.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
        // Cancel records the refusal through RateReminder; back or touching outside also closes
        // the dialog, since it is cancelable, but records nothing.
        if (RateReminder.shouldShow(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.app_name))
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(getString(R.string.RATE_DESC))
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AppNavigator.openPlayStore(context);
                        }
                    })
                    .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            RateReminder.setDeclined(context);
                        }
                    })
                    .setCancelable(true)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (app.isProVersion()) {
            getMenuInflater().inflate(R.menu.top_main, menu);
        } else {
            getMenuInflater().inflate(R.menu.top_main_lite, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            // The gopro item opens the about page through AppNavigator, not the local openAbout.
            case R.id.menu_gopro:
                AppNavigator.openAboutPage(context);
                return true;

            case R.id.menu_rate:
                AppNavigator.openPlayStore(context);
                return true;

            case R.id.menu_moreapp:
                AppNavigator.openMoreApps(context);
                return true;

            case R.id.menu_about:
                openAbout();
                return true;

            case R.id.menu_filemanager:
                // null is passed because these handlers ignore their View argument.
                file_manager(null);
                return true;

            case R.id.menu_share:
                AppNavigator.shareApp(context);
                return true;

            case R.id.menu_setting:
                openSettings();
                return true;

            case R.id.menu_sharefile:
                share_file(null);
                return true;

            default:
                break;
        }

        // Ids not handled above, such as Home/Up, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // grantResults can be empty when the request is interrupted, so the length check comes
            // before reading element 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createAppFolder();
            } else {
                // Runtime permissions and the rationale check exist only from API 23, so older
                // versions show nothing on denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //user denied, explain why the permission is needed
                        DialogUtils.showMessage(context, "", getString(R.string.PERMISSION_STORAGE_FIRST));
                    } else {
                        //user checked "never ask again"
                        PermissionUtil.showSettingDialog(context, this, R.string.PERMISSION_STORAGE_POST_SETTING);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and replies without data are ignored.
        if ((requestCode == REQUEST_FILE_SELECT) && (data != null)) {
            // Cancelled or other results are ignored.
            if (resultCode == RESULT_OK) {
                String fullfile = data.getStringExtra("FILENAME");
                // An empty path means nothing was chosen, so nothing is opened.
                if (fullfile.length() == 0) return;
                handleSelectedFile(fullfile);
            }
        }
    }


    /**
     * These four handlers take a View only to fit the click-handler shape; v is never read, so
     * null is accepted.
     */
    public void share_file(View v) {
        pickFileToShare();
    }

    public void series_click(View v) {
        seriesResistorClick();
    }

    public void parallel_click(View v) {
        parallelResistorClick();
    }

    public void file_manager(View v) {
        openFileManager();
    }
}
