/*
 * A settings screen with a single logout action. The action is shown only when AccountUtils
 * reports a login. Tapping it clears the login, posts a MessageEvent with type 1 on the default
 * EventBus, and closes this screen.
 */
package com.syvetra.microbusiness.business.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.utils.AccountUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: logging out clears the login and closes the app (MessageEvent 1).
 */
public class SettingActivity extends RxRetrofitBaseActivity {

    @Override
    protected boolean isLoginRequired() {
        // Answering false lets the screen open while logged out, which is the case the hidden
        // logout action below covers.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("设置");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        TextView logout = findViewById(R.id.tv_action);
        logout.setText("退出登录");
        // Login status is read once, at creation, so the action's visibility does not follow later
        // login changes while the screen stays open.
        logout.setVisibility(AccountUtils.getloginStatus() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(v -> {
            // The login is cleared before the event is posted, so any subscriber reacting to type
            // 1 already sees the logged-out state.
            AccountUtils.logout();
            EventBus.getDefault().post(new MessageEvent(1, ""));
            finish();
        });
    }
}
