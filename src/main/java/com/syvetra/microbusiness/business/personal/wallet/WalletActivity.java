/*
 * Fetches the balance once when the screen is created and shows three amounts as text. The JSON
 * reply is re-parsed into a WalletBean. Its two money fields are turned into numbers, summed for
 * the total, and each is formatted to two decimals.
 */
package com.syvetra.microbusiness.business.personal.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.NumberUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.entry.WalletBean;
import com.syvetra.microbusiness.http.api.OrderApi;

/**
 * The balance: available and withdrawable money.
 */
public class WalletActivity extends RxRetrofitBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("我的钱包");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        TextView info = findViewById(R.id.tv_info);
        showProgressDialog("加载中...");
        // The subscription goes into compositeSubscription, the container the base activity
        // provides for this screen's requests.
        compositeSubscription.add(new OrderApi().balance().subscribe(newSubscriber((JSONObject data) -> {
            // The JSONObject is written back to text and parsed again so fastjson can bind it to
            // WalletBean's fields.
            WalletBean wallet = JSON.parseObject(data.toJSONString(), WalletBean.class);
            Float avail = NumberUtils.getNumberFloat(wallet.getAvail_money());
            Float withdrawable = NumberUtils.getNumberFloat(wallet.getWithdrawable_money());
            // The total is the sum of the two parsed amounts. For example, 12.5 available and 3
            // withdrawable show as 15.50, 12.50 and 3.00, because the "0.00" pattern always gives
            // two decimals.
            info.setText("余额：" + NumberUtils.getFloatFormat(avail + withdrawable, "0.00")
                    + "\n可用金额：" + NumberUtils.getFloatFormat(avail, "0.00")
                    + "\n可提现金额：" + NumberUtils.getFloatFormat(withdrawable, "0.00"));
        })));
    }
}
