package com.selvetor.android.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetor.android.utils.R;

/**
 * The Class EMENavWebViewActivity is an activity that shows a web page with navigation buttons (forward, backward, refresh).
 */
public class EMENavWebViewActivity extends Activity implements View.OnClickListener {

    /** The home_url. */
    public static String HOME_URL_PARAM = "home_url";

    /** The HOM e_ title. */
    public static String HOME_TITLE_PARAM = "home_title";

    /** The back button. */
    private ImageView backButton;

    /** The forward button. */
    private ImageView forwardButton;

    /** The refresh button. */
    private ImageView refreshButton;

    /** The home button. */
    private ImageView homeButton;

    /** The web view. */
    private WebView webView;
    
    /** The home title. */
    private String homeTitle;
    
    /** The home url. */
    private String homeURL;

    /** The newsletter title. */
    private TextView newsletterTitle;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestFeature must be called before setContentView, otherwise it throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.nav_web_view_layout);

        homeURL = getIntent().getStringExtra(HOME_URL_PARAM);
        homeTitle = getIntent().getStringExtra(HOME_TITLE_PARAM);
        
        // The web view must exist before initNavButtons, because resetNavButtons queries its
        // history.
        initWebView();
        initNavButtons();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            webView.goBack();
        } else if (v == forwardButton) {
            webView.goForward();
        } else if (v == refreshButton) {
            webView.reload();
        } else if (v == homeButton) {
            // Clearing history makes the home page the start of navigation, so back is disabled
            // afterwards.
            webView.clearHistory();
            webView.loadUrl(homeURL);
        }
        // Updates the enabled state right away. onPageFinished corrects it again once loading
        // ends.
        resetNavButtons();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the intent to start this activity.
     *
     * @param context the context
     * @param webUrl - The url to show in web view
     * @param title - The title of the web view (that will displayed in top right corner)
     * @return The {@link Intent} to start this activity
     */
    public static Intent createIntent(Context context, String webUrl, String title)
    {
        Intent webClient = new Intent(context, EMENavWebViewActivity.class);
        webClient.putExtra(HOME_URL_PARAM, webUrl);
        webClient.putExtra(HOME_TITLE_PARAM, title);
        return webClient;
    }
    
    /**
     * Inits the navigation buttons and handles the required click listeners.
     */
    private void initNavButtons() {
        newsletterTitle = (TextView) findViewById(R.id.newsletterTitle_text);

        backButton = (ImageView) findViewById(R.id.back_page_button);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.home_page_button);
        homeButton.setClickable(true);
        homeButton.setOnClickListener(this);

        forwardButton = (ImageView) findViewById(R.id.forward_page_button);
        forwardButton.setClickable(true);
        forwardButton.setOnClickListener(this);

        refreshButton = (ImageView) findViewById(R.id.refresh_page_button);
        refreshButton.setClickable(true);
        refreshButton.setOnClickListener(this);

        resetNavButtons();
    }

    /**
     * Enables/Disables navigation buttons according to the internal webView state.
     */
    private void resetNavButtons() {
        // Home is enabled together with back, so it is only offered once there is history to
        // leave.
        if (!webView.canGoBack()) {
            setButtonEnabled(backButton, false);
            setButtonEnabled(homeButton, false);
        } else {
            setButtonEnabled(backButton, true);
            setButtonEnabled(homeButton, true);
        }
        if (!webView.canGoForward()) {
            setButtonEnabled(forwardButton, false);
        } else {
            setButtonEnabled(forwardButton, true);
        }
    }

    /**
     * Enables/disables image view by setting its enabled state and view opacity.
     *
     * @param view the view
     * @param isEnabled the is enabled
     */
    private void setButtonEnabled(ImageView view, boolean isEnabled) {
        if (isEnabled) {
            // setAlpha(int) takes 0-255. 45 dims a disabled button to about 18% opacity.
            view.setAlpha(255);
            view.setEnabled(true);
        } else {
            view.setAlpha(45);
            view.setEnabled(false);
        }
    }

    /**
     * Inits the web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // Starts at 60% zoom, which suits wide-viewport pages.
        webView.setInitialScale(60);
        
        webView.setWebViewClient(new NavWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Activities and WebViews measure progress with different scales.
                // The progress meter will automatically disappear when we reach 100%
                EMENavWebViewActivity.this.setTitle("Loading...");
                // WebView reports progress as 0-100 and the window progress bar uses 0-10000, so
                // it is multiplied by 100. At 10000 the bar hides itself.
                EMENavWebViewActivity.this.setProgress(progress * 100);
                if (progress == 100) {
                    EMENavWebViewActivity.this.setTitle(R.string.app_name);
                    newsletterTitle.setText(homeTitle);
                }
            }
        });
        webView.loadUrl(homeURL);
    }

    /**
     * Reset the navigations buttons when page is finished loading.
     */
    private class NavWebViewClient extends WebViewClient {
        
        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets links load inside this WebView instead of an external browser.
            return false;
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // History has changed once a page finishes, so the button states are refreshed here.
            resetNavButtons();
        }
    };
}
