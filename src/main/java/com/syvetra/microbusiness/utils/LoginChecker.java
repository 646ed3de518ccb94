package com.syvetra.microbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvetra.microbusiness.business.login.LoginActivity;

/**
 * Runs an action only for a logged-in user; anyone else is sent to log in first.
 */
public class LoginChecker {

    public interface AfterLoginCallback {
        void afterLogin();
    }

    /**
     * When logged out, shows "请登录后操作！" and opens LoginActivity with "from" set to the
     * context's class name (e.g. MainActivity); the callback does not run.
     */
    public static void afterLogin(Context context, AfterLoginCallback callback) {
        if (AccountUtils.getloginStatus()) {
            callback.afterLogin();
            return;
        }
        ToastUtils.show("请登录后操作！");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", context.getClass().getSimpleName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
