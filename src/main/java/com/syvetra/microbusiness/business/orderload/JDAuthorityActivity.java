/*
 * Shows an authorization prompt screen. Tapping its bottom area opens
 * OrderAuthorityWebViewActivity on a server URL built from the "uid" intent extra. onCreate builds
 * that URL once and registers the activity on the default EventBus. onDestroy unregisters it, and
 * any MessageEvent with type 17 that arrives in between closes the screen.
 */
package com.syvetra.microbusiness.business.orderload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class JDAuthorityActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.tv_title_desc_1) TextView tv_title_desc1;
    @BindView(R.id.tv_title_more_1) TextView tv_title_more1;
    /**
     * Built once in onCreate from AppConfig.serverUrl() and the encoded uid, then reused by every
     * tap on the bottom area.
     */
    private String url;
    private String uid;

    @Override protected boolean isLoginRequired() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authority_jd);
        tv_title_desc1.setText("京东授权提示");
        tv_title_more1.setVisibility(View.GONE);
        uid=getIntent().getStringExtra("uid");
        // Uri.encode escapes the uid so characters such as & or = cannot break the query string;
        // for example, uid "a b" becomes "a%20b".
        url=AppConfig.serverUrl()+"vhome/auth/Jingdong/auth?platform=vhome&uid="+Uri.encode(uid);


        // Must be matched by the unregister in onDestroy, or the default bus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.iv_title_back_1, R.id.rl_jd_authority_bottom}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_jd_authority_bottom:
                // The check runs against the raw extra, so a missing or empty uid blocks the jump
                // even though url was already built.
                if (TextUtils.isEmpty(uid)) {
                    ToastUtils.show("请重新登录后进行授权");
                    return;
                }

                Intent intent = new Intent(this,OrderAuthorityWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","京东授权");
                startActivity(intent);

                break;

            case R.id.iv_title_back_1:
                finish();
                break;
        }
    }
    /**
     * No thread mode is given, so this runs on the thread that posted the event. Every type other
     * than 17 is ignored.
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
