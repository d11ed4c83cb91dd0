/*
 * Shows one article's web page in a WebView, reading the URL from the HYBER_LINK extra that
 * RssActivity sets. The progress bar is hidden straight after loadUrl is called, not when the page
 * finishes loading. It is also hidden when the intent has no extras.
 */
package com.selvetor.android.myservices2.rssreader.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;

public class RssDetailsActivity extends MyServices2BaseActivity {
    WebView webView;
    ProgressBar progItemsDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rss_details_activity);
        webView = findViewById(R.id.web_view);
        progItemsDetails = findViewById(R.id.prog_items_details);
        if (getIntent().getExtras() != null) {
            // A wide viewport together with overview mode lays the page out at its full width and
            // then zooms out so the whole page fits the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().getJavaScriptEnabled();
            webView.loadUrl(getIntent().getExtras().getString(RssActivity.HYBER_LINK));
            progItemsDetails.setVisibility(View.GONE);
        } else {
            progItemsDetails.setVisibility(View.GONE);
        }
    }

}
