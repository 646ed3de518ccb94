package com.syvetra.microbusiness.business.personal;

import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

public class PersonalInfoActivity extends RxRetrofitBaseActivity {
	/**
	 * Returning false lets this screen open without a login.
	 */
	@Override protected boolean isLoginRequired() {
		return false;
	}

}
