/*
 * Shows the shared activity_simple_info layout titled 客户通知, with a back arrow that finishes the
 * activity. It loads and fills in nothing further.
 */
package com.syvetra.microbusiness.business.personal.customer;

import android.os.Bundle;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

/**
 * 客户通知.
 */
public class CustomerNotifyActivity extends RxRetrofitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("客户通知");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
    }
}
