/*
 * Shows one order fetched by its code, and lets the user edit, print, reprint under a new waybill
 * number, preview or delete it. Each time the screen resumes outside edit mode, loadOrder asks the
 * server for the detail, parseOrder turns the JSON into a fresh Order, and the rest of the handler
 * fills the views from it. The settings popup switches on edit mode. Child screens then change the
 * in-memory order through onActivityResult, and nothing reaches the server until
 * submitOrderChanges sends the whole order and reloads. The fields order, type, status, editing
 * and hasSyncGroup are shared across these paths and decide which rows, buttons and labels are
 * visible.
 */
package com.syvetra.microbusiness.business.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsListActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.business.query.FindWaybillResultActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.ItemBinder;
import com.syvetra.microbusiness.utils.emptyview.ViewAdderHelper;
import com.syvetra.microbusiness.utils.update.DownloadCallback;
import com.syvetra.microbusiness.utils.update.ImageDownloader;
import com.syvetra.microbusiness.view.LongClickView;
import com.micro.kdn.bleprinter.printnew.model.YDParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Relies on the base activity for compositeSubscription, newSubscriber, the progress dialog,
 * showToast, jumpTo and the context field, none of which are declared in this class.
 */
public class OrderDetailsActivity extends RxRetrofitBaseActivity {
    /**
     * Request codes that tell onActivityResult which child screen answered, so they must stay
     * distinct. The sender and goods screens report success with result code 100; the receiver and
     * group screens use RESULT_OK.
     */
    private static final int REQUEST_SENDER_ADDRESS = 1005;
    private static final int REQUEST_SHIPPING_ADDRESS = 1006;
    private static final int REQUEST_GOODS = 1007;
    private static final int REQUEST_GROUP = 1008;
    /**
     * Views bound by ButterKnife to IDs in activity_order_details, the layout set in onCreate.
     */
    @BindView(R.id.setting_view)
    ImageView settingView;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.wuliu)
    TextView wuliu;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.order_status_layout)
    LinearLayout orderStatusLayout;
    @BindView(R.id.sender_address)
    TextView senderAddress;
    @BindView(R.id.sender_name)
    TextView senderName;
    @BindView(R.id.sender_phone)
    TextView senderPhone;
    @BindView(R.id.group_tv)
    TextView groupTv;
    @BindView(R.id.sender_root)
    RelativeLayout senderRoot;
    @BindView(R.id.sender_layout)
    RelativeLayout senderLayout;
    @BindView(R.id.no_message)
    TextView noMessage;
    @BindView(R.id.rec_address)
    TextView recAddress;
    @BindView(R.id.rec_name)
    TextView recName;
    @BindView(R.id.rec_phone)
    TextView recPhone;
    @BindView(R.id.order_id)
    TextView orderId;
    @BindView(R.id.create_time)
    TextView createTime;
    /**
     * Shows brand name plus waybill number, but its copy listener copies only the waybill number.
     */
    @BindView(R.id.send_number)
    LongClickView sendNumber;
    @BindView(R.id.mark_edit)
    ImageView markEdit;
    /**
     * Note field. It stays non-focusable until the note pencil icon calls setEditable with true.
     */
    @BindView(R.id.create_mark)
    EditText createMark;
    @BindView(R.id.create_mark_tag)
    TextView createMarkTag;
    @BindView(R.id.weight_edit)
    ImageView weightEdit;
    /**
     * Weight field. loadOrder fills it with the server's weight, and it is overwritten with the
     * goods total only after a goods row is replaced.
     */
    @BindView(R.id.create_weight)
    EditText createWeight;
    @BindView(R.id.create_weight_tag)
    TextView createWeightTag;
    @BindView(R.id.watch)
    TextView watch;
    @BindView(R.id.print)
    TextView print;
    @BindView(R.id.order_layout)
    LinearLayout orderLayout;
    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    /**
     * Title bar with cancel and commit, shown in place of titleLayout while editing.
     */
    @BindView(R.id.edit_title)
    RelativeLayout editTitle;
    @BindView(R.id.shipping_edit)
    ImageView shippingEdit;
    @BindView(R.id.edit_group_arrow)
    ImageView editGroupArrow;
    @BindView(R.id.cancel_edit)
    TextView cancelEdit;
    @BindView(R.id.commit_edit)
    TextView commitEdit;
    @BindView(R.id.edit_group_tv)
    TextView editGroupTv;
    /**
     * Row that opens the group picker. Whether it shows is decided by showGroupSyncInfo after a
     * load and by updateGroupEdit when entering or leaving edit mode.
     */
    @BindView(R.id.edit_group)
    RelativeLayout editGroup;
    // 当前编辑状态
    private boolean editing = false;
    /**
     * Order code from the launching intent's "id" extra. It is used for the detail, preview and
     * delete requests and is returned to the caller after a delete.
     */
    private String orderCode;
    /**
     * When true, the settings icon is hidden, so the order cannot be edited or deleted from this
     * screen.
     */
    private boolean fromSync = false;
    /**
     * Null until the first detail response arrives. parseOrder replaces it on every load, and the
     * receiver screen's result replaces it wholesale.
     */
    private Order order;
    /**
     * Row whose edit button was tapped last, read when the goods picker returns.
     */
    private int selectedShopIndex = 0;
    /**
     * Sum of the item weights that parse as numbers, recomputed from zero on every
     * refreshShopList. It is sent instead of the weight field when that field is empty.
     */
    private float totalWeight = 0;
    /**
     * Controls whether rows built by refreshShopList show their edit button. It must be set before
     * the list is rebuilt during editing.
     */
    private boolean shopEditable = false;
    /**
     * Group type from the server, compared against "self" and "other". It is forced to "other"
     * after the user picks a group.
     */
    private String type = "";
    /**
     * Status text from the last load. It decides the print button label and hides the popup's edit
     * entry when it equals "预打印".
     */
    private String status = "";
    /**
     * True only when the group list request returned a non-empty array. Without it, the group row
     * stays hidden in edit mode.
     */
    private boolean hasSyncGroup = false;

    /**
     * Starts this screen with the given extras. They must be present and should carry "id", and
     * may carry "fromSync"; onCreate finishes at once when the intent has no extras.
     */
    public static void jumpHere(Context mContext, Bundle extras) {
        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
        intent.putExtras(extras);
        mContext.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Without extras there is no order code to load, so the screen closes before any view
        // setup.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        orderCode = getIntent().getStringExtra("id");
        fromSync = getIntent().getBooleanExtra("fromSync", false);
        setTitleDesc();
        // Both inputs start read-only; only the pencil icons make them focusable.
        setEditable(createWeight, false);
        setEditable(createMark, false);
        sendNumber.setOnCopyListener(new LongClickView.CopyListener() {
            @Override
            public String copyStr() {
                // Reads order lazily at copy time, after loadOrder has set it.
                return order.getDeliverNo();
            }
        });
    }

    /**
     * 在编辑时，不重新刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading while editing would rebuild order from the server and drop edits returned by
        // child screens.
        if (!editing) {
            loadOrder();
        }
    }

    /**
     * Sends two independent requests. The group list sets hasSyncGroup, and the order detail
     * rebuilds order and every section of the screen.
     */
    private void loadOrder() {
        // Print stays disabled until the detail arrives, so it cannot send a null or outdated
        // order.
        print.setEnabled(false);
        showProgressDialog("加载中");
        OrderApi api = new OrderApi();
        compositeSubscription.add(api.joinGroupList()
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray array) {
                        hasSyncGroup = array != null && !array.isEmpty();
                    }
                })));
        // The progress dialog is dismissed on both the error path and the success path.
        compositeSubscription.add(api.orderDetail(orderCode)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        dismissProgressDialog();
                        // Must run first, because every later step in this handler reads the new
                        // order.
                        parseOrder(object);
                        // The printed flag is taken from is_print at load time and captured by the
                        // settings click listener.
                        setupSettingView("已打印".equals(order.getIs_print()));
                        type = object.getJSONObject("group").getString("type");
                        createWeight.setText(object.getString("weight"));
                        // Called with editable and visible both false. With gid "0" the row is
                        // hidden, "self" hides it, and "other" with a group name shows it,
                        // disabled and without the arrow.
                        showGroupSyncInfo(object.getJSONObject("group").getString("group_name"), object.getJSONObject("group").getString("admin_name"), type, order.getGid(), false, false);
                        // A gid of "0" is handled as no group. Otherwise the type picks the
                        // banner: "self" shows where the order came from, "other" fills in the
                        // sync text but keeps the banner hidden, and any other type hides it.
                        if (!"0".equals(order.getGid())) {
                            if ("self".equals(type)) {
                                groupTv.setVisibility(View.VISIBLE);
                                groupTv.setText("该订单来源\"" + object.getJSONObject("group").getString("group_name") + "\"的\"" + object.getJSONObject("group").getString("sourceName") + "\"");
                            } else if ("other".equals(type)) {
                                groupTv.setVisibility(View.GONE);
                                groupTv.setText("订单提交后将同步给\"" + object.getJSONObject("group").getString("group_name") + "\"的\"" + object.getJSONObject("group").getString("admin_name") + "\"");
                            } else {
                                groupTv.setVisibility(View.GONE);
                            }
                        } else {
                            groupTv.setVisibility(View.GONE);
                        }
                        // Preview is offered only for orders whose is_print equals "已打印".
                        watch.setVisibility("已打印".equals(order.getIs_print()) ? View.VISIBLE : View.GONE);
                        orderId.setText(String.format(getString(R.string.order_id), order.getId()));
                        status = object.getString("status");
                        orderStatus.setText(status);
                        print.setEnabled(true);
                        // The label follows the server status string, not is_print.
                        print.setText("已打印".equals(status) ? "重新打印" : "打印订单");
                        senderName.setText(order.getSenderName());
                        senderPhone.setText(order.getSenderPhone());
                        senderAddress.setText(getSenderFullAddress(order));
                        recName.setText(order.getName());
                        recPhone.setText(order.getPhone());
                        recAddress.setText(getReceiptFullAddress(order));
                        createTime.setText(String.format(getString(R.string.create_time), order.getTime()));
                        sendNumber.setText(order.getBrandName() + " " + order.getDeliverNo());
                        createMark.setText(order.getNote());
                        // Shows the hint "无" when the order has no note, since the empty field
                        // would otherwise show nothing.
                        if (TextUtils.isEmpty(order.getNote()))
                            createMark.setHint("无");
                        // False keeps the server's weight in the weight field rather than the sum
                        // of item weights.
                        refreshShopList(false);

                        // The sender block, tracking row and sender root appear only when the
                        // waybill number is non-empty.
                        senderLayout.setVisibility(hasDeliverNo(order) ? View.VISIBLE : View.GONE);
                        orderStatusLayout.setVisibility(hasDeliverNo(order) ? View.VISIBLE : View.GONE);
                        senderRoot.setVisibility(hasDeliverNo(order) ? View.VISIBLE : View.GONE);
                        if (hasDeliverNo(order)) {
                            // A missing or malformed "express" object throws inside this block,
                            // and the catch shows the same no-message state as blank tracking
                            // fields.
                            try {
                                JSONObject express = object.getJSONObject("express");
                                String trackInfo = express.getString("info");
                                String trackTime = express.getString("time");
                                // Both the tracking text and its time must be non-empty after
                                // formatString before the tracking row is shown. Otherwise
                                // noMessage takes its place.
                                if (TextUtils.isEmpty(TextFormatUtils.formatString(trackInfo)) || TextUtils.isEmpty(TextFormatUtils.formatString(trackTime))) {
                                    noMessage.setVisibility(View.VISIBLE);
                                    orderStatusLayout.setVisibility(View.GONE);
                                } else {
                                    noMessage.setVisibility(View.GONE);
                                    orderStatusLayout.setVisibility(View.VISIBLE);
                                    wuliu.setText(trackInfo);
                                    time.setText(trackTime);
                                }
                            } catch (Exception e) {
                                noMessage.setVisibility(View.VISIBLE);
                                orderStatusLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                })));
    }

    /**
     * Shows the group row only when all of these hold: edit mode is on, the user has a sync group,
     * and the order is of type "other" or has gid "0". For example, gid "0" with hasSyncGroup
     * false stays hidden even in edit mode. The arrow and enabled state follow the visible flag
     * alone.
     */
    private void updateGroupEdit(boolean visible) {
        editGroup.setVisibility(visible && hasSyncGroup && ("other".equals(type) || "0".equals(order.getGid())) ? View.VISIBLE : View.GONE);
        editGroupArrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        editGroup.setEnabled(visible);
    }

    /**
     * Enabled state and arrow follow editable. Visibility and text are chosen by checking gid "0"
     * first, then type, so a "0" gid wins whatever the type is.
     */
    private void showGroupSyncInfo(String groupName, String adminName, String type, String gid, boolean editable, boolean visible) {
        editGroup.setEnabled(editable);
        editGroupArrow.setVisibility(editable ? View.VISIBLE : View.GONE);

        if ("0".equals(gid)) {
            // The visible flag only matters for the no-group case.
            editGroup.setVisibility(visible ? View.VISIBLE : View.GONE);

            editGroupTv.setText("不同步给任何人");

        } else if ("self".equals(type)) {
            editGroup.setVisibility(View.GONE);
        } else if ("other".equals(type)) {
            // An "other" group with an empty name keeps the row's current visibility and shows the
            // no-sync text.
            if (!TextUtils.isEmpty(groupName)) {
                editGroup.setVisibility(View.VISIBLE);
                String content = "订单提交后将同步给" + groupName + "的" + adminName;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // The fixed prefix is 9 characters long, so the group name covers [9, 9 + name
                // length). The single "的" is skipped, and the admin name runs to the end. For
                // example, with name "AB" the spans are 9 to 11 and 12 to the end. Changing the
                // prefix text means changing these offsets.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), 9, 9 + groupName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), 9 + groupName.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                editGroupTv.setText(builder);
            } else {
                editGroupTv.setText("不同步给任何人");
            }
        } else {
            // For an unknown type the text is cleared and the visibility is left as it was.
            editGroupTv.setText("");
        }
    }

    /**
     * Rebuilds every goods row from order's shop list and sums their weights on the way. When
     * calculateTotalWeight is true, the sum replaces the weight field. The sum is read right after
     * addViews returns, so it relies on each item having been bound by then.
     */
    private void refreshShopList(boolean calculateTotalWeight) {
        totalWeight = 0f;
        orderLayout.removeAllViews();
        ViewAdderHelper.addViews(orderLayout, R.layout.item_order_details, order.getShops(), false, new ItemBinder<Order.ShopBean>() {
            @Override
            public void bindView(EmptyViewHolder holder, final int position, final Order.ShopBean data) {
                try {
                    // Weights are summed as floats. For example, "1.5" and "2" give 3.5, while ""
                    // throws NumberFormatException and adds nothing.
                    float weight = Float.parseFloat(data.getCharging_weight());
                    totalWeight += weight;
                } catch (Exception e) {

                }
                holder
                        .setText(R.id.order_name, data.getShortName())
                        .setText(R.id.order_weight, data.getCharging_weight() + "kg")
                        .setText(R.id.order_price, data.getPrice() + "元")
                        .setVisible(R.id.order_edit, shopEditable)
                        .setOnClickListener(R.id.order_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is stored before leaving, because the goods result
                                // only brings back the chosen goods, not which row it replaces.
                                selectedShopIndex = position;
                                jumpTo(GoodsListActivity.class, REQUEST_GOODS);
                            }
                        });
                // load image
                ImageView imageView = (ImageView) holder.findView(R.id.order_img);
                ImageLoader.GlideUrlToImg(context, data.getImage(), imageView);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (calculateTotalWeight) {
            // Only after a goods swap does the weight field take the new sum, for example "3.5".
            createWeight.setText("" + totalWeight);
        }
    }

    /**
     * Builds a new Order from the detail JSON, discarding any in-memory edits. It requires the
     * "group" object and the "item" array to be present.
     */
    private void parseOrder(JSONObject object) {
        order = new Order();
        YDParams yd = YDParams.parseFromJson(object.getJSONObject("routing_info"));
        order.setYdParams(yd);
        order.setGroup(object.getJSONObject("group").getString("group_name"));
        order.setPrintType(object.getString("print_type"));
        order.setGid(object.getJSONObject("group").getString("gid"));

        order.setOrder_no(object.getString("order_no"));
        order.setId(object.getString("order_code"));
        order.setDeliverNo(object.getString("waybill_no"));
        order.setTel(object.getString("receiver_tel"));
        order.setSenderTel(object.getString("sender_tel"));
        order.setBrand(object.getString("brand"));
        order.setBrandName(object.getString("brandName"));
        order.setSenderName(object.getString("sender_name"));
        order.setSenderPhone(object.getString("sender_mobile"));
        order.setNote(object.getString("note"));
        // Each address part goes through formatString before being stored and joined. The combined
        // address has no separators, for example province, city, district and street run together.
        String senderProvince = TextFormatUtils.formatString(object.getString("sender_province"));
        String senderCity = TextFormatUtils.formatString(object.getString("sender_city"));
        String senderCountry = TextFormatUtils.formatString(object.getString("sender_district"));
        String senderDetailAddress = TextFormatUtils.formatString(object.getString("sender_address"));
        order.setSenderProvince(senderProvince);
        order.setSenderCity(senderCity);
        order.setSenderCountry(senderCountry);
        order.setSenderDetailAddress(senderDetailAddress);
        order.setSenderAddress(senderProvince + senderCity + senderCountry + senderDetailAddress);

        order.setName(object.getString("receiver_name"));
        order.setPhone(object.getString("receiver_mobile"));
        order.setWeight(object.getString("weight"));
        String receiptProvince = TextFormatUtils.formatString(object.getString("receiver_province"));
        String receiptCity = TextFormatUtils.formatString(object.getString("receiver_city"));
        String receiptCountry = TextFormatUtils.formatString(object.getString("receiver_district"));
        String receiptDetailAddress = TextFormatUtils.formatString(object.getString("receiver_address"));
        order.setReceiptProvince(receiptProvince);
        order.setReceiptCity(receiptCity);
        order.setReceiptCountry(receiptCountry);
        order.setReceiptDetailAddress(receiptDetailAddress);
        order.setAddress(receiptProvince + receiptCity + receiptCountry + receiptDetailAddress);
        order.setConsolidation_code(object.getString("consolidation_code"));
        order.setConcentratePackage(object.getString("consolidation"));
        order.setCharacters(object.getString("mark"));
        // null2Length0 turns a missing time into "", so the create_time format never shows "null".
        order.setTime(StringUtils.null2Length0(object.getString("create_time")));
        order.setIs_print(object.getString("is_print"));
        order.setStatus(object.getString("waybill_status"));
        order.setZtShopName(object.getString("branch_name"));
        // Each entry of "item" becomes a ShopBean. Name, price and weight are null-to-empty
        // converted, while short name, count and image are stored as given.
        JSONArray array = object.getJSONArray("item");
        List<Order.ShopBean> shops = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Order.ShopBean shop = new Order.ShopBean();
            shop.setArticleInfo(StringUtils.null2Length0(obj.getString("item_name")));
            shop.setShortName(obj.getString("item_short_name"));
            shop.setPrice(StringUtils.null2Length0(obj.getString("item_price")));
            shop.setCharging_weight(StringUtils.null2Length0(obj.getString("item_weight")));
            shop.setCount(obj.getString("item_num"));
            shop.setImage(obj.getString("item_img"));
            shops.add(shop);
        }
        order.setShops(shops);
    }

    /**
     * Null and empty waybill numbers both count as absent.
     */
    private boolean hasDeliverNo(Order order) {
        return !TextUtils.isEmpty(order.getDeliverNo());
    }

    /**
     * Rebuilt from the separate parts, so sender parts changed by onActivityResult show up without
     * touching the combined address field.
     */
    private String getSenderFullAddress(Order order) {
        return TextFormatUtils.formatString(order.getSenderProvince()) +
                TextFormatUtils.formatString(order.getSenderCity()) +
                TextFormatUtils.formatString(order.getSenderCountry()) +
                TextFormatUtils.formatString(order.getSenderDetailAddress());
    }

    private String getReceiptFullAddress(Order order) {
        return TextFormatUtils.formatString(order.getReceiptProvince()) +
                TextFormatUtils.formatString(order.getReceiptCity()) +
                TextFormatUtils.formatString(order.getReceiptCountry()) +
                TextFormatUtils.formatString(order.getReceiptDetailAddress());
    }

    private void setTitleDesc() {
        tvTitleDesc1.setText("订单详情");
    }

    /**
     * The printed value is fixed into the listener, so the popup keeps the state from the last
     * load until the next load replaces it.
     */
    private void setupSettingView(final boolean printed) {
        if (!fromSync) {
            settingView.setVisibility(View.VISIBLE);

            settingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditPopup(printed, settingView);
                }
            });
        } else {
            settingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹窗
     *
     * @param printed 打印标识
     * @param anchor  显示视图
     */
    private void showEditPopup(final boolean printed, View anchor) {

        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_edit_order, null);
        // 创建PopupWindow实例
        @SuppressLint("InflateParams") final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置外部可点击
        popupWindow.setBackgroundDrawable(new ColorDrawable());//背景透明
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(0);//动画
        popupWindow.showAsDropDown(anchor);//anchor展示PopupWindow的位置，自己设置
        // The dim is applied to the activity window, not the popup, and the dismiss listener below
        // is the only place it is reset.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView edit = popupView.findViewById(R.id.edit);
        TextView delete = popupView.findViewById(R.id.delete);
        if (!TextUtils.isEmpty(status)) {
            if ("预打印".equals(status)) {
                edit.setVisibility(View.GONE);
            }
        }
        edit.setText(printed ? "新单号打印" : "编辑订单");
        delete.setText("删除订单");
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode sets editing first, so later resumes skip reloading.
                // shopEditable is set before setEditMode so any later list rebuild keeps the row
                // edit buttons.
                if (!printed) {
                    print.setVisibility(View.GONE);
                    editing = true;
                    shopEditable = true;
                    setEditMode(true);
                    popupWindow.dismiss();
                } else {
                    // Same launch as the title's more button: a one-item order list plus the
                    // "newOrders" flag "OK".
                    Intent intent = new Intent(OrderDetailsActivity.this, OrderPreparePrintActivity.class);
                    List<Order> orderList = new ArrayList<>();
                    orderList.add(order);
                    intent.putExtra("orders", (Serializable) orderList);
                    intent.putExtra("newOrders", "OK");
                    startActivity(intent);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.CommonDialogBuilder()
                        .setTitle("温馨提示")
                        .setMessage("确认要删除该订单")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //删除
                                showProgressDialog("正在删除...");
                                // Both branches call the delete request with orderCode. On success
                                // each shows a toast, posts MessageEvent 9, returns the code with
                                // RESULT_OK and finishes.
                                if (printed) {
                                    OrderApi orderApi = new OrderApi();
                                    orderApi.deleteOrder(orderCode)
                                            .subscribe(newSubscriber(new Action1<JSONObject>() {
                                                @Override
                                                public void call(JSONObject object) {
                                                    showToast("删除成功");
                                                    EventBus.getDefault().post(new MessageEvent(9, ""));
                                                    Intent intent = new Intent();
                                                    intent.putExtra("id", orderCode);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            }));
                                } else {
                                    // The unprinted branch checks is_print on the current order
                                    // once more before deleting.
                                    if (!"已打印".equals(order.getIs_print())) {
                                        deleteUnprintedOrder();
                                    }
                                }
                                popupWindow.dismiss();
                            }
                        })
                        .create(OrderDetailsActivity.this)
                        .show();
            }
        });
    }

    /**
     * Switches the pencil icons, the edit buttons of rows already built, the group row, the title
     * bar and the source banner. It does not change shopEditable, which callers set before
     * calling.
     */
    private void setEditMode(boolean editable) {

        shippingEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        weightEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        markEdit.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Walks the existing children, each inflated from item_order_details, which must contain
        // order_edit.
        for (int i = 0; i < orderLayout.getChildCount(); i++) {
            View childAt = orderLayout.getChildAt(i);
            childAt.findViewById(R.id.order_edit).setVisibility(editable ? View.VISIBLE : View.GONE);
        }

        updateGroupEdit(editable);

        setTitleEditMode(editable);
        if (editable) {
            groupTv.setVisibility(View.GONE);
        } else {
            // Leaving edit mode shows the source banner for any "self" order.
            groupTv.setVisibility("self".equals(type) ? View.VISIBLE : View.GONE);
        }
    }

    private void setTitleEditMode(boolean edit) {
        titleLayout.setVisibility(edit ? View.GONE : View.VISIBLE);
        editTitle.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void setInputEnabled(boolean editable) {
        createMark.setEnabled(editable);
        createWeight.setEnabled(editable);
    }

    /**
     * Each branch updates order and only the views it affects. Nothing reaches the server until
     * commit_edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SENDER_ADDRESS && resultCode == 100) {
            // The local variable shadows the senderAddress view field, which is why the view is
            // reached through this below.
            SenderAddress senderAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
            if (senderAddress != null) {
                order.setSenderProvince(senderAddress.getShipper_province());
                order.setSenderCity(senderAddress.getShipper_city());
                order.setSenderCountry(senderAddress.getShipper_district());
                order.setSenderDetailAddress(senderAddress.getShipper_address());
                order.setSenderName(senderAddress.getShipper());
                order.setSenderPhone(senderAddress.getShipper_mobile());
                senderName.setText(order.getSenderName());
                senderPhone.setText(order.getSenderPhone());
                this.senderAddress.setText(getSenderFullAddress(order));
            }
        } else if (requestCode == REQUEST_SHIPPING_ADDRESS && resultCode == RESULT_OK) {
            // The receiver screen returns a whole Order that replaces the field. It was given the
            // current order by shipping_edit, so earlier in-memory edits survive only if the
            // returned object carries them.
            order = (Order) data.getSerializableExtra("order");
            if (order != null) {
                recName.setText(order.getName());
                recPhone.setText(order.getPhone());
                recAddress.setText(getReceiptFullAddress(order));
            }
        } else if (requestCode == REQUEST_GOODS && resultCode == 100) {
            Goods selectedGoods = (Goods) data.getSerializableExtra("choosedGoods");
            if (selectedGoods != null) {
                // Guards against a stored index beyond the current list size.
                if (order.getShops().size() > selectedShopIndex) {
                    Order.ShopBean shop = order.getShops().get(selectedShopIndex);
                    shop.setImage(selectedGoods.getImg());
                    shop.setArticleInfo(selectedGoods.getName());
                    shop.setShortName(selectedGoods.getShortName());
                    shop.setPrice(selectedGoods.getPrice());
                    shop.setCharging_weight(selectedGoods.getWeight());
                    // True recomputes the total weight and writes it into the weight field.
                    refreshShopList(true);
                }
            }
        } else if (requestCode == REQUEST_GROUP && resultCode == RESULT_OK) {
            GroupListEntry groupListEntry = data.getParcelableExtra("group");
            if (groupListEntry != null) {
                order.setGid(groupListEntry.getGid());
                // Picking a group always marks the order as type "other", which is what
                // showGroupSyncInfo needs to show the sync text.
                type = "other";
                showGroupSyncInfo(groupListEntry.getGroupName(), groupListEntry.getAdminName(), type, groupListEntry.getGid(), true, true);
            }
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Single click dispatcher for the bound views. The cases act only on the view ID.
     */
    @OnClick({R.id.iv_title_back1, R.id.print, R.id.tv_title_more1,
            R.id.shipping_edit, R.id.watch, R.id.commit_edit, R.id.cancel_edit,
            R.id.weight_edit,
            R.id.mark_edit, R.id.order_edit, R.id.no_message
            , R.id.edit_group, R.id.order_status_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_group:
                // Orders of type "self" cannot be moved to another group.
                if (!TextUtils.isEmpty(type) && "self".equals(type)) {
                    showToast("暂时不支持同步他人的订单");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gid", order.getGid());
                jumpTo(SelectGroupActivity.class, bundle, REQUEST_GROUP);
                break;
            case R.id.no_message:
                // Tracking opens only when the brand is not all digits and a waybill number
                // exists. TextUtils.isDigitsOnly returns true for "", so an empty brand also
                // blocks it, as does a brand like "12".
                if (order != null && !TextUtils.isDigitsOnly(order.getBrand()) && !TextUtils.isEmpty(order.getDeliverNo())) {
                    Bundle extras = new Bundle();
                    ExpressCompany company = new ExpressCompany();
                    company.setName(order.getBrandName());
                    company.setBrand(order.getBrand());
                    extras.putSerializable("company", company);
                    extras.putString("delivery_number", order.getDeliverNo());
                    jumpTo(FindWaybillResultActivity.class, extras);
                }
                break;
            case R.id.order_edit:
                // Starts the goods picker without setting selectedShopIndex, so the result goes to
                // the row stored last.
                jumpTo(GoodsListActivity.class, REQUEST_GOODS);
                break;
            // Cancelling turns editing off and reloads. parseOrder then rebuilds order from the
            // server, which throws away every unsaved in-memory change.
            case R.id.cancel_edit:
                editing = false;
                KeyboardUtils.hideSoftInput(this);
                shopEditable = false;
                setEditMode(false);
                setEditable(createWeight, false);
                setEditable(createMark, false);
                print.setVisibility(View.VISIBLE);
                loadOrder();
                break;
            case R.id.commit_edit:
                KeyboardUtils.hideSoftInput(this);
                submitOrderChanges();
                break;
            case R.id.mark_edit:
                // Fills an empty weight field with "0.00" before enabling the note. The cursor is
                // moved to the end of the note.
                createWeight.setText(TextUtils.isEmpty(createWeight.getText().toString()) ? "0.00" : createWeight.getText());
                createMark.setSelection(createMark.getText().length());
                setEditable(createMark, true);
                KeyboardUtils.showSoftInput(this);
                break;
            case R.id.weight_edit:
                createWeight.setSelection(createWeight.getText().length());
                setEditable(createWeight, true);
                KeyboardUtils.showSoftInput(this);
                break;
            case R.id.order_status_layout:
                if (order != null && !TextUtils.isDigitsOnly(order.getBrand()) && !TextUtils.isEmpty(order.getDeliverNo())) {
                    Bundle extras = new Bundle();
                    ExpressCompany company = new ExpressCompany();
                    company.setName(order.getBrandName());
                    company.setBrand(order.getBrand());
                    extras.putSerializable("company", company);
                    extras.putString("delivery_number", order.getDeliverNo());
                    jumpTo(FindWaybillResultActivity.class, extras);
                }

                break;
            case R.id.shipping_edit:
                Bundle orderExtras = new Bundle();
                // Hands the whole current order to the receiver screen, which sends one back in
                // its result.
                orderExtras.putSerializable("order", order);
                jumpTo(UpdateShippingAddressActivity.class, orderExtras, REQUEST_SHIPPING_ADDRESS);
                break;
            case R.id.print:
                // Print preparation receives a one-item list of the loaded order.
                Intent intent = new Intent(this, OrderPreparePrintActivity.class);
                List<Order> orderList = new ArrayList<>();
                orderList.add(order);
                intent.putExtra("orders", (Serializable) orderList);
                startActivity(intent);
                break;
            case R.id.tv_title_more1:
                Intent newNumberIntent = new Intent(this, OrderPreparePrintActivity.class);
                List<Order> newNumberOrders = new ArrayList<>();
                newNumberOrders.add(order);
                newNumberIntent.putExtra("orders", (Serializable) newNumberOrders);
                newNumberIntent.putExtra("newOrders", "OK");
                startActivity(newNumberIntent);
                break;
            case R.id.watch:
                OrderApi orderApi = new OrderApi();
                // Asks the server for a preview URL and shows the image only when the URL is
                // non-empty.
                compositeSubscription.add(orderApi.preview(orderCode)
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject object) {
                                if (object != null) {
                                    final String url = object.getString("preview_url");
                                    if (!TextUtils.isEmpty(url))
                                        showPreviewImage(url);
                                }
                            }
                        })));
                break;
            case R.id.iv_title_back1:
                finish();
                break;
        }
    }

    /**
     * 显示图片
     *
     * @param url
     */
    private void showPreviewImage(final String url) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(context);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // For example, a 1080x1920 screen gives 945x1680 with integer division.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 7 / 8, screenHeight * 7 / 8));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.GlideUrlToImg(context, url, imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The file name is the current time in milliseconds. Progress values are ignored,
                // and only success and failure produce a toast.
                ImageDownloader
                        .createDownLoadManger(url,
                                AppConfig.ROOT_DIR + "/microbusiness/image/",
                                System.currentTimeMillis() + ".jpg",
                                new DownloadCallback() {
                                    @Override
                                    public void success(File file) {
                                        showToast("保存成功!已保存至microbusiness/image目录下");
                                    }
                                }).subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float aFloat) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showToast("下载失败，请重试");
                    }
                });
                return true;
            }
        });
        scrollView.addView(imageView);
        final PopupWindow window = new PopupWindow(scrollView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setBackgroundDrawable(new ColorDrawable());//背景透明
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(0);//动画
        // The title view only provides the window for the popup, which is centered on screen with
        // no offset.
        window.showAtLocation(tvTitleDesc1, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Sends the whole in-memory order back to the server. The items array uses the same keys
     * parseOrder reads, so the round trip is symmetric. On success the handler leaves edit mode,
     * posts MessageEvent 9 and reloads, and it is the only place in this method that leaves edit
     * mode.
     */
    private void submitOrderChanges() {
        showProgressDialog("修改中...");
        OrderApi orderApi = new OrderApi();
        JSONArray shopArray = new JSONArray();
        // Count is sent as stored. Goods picked in onActivityResult change the other fields but
        // not the count.
        for (Order.ShopBean bean : order.getShops()) {
            JSONObject object = new JSONObject();
            object.put("item_name", bean.getArticleInfo());
            object.put("item_short_name", bean.getShortName());
            object.put("item_img", bean.getImage());
            object.put("item_price", bean.getPrice());
            object.put("item_weight", bean.getCharging_weight());
            object.put("item_num", bean.getCount());
            shopArray.add(object);
        }
        compositeSubscription.add(orderApi.updateOrder(
                order.getOrder_no(),
                order.getSenderName(),
                order.getSenderPhone(),
                order.getSenderProvince(),
                order.getSenderCity(),
                order.getSenderCountry(),
                order.getSenderDetailAddress(),
                order.getName(),
                order.getPhone(),
                order.getReceiptProvince(),
                order.getReceiptCity(),
                order.getReceiptCountry(),
                order.getReceiptDetailAddress(),
                createMark.getText().toString(),
                TextUtils.isEmpty(createWeight.getText().toString()) ? "" + totalWeight : createWeight.getText().toString(),
                shopArray.toJSONString(),
                order.getGid())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        editing = false;
                        shopEditable = false;
                        setEditMode(false);
                        setEditable(createWeight, false);
                        setEditable(createMark, false);
                        print.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new MessageEvent(9, ""));
                        loadOrder();
                    }
                })));
    }

    /**
     * Toggles both focus flags, then requests focus either way. For a non-focusable view,
     * requestFocus has no effect.
     */
    private void setEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.requestFocus();
    }

    /**
     * Deletes the order, keeping the subscription in compositeSubscription. On success it posts
     * MessageEvent 9, returns orderCode with RESULT_OK and finishes.
     */
    private void deleteUnprintedOrder() {
        OrderApi api = new OrderApi();
        Subscription subscription = api.deleteOrder(orderCode)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject o) {
                        showToast("删除订单成功");
                        EventBus.getDefault().post(new MessageEvent(9, ""));
                        Intent intent = new Intent();
                        intent.putExtra("id", orderCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
        compositeSubscription.add(subscription);
    }
}
