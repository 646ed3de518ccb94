/*
 * Shows a prompt screen that either copies an authorization URL to the clipboard or opens it in
 * OrderAuthorityWebViewActivity; both actions need the "uid" extra to be non-empty. The URL is
 * built once in onCreate from AppConfig.serverUrl() and the encoded uid. From onCreate to
 * onDestroy the activity is registered on the default EventBus, and a MessageEvent with type 17
 * closes it.
 */
package com.syvetra.microbusiness.business.orderload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 使用webview配置该页面
 * 配置方式，使用webview进行加载
 * 1 拼接配置URL
 * 2 加载URL
 */

public class YZAuthorityActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.tv_title_desc_1) TextView tv_title_desc1;
    @BindView(R.id.tv_title_more_1) TextView tv_title_more1;
    /**
     * Built once in onCreate and used by both the copy action and the web page action.
     */
    private String url;
    private String uid;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_yz);
        tv_title_desc1.setText("有赞授权提示");
        tv_title_more1.setVisibility(View.GONE);
        uid = getIntent().getStringExtra("uid");
        // Uri.encode escapes the uid so it stays a single query value; for example, uid "a&b"
        // becomes "a%26b".
        url = AppConfig.serverUrl() + "vhome/auth/Youzan/auth?platform=vhome&uid=" + Uri.encode(uid);

        // Paired with the unregister in onDestroy so the default bus does not keep the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_title_back_1, R.id.rl_yz_authority_bottom, R.id.tv_yz_copy_url}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yz_copy_url:
                // Without a uid nothing is copied; a toast appears and the method returns.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show("请重新登录后进行授权");
                    return;
                }
                //设置剪切板内容
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The legacy text ClipboardManager puts the plain URL on the clipboard, replacing
                // whatever was there.
                clipboardManager.setText(url);
                ToastUtils.show("文本已复制到粘贴板");
                break;
            case R.id.rl_yz_authority_bottom:
                // The uid is checked before copying the link and before opening the web page.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show("请重新登录后进行授权");
                    return;
                }
                Intent intent = new Intent(this,OrderAuthorityWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","有赞授权");
                startActivity(intent);

                break;

            case R.id.iv_title_back_1:
                finish();
                break;
        }
    }
    /**
     * No thread mode is given, so this runs on the posting thread; types other than 17 are
     * ignored.
     */
    @Subscribe public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.type == 17) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
