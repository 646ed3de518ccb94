/*
 * Fills the shared simple-info layout with the logged-in user's nickname and mobile, read from
 * AccountUtils, plus one verification line that depends only on the caller.
 */
package com.syvetra.microbusiness.business.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.utils.AccountUtils;

/**
 * The user's information and whether the real name is verified ("isRealName").
 */
public class PersonInfoDetailActivity extends RxRetrofitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("个人信息");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        // The verification state comes only from the intent, defaulting to false when the extra is
        // absent. A caller that omits "isRealName" therefore shows 未认证.
        LoginUser user = AccountUtils.getLoginUser();
        ((TextView) findViewById(R.id.tv_info)).setText("昵称：" + user.getNickname()
                + "\n手机号：" + user.getMobile()
                + "\n实名认证：" + (getIntent().getBooleanExtra("isRealName", false) ? "已认证" : "未认证"));
    }
}
