/*
 * Shows the current user's nickname and mobile number on a simple info screen whose title back
 * button closes it, or a not-logged-in notice when AccountUtils reports no login.
 */
package com.syvetra.microbusiness.business.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.utils.AccountUtils;

public class PersonalInfoActivity extends RxRetrofitBaseActivity {
	/**
	 * Returns false, so the screen opens without a login; onCreate covers the logged-out case by
	 * showing 未登录 instead.
	 */
	@Override protected boolean isLoginRequired() {
		return false;
	}

	/**
	 * 我的信息: the logged-in user's nickname and mobile.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_info);
		((TextView) findViewById(R.id.tv_title_desc)).setText("我的信息");
		findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
		// The user is fetched before the status check, but its getters run only when
		// getloginStatus is true, so a missing user while logged out is never read.
		LoginUser user = AccountUtils.getLoginUser();
		((TextView) findViewById(R.id.tv_info)).setText(AccountUtils.getloginStatus()
				? "昵称：" + user.getNickname() + "\n手机号：" + user.getMobile()
				: "未登录");
	}

}
