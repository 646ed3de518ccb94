/*
 * Checks that both mobile and password are filled, shows a toast and stops when either is empty,
 * and otherwise calls login. On success the "user" object of the response, mapped to LoginUser,
 * and its "session" string are handed to AccountUtils.saveLogin before the screen closes.
 */
package com.syvetra.microbusiness.business.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;

/**
 * Logs in with mobile and password, saves the user and the session, and goes back to the screen
 * that sent the user here.
 */
public class LoginActivity extends RxRetrofitBaseActivity {

    @Override
    protected boolean isLoginRequired() {
        // Returning false lets this screen open without a session, since it is where the session
        // is made.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText mobile = findViewById(R.id.et_mobile);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Only emptiness is checked, so a mobile made of spaces still goes to the server.
            if (TextUtils.isEmpty(mobile.getText()) || TextUtils.isEmpty(password.getText())) {
                showToast("请输入手机号和密码");
                return;
            }
            showProgressDialog("登录中...");
            compositeSubscription.add(new OrderApi().login(mobile.getText().toString(), password.getText().toString())
                    .subscribe(newSubscriber((JSONObject data) -> {
                        // Both values come from the same response object: "user" mapped to
                        // LoginUser and "session" read as a string.
                        AccountUtils.saveLogin(data.getObject("user", LoginUser.class), data.getString("session"));
                        showToast("登录成功");
                        // finish returns to the screen below in the back stack.
                        finish();
                    })));
        });
    }
}
