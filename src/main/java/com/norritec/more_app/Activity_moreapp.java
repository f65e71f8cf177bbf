/*
 * Lists app names from a string array and, on a tap, opens the store page of the package at the
 * tapped index. onCreate loads both arrays before initViews builds the list. onItemClick depends
 * on the two arrays lining up entry for entry.
 */
package com.norritec.more_app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.R;

import util.DialogUtils;

/**
 * Lists the developer's apps (R.array.more_app_names, with their package ids in
 * R.array.more_app_packages at the same index); tapping one opens its store page.
 */
public class Activity_moreapp extends AppCompatActivity implements AdapterView.OnItemClickListener {
    Context context = this;
    String[] appNames;
    String[] appPackages;
    ListView lvApps;

    public void initViews() {
        lvApps = findViewById(R.id.lv_apps);
        // The names array is the adapter's data, so a list position equals an array index.
        lvApps.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, appNames));
        lvApps.setOnItemClickListener(this);
    }

    /**
     * The market scheme resolves only when a store app is installed; otherwise a message is shown.
     */
    public void openStorePage(String packageName) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            // When nothing can handle the intent, the activity stays open and shows this message
            // instead.
            DialogUtils.showMessage(context, getString(R.string.MESSAGE), getString(R.string.CANNOT_LAUNCH_GOOGLE_PLAY));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        // Without a TITLE extra, the activity keeps its default title.
        String title = getIntent().getStringExtra("TITLE");
        if (title != null) setTitle(title);

        // Loaded before initViews, which builds the adapter from appNames.
        appNames = getResources().getStringArray(R.array.more_app_names);
        appPackages = getResources().getStringArray(R.array.more_app_packages);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openStorePage(appPackages[position]);
    }
}
