/*
 * Shows a web page in a WebView, loading the URL and title from the launching Intent, and sends
 * the login session as a request header and as a cookie on that URL. The chrome client keeps the
 * title bar and progress bar in step with the page. File inputs on the page open an image picker,
 * and onActivityResult sends the picked file back to whichever upload callback the page supplied.
 * Back navigation steps through the WebView history before finishing, and a load of one fixed
 * address closes the screen. onDestroy clears cookies, tears down the WebView and deletes its
 * databases.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

public class CainiaoAuthWebViewActivity extends RxRetrofitBaseActivity {

    /**
     * Callback from the single-file openFileChooser methods. It is stored when the page opens a
     * picker and cleared once a result is delivered.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback from onShowFileChooser. onActivityResult checks it first, so when both callbacks
     * are set, this one gets the result.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * Request code that links onActivityResult back to launchFileChooser.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;
    /**
     * onCreate replaces this default with the "url" extra before setupWebView reads it.
     */
    private String pageUrl = "http://vapi.courier.example/v1/vhome/auth/Cainiao/auth";

    private String pageTitle;
    @BindView(R.id.tv_title_desc2) TextView tv_title_desc2;
    @BindView(R.id.iv_title_more2) ImageView iv_title_more2;
    @BindView(R.id.progress_cainiao_top) ProgressBar progress_cainiao_top;
    @BindView(R.id.web_view_cainiao_auth) WebView web_view_cainiao_auth;
    @BindView(R.id.tv_net_fail_cainiao_auth) TextView tv_net_fail_cainiao_auth;

    /**
     * Answers false to the base activity's login-required check.
     */
    @Override protected boolean isLoginRequired() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cainiao_auth_webview);
        // Both extras are read before setupWebView runs, because handleCookie and loadUrl use
        // pageUrl.
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");

        tv_title_desc2.setText(pageTitle);
        iv_title_more2.setVisibility(View.GONE);
        setupWebView();
    }

    /**
     * Same logic as onBackPressed: go back in the WebView history when possible, otherwise finish.
     */
    @OnClick({R.id.bt_title_back2})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_title_back2) {
            if (web_view_cainiao_auth.canGoBack()) {
                web_view_cainiao_auth.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Clients and settings are applied first, then the headers and the cookie, and the load comes
     * last, so the first request already carries the session and the version.
     */
    private void setupWebView() {
        web_view_cainiao_auth.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title_desc2.setText(title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it and sets its progress, so each
                // new navigation shows the bar again.
                if (newProgress == 100) {
                    progress_cainiao_top.setVisibility(View.GONE);
                } else {
                    progress_cainiao_top.setVisibility(View.VISIBLE);
                    progress_cainiao_top.setProgress(newProgress);
                }
            }

            // These are plain public methods, not overrides, with the single-callback signatures
            // that older WebViews call for file inputs. Each one stores the callback and opens the
            // picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                uploadCallback = uploadMsgs;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                launchFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                launchFileChooser();
            }

            // Returning true tells the WebView that this class will deliver the result, which
            // handleFileChooserResult does through multiUploadCallback.
            @Override public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                multiUploadCallback = filePathCallback;
                launchFileChooser();
                return true;
            }

        });

        web_view_cainiao_auth.setWebViewClient(new WebViewClient() {

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to this exact address closes the activity. The super result is
                // still returned, so the WebView itself loads the URL.
                if ("http://www.courier.example/".equals(url)) {
                    finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebSettings settings = web_view_cainiao_auth.getSettings();
        // Turns caching, saved passwords, saved form data and zoom off, and turns JavaScript,
        // script-opened windows and DOM storage on.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        Map<String, String> additionalHttpHeaders = new HashMap<>();
        // These headers go only with this first loadUrl request. Later requests from the page rely
        // on the cookie set in handleCookie.
        additionalHttpHeaders.put("session_id", AccountUtils.getLoginSession());
        // Fallback value sent as APPVERSION if the package lookup throws.
        String versionName = "2.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        additionalHttpHeaders.put("APPVERSION", versionName);
        handleCookie();
        web_view_cainiao_auth.loadUrl(pageUrl, additionalHttpHeaders);
    }

    private void handleCookie() {
        // The CookieSyncManager instance must exist before the getInstance().sync() call below,
        // which flushes the session cookie before the page loads.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieValue = "session_id=" + AccountUtils.getLoginSession();
        // The cookie is scoped to pageUrl. For example, a session "abc" produces the value
        // "session_id=abc".
        cookieManager.setCookie(pageUrl, cookieValue);
        CookieSyncManager.getInstance().sync();
    }

    private void launchFileChooser() {
        // The picker is limited to openable image content, whatever accept type the page asked
        // for.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A picker result is dropped when no callback is waiting for it.
            if (null == uploadCallback && null == multiUploadCallback) {
                return;
            }
            // A cancelled or empty result becomes null, and that null is still sent to the single
            // callback so the waiting page gets an answer.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The multi-file callback takes precedence. The result computed above is used only by
            // the single-callback branch.
            if (multiUploadCallback != null) {
                // 处理选择图片的返回值
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(result);
                // Cleared so a later result cannot be sent to a request that has already been
                // answered.
                uploadCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Repeats the caller's checks so the method also works when called on its own.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || multiUploadCallback == null) {
            return;
        }
        // Stays null when the pick is cancelled or has no data, and null is then passed to the
        // callback.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces any clip list built above. For example, three clip items plus
            // a data string give one Uri.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered and cleared on every path past the guard, even when the result
        // is null.
        multiUploadCallback.onReceiveValue(results);
        multiUploadCallback = null;
    }

    /**
     * The hardware back key behaves like the title back button.
     */
    @Override public void onBackPressed() {
        if (web_view_cainiao_auth.canGoBack()) {
            web_view_cainiao_auth.goBack();
        } else {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears every cookie in the WebView cookie store, including the session cookie set in
        // handleCookie.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        if (web_view_cainiao_auth != null) {
            web_view_cainiao_auth.clearHistory();
            // Loads a blank page and stops loading before detaching the clients and destroying the
            // view. The field is then set to null so later code sees the view is gone.
            web_view_cainiao_auth.loadUrl("about:blank");
            web_view_cainiao_auth.stopLoading();
            web_view_cainiao_auth.setWebChromeClient(null);
            web_view_cainiao_auth.setWebViewClient(null);
            web_view_cainiao_auth.destroy();
            web_view_cainiao_auth = null;
        }
        // Deletes the WebView database files with these names from the app's storage.
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

    }

}
