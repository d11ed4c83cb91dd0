package com.selvetor.android.utils.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvetor.android.utils.R;
import com.selvetor.android.utils.ui.tabs.GenericActivity;

/**
 * The Class EMEWebBrowserActivity is an activity that shows web page on the top of the application, the user
 * can navigate the displayed web page as in normal web browser.
 */
@SuppressLint("SetJavaScriptEnabled") public class EMEWebBrowserActivity extends GenericActivity {

    /** The web_client_vie w_ ur l_ param. */
    public static String WEB_CLIENT_VIEW_URL_PARAM = "web_url";

    /* (non-Javadoc)
     * @see com.selvetor.android.utils.ui.tabs.GenericActivity#onCreate(android.os.Bundle)
     */
    @Override
    @SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before requestFeature, which only has to come before setContentView.
        String url = getIntent().getStringExtra(WEB_CLIENT_VIEW_URL_PARAM);

        // requestFeature must be called before setContentView. super.onCreate must therefore not
        // set content itself.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.web_client_view);

        final WebView webView = (WebView) findViewById(R.id.webview);
        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setInitialScale(25);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        final ProgressBar bar =    (ProgressBar) findViewById(R.id.pB1);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Show bar if not shown
                if (progress < 100 && bar.getVisibility() == ProgressBar.GONE) {
                    bar.setVisibility(ProgressBar.VISIBLE);
                }
                bar.setProgress(progress);
                // Hide bar when page finished
                if (progress == 100) {
                    bar.setVisibility(ProgressBar.GONE);
                    // Zoom is set to FAR only after the first full load.
                    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                }
            }
        });
        
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, keeping navigation inside the
                // activity.
                webView.loadUrl(url);
                return true;
            }
        });
        setTitle(getResources().getString(R.string.url));
    }

    /**
     * Creates the intent to start this activity.
     *
     * @param context the context
     * @param webUrl - The url to display
     * @return The {@link Intent} that can be used to start this activity
     */
    public static Intent createIntent(Context context, String webUrl) {
        Intent webClient = new Intent(context, EMEWebBrowserActivity.class);
        webClient.putExtra(WEB_CLIENT_VIEW_URL_PARAM, webUrl);
        return webClient;
    }

    /* (non-Javadoc)
     * @see com.selvetor.android.utils.ui.tabs.GenericActivity#processOnPause()
     */
    @Override
    public void processOnPause() {
    }

    /* (non-Javadoc)
     * @see com.selvetor.android.utils.ui.tabs.GenericActivity#proccessOnResume()
     */
    @Override
    public void proccessOnResume() {
    }
}
