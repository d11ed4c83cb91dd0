/*
 * A caller starts it with the intent from getMigsAuthenticationActivityIntent and waits for its
 * result. onCreate sets a JavaScript-enabled web view whose client checks every page start. It
 * then posts the parameters as a form body.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 3-D Secure page: posts the MIGS parameters to the card gateway in a web view and, once the
 * gateway sends the browser to the return URL, returns that URL's query as the 3DS
 * authentication. Leaving with back gives RESULT_CANCELED.
 */
public class MigsAuthenticationActivity extends Activity {

    private static final String REQUEST_URL_KEY = "request_url";
    private static final String RETURN_URL_KEY = "return_url";
    private static final String PARAMS_KEY = "params";

    /**
     * params must not be null, because onCreate iterates it without a check after casting it back
     * to a HashMap.
     */
    public static Intent getMigsAuthenticationActivityIntent(Activity activity, String requestURL, String returnURL, HashMap<String, String> params) {
        Intent intent = new Intent(activity, MigsAuthenticationActivity.class);
        intent.putExtra(REQUEST_URL_KEY, requestURL);
        intent.putExtra(RETURN_URL_KEY, returnURL);
        intent.putExtra(PARAMS_KEY, params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        final String returnURL = getIntent().getStringExtra(RETURN_URL_KEY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A prefix match, so the return URL followed by any path or query counts.
                // stopLoading keeps that page from being fetched.
                if (returnURL != null && url.startsWith(returnURL)) {
                    view.stopLoading();
                    Intent data = new Intent();
                    // For a URL ending in ?a=1&b=2 the extra holds the decoded query a=1&b=2, or
                    // null when the URL has no query.
                    data.putExtra(FinancialTrxManager.KEY_3DS_AUTHENTICATION, Uri.parse(url).getQuery());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        HashMap<String, String> params = (HashMap<String, String>) getIntent().getSerializableExtra(PARAMS_KEY);
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Each key and value is form-encoded as UTF-8 and joined with &, and a null value
                // is sent as an empty string. For example, a key a with value x y becomes a=x+y.
                // Pair order follows HashMap iteration.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed by the platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        // After encoding, the body is plain ASCII, so the default charset of getBytes yields the
        // same bytes.
        webView.postUrl(getIntent().getStringExtra(REQUEST_URL_KEY), body.toString().getBytes());
    }
}
