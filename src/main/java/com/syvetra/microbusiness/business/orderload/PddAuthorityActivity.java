/*
 * Collects three shop details (name, code and password) and submits them through
 * OrderApi.authorityPddV4. A success toast appears and the screen closes once the server answers.
 * The title's right-hand text acts as the submit button: it starts grey and unclickable, and a
 * text watcher on each field re-evaluates it so it is enabled only while all three fields are
 * non-empty. Unless the "isAdd" extra is true, saved values are fetched with pddGetAuth and
 * written into the fields, which fires the same watchers. Both requests are tracked in
 * compositeSubscription.
 */
package com.syvetra.microbusiness.business.orderload;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.ClearEditText;

import rx.Subscription;
import rx.functions.Action1;

public class PddAuthorityActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.tv_title_desc_1) TextView tv_title_desc1;
    @BindView(R.id.tv_title_more_1) TextView tv_title_more1;
    @BindView(R.id.et_shop_name_pdd) ClearEditText et_shop_name_pdd;
    @BindView(R.id.et_shop_code_pdd) ClearEditText et_shop_code_pdd;
    @BindView(R.id.et_shop_password_pdd) ClearEditText et_shop_password_pdd;

    @Override protected boolean isLoginRequired() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_pdd);

        tv_title_desc1.setText("拼多多授权");
        tv_title_more1.setText("提交");
        // Submit starts disabled; only updateSubmitState turns it on, once all three fields hold
        // text.
        tv_title_more1.setClickable(false);
        tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        tv_title_more1.setVisibility(View.VISIBLE);
        addInputWatcher(et_shop_name_pdd);
        addInputWatcher(et_shop_code_pdd);
        addInputWatcher(et_shop_password_pdd);

        // A missing extra defaults to false, so saved details are loaded unless the caller
        // explicitly passes true.
        boolean isAdd=getIntent().getBooleanExtra("isAdd",false);
        if (!isAdd) {
            loadShopInfo();
        }
    }

    /**
     * Fetches saved values into the fields. Each setText fires afterTextChanged, so a response
     * that carries all three values enables submit without the user typing.
     */
    private void loadShopInfo() {
        OrderApi orderApi=new OrderApi();
        compositeSubscription.add(orderApi
                .pddGetAuth()
                .doOnError(new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {

                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override public void call(JSONObject jsonObject) {
                        // A null result leaves the fields untouched. mallId goes to the code
                        // field, pddName to the name field and secret to the password field.
                        if (jsonObject!=null){
                            String mallId=jsonObject.getString("mallId");
                            String pddName=jsonObject.getString("pddName");
                            String pddSecret=jsonObject.getString("secret");
                            String shopStatus=jsonObject.getString("status");


                            et_shop_name_pdd.setText(pddName);
                            et_shop_code_pdd.setText(mallId);
                            et_shop_password_pdd.setText(pddSecret);
                        }
                    }
                }))
                );
    }

    /**
     * Both ids are routed here by the binding class. Submit is reached only through the title's
     * right-hand text.
     */
    @OnClick({R.id.iv_title_back_1, R.id.tv_title_more_1}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_1:
                finish();
                break;
            case R.id.tv_title_more_1:
                submitAuthority();
                break;
        }
    }

    /**
     * Every branch calls updateSubmitState; the switch only limits the reaction to the three known
     * field ids, so any other view is ignored.
     */
    private void addInputWatcher(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                switch (textView.getId()) {
                    case R.id.et_shop_name_pdd:
                        updateSubmitState();
                        break;
                    case R.id.et_shop_code_pdd:
                        updateSubmitState();
                        break;
                    case R.id.et_shop_password_pdd:
                        updateSubmitState();
                        break;
                }
            }
        });
    }

    /**
     * Sends the current text of the three fields plus the fixed platform value "vhome". The
     * returned array is not inspected, so any successful emission counts as success.
     */
    private void submitAuthority() {
        OrderApi orderApi=new OrderApi();
        Subscription subscription=orderApi.authorityPddV4(
                et_shop_name_pdd.getText().toString(),
                et_shop_code_pdd.getText().toString(),
                et_shop_password_pdd.getText().toString(),
                "vhome")
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override public void call(JSONArray jsonArray) {
                        ToastUtils.show("授权提交成功！");
                        finish();
                    }
                }));
        // Tracked in the same compositeSubscription that loadShopInfo uses.
        compositeSubscription.add(subscription);
    }

    /**
     * TextUtils.isEmpty treats only a zero-length string as empty, so a field holding just spaces
     * counts as filled.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(et_shop_name_pdd.getText().toString()) &&
                !TextUtils.isEmpty(et_shop_code_pdd.getText().toString()) &&
                !TextUtils.isEmpty(et_shop_password_pdd.getText().toString());
    }

    /**
     * Clickability and colour change together: gray_1 when all fields are filled, gray_3
     * otherwise, which matches the initial state set in onCreate.
     */
    private void updateSubmitState() {
        boolean inputComplete = isInputComplete();
        if (inputComplete) {
            tv_title_more1.setClickable(true);
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
        } else {
            tv_title_more1.setClickable(false);
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        }
    }
}
