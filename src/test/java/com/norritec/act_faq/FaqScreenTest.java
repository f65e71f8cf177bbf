/*
 * Opens the FAQ list from the menu of the parallel resistor tab screen, checks its title and its
 * two rows, and clicks each row. Each click must open a web page screen titled FAQ that loads the
 * matching bundled HTML asset.
 */
package com.norritec.act_faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norritec.act_about.Activity_webview;
import com.norritec.ee.serpar.Activity_res_parallel_tab;
import com.norritec.seriesparallelresistors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Ui;

@RunWith(RobolectricTestRunner.class)
public class FaqScreenTest {
    @Test
    public void faqListsTwoQuestionsAndOpensEachPage() throws Exception {
        Activity tab = Robolectric.buildActivity(Activity_res_parallel_tab.class).setup().get();
        shadowOf(tab).clickMenuItem(R.id.menu_faq);
        Activity faq = Ui.startNext(tab);
        assertEquals(Activity_faq_main.class, faq.getClass());
        assertEquals("FAQ", faq.getTitle().toString());

        ListView list = faq.findViewById(R.id.lv);
        // Row i must show titles[i] and open pages[i], so the two arrays keep the list's order.
        String[] titles = {"How is the equivalent value calculated?", "How are two resistors found for a value?"};
        String[] pages = {"faq/faq1_cal_eq.htm", "faq/faq2_cal_2r.htm"};
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter build a fresh row, so its text can be read
            // without the list being laid out.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], row.getText().toString());
            list.performItemClick(row, i, i);
            Activity page = Ui.startNext(faq);
            assertEquals(Activity_webview.class, page.getClass());
            assertEquals("FAQ", page.getTitle().toString());
            WebView web = page.findViewById(R.id.webView1);
            // The loaded URL is the asset path under the Android asset scheme, for example
            // faq/faq1_cal_eq.htm for row 0.
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            // Opening the asset throws IOException if the file is absent, so this also proves the
            // page ships with the app, not only that its URL was requested.
            faq.getAssets().open(pages[i]).close();
        }
    }
}
