package com.seltetix.create.app.v2.estore;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A plain stand-in of the web payment site: a WebView on the "postData" URL. RESULT_OK is set
 * only when the site reports a paid order by opening its success page; anything else leaves
 * RESULT_CANCELED.
 */
public class PaypalWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains("/payment/success")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("postData"));
    }
}
