/*
 * Web-page screen that opens without login. It reads a url and a title from the parameters
 * string-list extra, shows the title in the header, closes on the back icon and loads the url in a
 * WebView with JavaScript enabled.
 */
package com.syvetra.microbusiness.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvetra.microbusiness.R;

import java.util.ArrayList;

/**
 * A web page: the "parameters" extra holds [url, title].
 */
public class WebLoadActivity extends RxRetrofitBaseActivity {

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_load);
        ArrayList<String> parameters = getIntent().getStringArrayListExtra("parameters");
        ((TextView) findViewById(R.id.tv_title_desc)).setText(parameters.get(1));
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(parameters.get(0));
    }
}
