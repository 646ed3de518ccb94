/*
 * Shows a shop platform's authorisation page in a WebView with JavaScript and DOM storage turned
 * on. The title and start address come from the launching intent's extras. Every navigation passes
 * through the WebViewClient. A URL starting with DONE_URL posts MessageEvent 17 on the default
 * EventBus and finishes this activity instead of loading. Any other URL loads in the WebView as
 * usual. Back walks the WebView's history first and closes the page only when there is none left.
 * onDestroy releases the WebView before the base class tears down.
 */
package com.syvetra.microbusiness.business.orderload;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A shop platform's authorisation page ("url", "title"). The auth server ends a finished
 * authorisation on the app's site (DONE_URL, as it does for Cainiao): then MessageEvent 17 closes
 * the hint page that opened this one, and this page closes.
 */
public class OrderAuthorityWebViewActivity extends RxRetrofitBaseActivity {

    static final String DONE_URL = "http://www.courier.example/";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_authority_webview);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_title_back1).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view_order_auth);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so the done address still counts with any path or query
                // after it. Returning true keeps the WebView from loading it.
                if (url.startsWith(DONE_URL)) {
                    EventBus.getDefault().post(new MessageEvent(17, ""));
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
