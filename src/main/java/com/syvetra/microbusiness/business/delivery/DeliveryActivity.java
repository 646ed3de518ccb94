/*
 * Shows the delivery entry screen, whose tiles lead to single, batch or file ordering, or to an
 * invite flow where the sender shares a link for the recipient to fill in. On creation it asks the
 * server for the default goods and, when none exist, offers to set them up. The invite tile zips
 * the default-address and default-goods requests, stores the results in selectedAddress and
 * selectedGoods, and opens the invite dialog. onActivityResult later replaces those same fields
 * with picks from the address and goods lists, and refreshes the dialog's views while it is open.
 * The dialog's positive button needs both selections before it requests a share URL and opens the
 * share panel.
 */
package com.syvetra.microbusiness.business.delivery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.CreateOrderActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AnalyticsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class DeliveryActivity extends RxRetrofitBaseActivity {

    /**
     * Set from the default-address response or from the sender address list, and read by
     * showInviteDialog and its positive button; it stays null until one of those supplies an
     * address.
     */
    private SenderAddress selectedAddress;
    /**
     * Goods counterpart of selectedAddress, filled from the default-goods response or the goods
     * list; its id must be present before an invite URL can be requested.
     */
    private Goods selectedGoods;
    /**
     * Request codes passed to jumpTo and matched in onActivityResult, which also requires result
     * code 100 before it reads the returned extra.
     */
    public static final int REQUEST_SENDER_ADDRESS = 1001;
    public static final int REQUEST_GOODS = 1002;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.order_one_img)
    ImageView orderOneImg;
    @BindView(R.id.invite_order)
    LinearLayout inviteOrder;
    @BindView(R.id.one_order)
    RelativeLayout oneOrder;
    @BindView(R.id.order_any_img)
    ImageView orderAnyImg;
    @BindView(R.id.any_order)
    RelativeLayout anyOrder;
    @BindView(R.id.file_order)
    RelativeLayout fileOrder;
    /**
     * The builder is created once and reused, while each showSyncDialog call builds a new dialog
     * from it.
     */
    private CommonDialog.CommonDialogBuilder syncDialogBuilder;
    private CommonDialog syncAlert;

    /**
     * These views belong to the invite dialog's content and are reassigned on every
     * showInviteDialog call, so onActivityResult always writes into the most recently inflated
     * dialog.
     */
    private ImageView addressIcon;
    private TextView tvHint;
    private TextView addressName;
    private TextView goodType;
    private ImageView deliveryIcon;
    private TextView tvDesc;
    private CommonDialog inviteAlert;
    private CommonDialog.CommonDialogBuilder inviteDialogBuilder;
    private TextView addressPhone;
    private TextView goodsHint;
    /**
     * Shared client for the three requests on this screen: default goods, default address and the
     * invite URL.
     */
    private OrderApi deliveryApi = new OrderApi();

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        initTitle();
        // The progress dialog opened here spans the default-goods check started on the next line.
        showProgressDialog("加载中");
        checkDefaultCommodities();
    }

    /** Offers to set a default goods type when none is configured yet. */
    private void checkDefaultCommodities() {
        compositeSubscription.add(deliveryApi.getDefaultCommodities()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        // A null or empty object means no default goods exist, which is the only
                        // case that shows the setup prompt; any non-empty answer leaves the screen
                        // as it is.
                        if (object == null || object.isEmpty()) {
                            showSyncDialog();
                        }
                    }
                })));
    }

    private void initTitle() {
        tvTitleDesc1.setText("发货");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSyncDialog() {
        // The builder is kept across calls, but its title, content, buttons and outside-touch
        // setting are all set again below, so each call configures it fully.
        if (syncDialogBuilder == null) {
            syncDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        View contentView = View.inflate(this, R.layout.layout_sync_third_order_dialog, null);
        TextView tv_sync_third_order_desc = contentView.findViewById(R.id.tv_sync_third_order_desc);
        syncDialogBuilder.setTitle("温馨提示");
        tv_sync_third_order_desc.setText("设置默认商品类型，无需每次下单重复选择");
        syncDialogBuilder.setContentView(contentView);
        syncDialogBuilder.setCancleOutTouch(false);
        syncDialogBuilder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens goods management without waiting for a result, so a newly set default is
                // only picked up by a later default-goods request.
                startActivity(new Intent(context, GoodsManagerActivity.class));
                dialog.dismiss();
            }
        });
        syncDialogBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        // create builds a fresh dialog, so the isShowing check guards only that new instance, not
        // an earlier prompt that may still be on screen.
        syncAlert = syncDialogBuilder.create(this);
        if (!syncAlert.isShowing()) {
            syncAlert.show();
        }
    }

    private void loadDefaultAddressAndGoods() {
        showProgressDialog("加载中...");
        // zip emits one combined object only after both requests succeed. If either fails, nothing
        // is merged and the error path runs instead.
        // Tracked in compositeSubscription, so leaving the screen drops a pending answer.
        compositeSubscription.add(Observable.zip(deliveryApi.getDefaultAddress(), deliveryApi.getDefaultCommodities(), new Func2<JSONObject, JSONObject, JSONObject>() {
            @Override
            public JSONObject call(JSONObject address, JSONObject goods) {
                // Puts both responses under the keys "address" and "goods" so the subscriber can
                // read each one back from a single object.
                JSONObject object = new JSONObject();
                object.put("address", address);
                object.put("goods", goods);
                return object;
            }
        })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the invite dialog still opens, filled from whatever
                        // selectedAddress and selectedGoods already hold, so the user can pick
                        // both by hand.
                        showInviteDialog();
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        JSONObject address = object.getJSONObject("address");
                        JSONObject goods = object.getJSONObject("goods");
                        // Goods are accepted whenever the response is non-empty; any field missing
                        // from it becomes null on the new Goods.
                        if (goods != null && !goods.isEmpty()) {
                            selectedGoods = new Goods();
                            selectedGoods.setName(goods.getString("name"));
                            selectedGoods.setPrice(goods.getString("price"));
                            selectedGoods.setId(goods.getString("id"));
                            selectedGoods.setImg(goods.getString("img"));
                            selectedGoods.setShortName(goods.getString("short_name"));
                        }
                        // An address counts only if both the shipper name and the mobile are
                        // present. For example, a response with a shipper but an empty
                        // shipper_mobile leaves selectedAddress untouched, which is null on a
                        // first visit. Neither field is cleared when a response fails its check,
                        // so an earlier pick survives.
                        if (address != null && !TextUtils.isEmpty(address.getString("shipper")) && !TextUtils.isEmpty(address.getString("shipper_mobile"))) {
                            selectedAddress = new SenderAddress();
                            selectedAddress.setId(address.getString("id"));
                            selectedAddress.setUid(address.getString("uid"));
                            selectedAddress.setShipper(address.getString("shipper"));
                            selectedAddress.setShipper_mobile(address.getString("shipper_mobile"));
                            selectedAddress.setShipper_province(address.getString("shipper_province"));
                            selectedAddress.setShipper_city(address.getString("shipper_city"));
                            selectedAddress.setShipper_district(address.getString("shipper_district"));
                            selectedAddress.setShipper_address(address.getString("shipper_address"));
                            selectedAddress.setSort(address.getString("sort"));
                            selectedAddress.setIs_bind(address.getString("is_bind"));
                        }
                        // Runs after every successful load, whether or not either default was
                        // found.
                        showInviteDialog();
                    }

                })));


    }

    /**
     * Inflates a fresh dialog on each call and rebinds the view fields so later results update
     * this instance; the two rows open the address and goods lists for a result.
     */
    public void showInviteDialog() {
        if (inviteDialogBuilder == null) {
            inviteDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        View contentView = View.inflate(this, R.layout.dialog_invite_order, null);
        addressIcon = contentView.findViewById(R.id.address_icon);
        addressName = contentView.findViewById(R.id.address_name);
        goodType = contentView.findViewById(R.id.good_type);
        addressPhone = contentView.findViewById(R.id.address_phone);
        goodsHint = contentView.findViewById(R.id.goods_hint);
        LinearLayout address_root = contentView.findViewById(R.id.address_root);
        LinearLayout goods_root = contentView.findViewById(R.id.goods_root);

        // The row is filled only when the address has an id and a street address; otherwise the
        // layout's default text stays. Province, city, district and street are joined with no
        // separator, and the phone line reads shipper, three spaces, then mobile.
        if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getId()) && !TextUtils.isEmpty(selectedAddress.getShipper_address())) {
            addressName.setText(selectedAddress.getShipper_province() + selectedAddress.getShipper_city() + selectedAddress.getShipper_district() + selectedAddress.getShipper_address());
            addressPhone.setVisibility(View.VISIBLE);
            addressPhone.setText(selectedAddress.getShipper() + "   " + selectedAddress.getShipper_mobile());
        }

        // Only the short name is shown, and only when the goods have both an id and a short name.
        if (selectedGoods != null && !TextUtils.isEmpty(selectedGoods.getId()) && !TextUtils.isEmpty(selectedGoods.getShortName())) {
            goodType.setText(selectedGoods.getShortName());
        }
        address_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(SenderAddressListActivity.class, REQUEST_SENDER_ADDRESS);
            }
        });
        goods_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(GoodsListActivity.class, REQUEST_GOODS);
            }
        });
        inviteDialogBuilder.setContentView(contentView);
        inviteDialogBuilder.setCancleOutTouch(false);
        inviteDialogBuilder.setPositiveButtonColor(ContextCompat.getColor(context, R.color.white));
        inviteDialogBuilder.setPositiveButtonBackgroundColor(R.color.app_main_color);
        inviteDialogBuilder.setPositiveButton("邀请收件人填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The address is checked before the goods, so with both missing only the address
                // toast appears; either toast returns and leaves the dialog open for another try.
                if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getId())) {
                    if (selectedGoods != null && !TextUtils.isEmpty(selectedGoods.getId())) {
                        // The dialog stays open while the request runs and closes only once a
                        // non-empty response has been shared; an empty response leaves it open
                        // with no message.
                        compositeSubscription.add(deliveryApi.createOrderUrl(selectedAddress.getId(), selectedGoods.getId(), "")
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                    }
                                })
                                .subscribe(newSubscriber(new Action1<JSONObject>() {
                                    @Override
                                    public void call(JSONObject object) {
                                        if (object != null && !object.isEmpty()) {
                                            String title = object.getString("title");
                                            String desc = object.getString("desc");
                                            String url = object.getString("url");
                                            try {
                                                // The url field is decoded from percent-encoding, so
                                                // %3A%2F%2F becomes :// before sharing. UTF-8 is a
                                                // charset every Java platform supports, so the catch
                                                // is not expected to run.
                                                url = URLDecoder.decode(url, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            shareInvite(title, desc, url);
                                            dialog.dismiss();
                                        }

                                    }
                                })));
                    } else {
                        showToast("请选择商品类型");
                        return;
                    }

                } else {
                    showToast("请选择发货地址");
                    return;
                }

            }
        });

        inviteAlert = inviteDialogBuilder.create(this);
        if (!inviteAlert.isShowing()) {
            inviteAlert.show();
        }
    }

    /**
     * Only the SMS entry appends the url to desc, because that text is sent on its own; the other
     * six entries carry desc alone, and the url is passed separately to openShare. openShare is
     * offered WEIXIN, QQ, SINA and SMS only, so the circle, Qzone and email entries are not among
     * the listed platforms.
     */
    private void shareInvite(String title, String desc, String url) {
        Map<String, String> shareContent = new HashMap<>();
        shareContent.put("WEIXIN", desc);
        shareContent.put("WEIXIN_CIRCLE", desc);
        shareContent.put("QQ", desc);
        shareContent.put("QZONE", desc);
        shareContent.put("SINA", desc);
        shareContent.put("SMS", desc + url);
        shareContent.put("EMAIL", desc);
        openShare(this, title, shareContent, url, R.drawable.share_logo, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 counts; any other code, such as a cancelled pick, keeps the current
        // selection.
        if (requestCode == REQUEST_SENDER_ADDRESS && resultCode == 100) {
            // The address is stored even when the invite dialog is closed, but the dialog views
            // are updated only while it is showing, since they belong to the last inflated dialog.
            selectedAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
            if (inviteAlert != null && inviteAlert.isShowing()) {
                // Switches to the blue icon to mark a chosen address; showInviteDialog never sets
                // this icon itself.
                addressIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ship_address_blue));
                addressName.setText(selectedAddress.getShipper_province() + selectedAddress.getShipper_city() + selectedAddress.getShipper_district() +
                        selectedAddress.getShipper_address());
                addressPhone.setVisibility(View.VISIBLE);
                addressPhone.setText(selectedAddress.getShipper() + "   " + selectedAddress.getShipper_mobile());
            }

        } else if (requestCode == REQUEST_GOODS && resultCode == 100) {
            if (inviteAlert != null && inviteAlert.isShowing()) {
                // Unlike the address branch, the goods pick is stored only while the invite dialog
                // is showing; otherwise the returned goods are discarded.
                selectedGoods = (Goods) data.getSerializableExtra("choosedGoods");
                goodType.setText(selectedGoods.getShortName());
            }

        }
    }


    /**
     * One handler for all entry tiles. The back button simply finishes this activity.
     */
    @OnClick({R.id.iv_title_back, R.id.invite_order, R.id.one_order, R.id.any_order, R.id.file_order})
    public void onViewClicked(View view) {
        // Each tile except the file tile logs an analytics event before acting. The invite tile
        // then loads the defaults instead of opening another screen.
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.invite_order://邀请下单
                AnalyticsUtils.onEvent(this, "invite_delivery", "invite_delivery", "邀请下单");
                loadDefaultAddressAndGoods();
                break;
            case R.id.one_order:

                AnalyticsUtils.onEvent(this, "one_delivery", "one_delivery", "下单");
                jumpTo(OneDeliveryActivity.class);
                break;
            case R.id.any_order://批量下单
                AnalyticsUtils.onEvent(this, "create_order_page", "create_order_page", "批量下单");
                jumpTo(CreateOrderActivity.class);
                break;
            case R.id.file_order://文件下单
                jumpTo(UploadFileDeliveryActivity2.class);
                break;
        }
    }


}
