/*
 * Shows a list of FAQ entries and opens the chosen one as a local HTML page in the web view
 * activity. onCreate fills faqItems and hands that same list to an ItemListAdapter. The click
 * listener passes the clicked position straight to openFaq, so list positions and faqItems indices
 * must stay in step.
 */
package com.norritec.act_faq;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.act_about.Activity_webview;
import com.norritec.seriesparallelresistors.R;

import java.util.ArrayList;

import faqlist.FaqItem;
import faqlist.ItemListAdapter;
import util.ScreenSize;

public class Activity_faq_main extends AppCompatActivity {
    Context context = this;
    final String TAG = "EECAL";
    ListView listView;
    ItemListAdapter adapter;
    ArrayList<FaqItem> faqItems = new ArrayList<>();
    final int FAQ_TYPE_CALC = 0;
    final int FAQ_TYPE_OTHER = 1;

    public void initListView() {
        listView = findViewById(R.id.lv);
    }

    /**
     * Builds the asset path from the item's htmlName, so "faq1_cal_eq" becomes
     * "faq/faq1_cal_eq.htm", sent under the key "html" with the FAQ title; an index outside
     * faqItems throws.
     */
    public void openFaq(int index) {
        FaqItem item = faqItems.get(index);
        String html_name = item.htmlName + ".htm";

        Bundle b = new Bundle();
        b.putString("html", "faq/" + html_name);
        b.putString("Title", getString(R.string.FAQ));

        Intent i = new Intent(context, Activity_webview.class).putExtras(b);
        startActivity(i);
    }

    /**
     * Appends rather than replaces, so a second call would show every entry twice; list order here
     * is the order on screen.
     */
    public void loadFaqItems() {
        faqItems.add(new FaqItem(getString(R.string.faq1_cal_eq), "faq1_cal_eq", FAQ_TYPE_CALC));
        faqItems.add(new FaqItem(getString(R.string.faq2_cal_2r), "faq2_cal_2r", FAQ_TYPE_OTHER));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_main);

        //lock to portrait if screen size is smaller than 7"
        if (ScreenSize.getScreenInches(this) >= 7.0) {
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setTitle(getString(R.string.FAQ));
        initListView();
        // initListView must run before setAdapter below, or listView is still null there.
        loadFaqItems();

        adapter = new ItemListAdapter(context, 0, faqItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFaq(position);
            }
        });

    }
}
