package com.norritec.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.R;

/**
 * Shows one HTML page in a WebView, either a bundled asset or a web address, chosen by the ASSET
 * extra.
 */
public class Activity_webview extends AppCompatActivity {
    static public String EXTRA_HTML_IN_ASSET = "HTML_IN_ASSET";     //key for intent.putextra
    static public String EXTRA_HTML_IN_ASSET_DARK = "HTML_IN_ASSET_DARK";     //key for intent.putextra
    static public String EXTRA_TITLE = "TITLE";     //key for intent.putextra
    static public String EXTRA_ASSET = "ASSET";     //key for intent.putextra

    Context context = this;
    String url = "", darkAssetPath = "", title = "";
    boolean isAsset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setResult(RESULT_OK);       //set return result to RESULT_OK

        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setBuiltInZoomControls(true); // enable zoom button
        webView.getSettings().setAllowFileAccess(true); // enable local file access

        //Get html url from extra
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(EXTRA_HTML_IN_ASSET);
            darkAssetPath = extras.getString(EXTRA_HTML_IN_ASSET_DARK);
            if (url == null) url = "";
            if (darkAssetPath == null) darkAssetPath = "";
            title = extras.getString(EXTRA_TITLE);
            if (title == null) title = "";
            isAsset = extras.getBoolean(EXTRA_ASSET);
        }
        //Load url into webview
        if (isAsset) {
            // The HTML_IN_ASSET_DARK page when given, else the HTML_IN_ASSET one.
            webView.loadUrl("file:///android_asset/" + (darkAssetPath.isEmpty() ? url : darkAssetPath));
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
        setTitle(title);
    }
}
