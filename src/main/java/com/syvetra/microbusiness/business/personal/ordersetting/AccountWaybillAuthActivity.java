/*
 * Screen where the user enters credentials to authorize an account for the brand described by a
 * KopAccount passed in the Intent. onCreate sets the title, icon and input hints from that
 * account, may rewrite one brand code and record that it did, and attaches watchers so every edit
 * re-runs updateSubmitButton. Submit is enabled only while the required fields are filled. A tap
 * hides the keyboard, and submitBinding sends the fields through OrderApi.bindKop2. On success it
 * shows a toast, posts an order refresh event if the brand was rewritten, and closes.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.bean.PrintReFreshDataEvent;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AccountWaybillAuthActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.tv_title_desc1)
    TextView tv_title_desc1;
    @BindView(R.id.tv_title_more1)
    TextView tv_title_more1;
    @BindView(R.id.iv_waybill_brand_icon)
    ImageView iv_waybill_brand_icon;
    @BindView(R.id.ll_waybill_customer_id)
    LinearLayout ll_waybill_customer_id;

    @BindView(R.id.et_waybill_customer_id)
    ClearEditText et_waybill_customer_id;
    @BindView(R.id.et_waybill_account)
    ClearEditText et_waybill_account;
    @BindView(R.id.et_waybill_password)
    ClearEditText et_waybill_password;
    @BindView(R.id.tv_waybill_account_submit)
    TextView tv_waybill_account_submit;

    @BindView(R.id.tips)
    TextView tips;

    @BindView(R.id.tips_layout)
    LinearLayout tipsLayout;

    /**
     * Returns false, declaring that this screen does not require a logged-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Account being authorized, read from the "accountInfo" extra. It may be null, in which case
     * submitBinding sends an empty brand.
     */
    private KopAccount kopAccount;
    /**
     * Set only in onCreate when sto118-pr is rewritten to sto118; read and cleared in the success
     * callback of submitBinding.
     */
    private boolean brandConverted; // 是否将品牌修改或者兑换城商务品牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_waybill_auth);
        // getSerializableExtra returns null when the extra is absent. That skips all
        // brand-specific setup below, while the input watchers are still attached.
        kopAccount = (KopAccount) getIntent().getSerializableExtra("accountInfo");


        if (kopAccount != null) {
            tv_title_desc1.setText(kopAccount.getBrandName() + "大客户账号授权");
            // A non-empty logo URL is loaded into the icon. Only when there is no logo does the
            // sto118-pr check run, so an account with both a logo and that brand keeps its brand
            // unchanged.
            if (kopAccount.getLogo() != null && !TextUtils.isEmpty(kopAccount.getLogo())) {
                ImageLoader.GlideUrlToImg(context, kopAccount.getLogo(), iv_waybill_brand_icon);
            } else {
                // The rewrite changes the brand that submitBinding sends and that
                // updateSubmitButton compares. sto118 is not equal to "sto", so no customer id is
                // required for it.
                if ("sto118-pr".equals(kopAccount.getBrand())) {
                    brandConverted = true;
                    kopAccount.setBrand("sto118");
                    iv_waybill_brand_icon.setImageResource(R.drawable.icon_sto);
                }
            }
            //重置提示信息--后续根据品牌展示
            tipsLayout.setVisibility(View.GONE);
            // Mode 2 fills the account and password hints. Mode 3 also shows the customer-id row.
            // Any other value leaves hints and row visibility as they were.
            if (kopAccount.getInput() == 2) {
                showTwoFieldHints(kopAccount);

            } else if (kopAccount.getInput() == 3) {
                showThreeFieldHints(kopAccount);
            }
            //增加品牌提示信息
            if ("yd".equals(kopAccount.getBrand())) {
                // Builds the tip from plain text, then a quoted phrase coloured with
                // app_main_color across its whole length, then a closing sentence. The tip layout
                // is made visible only for brand yd.
                SpannableStringBuilder builder = new SpannableStringBuilder("请与大客户账号经办人确认在韵达网点后台，已将您的账号订单来源标记为");
                SpannableString system = new SpannableString("\"系统对接\"");
                system.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.app_main_color)), 0, system.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(system);
                builder.append(",否则将无法生成三段码。");
                tips.setText(builder);
                tipsLayout.setVisibility(View.VISIBLE);
            }

        }
        tv_title_more1.setVisibility(View.GONE);
        // updateSubmitButton runs only when one of these fields changes, never directly from
        // onCreate.
        watchInput(et_waybill_customer_id);
        watchInput(et_waybill_account);
        watchInput(et_waybill_password);
    }


    /**
     * Uses inputText[0] as the account hint and inputText[1] as the password hint. A null or empty
     * list changes nothing, and entries past the second are ignored, e.g. [A, B, C] sets only A
     * and B.
     */
    private void showTwoFieldHints(KopAccount kop) {
        List<String> txt = kop.getInputText();
        if (txt == null || txt.size() <= 0)
            return;
        et_waybill_account.setHint(txt.get(0));
        if (txt.size() >= 2)
            et_waybill_password.setHint(txt.get(1));
    }

    /**
     * Maps inputText onto customer id, account and password in that order. The customer-id row is
     * shown only when the list is non-empty. With [A, B], the password hint stays as it was.
     */
    private void showThreeFieldHints(KopAccount kop) {
        List<String> txt = kop.getInputText();
        if (txt == null || txt.size() <= 0)
            return;
        ll_waybill_customer_id.setVisibility(View.VISIBLE);
        if (txt.size() >= 1)
            et_waybill_customer_id.setHint(txt.get(0));
        if (txt.size() >= 2)
            et_waybill_account.setHint(txt.get(1));
        if (txt.size() >= 3)
            et_waybill_password.setHint(txt.get(2));
    }


    /**
     * Sends the current text of account, brand, password and customer id. The customer id is sent
     * even when its row is hidden.
     */
    private void submitBinding() {
        showProgressDialog("正在提交...");
        OrderApi orderApi = new OrderApi();
        Subscription subscription = orderApi.bindKop2(et_waybill_account.getText().toString(), kopAccount == null ? "" : kopAccount.getBrand(), et_waybill_password.getText().toString(),
                et_waybill_customer_id.getText().toString()).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                showToast("授权成功！");
                //品牌已转换时，提交成功后发送订单刷新事件
                if (brandConverted) {
                    // Clearing the flag before posting means the refresh event is posted at most
                    // once per rewrite on this instance.
                    brandConverted = false;
                    EventBus.getDefault().post(new PrintReFreshDataEvent());
                }
                finish();
            }
        }));

        // Adds the request to the inherited compositeSubscription, grouping it with the activity's
        // other subscriptions.
        compositeSubscription.add(subscription);

    }

    /**
     * Each watcher calls updateSubmitButton after any change to one of the three known field ids.
     * A view with any other id falls to the default branch and does nothing.
     */
    private void watchInput(final TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (textView.getId()) {
                    case R.id.et_waybill_customer_id:
                        updateSubmitButton();
                        break;
                    case R.id.et_waybill_account:
                        updateSubmitButton();
                        break;
                    case R.id.et_waybill_password:
                        updateSubmitButton();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Requires account and password to be non-empty and, for brand exactly "sto", the customer id
     * too. E.g. with account and password filled and customer id empty, the button is enabled for
     * yd but disabled for sto. Each branch sets colour, background and enabled state together, so
     * the look always matches clickability.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(et_waybill_account.getText().toString()) &&
                !TextUtils.isEmpty(et_waybill_password.getText().toString())) {

            if (kopAccount != null && "sto".equals(kopAccount.getBrand())) {
                // 申通需要"客户编码"
                final boolean enable = !TextUtils.isEmpty(et_waybill_customer_id.getText().toString());
                tv_waybill_account_submit.setTextColor(ContextCompat.getColor(this, enable ? R.color.white : R.color.gray_3));
                tv_waybill_account_submit.setBackgroundResource(enable ? R.drawable.shape_button_red_enable : R.drawable.shape_button_gray_disablee);
                tv_waybill_account_submit.setEnabled(enable);
            } else {
                // 其他品牌不需要"客户编码"
                tv_waybill_account_submit.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_waybill_account_submit.setBackgroundResource(R.drawable.shape_button_red_enable);
                tv_waybill_account_submit.setEnabled(true);
            }
        } else {
            tv_waybill_account_submit.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
            tv_waybill_account_submit.setBackgroundResource(R.drawable.shape_button_gray_disablee);
            tv_waybill_account_submit.setEnabled(false);
        }
    }

    /**
     * Back closes the screen. Submit hides the soft keyboard and then starts the request, relying
     * on updateSubmitButton to have disabled the button while required fields are empty.
     */
    @OnClick({R.id.ll_title_back1, R.id.tv_waybill_account_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back1:
                finish();
                break;
            case R.id.tv_waybill_account_submit:
                KeyboardUtils.hideSoftInput(this);
                submitBinding();
                break;
        }
    }
}
