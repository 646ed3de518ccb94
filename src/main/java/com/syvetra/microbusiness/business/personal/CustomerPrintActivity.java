/*
 * Shows the shared activity_simple_info layout with only its title set and a back arrow that
 * finishes the activity. It loads no data.
 */
package com.syvetra.microbusiness.business.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

/**
 * 自定义面单.
 */
public class CustomerPrintActivity extends RxRetrofitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("自定义面单");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
    }
}
