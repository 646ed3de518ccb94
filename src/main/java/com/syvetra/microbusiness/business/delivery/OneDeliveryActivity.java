/*
 * Collects one sender, one receiver, up to three goods, a note, a weight and a team id, and posts
 * them as a single order through OrderApi.orderCreate. The default sender and default goods load
 * together on create. Each start reloads the saved team and drops it if the user no longer belongs
 * to it. The receiver's region is kept in the receiver field and the rest in the text fields,
 * filled by hand, by the region picker, or by parsing pasted, typed or photo-recognized text.
 * refreshSubmitState gates submit after every change, and a successful submit opens the print page
 * and clears only the receiver.
 */
package com.syvetra.microbusiness.business.delivery;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jph.takephoto.model.TResult;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseTakePhotoActivity;
import com.syvetra.microbusiness.business.delivery.entry.ParseInfoEntry;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.ChoosedImageListActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.view.ChoosePhotoDialog;
import com.syvetra.microbusiness.view.RegionPicker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 下单: one order. The receiver is typed in, parsed from pasted text or read from a photo; up to
 * three goods; a note; the team the order is synced to. Submit creates the order and goes on to
 * printing.
 */
public class OneDeliveryActivity extends RxRetrofitBaseTakePhotoActivity {

    /**
     * Request codes for the three pages opened for a result; onActivityResult tells their replies
     * apart by these codes.
     */
    private static final int REQUEST_SENDER_ADDRESS = 1001;
    private static final int REQUEST_GOODS = 1002;
    private static final int REQUEST_SELECT_GROUP = 1003;
    /**
     * A goods list returned with more entries than this is rejected as a whole in
     * onActivityResult, and showGoods has exactly three rows to fill.
     */
    private static final int MAX_GOODS = 3;
    /**
     * Used only in the counter label, which reads for example "12/50" after twelve characters.
     */
    private static final int MAX_MARKS = 50;

    @BindView(R.id.tv_title_desc_1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more_1)
    TextView tvTitleMore1;
    @BindView(R.id.address_icon)
    ImageView addressIcon;
    @BindView(R.id.address_no_pick)
    TextView addressNoPick;
    @BindView(R.id.address_root)
    RelativeLayout addressRoot;
    @BindView(R.id.click_address_tv)
    TextView clickAddressTv;
    @BindView(R.id.shipping_name)
    EditText shippingName;
    @BindView(R.id.shipping_phone)
    EditText shippingPhone;
    @BindView(R.id.shipping_address)
    TextView shippingAddress;
    @BindView(R.id.shipping_address_root)
    LinearLayout shippingAddressRoot;
    @BindView(R.id.address_in_edit)
    EditText addressInEdit;
    @BindView(R.id.pic_analysis)
    TextView picAnalysis;
    @BindView(R.id.address_analysis)
    TextView addressAnalysis;
    @BindView(R.id.shipping_root)
    LinearLayout shippingRoot;
    @BindView(R.id.goods_tmp_name_img)
    ImageView goodsTmpNameImg;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_root)
    LinearLayout goodsRoot;
    @BindView(R.id.add_view)
    EditText addView;
    @BindView(R.id.marks_et)
    EditText marksEt;
    @BindView(R.id.marks_num)
    TextView marksNum;
    @BindView(R.id.shipping_address_detail)
    EditText shippingAddressDetail;
    @BindView(R.id.tv_sender_name_phone_choosed)
    TextView tvSenderNamePhoneChoosed;
    @BindView(R.id.tv_sender_address_choosed)
    TextView tvSenderAddressChoosed;
    @BindView(R.id.ll_choosed_sender_address)
    LinearLayout llChoosedSenderAddress;
    @BindView(R.id.edit_shipper)
    ImageView editShipper;
    @BindView(R.id.tv_shipping_name_phone_choosed)
    TextView tvShippingNamePhoneChoosed;
    @BindView(R.id.tv_shipping_address_choosed)
    TextView tvShippingAddressChoosed;
    @BindView(R.id.shipper_show_root)
    RelativeLayout shipperShowRoot;
    @BindView(R.id.goods_name_2)
    TextView goodsName2;
    @BindView(R.id.goods_name_3)
    TextView goodsName3;
    @BindView(R.id.edit_group_tv)
    TextView editGroupTv;
    @BindView(R.id.edit_group)
    RelativeLayout editGroup;

    /**
     * Null until loadDefaultData or the sender picker supplies a sender; submit is enabled only
     * when it has a shipper name.
     */
    private SenderAddress senderAddress;
    /** Holds the receiver's region; name, mobile and street stay in their fields. */
    private ReceiverAddress receiver = new ReceiverAddress();
    /**
     * Shared by showGoods, submitOrder and the goods picker; the picker's reply replaces the whole
     * list instead of adding to it.
     */
    private ArrayList<Goods> choosedGoods = new ArrayList<>();
    /** "0": the order is synced to no team. */
    private String groupId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_delivery);
        tvTitleDesc1.setText("下单");
        tvTitleMore1.setText("提交");
        tvTitleMore1.setVisibility(View.VISIBLE);
        marksNum.setText("0/" + MAX_MARKS);
        marksEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                marksNum.setText(s.length() + "/" + MAX_MARKS);
            }
        });
        // The listener ignores the enable flag and recomputes the full submit state, because
        // submit also needs a sender and goods, which these four fields cannot show.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean enable) {
                refreshSubmitState();
            }
        }, new TextView[]{shippingName, shippingPhone, shippingAddress, shippingAddressDetail});
        // The receiver starts in form mode; the summary replaces the form only after a parse fills
        // every receiver part.
        showReceiverForm(true);
        showGoods();
        // Registered here and unregistered in onDestroy, so recognized text posted while another
        // page is on top still reaches this page.
        EventBus.getDefault().register(this);
        loadDefaultData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The saved default team must be a three-element array of team name, admin name and id;
        // anything else counts as no team, and an empty id becomes "0".
        String[] group = AccountUtils.getDefaultGroupAndName();
        if (group != null && group.length == 3) {
            showGroupHint(group[0], group[1]);
            groupId = TextUtils.isEmpty(group[2]) ? "0" : group[2];
        } else {
            showGroupHint("", "");
        }
        // Runs on every start, so a team the user has left since the last visit is dropped.
        loadGroupList();
        refreshSubmitState();
    }

    /** The server's default sender (else the one last used) and default goods. */
    private void loadDefaultData() {
        showProgressDialog("正在加载...");
        OrderApi api = new OrderApi();
        // zip emits one map only after both requests have answered. If either fails, doOnError
        // shows the locally saved sender before the error reaches the subscriber, and no default
        // goods are added.
        compositeSubscription.add(Observable.zip(api.getDefaultAddress(), api.getDefaultCommodities(), new Func2<JSONObject, JSONObject, Map<String, JSONObject>>() {
            @Override
            public Map<String, JSONObject> call(JSONObject address, JSONObject goods) {
                Map<String, JSONObject> map = new HashMap<>();
                map.put("address", address);
                map.put("goods", goods);
                return map;
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSender(AccountUtils.getOrderSenderInfo());
            }
        }).subscribe(newSubscriber(new Action1<Map<String, JSONObject>>() {
            @Override
            public void call(Map<String, JSONObject> data) {
                JSONObject address = data.get("address");
                // A server address counts only if it has both a shipper name and a mobile;
                // otherwise the sender saved after the last successful submit is shown.
                if (address != null && !TextUtils.isEmpty(address.getString("shipper")) && !TextUtils.isEmpty(address.getString("shipper_mobile"))) {
                    showSender(address.toJavaObject(SenderAddress.class));
                } else {
                    showSender(AccountUtils.getOrderSenderInfo());
                }
                JSONObject goods = data.get("goods");
                // Default goods are added only while nothing is chosen, so a pick made before this
                // response arrives is kept; the default starts with a count of 1.
                if (goods != null && !TextUtils.isEmpty(goods.getString("short_name")) && choosedGoods.isEmpty()) {
                    Goods defaultGoods = goods.toJavaObject(Goods.class);
                    // short_name is copied by hand after the generic conversion, so the displayed
                    // and submitted name comes from that key.
                    defaultGoods.setShortName(goods.getString("short_name"));
                    defaultGoods.setNum(1);
                    choosedGoods.add(defaultGoods);
                    showGoods();
                }
            }
        })));
    }

    /** The team row shows only for a user in at least one team; a team left since is forgotten. */
    private void loadGroupList() {
        compositeSubscription.add(new OrderApi().joinGroupList().subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray array) {
                // The team row is hidden when the list is null or empty.
                editGroup.setVisibility(array == null || array.isEmpty() ? View.GONE : View.VISIBLE);
                boolean member = false;
                if (array != null) {
                    for (GroupListEntry entry : JSONArray.parseArray(array.toJSONString(), GroupListEntry.class)) {
                        // Each team's gid is compared with the current id, and any single match
                        // keeps the selection.
                        member |= entry.getGid().equals(groupId);
                    }
                }
                // The saved default is wiped as well, so the next start also begins with no team
                // instead of bringing back the one just dropped.
                if (!member && !"0".equals(groupId)) {
                    groupId = "0";
                    AccountUtils.saveDefaultGroupAndName("", "", "");
                    showGroupHint("", "");
                }
            }
        })));
    }

    @OnClick({R.id.tv_title_more_1, R.id.address_root, R.id.click_address_tv, R.id.shipping_address_root, R.id.pic_analysis,
            R.id.address_analysis, R.id.shipping_root, R.id.goods_tmp_name_img, R.id.goods_root, R.id.edit_shipper, R.id.edit_group, R.id.click_target})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_more_1: // 提交
                submitOrder();
                break;
            case R.id.address_root: // 选择寄件人
                jumpTo(SenderAddressListActivity.class, REQUEST_SENDER_ADDRESS);
                break;
            case R.id.click_address_tv: // 粘贴
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
                // No clipboard service, an empty clip, or a first item without text all give the
                // same toast. Only the first item's text is pasted, and it is not parsed until 识别
                // is tapped.
                if (clip == null || clip.getItemCount() == 0 || TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                    showToast("剪贴板没有内容");
                } else {
                    addressInEdit.setText(clip.getItemAt(0).getText());
                }
                break;
            case R.id.shipping_address_root: // 所在地区
                KeyboardUtils.hideSoftInput(this);
                // The picker opens on the current region. The three parts are stored on receiver,
                // while their joined text fills the visible field, which ClickEnabler watches.
                RegionPicker.show(this, receiver.getShipping_province(), receiver.getShipping_city(), receiver.getShipping_district(),
                        new RegionPicker.OnRegionPickedListener() {
                            @Override
                            public void picked(String province, String city, String district) {
                                receiver.setShipping_province(province);
                                receiver.setShipping_city(city);
                                receiver.setShipping_district(district);
                                shippingAddress.setText(province + city + district);
                            }
                        });
                break;
            case R.id.pic_analysis: // 图片识别
                final ChoosePhotoDialog dialog = new ChoosePhotoDialog(this, "拍照", "从手机相册选择");
                dialog.setFirstButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A captured photo is written to a timestamped file under cache/ocr; a
                        // photo from either source comes back through takeSuccess or takeFail.
                        getTakePhoto().onPickFromCapture(Uri.fromFile(new File(getCacheDir(), "ocr/" + System.currentTimeMillis() + ".jpg")));
                    }
                });
                dialog.setSecondButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        getTakePhoto().onPickFromGallery();
                    }
                });
                dialog.show();
                break;
            case R.id.address_analysis: // 识别
                String text = addressInEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入收件人信息");
                } else {
                    KeyboardUtils.hideSoftInput(this);
                    parseReceiver(text);
                }
                break;
            case R.id.shipping_root:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.goods_tmp_name_img: // 清除商品
                choosedGoods.clear();
                showGoods();
                break;
            case R.id.goods_root: // 选择商品
                Intent intent = new Intent(this, ChooseGoodsActivity.class);
                // The current choice goes along as "shops"; the reply replaces the whole list in
                // onActivityResult.
                intent.putExtra("shops", choosedGoods);
                startActivityForResult(intent, REQUEST_GOODS);
                break;
            case R.id.edit_shipper: // 修改收件人
                showReceiverForm(true);
                break;
            case R.id.edit_group: // 同步团队
                Bundle bundle = new Bundle();
                // The current groupId goes along as "gid", with "0" meaning no team.
                bundle.putString("gid", groupId);
                jumpTo(SelectGroupActivity.class, bundle, REQUEST_SELECT_GROUP);
                break;
            case R.id.click_target: // 返回
                finish();
                break;
        }
    }

    private void parseReceiver(String text) {
        showProgressDialog("正在解析...");
        compositeSubscription.add(new OrderApi().parseInfo2(text, "0").subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray array) {
                // Only the first parsed entry is used; a null or empty result leaves the form as
                // it was.
                List<ParseInfoEntry> entries = array == null ? null : JSONArray.parseArray(array.toJSONString(), ParseInfoEntry.class);
                if (entries == null || entries.isEmpty()) {
                    showToast("地址解析失败!");
                    return;
                }
                ParseInfoEntry entry = entries.get(0);
                String name = StringUtils.null2Length0(entry.getName());
                // Names longer than 10 characters are cut, so a 12-character name keeps only its
                // first 10.
                shippingName.setText(name.length() > 10 ? name.substring(0, 10) : name);
                shippingPhone.setText(StringUtils.null2Length0(entry.getMobile()).trim());
                receiver.setShipping_province(StringUtils.null2Length0(entry.getProvince_name()));
                receiver.setShipping_city(StringUtils.null2Length0(entry.getCity_name()));
                receiver.setShipping_district(StringUtils.null2Length0(entry.getCounty_name()));
                shippingAddress.setText(receiver.getShipping_province() + receiver.getShipping_city() + receiver.getShipping_district());
                shippingAddressDetail.setText(StringUtils.null2Length0(entry.getDetail()));
                // A parsed note replaces the note only when it is non-empty, so an existing note
                // survives a parse that found none.
                if (!TextUtils.isEmpty(entry.getNote())) {
                    marksEt.setText(entry.getNote());
                }
                addressInEdit.setText("");
                // Switches to the summary only when every receiver part is filled; otherwise the
                // form stays open for the missing parts.
                showReceiverForm(!isReceiverComplete());
            }
        })));
    }

    /** The form to type the receiver in, or (complete) the receiver as one summary. */
    private void showReceiverForm(boolean form) {
        shippingRoot.setVisibility(form ? View.VISIBLE : View.GONE);
        shipperShowRoot.setVisibility(form ? View.GONE : View.VISIBLE);
        if (!form) {
            // Name and phone are joined by two spaces, and the region text is joined straight onto
            // the street.
            tvShippingNamePhoneChoosed.setText(shippingName.getText() + "  " + shippingPhone.getText());
            tvShippingAddressChoosed.setText(shippingAddress.getText().toString() + shippingAddressDetail.getText());
        }
    }

    private boolean isReceiverComplete() {
        // Name, phone and street must be non-blank after trimming; the three region parts are
        // checked as stored, without trimming.
        return !TextUtils.isEmpty(shippingName.getText().toString().trim())
                && !TextUtils.isEmpty(shippingPhone.getText().toString().trim())
                && !TextUtils.isEmpty(receiver.getShipping_province()) && !TextUtils.isEmpty(receiver.getShipping_city())
                && !TextUtils.isEmpty(receiver.getShipping_district())
                && !TextUtils.isEmpty(shippingAddressDetail.getText().toString().trim());
    }

    private void showSender(SenderAddress address) {
        senderAddress = address;
        // A sender without a shipper name shows as not chosen, and refreshSubmitState then keeps
        // submit off.
        boolean chosen = senderAddress != null && !TextUtils.isEmpty(senderAddress.getShipper());
        addressIcon.setImageResource(chosen ? R.drawable.ship_address_blue : R.drawable.ship_address_gray);
        addressNoPick.setVisibility(chosen ? View.GONE : View.VISIBLE);
        llChoosedSenderAddress.setVisibility(chosen ? View.VISIBLE : View.GONE);
        if (chosen) {
            tvSenderNamePhoneChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper()) + "  " + TextFormatUtils.formatString(senderAddress.getShipper_mobile()));
            tvSenderAddressChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper_province())
                    + TextFormatUtils.formatString(senderAddress.getShipper_city())
                    + TextFormatUtils.formatString(senderAddress.getShipper_district())
                    + TextFormatUtils.formatString(senderAddress.getShipper_address()));
        }
        refreshSubmitState();
    }

    /** Up to three goods, each with its count; the clear icon shows while any is chosen. */
    private void showGoods() {
        TextView[] names = {goodsName, goodsName2, goodsName3};
        for (int i = 0; i < names.length; i++) {
            if (i < choosedGoods.size()) {
                Goods goods = choosedGoods.get(i);
                // Counts below 1 show as 1, matching the item_num sent on submit; a count of 0
                // shows "x1".
                names[i].setText(goods.getShortName() + " x" + Math.max(1, goods.getNum()));
                names[i].setVisibility(View.VISIBLE);
            } else {
                // The first row stays visible even with nothing chosen, to hold the "请选择商品" prompt
                // set below; the other two rows are hidden.
                names[i].setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
        }
        if (choosedGoods.isEmpty()) {
            goodsName.setText("请选择商品");
        }
        goodsTmpNameImg.setVisibility(choosedGoods.isEmpty() ? View.GONE : View.VISIBLE);
        refreshSubmitState();
    }

    private void showGroupHint(String groupName, String adminName) {
        // With no team name the row says the order syncs to nobody; otherwise it names the team
        // and its admin.
        editGroupTv.setText(TextUtils.isEmpty(groupName) ? "不同步给任何人" : "订单提交后将同步给" + groupName + "的" + adminName);
    }

    /** Submit needs a sender, a complete receiver and goods. */
    private void refreshSubmitState() {
        boolean enable = senderAddress != null && !TextUtils.isEmpty(senderAddress.getShipper())
                && isReceiverComplete() && !choosedGoods.isEmpty();
        // Submit is switched off by clickability and text colour only.
        tvTitleMore1.setClickable(enable);
        tvTitleMore1.setTextColor(ContextCompat.getColor(this, enable ? R.color.gray_1 : R.color.btn_gray1));
    }

    private void submitOrder() {
        JSONObject sender = new JSONObject();
        // This relies on refreshSubmitState having allowed the click, which needs a sender with a
        // shipper name, a complete receiver and at least one goods.
        sender.put("sender_name", senderAddress.getShipper());
        sender.put("sender_mobile", senderAddress.getShipper_mobile());
        sender.put("sender_province", senderAddress.getShipper_province());
        sender.put("sender_city", senderAddress.getShipper_city());
        sender.put("sender_district", senderAddress.getShipper_district());
        sender.put("sender_address", senderAddress.getShipper_address());
        String note = marksEt.getText().toString().trim();
        JSONObject order = new JSONObject();
        order.put("receiver_name", shippingName.getText().toString().trim());
        order.put("receiver_mobile", shippingPhone.getText().toString().trim());
        order.put("receiver_province", receiver.getShipping_province());
        order.put("receiver_city", receiver.getShipping_city());
        order.put("receiver_district", receiver.getShipping_district());
        order.put("receiver_address", shippingAddressDetail.getText().toString().trim());
        // The same trimmed note goes on the order and on every item below.
        order.put("note", note);
        // The weight is sent as typed and may be empty.
        order.put("weight", addView.getText().toString().trim());
        JSONArray items = new JSONArray();
        for (Goods goods : choosedGoods) {
            JSONObject item = new JSONObject();
            item.put("item_name", goods.getShortName());
            item.put("item_price", goods.getPrice());
            item.put("item_img", goods.getImg());
            item.put("item_note", note);
            item.put("item_weight", goods.getWeight());
            // Counts below 1 are sent as 1, the same as shown in showGoods.
            item.put("item_num", Math.max(1, goods.getNum()));
            items.add(item);
        }
        order.put("item", items);
        JSONArray receivers = new JSONArray();
        // The API takes a list of receivers; this page always sends exactly one.
        receivers.add(order);

        showProgressDialog("正在提交...");
        // groupId "0" sends the order with no team.
        compositeSubscription.add(new OrderApi().orderCreate(groupId, sender.toJSONString(), receivers.toJSONString())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject result) {
                        // Success means a non-empty success.list; otherwise the first failure
                        // message, if there is one, is shown and the form is kept for another try.
                        JSONArray created = result.getJSONObject("success").getJSONArray("list");
                        if (created == null || created.isEmpty()) {
                            JSONArray failed = result.getJSONObject("failed").getJSONArray("list");
                            showToast("提交失败：" + (failed == null || failed.isEmpty() ? "" : failed.getJSONObject(0).getString("msg")));
                            return;
                        }
                        // Saving the sender here gives loadDefaultData its fallback next time the
                        // server has no usable default.
                        AccountUtils.saveOrderSenderInfo(senderAddress);
                        ArrayList<Order> orders = new ArrayList<>();
                        // Only the first created order is passed on, matching the single receiver
                        // sent.
                        orders.add(toOrder(created.getJSONObject(0)));
                        Intent intent = new Intent(context, OrderPreparePrintActivity.class);
                        intent.putExtra("from", "OneDeliveryActivity");
                        intent.putExtra("orders", (Serializable) orders);
                        startActivity(intent);
                        // The receiver is cleared after the print page starts, so coming back here
                        // shows an empty form.
                        clearReceiver();
                    }
                })));
    }

    private Order toOrder(JSONObject created) {
        Order order = new Order();
        // order_code becomes the order id, while order_no is kept as a separate field.
        order.setId(created.getString("order_code"));
        order.setOrder_no(created.getString("order_no"));
        order.setUid(created.getString("uid"));
        order.setSenderName(created.getString("sender_name"));
        order.setSenderPhone(created.getString("sender_mobile"));
        order.setSenderProvince(TextFormatUtils.formatString(created.getString("sender_province")));
        order.setSenderCity(TextFormatUtils.formatString(created.getString("sender_city")));
        order.setSenderCountry(TextFormatUtils.formatString(created.getString("sender_district")));
        order.setSenderDetailAddress(TextFormatUtils.formatString(created.getString("sender_address")));
        // The full address is rebuilt from the formatted parts, joined as province, city, district
        // and street with no separators.
        order.setSenderAddress(order.getSenderProvince() + order.getSenderCity() + order.getSenderCountry() + order.getSenderDetailAddress());
        order.setName(created.getString("receiver_name"));
        order.setPhone(created.getString("receiver_mobile"));
        order.setReceiptProvince(TextFormatUtils.formatString(created.getString("receiver_province")));
        order.setReceiptCity(TextFormatUtils.formatString(created.getString("receiver_city")));
        order.setReceiptCountry(TextFormatUtils.formatString(created.getString("receiver_district")));
        order.setReceiptDetailAddress(TextFormatUtils.formatString(created.getString("receiver_address")));
        order.setAddress(order.getReceiptProvince() + order.getReceiptCity() + order.getReceiptCountry() + order.getReceiptDetailAddress());
        // A null creation date becomes "" before a trailing space is appended.
        order.setTime(StringUtils.null2Length0(created.getString("create_date")) + " ");
        order.setNote(created.getString("note"));
        order.setSource(created.getString("source"));
        List<Order.ShopBean> shops = new ArrayList<>();
        JSONArray items = created.getJSONArray("item");
        // A missing item array gives an empty shop list instead of failing.
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            Order.ShopBean shop = new Order.ShopBean();
            shop.setArticleInfo(item.getString("item_name"));
            shop.setShortName(item.getString("item_short_name"));
            shop.setImage(item.getString("item_img"));
            shop.setPrice(item.getString("item_price"));
            shop.setCharging_weight(item.getString("item_weight"));
            shop.setMark(item.getString("item_note"));
            shops.add(shop);
        }
        order.setShops(shops);
        return order;
    }

    /** After a submit the page is ready for the next receiver; sender, goods and team stay. */
    private void clearReceiver() {
        // A new ReceiverAddress drops the old region, so the picker does not reopen on the
        // previous receiver's area.
        receiver = new ReceiverAddress();
        shippingName.setText("");
        shippingPhone.setText("");
        shippingAddress.setText("");
        shippingAddressDetail.setText("");
        // Clearing the note also resets the counter through its watcher.
        marksEt.setText("");
        addView.setText("");
        showReceiverForm(true);
        refreshSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sender list replies with result code 100, not RESULT_OK.
        if (requestCode == REQUEST_SENDER_ADDRESS && resultCode == 100) {
            SenderAddress address = (SenderAddress) data.getSerializableExtra("senderAddress");
            if (address != null) {
                showSender(address);
            }
        } else if (requestCode == REQUEST_GOODS && resultCode == RESULT_OK) {
            List<Goods> goods = (List<Goods>) data.getSerializableExtra("choosedGoods");
            // More than three goods rejects the whole reply and keeps the previous list; for
            // example, picking four shows the toast and changes nothing.
            if (goods != null && goods.size() > MAX_GOODS) {
                showToast("最多选择" + MAX_GOODS + "种商品");
            } else if (goods != null) {
                choosedGoods.clear();
                choosedGoods.addAll(goods);
                showGoods();
            }
        } else if (requestCode == REQUEST_SELECT_GROUP && resultCode == RESULT_OK) {
            // A chosen team becomes both the current id and the saved default, so later starts of
            // this page begin with it.
            GroupListEntry group = data.getParcelableExtra("group");
            if (group != null) {
                groupId = group.getGid();
                showGroupHint(group.getGroupName(), group.getAdminName());
                AccountUtils.saveDefaultGroupAndName(group.getGroupName(), group.getAdminName(), groupId);
            }
        }
    }

    /** The photo is opened for picking the text regions; their text comes back as event 20. */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<String> paths = new ArrayList<>();
        // Only the original path is passed on, as a one-element list.
        paths.add(result.getImage().getOriginalPath());
        Intent intent = new Intent(this, ChoosedImageListActivity.class);
        intent.putStringArrayListExtra("bmpPaths", paths);
        startActivity(intent);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        showToast("图片获取失败，请重试！");
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only type 20 with non-empty text is taken. The text goes into the paste box for the user
        // to check and parse with 识别; it is not parsed directly.
        if (event.type == 20 && !TextUtils.isEmpty(event.msg)) {
            addressInEdit.setText(event.msg.trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed page no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
