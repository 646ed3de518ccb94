/*
 * Lets the user request waybills by choosing a sender address and a courier, then submitting both
 * to the server. On creation it loads the account's default address. The address picker screen and
 * the courier lookup dialog can each replace one half of the selection. The fields senderAddress
 * and courierInfo are the shared state: the title-bar submit action stays grey and unclickable
 * until both are set, and refreshSenderView and the courier dialog's Confirm button recompute that
 * state. Submission passes through a confirmation dialog, then posts the address id and the
 * courier's mobile, and closes the screen on success.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CourierInfo;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.ClearEditText;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 申请申通面单
 *
 */
public class ApplyStoWaybillActivity extends RxRetrofitBaseActivity {

    /**
     * Title-bar text, set to the screen title in onCreate.
     */
    @BindView(2131363415)
    TextView tv_title_desc1;

    /**
     * Title-bar action that serves as the submit button; its colour and clickability follow
     * whether both an address and a courier are held.
     */
    @BindView(2131363420)
    TextView tv_title_more1;


    /**
     * Hidden once a courier is confirmed, when rl_deliveryman_info is shown in its place.
     */
    @BindView(R.id.iv_deliveryman_arrow_right)
    ImageView iv_deliveryman_arrow_right;

    @BindView(R.id.rl_deliveryman_info)
    RelativeLayout rl_deliveryman_info;
    @BindView(R.id.tv_deliveryman_name)
    TextView tv_deliveryman_name;
    @BindView(R.id.tv_deliveryman_phone)
    TextView tv_deliveryman_phone;
    @BindView(R.id.tv_deliveryman_desc)
    TextView tv_deliveryman_desc;


    /**
     * Visible only while senderAddress is non-null; refreshSenderView toggles it.
     */
    @BindView(R.id.rl_order_sender_address)
    RelativeLayout rl_order_sender_address;
    @BindView(R.id.tv_order_sender_name)
    TextView tv_order_sender_name;
    @BindView(R.id.tv_order_sender_phone)
    TextView tv_order_sender_phone;
    @BindView(R.id.tv_order_sender_address)
    TextView tv_order_sender_address;


    /**
     * Request code that onActivityResult uses to recognise the address picker's reply.
     */
    private final int selectAddressRequestCode = 2304;


    /**
     * Chosen sender address, or null until the default load or the picker supplies one.
     */
    private SenderAddress senderAddress;
    /**
     * Courier from the lookup dialog; the dialog overwrites it while the user types, and Cancel
     * restores the earlier value.
     */
    private CourierInfo courierInfo;


    /**
     * Tells the base activity that this screen needs no login.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sto_waybill);

        tv_title_desc1.setText("申请面单");

        // Submit starts grey and unclickable because neither an address nor a courier is chosen
        // yet; loadDefaultAddress then fills the address asynchronously.
        tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        tv_title_more1.setClickable(false);
        tv_title_more1.setText("提交");
        tv_title_more1.setVisibility(View.VISIBLE);

        loadDefaultAddress();

    }

    /**
     * Handles taps from the back button, courier row, address row and submit action; the binding
     * class attaches this handler to those four views.
     */
    @OnClick({2131362473, 2131363420, 2131362826, 2131362869})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.titlebar_back:
                finish();
                break;


            case R.id.rl_choose_delivery_man:
                showCourierDialog();
                break;

            case R.id.rl_order_choose_address:
                // The picker's reply comes back through onActivityResult under
                // selectAddressRequestCode.
                startActivityForResult(new Intent(this, SenderAddressListActivity.class), selectAddressRequestCode);
                break;

            case R.id.titlebar_more:
                // Submit does not send directly; it first asks the user to confirm.
                showConfirmDialog();
                break;

            default:
                break;

        }

    }

    /**
     * Fetches the account's default sender address and copies its fields into a new SenderAddress.
     * A null reply, or one with an empty id, leaves senderAddress as it was. refreshSenderView
     * runs in both cases, so the view and the submit state match the current value. The
     * subscription is kept in compositeSubscription with the screen's other requests.
     */
    private void loadDefaultAddress() {
        Subscription subscription = new OrderApi().getDefaultAddress().
                subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                            senderAddress = new SenderAddress();
                            senderAddress.setId(jsonObject.getString("id"));
                            senderAddress.setUid(jsonObject.getString("uid"));
                            senderAddress.setShipper(jsonObject.getString("shipper"));
                            senderAddress.setShipper_mobile(jsonObject.getString("shipper_mobile"));
                            senderAddress.setShipper_province(jsonObject.getString("shipper_province"));
                            senderAddress.setShipper_city(jsonObject.getString("shipper_city"));
                            senderAddress.setShipper_district(jsonObject.getString("shipper_district"));
                            senderAddress.setShipper_address(jsonObject.getString("shipper_address"));
                            senderAddress.setSort(jsonObject.getString("sort"));
                            senderAddress.setIs_bind(jsonObject.getString("is_bind"));
                        }

                        refreshSenderView();

                    }
                }));
        compositeSubscription.add(subscription);

    }

    /**
     * Builds the courier lookup dialog around a single input field. Each edit that forms a number
     * accepted by RegexUtils.isMobileSimple starts a lookup. Its reply either fills courierInfo
     * and the preview inside the dialog, or clears both and shows the not-found text. Confirm
     * copies a found courier into the screen's courier row and recomputes the submit state; Cancel
     * restores the courier held before the dialog opened.
     */
    private void showCourierDialog() {
        final CommonDialog.CommonDialogBuilder customBuilder = new CommonDialog.CommonDialogBuilder();
        final View view = View.inflate(this, R.layout.layout_dialog_input, null);
        final ClearEditText et = view.findViewById(R.id.et_dialog_input);
        et.setHint("请输入快递员手机号");

        final RelativeLayout rl_delivery_info = view.findViewById(R.id.rl_delivery_info);
        final TextView tv_delivery_brand = view.findViewById(R.id.tv_delivery_brand);
        final TextView tv_delivery_name = view.findViewById(R.id.tv_delivery_name);
        final TextView tv_delivery_phone = view.findViewById(R.id.tv_delivery_phone);
        final TextView tv_not_find_deliveryman = view.findViewById(R.id.tv_not_find_deliveryman);
        // Cancelling the dialog goes back to the courier confirmed before it opened.
        final CourierInfo confirmed = courierInfo;

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String mobile = s.toString();

                if (RegexUtils.isMobileSimple(mobile)) {

                    Subscription subscription = new OrderApi().getCourierInfo(mobile)
                            .doOnError(new Action1<Throwable>() {
                                // When the lookup fails, this clears the courier and shows the
                                // not-found text before the error reaches the subscriber.
                                @Override
                                public void call(Throwable throwable) {
                                    courierInfo = null;
                                    rl_delivery_info.setVisibility(View.GONE);
                                    tv_not_find_deliveryman.setVisibility(View.VISIBLE);
                                }
                            }).
                                    subscribe(newSubscriber(new Action1<JSONObject>() {
                                        @Override
                                        public void call(JSONObject jsonObject) {
                                            // A reply without a username is treated as "not
                                            // found", and courierInfo is cleared as on an error.
                                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("username"))) {

                                                courierInfo = new CourierInfo();
                                                courierInfo.setCourierId(jsonObject.getString("courierId"));
                                                courierInfo.setRealName(jsonObject.getString("realName"));
                                                courierInfo.setUsername(jsonObject.getString("username"));
                                                courierInfo.setIndex_shop_name(jsonObject.getString("index_shop_name"));
                                                // The typed number, not a field of the reply, is
                                                // stored as the courier mobile;
                                                // submitPortableCourier later sends this number.
                                                courierInfo.setMobile(mobile);

                                                rl_delivery_info.setVisibility(View.VISIBLE);
                                                tv_not_find_deliveryman.setVisibility(View.GONE);

                                                tv_delivery_brand.setText(jsonObject.getString("index_shop_name"));
                                                tv_delivery_name.setText(jsonObject.getString("realName"));
                                                tv_delivery_phone.setText(mobile);

                                            } else {
                                                courierInfo = null;
                                                rl_delivery_info.setVisibility(View.GONE);
                                                tv_not_find_deliveryman.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }));
                    compositeSubscription.add(subscription);

                } else {
                    // Text that is not yet a valid number is capped at 11 characters. The delete
                    // fires this watcher again, so the shortened text is checked too. For example,
                    // 12 pasted digits that fail the check are cut to the first 11, which are then
                    // tested.
                    if (s.length() > 11) {
                        s.delete(11, s.length());
                    }
                }

            }
        });

        customBuilder.setTitle("查找快递员");
        customBuilder.setContentView(view);
        customBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // With no courier found, the screen's courier row keeps its previous content, but
                // the submit state below still reflects courierInfo being null.
                if (courierInfo != null) {
                    iv_deliveryman_arrow_right.setVisibility(View.GONE);
                    rl_deliveryman_info.setVisibility(View.VISIBLE);
                    tv_deliveryman_desc.setTextColor(ContextCompat.getColor(ApplyStoWaybillActivity.this, R.color.gray_1));
                    tv_deliveryman_desc.setText(courierInfo.getIndex_shop_name());
                    tv_deliveryman_name.setText(courierInfo.getRealName());
                    tv_deliveryman_phone.setText(courierInfo.getMobile());
                }

                // Submit is enabled only when both an address and a courier are held, the same
                // rule refreshSenderView applies.
                tv_title_more1.setTextColor(ContextCompat.getColor(ApplyStoWaybillActivity.this, (senderAddress == null || courierInfo == null) ? R.color.gray_3 : R.color.gray_1));
                tv_title_more1.setClickable(!(senderAddress == null || courierInfo == null));

            }
        });
        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Puts back the value captured when the dialog opened, undoing any lookups made
                // while it was open.
                courierInfo = confirmed;
            }
        });
        customBuilder.create(this).show();
    }

    /**
     * Warns that the address cannot be edited after submission, and calls submitPortableCourier
     * only on Confirm.
     */
    private void showConfirmDialog() {
        final CommonDialog.CommonDialogBuilder customBuilder = new CommonDialog.CommonDialogBuilder();
        customBuilder.setTitle("温馨提示");
        customBuilder.setMessage("请确认发货地址无误，提交后该地址无法编辑");
        customBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitPortableCourier();
            }
        });
        customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customBuilder.create(this).show();
    }

    /**
     * Reads the address id and the courier mobile from the two selection fields and posts them. On
     * a reply it shows a success toast and closes the screen.
     */
    private void submitPortableCourier() {

        Subscription subscription = new OrderApi().setPortableCourier(senderAddress.getId(), courierInfo.getMobile())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        ToastUtils.show("提交成功！");
                        finish();
                    }
                }));
        compositeSubscription.add(subscription);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Accepts the reply only for this request code with result code 100. The chosen address
        // arrives as a serializable extra named senderAddress and replaces the current one.
        if (requestCode == selectAddressRequestCode && resultCode == 100) {
            senderAddress = (SenderAddress) intent.getSerializableExtra("senderAddress");
            refreshSenderView();
        }

    }

    /**
     * With an address, it shows the row with name and phone, plus province, city, district and
     * street joined with no separator, null parts becoming empty. Without one, it hides the row
     * and shows a grey placeholder. Either way it then recomputes the submit action's colour and
     * clickability, which depend on both selection fields.
     */
    private void refreshSenderView() {
        if (senderAddress != null) {
            rl_order_sender_address.setVisibility(View.VISIBLE);
            tv_order_sender_name.setText(StringUtils.null2Length0(senderAddress.getShipper()));
            tv_order_sender_phone.setText(StringUtils.null2Length0(senderAddress.getShipper_mobile()));
            tv_order_sender_address.setTextColor(ContextCompat.getColor(ApplyStoWaybillActivity.this, R.color.gray_1));
            tv_order_sender_address.setText(StringUtils.null2Length0(senderAddress.getShipper_province()) + StringUtils.null2Length0(senderAddress.getShipper_city()) + StringUtils.null2Length0(senderAddress.getShipper_district()) + StringUtils.null2Length0(senderAddress.getShipper_address()));
        } else {
            rl_order_sender_address.setVisibility(View.GONE);
            tv_order_sender_address.setTextColor(ContextCompat.getColor(ApplyStoWaybillActivity.this, R.color.gray_2));
            tv_order_sender_address.setText("未选择发货地址");
        }

        tv_title_more1.setTextColor(ContextCompat.getColor(this, (senderAddress == null || courierInfo == null) ? R.color.gray_3 : R.color.gray_1));
        tv_title_more1.setClickable(!(senderAddress == null || courierInfo == null));

    }

}
