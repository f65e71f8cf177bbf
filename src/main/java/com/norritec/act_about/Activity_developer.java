/*
 * Shows a developer screen that reports whether the app runs as the pro or the lite build, plus a
 * dump of every stored preference. A button clears all preferences and redraws the dump. initViews
 * must run before showInfo, since showInfo writes to infoText.
 */
package com.norritec.act_about;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import util.DialogUtils;
import util.PrefUtils;
import util.ScreenSize;

public class Activity_developer extends AppCompatActivity implements View.OnClickListener{
    final String LOG_TAG="EECAL";
    Context context=this;
    Myapp app;
    TextView infoText;
    Button clearPrefButton;
    ProgressBar progressBar;
    Handler handler;
    final int doneWhat=1000;

    public void initViews() {
        infoText = findViewById(R.id.tv_info);
        clearPrefButton = findViewById(R.id.btn_clear_pref);
        clearPrefButton.setOnClickListener(this);
        // Lets the text view scroll when the dump is longer than the screen.
        infoText.setMovementMethod(new ScrollingMovementMethod());

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public void clearPreferences() {
        // Rebuilding the text right after clearing shows the emptied preferences without reopening
        // the screen.
        PrefUtils.clearAll(context);
        showInfo();
    }

    public void showInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        String version_type = app.isProVersion() ? "com.android.billingclient PRO" : "";
        // The lite check runs second, so it wins if both checks report true. If neither does, the
        // label is empty.
        version_type = app.isLiteVersion() ? "com.android.billingclient FREE" : version_type;

        stringBuilder.append("Version : " + version_type + "\r\n");
        stringBuilder.append("\r\nPreference\r\n--------------------\r\n");
        stringBuilder.append(PrefUtils.dumpAll(context));
        stringBuilder.append("--------------------\r\n");

        infoText.setText(stringBuilder.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        // Screens under 7 inches are kept in portrait. Larger ones may rotate.
        boolean isTablet = (ScreenSize.getScreenInches(this) >= 7.0);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        initViews();
        setTitle("Developer");
        showInfo();
        // Shows a "Done" dialog for any message it receives, whatever its what code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DialogUtils.showMessage(context, "Message", "Done");
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == clearPrefButton) {
            clearPreferences();
        }
    }
}
