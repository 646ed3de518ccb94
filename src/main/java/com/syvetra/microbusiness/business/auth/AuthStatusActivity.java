/*
 * Screen that fetches the user's verification once on create through OrderApi and fills three text
 * views. The subscription is kept in compositeSubscription so that it ends with the screen.
 * Failures appear as toasts through newSubscriber, and a logged-out user is redirected by the base
 * class first.
 */
package com.syvetra.microbusiness.business.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.http.api.OrderApi;

import rx.functions.Action1;

/**
 * 实名认证: the verification the server holds for the user (status, name, masked ID number).
 */
public class AuthStatusActivity extends RxRetrofitBaseActivity {

    public static void jumpHere(Context context) {
        Intent intent = new Intent(context, AuthStatusActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_status);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("实名认证");
        findViewById(R.id.iv_title_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView status = findViewById(R.id.tv_auth_status);
        final TextView name = findViewById(R.id.tv_auth_name);
        final TextView idNumber = findViewById(R.id.tv_auth_id);
        compositeSubscription.add(new OrderApi().realNameStatus()
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        // status is shown as the server's text, without mapping it to a label.
                        status.setText(object.getString("status"));
                        // A non-empty real_name counts as verified; otherwise the name and ID
                        // lines are cleared while status is still shown, so a null or "" real_name
                        // gives two blank lines.
                        boolean verified = !TextUtils.isEmpty(object.getString("real_name"));
                        name.setText(verified ? "姓名：" + object.getString("real_name") : "");
                        idNumber.setText(verified ? "身份证号：" + object.getString("id_number") : "");
                    }
                })));
    }
}
