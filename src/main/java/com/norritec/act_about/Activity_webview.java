/*
 * Displays an HTML page in a WebView, choosing between a light path and a dark path based on the
 * current theme. The page paths, title and source type come from intent extras. Missing strings
 * become empty, so the later length check and string joins work.
 */
package com.norritec.act_about;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.seriesparallelresistors.Myapp;
import com.norritec.seriesparallelresistors.R;

import util.ThemeUtil;

public class Activity_webview extends AppCompatActivity
{
    Myapp app;
    Context context=this;
    String htmlPath="",htmlDarkPath="", title="", attachment="";
    boolean isFileHtml=false;
    final int requestCode=100;
    int htmlSource=0;  // 0=asset, 1= url, 2=local file

    public void onBanner_click(View v)
    {

    }
    public void initApp()
    {
        Myapp application=(Myapp)this.getApplication();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        app=(Myapp)getApplication();
        initApp();
        Bundle extras=getIntent().getExtras();
        // Extras are read only when the intent carries any. Otherwise the defaults declared above
        // stay.
        if (extras!=null)
        {
            htmlPath=extras.getString("html");
            htmlDarkPath=extras.getString("html_dark");
            title=extras.getString("Title");
            attachment=extras.getString("Attachment");

            if (htmlPath ==null) htmlPath="";
            if (title ==null) title ="";
            if (attachment ==null) attachment ="";
            if (htmlDarkPath ==null) htmlDarkPath ="";

            isFileHtml=extras.getBoolean("bFileHtml");
            // A missing "html_src" value means the page is loaded from assets.
            htmlSource=extras.getInt("html_src", 0);

            Log.v("EECAL", "Activity_webview:onCreate() - strPrjFile = " + attachment);
        }


        setTitle(title);
        //Initiate webView and show html
        WebView wv=findViewById(R.id.webView1);
        // JavaScript, zoom controls and file access are turned on for every page source.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setAllowFileAccess(true);

        // Without a dark variant, the light page is used in both themes.
        if (htmlDarkPath.length()==0) htmlDarkPath = htmlPath;
        // Source 0 joins the path to the app's asset folder, 1 loads the path as a full URL, and 2
        // adds a file scheme in front of it. Any other value loads nothing.
        switch (htmlSource)
        {
            case 0:  //loadfile
                if (!ThemeUtil.isDarkTheme(this))
                    wv.loadUrl("file:///android_asset/" + htmlPath);
                else
                    wv.loadUrl("file:///android_asset/" + htmlDarkPath);
                break;

            case 1: //load_url
                if (!ThemeUtil.isDarkTheme(this))
                    wv.loadUrl(htmlPath);
                else
                    wv.loadUrl(htmlDarkPath);
                break;

            case 2:  //load local file
                 if (!ThemeUtil.isDarkTheme(this))
                    wv.loadUrl("file://" + htmlPath);
                else
                     wv.loadUrl("file://" + htmlDarkPath);
                break;
        }



    }
}
