/*
 * Saves the price settings for one receiving province of a bill template. With an AddressBean
 * under "entry", the page edits that address and calls OrderApi.addressPrice with its id. Without
 * it, the page adds a province: it takes brandId, the province name and the sender province from
 * the intent extras and calls OrderApi.addressAdd. The save button starts enabled only in edit
 * mode and afterwards follows ClickEnabler's callback for the four text views. A successful save
 * closes the page, and BillSettingActivity then reloads the template in onResume.
 */
package com.syvetra.microbusiness.business.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry.AddressBean;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ClickEnabler;

import rx.functions.Action1;

public class SettingMouldActivity extends RxRetrofitBaseActivity {
    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.send_arrow)
    ImageView sendArrow;
    @BindView(R.id.add_send_address)
    LinearLayout addSendAddress;
    @BindView(R.id.weight)
    EditText weight;
    @BindView(R.id.first_price)
    EditText firstPrice;
    @BindView(R.id.second_price)
    EditText secondPrice;
    /**
     * Non-null selects edit mode for the whole page; it is read once in onCreate and never
     * replaced.
     */
    private AddressBean address;
    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_mould);
        address = getIntent().getParcelableExtra("entry");
        // Adding: the template's brand and the receiving province picked on the settings page.
        brandId = getIntent().getStringExtra("brandId");
        tvTitleDesc1.setText("设置模板");
        tvTitleMore1.setText("保存");
        tvTitleMore1.setVisibility(View.VISIBLE);
        // Edit mode starts with filled fields, so saving is allowed at once; add mode waits for
        // ClickEnabler's callback.
        setSaveEnabled(address != null);
        if (address != null) {
            name.setText(address.getProvince());
            // The weight input shows the address's first weight, which is sent back as the weight
            // argument on save.
            weight.setText(address.getFirstWeight());
            firstPrice.setText(address.getFirstPrice());
            secondPrice.setText(address.getContinuePrice());
        } else {
            // In add mode only the province comes prefilled; the weight and both prices start as
            // the layout leaves them.
            name.setText(getIntent().getStringExtra("province"));
        }
        // Hands the four views to ClickEnabler, whose callback then drives the save button through
        // setSaveEnabled.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean enable) {
                setSaveEnabled(enable);
            }
        }, new TextView[]{name, weight, firstPrice, secondPrice});
    }

    /**
     * Keeps the enabled state and the text colour in step: gray_2 when the button can be used,
     * gray_3 when it cannot.
     */
    private void setSaveEnabled(boolean enabled) {
        tvTitleMore1.setEnabled(enabled);
        tvTitleMore1.setTextColor(ContextCompat.getColor(context, enabled ? R.color.gray_2 : R.color.gray_3));
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.tv_title_more1:
                OrderApi api = new OrderApi();
                // Both calls take the same argument order: key, first price, weight, continuing
                // price, name. Only the key differs: brandId for adding (with the template's sender
                // province), the address id for updating.
                if (address == null) {
                    // The last argument is the text of BillSettingActivity's name view at the
                    // moment the province was picked.
                    api.addressAdd(brandId,
                            firstPrice.getText().toString(),
                            weight.getText().toString(),
                            secondPrice.getText().toString(),
                            name.getText().toString(),
                            getIntent().getStringExtra("sendProvince")
                    ).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }).subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject o) {
                            // Runs only when the request emits a result, so a failed request
                            // leaves the page open with the user's input.
                            showToast("保存成功");
                            finish();
                        }
                    }));
                } else {
                    // The province name sent comes from the name view, which has no input or click
                    // handler on this page, so it stays the address's own province.
                    api.addressPrice(address.getAddressId(),
                            firstPrice.getText().toString(),
                            weight.getText().toString(),
                            secondPrice.getText().toString(),
                            name.getText().toString()
                    ).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    }).subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject o) {
                            showToast("保存成功");
                            finish();
                        }
                    }));
                }
                break;
        }
    }
}
