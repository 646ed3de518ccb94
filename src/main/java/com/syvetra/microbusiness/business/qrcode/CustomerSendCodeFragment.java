/*
 * Shows the customer's parcel-sending QR code, with two buttons whose actions depend on whether
 * the code loaded. loadSendCode runs on every onResume and parses the response into entry. On
 * success it switches to the success layout, wires the save and share buttons, and draws the code.
 * Otherwise it shows the error layout, whose buttons open the goods and address editors. Sharing
 * happens elsewhere: the entry is posted on EventBus for the hosting activity.
 */
package com.syvetra.microbusiness.business.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.business.personal.goodsmanager.UpdateGoodsActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.UpdateAddressActivity;
import com.syvetra.microbusiness.entry.CustomerSendCodeEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * 客户二维码
 * 客户寄件二维码
 */
public class CustomerSendCodeFragment extends RxRetrofitBaseFragment {

    @BindView(R.id.tv_code_pink_bt)
    TextView pinkButton;

    @BindView(R.id.tv_code_blue_bt)
    TextView blueButton;

    @BindView(R.id.iv_code_image)
    ImageView codeImageview;

    @BindView(R.id.ll_error_message)
    LinearLayout errorMessage;
    /**
     * Replaced on each successful load. The save button reads it and onDestroy recycles it.
     */
    private Bitmap qrBitmap;
    /**
     * Last parsed response, posted as the share event by the blue button.
     */
    private CustomerSendCodeEntry entry;

    @Override
    protected void initData() {


    }

    /**
     * Loading here rather than in initData fetches again each time the fragment resumes, such as
     * after returning from the address editor opened in the error state.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSendCode();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_customer_send_code;
    }

    @Override
    public void initViews() {

    }

    private void loadSendCode() {
        OrderApi orderApi = new OrderApi();
        Subscription subscription = orderApi.customerSendCode()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request gets the same layout and listeners as an empty
                        // response.
                        errorCodeUI();
                        setErrorListeners();
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        entry = JSONObject.parseObject(JSONObject.toJSONString(jsonObject), CustomerSendCodeEntry.class);
                        try {
                            // Decode the percent-encoded URL before drawing it. If the charset is
                            // rejected, it stays encoded. A missing body or URL shows the error.
                            if (entry != null && entry.getUrl() != null) entry.setUrl(URLDecoder.decode(entry.getUrl(),"UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Each outcome reassigns both buttons' listeners, replacing whatever an
                        // earlier resume set.
                        if (entry != null && entry.getUrl() != null && !TextUtils.isEmpty(entry.getUrl())) {
                            showSuccessUi();
                            setSuccessListeners();
                            createQrCode(entry.getUrl());
                        } else {
                            errorCodeUI();
                            setErrorListeners();
                        }
                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    private void createQrCode(String url) {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        qrBitmap = ImageUtils.createQRImage(url, codeImageview.getMeasuredHeight(), logo);
        codeImageview.setImageBitmap(qrBitmap);
    }

    private void setSuccessListeners() {

        pinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved before a code exists. The toast reports whether saveBmp2Gallery
                // returned true.
                if (null == qrBitmap) return;
                boolean isSaved = ImageUtils.saveBmp2Gallery(mContext, qrBitmap, "weikuaidi");
                if (isSaved) {
                    ToastUtils.showLong("二维码已保存到相册");
                } else {
                    ToastUtils.showLong("二维码保存失败");
                }
            }
        });

        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entry == null) return;
                // Posts the entry on the default EventBus; QRCodeActivityOld.shareCode receives it
                // on the main thread and opens the share panel.
                EventBus.getDefault().post(entry);
            }
        });
    }

    private void setErrorListeners() {

        pinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, UpdateGoodsActivity.class));
            }
        });

        // Opens the add-address page for a new sender address.
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, UpdateAddressActivity.class));
            }
        });
    }

    /**
     * Hides the pink button, gives the blue one the add-address label and shows the error panel.
     */
    public void errorCodeUI() {
        pinkButton.setVisibility(View.GONE);
        blueButton.setText("添加发件地址");
        errorMessage.setVisibility(View.VISIBLE);
    }

    private void showSuccessUi() {
        // The labels are set again because errorCodeUI changes the blue one, and the pink button
        // it hid is shown again.
        pinkButton.setVisibility(View.VISIBLE);
        pinkButton.setText("保存图片");
        blueButton.setText("分享寄件码");
        errorMessage.setVisibility(View.GONE);
    }

    /**
     * Frees the code bitmap after the base teardown and clears the field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != qrBitmap) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
