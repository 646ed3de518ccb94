/*
 * Lets the user build a batch of shipping orders from free text. Receiver text is typed, pasted
 * in, or appended from an image via a gallery pick and ClipActivity, then sent to OrderApi for
 * parsing; each parsed entry becomes a ReceiverAddress in a list that this activity shares with
 * the RecyclerView adapter. The default sender address and default commodity are loaded together
 * at creation, the commodity is stamped onto newly parsed receivers, and refreshSubmitState gates
 * the submit button after each change. Submitting posts sender and receiver JSON with the selected
 * account group; failed entries are rebuilt into the list for retry, while a full success opens
 * OrderPreparePrintActivity and flags the page to be cleared on restart. Child screens for sender,
 * goods, receiver editing, clipping and group choice report back through onActivityResult, keyed
 * by the request codes below.
 */
package com.syvetra.microbusiness.business.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseTakePhotoActivity;
import com.syvetra.microbusiness.business.clip.ClipActivity;
import com.syvetra.microbusiness.business.delivery.entry.ParseInfoEntry;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.adapter.ReceiverAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.AnalyticsUtils;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Implements the adapter's item-click callback, so tapping a receiver row opens the edit screen
 * through clickToEdit.
 */
public class CreateOrderActivity extends RxRetrofitBaseTakePhotoActivity implements ReceiverAdapter.OnReceiverItemClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult pairs each with its own expected
     * result code: 100 for the sender, goods and edit screens, RESULT_OK for the clip and group
     * screens.
     */
    private static final int REQUEST_SENDER_ADDRESS = 2306;
    private static final int REQUEST_CLIP = 101;
    private static final int REQUEST_SELECT_GROUP = 114;
    private static final int REQUEST_RECEIVER_LIST = 2307;
    private static final int REQUEST_UPDATE_RECEIVER = 2308;
    @BindView(R.id.iv_sender_address_icon)
    ImageView iv_sender_address_icon;
    @BindView(R.id.tv_sender_name_phone_choosed)
    TextView tv_sender_name_phone_choosed;
    @BindView(R.id.tv_sender_address_choosed)
    TextView tv_sender_address_choosed;
    @BindView(R.id.rl_not_choosed_sender_address)
    RelativeLayout rl_not_choosed_sender_address;
    @BindView(R.id.ll_choosed_sender_address)
    LinearLayout ll_choosed_sender_address;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.edit_group)
    RelativeLayout editGroup;
    @BindView(R.id.edit_group_tv)
    TextView editGroupTv;
    /**
     * Free-text receiver input. Its contents go to parseReceiverText and are cleared once parsing
     * has added receivers; text returned from the clip screen is appended to it.
     */
    @BindView(R.id.et_order_receiver_input)
    EditText et_order_receiver_input;
    @BindView(R.id.rv_receiver_info)
    RecyclerView rv_receiver_info;
    @BindView(R.id.tv_add_receiver_address)
    TextView tv_add_receiver_address;
    /**
     * Goods label. applyDefaultCommodity and refreshArticleLabel set its text and whether it can
     * be clicked; a click opens OrdersChooseGoodsActivity with the whole receiver list.
     */
    @BindView(R.id.tv_receiver_info_article)
    TextView tv_receiver_info_article;
    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc1;
    /**
     * Submit button in the title bar. refreshSubmitState switches it between clickable with gray_1
     * text and unclickable with btn_gray1 text.
     */
    @BindView(R.id.tv_title_more)
    TextView tv_title_more1;
    /**
     * Sender written into the submit JSON; when it is null or has no shipper name, submit stays
     * disabled.
     */
    private SenderAddress senderAddress;
    /**
     * The same list instance is handed to ReceiverAdapter, so every change is made in place
     * (clear, add, set, remove) and followed by notifyDataSetChanged. Assigning a new list to this
     * field would leave the adapter showing the old one.
     */
    private List<ReceiverAddress> receiverAddresses = new ArrayList<>();
    /**
     * Orders confirmed by the server. It grows with every submit that has successes and is cleared
     * only in onRestart after a full success, so a partial round followed by a full one sends both
     * rounds' orders to the print screen.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Set after a fully successful submit, so the page is wiped when the user comes back from the
     * print screen.
     */
    private boolean needRefreshOnRestart;
    private ReceiverAdapter receiverAdapter;
    private String clipboardText;
    /**
     * Default commodity JSON, read for short_name, img, price and weight; it stays null if loading
     * the defaults failed.
     */
    private JSONObject defaultCommodity;
    /**
     * "0" is the id used whenever no account group is selected, and it is what submitOrders sends
     * in that case.
     */
    private String groupId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        //接收剪贴板内容
        clipboardText = getIntent().getStringExtra("clipboardText");
        tv_title_desc1.setText("批量下单");
        tv_title_more1.setText("提交");
        tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.btn_gray1));
        tv_title_more1.setVisibility(View.VISIBLE);
        // The goods label starts unclickable; applyDefaultCommodity makes it clickable once the
        // list holds receivers.
        tv_receiver_info_article.setClickable(false);
        receiverAdapter = new ReceiverAdapter(this, receiverAddresses);
        receiverAdapter.setOnReceiverItemClickListener(this);
        rv_receiver_info.setLayoutManager(new LinearLayoutManager(this));
        rv_receiver_info.setAdapter(receiverAdapter);
        // Runs asynchronously; the sender view and the goods label update only when both default
        // requests have answered.
        loadDefaultData();

        // The add button's enabled state follows ClickEnabler's callback for the receiver input
        // field.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean enable) {
                tv_add_receiver_address.setEnabled(enable);
            }
        }, new TextView[]{et_order_receiver_input});

        // Clipboard text handed in by the launching screen only prefills the input; nothing is
        // parsed until the user taps add.
        if (!TextUtils.isEmpty(clipboardText)) {
            et_order_receiver_input.setText(clipboardText);
        }

        //触摸输入框时滚动到底部
        et_order_receiver_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The scroll is deferred to the next layout pass, so it works on the layout as it
                // stands after the touch, for example once the soft keyboard has resized the
                // window.
                scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One scroll per touch: the listener goes once it has run.
                        scrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        /**
                         * 布局变化后将页面滚动到底部
                         */
                        scrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs from post, after the current layout has finished, so
                                // fullScroll sees the final height of the content.
                                scrollview.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
                // Returning false lets the EditText handle the touch itself, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }

    /**
     * 获取参与账号组列表
     */
    private void loadGroupList() {
        // Checks the restored groupId against the groups the account has joined. The group row is
        // hidden when there are none, and a saved group that is no longer in the list is dropped
        // from memory and from storage.
        showProgressDialog("加载中...");
        OrderApi api = new OrderApi();
        api.joinGroupList()
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        editGroup.setVisibility(jsonArray != null && !jsonArray.isEmpty() ? View.VISIBLE : View.GONE);
                        if (jsonArray != null && !jsonArray.isEmpty()) {
                            List<GroupListEntry> groupLists = JSONArray.parseArray(jsonArray.toJSONString(), GroupListEntry.class);
                            boolean isContainGroupId = false;
                            for (GroupListEntry entry : groupLists) {
                                // Example: saved gid "12" while the joined groups are "5" and "7"
                                // gives no match, so groupId falls back to "0" and the hint reads
                                // that nothing is synced.
                                if (entry.getGid().equals(groupId)) {
                                    isContainGroupId = true;
                                    break;
                                }
                            }
                            if (!isContainGroupId) {
                                groupId = "0";
                                AccountUtils.saveDefaultGroupAndName("", "", "");
                                showGroupHint("", "");
                            }
                        } else {
                            // No joined groups: only the stored default is cleared; groupId and
                            // the hint text are not changed here.
                            AccountUtils.saveDefaultGroupAndName("", "", "");
                        }
                    }
                }));
    }

    /**
     * Reads the stored group as [group name, admin name, gid], the same order onActivityResult
     * passes to saveDefaultGroupAndName. Any result other than three entries leaves groupId and
     * the hint unchanged.
     */
    private void restoreDefaultGroup() {
        String[] strings = AccountUtils.getDefaultGroupAndName();
        if (strings == null || strings.length != 3) {
            return;
        }
        showGroupHint(strings[0], strings[1]);
        groupId = strings[2];
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The saved group must be restored first, so that loadGroupList checks that id against the
        // server's list. onStart also follows onRestart, so a stored group is applied again after
        // onRestart has reset groupId.
        restoreDefaultGroup();
        loadGroupList();
        // Submit state is recomputed each time the page becomes visible again.
        refreshSubmitState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after a full successful submit. Orders, receivers and the group choice are
        // reset, and applyDefaultCommodity runs on the now empty list, so the goods label shows
        // either the default commodity or the goods-type prompt and cannot be clicked.
        if (needRefreshOnRestart) {
            //提交成功返回后清空页面数据
            orders.clear();
            receiverAddresses.clear();
            receiverAdapter.notifyDataSetChanged();
            needRefreshOnRestart = false;
            applyDefaultCommodity(defaultCommodity);
            showGroupHint("", "");
            groupId = "0";
        }
    }

    /**
     * The builder is kept and reused, but a new dialog is created from it on every call to
     * showExitDialog.
     */
    private CommonDialog exitDialog;
    private CommonDialog.CommonDialogBuilder exitDialogBuilder;

    private void showExitDialog() {
        if (exitDialogBuilder == null) {
            exitDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        exitDialogBuilder.setTitle("温馨提示");
        exitDialogBuilder.setMessage("退出下单页会丢失已输入数据");
        exitDialogBuilder.setCancleOutTouch(false);
        exitDialogBuilder.setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        exitDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialog = exitDialogBuilder.create(this);
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @OnClick({R.id.edit_group, R.id.iv_choose_img, R.id.iv_title_back, R.id.rl_choose_show_sender_info, R.id.tv_add_receiver_address, R.id.tv_receiver_info_article, R.id.tv_title_more})
    public void onClick(View view) {
        switch (view.getId()) {
            //选择下单账号组
            case R.id.edit_group:
                // The current gid is sent to SelectGroupActivity; the chosen group comes back
                // under REQUEST_SELECT_GROUP.
                Bundle bundle = new Bundle();
                bundle.putString("gid", groupId);
                jumpTo(SelectGroupActivity.class, bundle, REQUEST_SELECT_GROUP);
                break;
            //图片识别
            case R.id.iv_choose_img:
                AnalyticsUtils.onEvent(context, "choose_img", "choose_img_click", "图片识别");
                // The gallery result arrives in takeSuccess, which forwards the image to
                // ClipActivity; the text recognised there is appended to the input under
                // REQUEST_CLIP.
                getTakePhoto().onPickFromGallery();
                break;
            //后退
            case R.id.iv_title_back:
                // Back asks for confirmation only when receivers have been added; with an empty
                // list the page closes at once.
                if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            //选择发件人地址
            case R.id.rl_choose_show_sender_info:
                startActivityForResult(new Intent(this, SenderAddressListActivity.class), REQUEST_SENDER_ADDRESS);
                break;
            //添加收货地址
            case R.id.tv_add_receiver_address:
                // Empty input only shows a toast; otherwise the keyboard is hidden and the text
                // goes to parseReceiverText.
                if (TextUtils.isEmpty(et_order_receiver_input.getText().toString())) {
                    ToastUtils.show("请输入收货地址信息！");
                } else {
                    KeyboardUtils.hideSoftInput(this);
                    if (!TextUtils.isEmpty(et_order_receiver_input.getText().toString())) {
                        parseReceiverText(et_order_receiver_input.getText().toString());
                    } else {
                        ToastUtils.show("输入的地址信息不能为空！");
                    }
                }
                break;
            //商品类型
            case R.id.tv_receiver_info_article:
                // The whole receiver list is passed as Serializable; the goods screen returns a
                // replacement list under REQUEST_RECEIVER_LIST.
                Intent intent = new Intent(this, OrdersChooseGoodsActivity.class);
                intent.putExtra("receivers", (Serializable) receiverAddresses);
                startActivityForResult(intent, REQUEST_RECEIVER_LIST);
                break;
            //提交
            case R.id.tv_title_more:
                // Clicks reach this point only while refreshSubmitState has left the button
                // clickable, and that requires a sender with a shipper name and a complete
                // receiver list.
                submitOrders();
                break;
        }
    }

    /**
     * 应用默认商品
     */
    private void applyDefaultCommodity(JSONObject defaultCommodity) {
        // Four outcomes. With receivers whose package names all equal the default's short_name,
        // the label shows the default and can be clicked. With receivers otherwise,
        // refreshArticleLabel decides. With no receivers, the label shows the goods-type prompt or
        // the default name and cannot be clicked.
        if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
            if (defaultCommodity != null && !defaultCommodity.isEmpty()) {
                String commodityName = defaultCommodity.getString("short_name");
                // Example: default short_name "Tea" and receivers "Tea", "Tea" gives the default
                // label; "Tea", "Rice", or any empty name, stops the loop with false.
                boolean itemsAllEqualsDefaultCommodity = true;
                //判断所有的收货人地址的商品是否等于默认商品
                for (int i = 0; i < receiverAddresses.size(); i++) {
                    if (TextUtils.isEmpty(receiverAddresses.get(i).getPackage_name())) {
                        itemsAllEqualsDefaultCommodity = false;
                        break;
                    }
                    //只要其中有一个收货人地址的商品和默认商品不一样，则整个批量下单页面显示的商品默认值为商品类型
                    else if (!receiverAddresses.get(i).getPackage_name().equals(commodityName)) {
                        itemsAllEqualsDefaultCommodity = false;
                        break;
                    }
                }
                //如果所有的收货人地址的商品都等于默认商品，就显示默认商品信息
                if (itemsAllEqualsDefaultCommodity) {
                    // Every receiver carries the default commodity, so the label names it and
                    // opens the goods screen when clicked.
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.ship_article_red);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_receiver_info_article.setCompoundDrawables(null, null, rightDrawable, null);
                    tv_receiver_info_article.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
                    tv_receiver_info_article.setText("默认商品：" + commodityName);
                    tv_receiver_info_article.setClickable(true);
                } else {
                    //如果没有全部等于默认商品，整个批量下单页面显示的商品默认值为商品类型
                    refreshArticleLabel();
                }
            } else {
                //如果没有默认商品，整个批量下单页面显示的商品默认值为商品类型
                refreshArticleLabel();
            }
        } else {
            // Empty list: the label is informational only, because the goods screen needs
            // receivers to work on.
            if (defaultCommodity == null || defaultCommodity.isEmpty()) {
                Drawable rightDrawable = getResources().getDrawable(R.drawable.ship_article_red);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_receiver_info_article.setCompoundDrawables(null, null, rightDrawable, null);
                tv_receiver_info_article.setTextColor(ContextCompat.getColor(this, R.color.app_main_color));
                tv_receiver_info_article.setText("商品类型");
                tv_receiver_info_article.setClickable(false);
            } else {
                String commodityName = defaultCommodity.getString("short_name");
                Drawable rightDrawable = getResources().getDrawable(R.drawable.ship_article_red);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_receiver_info_article.setCompoundDrawables(null, null, rightDrawable, null);
                tv_receiver_info_article.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
                tv_receiver_info_article.setText("默认商品：" + commodityName);
                tv_receiver_info_article.setClickable(false);
            }
        }
    }

    /**
     * 根据收货人列表刷新各个地址的商品默认值的标签：如果各个地址的商品默认值相同，显示该商品默认值，否则，显示商品类型
     */
    private void refreshArticleLabel() {
        // Compares neighbours in pairs, so sameness holds only when every receiver has a non-empty
        // package name equal to the next one. Example: [Tea, Tea, Rice] fails at the pair (1,2)
        // and shows the goods-type prompt, while [Tea, Tea] shows Tea. A single receiver skips the
        // loop and shows its own name unless that name is empty.
        boolean equalsAll = true;
        if (receiverAddresses.size() != 1) {
            for (int i = 0; i < receiverAddresses.size() - 1; i++) {
                if (!TextUtils.isEmpty(receiverAddresses.get(i).getPackage_name())
                        && !TextUtils.isEmpty(receiverAddresses.get(i + 1).getPackage_name())) {
                    if (!receiverAddresses.get(i).getPackage_name().equals(receiverAddresses.get(i + 1).getPackage_name())) {
                        equalsAll = false;
                        break;
                    }
                } else {
                    equalsAll = false;
                    break;
                }
            }
        }

        Drawable rightDrawable = getResources().getDrawable(R.drawable.ship_article_red);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tv_receiver_info_article.setCompoundDrawables(null, null, rightDrawable, null);
        tv_receiver_info_article.setTextColor(ContextCompat.getColor(this, R.color.app_main_color));
        // get(0) needs a non-empty list; the only caller, applyDefaultCommodity, calls this method
        // only when receivers exist.
        if (equalsAll && !TextUtils.isEmpty(receiverAddresses.get(0).getPackage_name())) {
            //如果各个地址的商品都是同一个商品，就显示该商品
            tv_receiver_info_article.setText(receiverAddresses.get(0).getPackage_name());
        } else {
            //商品类型
            tv_receiver_info_article.setText("商品类型");
        }
        // Clickable in every outcome, since receivers exist whenever this method runs.
        tv_receiver_info_article.setClickable(true);
    }

    /**
     * 根据页面校验信息，确认提交按钮是否可以点击
     */
    private void refreshSubmitState() {
        // Starts true only when there is at least one receiver, so an empty list never enables
        // submit. Any receiver missing a name, mobile, province, city, district, detail address or
        // package name turns it false.
        boolean receiverInfoFilled = !receiverAddresses.isEmpty();
        for (int i = 0; i < receiverAddresses.size(); i++) {
            ReceiverAddress address = receiverAddresses.get(i);
            if (TextUtils.isEmpty(address.getShipping_name())
                    || TextUtils.isEmpty(address.getShipping_mobile())
                    || TextUtils.isEmpty(address.getShipping_province())
                    || TextUtils.isEmpty(address.getShipping_city()) || TextUtils.isEmpty(address.getShipping_district())
                    || TextUtils.isEmpty(address.getShipping_address())) {
                receiverInfoFilled = false;
                break;
            }
            if (TextUtils.isEmpty(address.getPackage_name())) {
                receiverInfoFilled = false;
                break;
            }
        }

        if (senderAddress == null || TextUtils.isEmpty(senderAddress.getShipper()) || !receiverInfoFilled) {
            tv_title_more1.setClickable(false);
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.btn_gray1));
        } else {
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
            tv_title_more1.setClickable(true);
        }
    }

    private void loadDefaultData() {
        showProgressDialog("正在加载...");
        OrderApi api = new OrderApi();
        Observable<JSONObject> commodities = api.getDefaultCommodities();
        // zip emits a single map once both the default-address and the default-commodity responses
        // have arrived; if either request fails, no map is produced.
        Observable<Map<String, JSONObject>> observable = Observable.zip(api.getDefaultAddress(), commodities, new Func2<JSONObject, JSONObject, Map<String, JSONObject>>() {
            @Override
            public Map<String, JSONObject> call(JSONObject t1, JSONObject t2) {
                Map<String, JSONObject> map = new HashMap<>();
                map.put("defaultAddress", t1);
                map.put("defaultCommodities", t2);
                return map;
            }
        });
        // On error the sender falls back to the locally saved one (this page saves it after a full
        // successful submit), and defaultCommodity stays null.
        observable.doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        senderAddress = AccountUtils.getOrderSenderInfo();
                        refreshSenderAddressView();
                    }
                })
                .subscribe(newSubscriber(new Action1<Map<String, JSONObject>>() {
                    @Override
                    public void call(Map<String, JSONObject> defaultData) {
                        JSONObject addressObject = defaultData.get("defaultAddress");
                        JSONObject commodityObject = defaultData.get("defaultCommodities");
                        // The server's default is used only when it has both a shipper name and a
                        // mobile; otherwise the locally saved sender is shown instead.
                        if (addressObject != null && !TextUtils.isEmpty(addressObject.getString("shipper"))
                                && !TextUtils.isEmpty(addressObject.getString("shipper_mobile"))) {
                            senderAddress = new SenderAddress();
                            senderAddress.setId(addressObject.getString("id"));
                            senderAddress.setUid(addressObject.getString("uid"));
                            senderAddress.setShipper(addressObject.getString("shipper"));
                            senderAddress.setShipper_mobile(addressObject.getString("shipper_mobile"));
                            senderAddress.setShipper_province(addressObject.getString("shipper_province"));
                            senderAddress.setShipper_city(addressObject.getString("shipper_city"));
                            senderAddress.setShipper_district(addressObject.getString("shipper_district"));
                            senderAddress.setShipper_address(addressObject.getString("shipper_address"));
                            senderAddress.setSort(addressObject.getString("sort"));
                            senderAddress.setIs_bind(addressObject.getString("is_bind"));

                            // These view updates match the filled branch of
                            // refreshSenderAddressView.
                            iv_sender_address_icon.setImageResource(R.drawable.ship_address_blue);
                            tv_sender_name_phone_choosed.setText(TextFormatUtils.formatString(senderAddress.getShipper()) + "  " + TextFormatUtils.formatString(senderAddress.getShipper_mobile()));
                            tv_sender_address_choosed.setText(TextFormatUtils.formatString(senderAddress.getShipper_province())
                                    + TextFormatUtils.formatString(senderAddress.getShipper_city())
                                    + TextFormatUtils.formatString(senderAddress.getShipper_district())
                                    + TextFormatUtils.formatString(senderAddress.getShipper_address()));
                            rl_not_choosed_sender_address.setVisibility(View.GONE);
                            ll_choosed_sender_address.setVisibility(View.VISIBLE);
                        } else {
                            senderAddress = AccountUtils.getOrderSenderInfo();
                            refreshSenderAddressView();
                        }

                        // Kept for later parses and label refreshes; it is null when the response
                        // carried no commodity.
                        defaultCommodity = commodityObject;
                        applyDefaultCommodity(defaultCommodity);
                    }
                }));
    }

    //解析收货人信息
    private void parseReceiverText(String receiverText) {
        // The server splits the free text into one or more receiver entries. Each entry is
        // appended to the list, and the default commodity fills the goods fields when one was
        // loaded.
        showProgressDialog("正在解析...");
        OrderApi api = new OrderApi();
        Subscription subscription = api.parseInfo2(receiverText, "0")
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // Round-trips through a JSON string to map the generic array onto
                            // ParseInfoEntry beans.
                            List<ParseInfoEntry> infoEntries = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), ParseInfoEntry.class);
                            if (infoEntries != null && !infoEntries.isEmpty()) {
                                if (defaultCommodity != null && !defaultCommodity.isEmpty()) {
                                    addParsedReceivers(infoEntries, defaultCommodity.getString("img")
                                            , defaultCommodity.getString("short_name")
                                            , defaultCommodity.getString("price")
                                            , defaultCommodity.getString("weight")
                                            , defaultCommodity);
                                } else {
                                    // Without a default commodity the goods fields are empty
                                    // strings, which keeps submit disabled until goods are chosen.
                                    addParsedReceivers(infoEntries, "", "", "", "", null);
                                }
                            } else {
                                showToast("解析失败，请重试");
                            }
                        } else {
                            ToastUtils.show("地址解析失败!");
                        }
                    }
                }));
        // The subscription joins the compositeSubscription held by the base activity.
        compositeSubscription.add(subscription);
    }

    private void addParsedReceivers(List<ParseInfoEntry> entries, String packageImg, String packageName
            , String packagePrice, String packageWeight, JSONObject commodity) {
        // Entries are appended to what the list already holds and never replace it; parsing the
        // same text twice adds the same receivers twice.
        for (int i = 0; i < entries.size(); i++) {
            ParseInfoEntry infoEntry = entries.get(i);
            ReceiverAddress receiverAddress = new ReceiverAddress();
            String name = StringUtils.null2Length0(infoEntry.getName());
            // Mobile is trimmed. Name and mobile become empty strings instead of null, while the
            // other fields are copied exactly as returned.
            String mobile = StringUtils.null2Length0(infoEntry.getMobile()).trim();
            String provincename = infoEntry.getProvince_name();
            String cityname = infoEntry.getCity_name();
            String countyname = infoEntry.getCounty_name();
            String shipping_address = infoEntry.getDetail();
            String note = infoEntry.getNote();
            //如果解析的收货人信息中的收货人姓名大于10个字符，就截取前10个字符
            if (name.length() > 10) {
                // Example: a 12-character name keeps characters 0 to 9; names of 10 characters or
                // fewer pass unchanged.
                name = name.substring(0, 10);
            }
            receiverAddress.setShipping_name(name);
            receiverAddress.setShipping_mobile(mobile);
            receiverAddress.setShipping_province(provincename);
            receiverAddress.setShipping_city(cityname);
            receiverAddress.setShipping_district(countyname);
            receiverAddress.setShipping_address(shipping_address);
            receiverAddress.setNote(note);

            receiverAddress.setPackage_img(packageImg);
            receiverAddress.setPackage_name(packageName);
            receiverAddress.setPackage_price(packagePrice);
            receiverAddress.setPackage_weight(packageWeight);
            receiverAddresses.add(receiverAddress);
        }
        receiverAdapter.notifyDataSetChanged();
        //列表滑动至底部，便于查看列表添加的最后一条收货人地址
        rv_receiver_info.smoothScrollToPosition(receiverAdapter.getItemCount() - 1);
        //解析后清空输入框
        et_order_receiver_input.setText("");
        // Submit state and goods label are both recomputed from the enlarged list. commodity is
        // null when there is no default, which makes applyDefaultCommodity hand over to
        // refreshArticleLabel.
        refreshSubmitState();
        applyDefaultCommodity(commodity);
    }

    /**
     * 提交订单
     */
    private void submitOrders() {
        // The response holds success and failed objects, each with num and list; list entries
        // carry the receiver fields and an item array.
        showProgressDialog("正在提交...");
        OrderApi api = new OrderApi();
        Subscription subscription = api.orderCreate(groupId, buildSenderJson(), buildReceiversJson())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            JSONObject successObject = jsonObject.getJSONObject("success");
                            JSONArray successArray = successObject.getJSONArray("list");
                            JSONObject failObject = jsonObject.getJSONObject("failed");
                            Integer failNum = failObject.getInteger("num");
                            Integer successNum = successObject.getInteger("num");
                            // Any failure records the successes and replaces the receiver list
                            // with the failed entries, so only those remain to resubmit. Example:
                            // 5 submitted, 3 succeed and 2 fail, so the toast shows 3 and 2,
                            // orders gains 3 and the list shows 2.
                            if (failNum > 0) {
                                ToastUtils.show("提交成功:" + successNum + "，失败:" + failNum);
                                //记录提交成功的订单
                                saveOrdersFromResult(successArray);
                                // Cleared before rebuilding; the adapter sees the new contents on
                                // the notify after the loop.
                                receiverAddresses.clear();
                                JSONArray failList = failObject.getJSONArray("list");
                                for (int i = 0; i < failList.size(); i++) {
                                    ReceiverAddress receiverAddress = new ReceiverAddress();
                                    JSONObject failItem = failList.getJSONObject(i);
                                    receiverAddress.setShipping_name(failItem.getString("receiver_name"));
                                    receiverAddress.setShipping_mobile(failItem.getString("receiver_mobile"));
                                    receiverAddress.setShipping_province(failItem.getString("receiver_province"));
                                    receiverAddress.setShipping_city(failItem.getString("receiver_city"));
                                    receiverAddress.setShipping_district(failItem.getString("receiver_district"));
                                    receiverAddress.setShipping_address(failItem.getString("receiver_address"));
                                    receiverAddress.setNote(failItem.getString("note"));

                                    // Only the first item of each failed entry is restored; the
                                    // note is read back above. A rebuilt receiver can therefore
                                    // lack a package name, which keeps submit disabled until goods
                                    // are chosen again.
                                    JSONArray failOrderItems = failItem.getJSONArray("item");
                                    if (failOrderItems != null && failOrderItems.size() >= 1) {
                                        receiverAddress.setPackage_name(failOrderItems.getJSONObject(0).getString("item_name"));
                                        receiverAddress.setPackage_price(failOrderItems.getJSONObject(0).getString("item_price"));
                                        receiverAddress.setPackage_weight(failOrderItems.getJSONObject(0).getString("item_weight"));
                                        receiverAddress.setPackage_img(failOrderItems.getJSONObject(0).getString("item_img"));
                                    }

                                    receiverAddresses.add(receiverAddress);
                                }
                                receiverAdapter.notifyDataSetChanged();
                                refreshSubmitState();
                            } else {
                                //记录提交成功的订单
                                saveOrdersFromResult(successArray);
                                //保存发件人信息
                                AccountUtils.saveOrderSenderInfo(senderAddress);
                                //需要在onRestart方法中刷新页面
                                needRefreshOnRestart = true;
                                // Full success: the sender is saved for the next fallback, the
                                // page is flagged to be cleared in onRestart, and the print screen
                                // receives every order collected in orders, including those from
                                // earlier partial rounds.
                                Intent preparePrintIntent = new Intent(context, OrderPreparePrintActivity.class);
                                preparePrintIntent.putExtra("from", "CreateOrderActivity");
                                preparePrintIntent.putExtra("orders", (Serializable) orders);
                                startActivity(preparePrintIntent);
                            }
                        } else {
                            ToastUtils.show("返回的数据为空！");
                        }
                    }
                }));
        compositeSubscription.add(subscription);
    }

    /**
     * 将提交成功的订单信息加入订单列表
     */
    private void saveOrdersFromResult(JSONArray successArray) {
        // Maps each success entry to an Order and appends it to orders. Address parts pass through
        // TextFormatUtils.formatString before being joined into the full sender and receiver
        // addresses.
        for (int i = 0; i < successArray.size(); i++) {
            Order order = new Order();
            JSONObject successObject = successArray.getJSONObject(i);
            order.setSenderName(successObject.getString("sender_name"));
            order.setSenderPhone(successObject.getString("sender_mobile"));
            String sendProvince = successObject.getString("sender_province");
            sendProvince = TextFormatUtils.formatString(sendProvince);
            String sendCity = successObject.getString("sender_city");
            sendCity = TextFormatUtils.formatString(sendCity);
            String sendCountry = successObject.getString("sender_district");
            sendCountry = TextFormatUtils.formatString(sendCountry);
            String senderDetailAddress = successObject.getString("sender_address");
            senderDetailAddress = TextFormatUtils.formatString(senderDetailAddress);
            order.setSenderProvince(sendProvince);
            order.setSenderCity(sendCity);
            order.setSenderCountry(sendCountry);
            order.setSenderDetailAddress(senderDetailAddress);
            order.setSenderAddress(sendProvince + sendCity + sendCountry + senderDetailAddress);
            // A trailing space is appended to the creation date; a missing date becomes a single
            // space.
            order.setTime(StringUtils.null2Length0(successObject.getString("create_date")) + " ");
            order.setNote(successObject.getString("note"));
            order.setName(successObject.getString("receiver_name"));
            order.setPhone(successObject.getString("receiver_mobile"));
            String province = successObject.getString("receiver_province");
            province = TextFormatUtils.formatString(province);
            String city = successObject.getString("receiver_city");
            city = TextFormatUtils.formatString(city);
            String district = successObject.getString("receiver_district");
            district = TextFormatUtils.formatString(district);
            String address = successObject.getString("receiver_address");
            address = TextFormatUtils.formatString(address);
            order.setSource(successObject.getString("source"));
            order.setReceiptProvince(province);
            order.setReceiptCity(city);
            order.setReceiptCountry(district);
            order.setReceiptDetailAddress(address);
            order.setAddress(province + city + district + address);
            JSONArray shops = successObject.getJSONArray("item");
            List<Order.ShopBean> shopBeans = new ArrayList<>();
            // Each item in the entry becomes one ShopBean, so an order keeps every item returned,
            // while the rebuild of failed entries keeps only the first.
            for (int j = 0; j < shops.size(); j++) {
                JSONObject object = shops.getJSONObject(j);
                Order.ShopBean shopBean = new Order.ShopBean();
                shopBean.setArticleInfo(object.getString("item_name"));
                shopBean.setShortName(object.getString("item_short_name"));
                shopBean.setImage(object.getString("item_img"));
                shopBean.setPrice(object.getString("item_price"));
                shopBean.setCharging_weight(object.getString("item_weight"));
                shopBean.setMark(object.getString("item_note"));
                shopBeans.add(shopBean);
            }
            order.setShops(shopBeans);
            // order_code is stored as the id and order_no as order_no; both are kept.
            order.setId(successObject.getString("order_code"));
            order.setUid(successObject.getString("uid"));
            order.setOrder_no(successObject.getString("order_no"));
            orders.add(order);
        }
    }

    private String buildReceiversJson() {
        // This local array named orders hides the field of the same name; the field is not touched
        // here.
        JSONArray orders = new JSONArray();
        // One order per receiver, in list order, each with exactly one item of quantity 1 built
        // from the receiver's package fields.
        for (int i = 0; i < receiverAddresses.size(); i++) {
            ReceiverAddress address = receiverAddresses.get(i);
            JSONObject order = new JSONObject();
            order.put("receiver_name", address.getShipping_name());
            order.put("receiver_mobile", address.getShipping_mobile());
            order.put("receiver_province", address.getShipping_province());
            order.put("receiver_city", address.getShipping_city());
            order.put("receiver_district", address.getShipping_district());
            order.put("receiver_address", address.getShipping_address());
            order.put("note", address.getNote());
            order.put("order_type", address.getOrder_type());
            JSONArray shops = new JSONArray();
            order.put("item", shops);

            JSONObject commodityItem = new JSONObject();
            commodityItem.put("item_name", address.getPackage_name());
            commodityItem.put("item_price", address.getPackage_price());
            commodityItem.put("item_img", address.getPackage_img());
            // The receiver's note is written both to the order and to its single item.
            commodityItem.put("item_note", address.getNote());
            commodityItem.put("item_weight", address.getPackage_weight());
            commodityItem.put("item_num", 1);

            shops.add(commodityItem);
            orders.add(order);
        }
        return orders.toJSONString();
    }

    private String buildSenderJson() {
        // Needs senderAddress to be set; refreshSubmitState makes submit clickable only when it
        // is.
        JSONObject object = new JSONObject();
        object.put("sender_name", senderAddress.getShipper());
        object.put("sender_mobile", senderAddress.getShipper_mobile());
        object.put("sender_province", senderAddress.getShipper_province());
        object.put("sender_city", senderAddress.getShipper_city());
        object.put("sender_district", senderAddress.getShipper_district());
        object.put("sender_address", senderAddress.getShipper_address());
        return object.toJSONString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sender picker returns a SenderAddress under "senderAddress"; the view is redrawn
        // only when one came back.
        if (requestCode == REQUEST_SENDER_ADDRESS && resultCode == 100) {
            senderAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
            if (senderAddress != null) {
                refreshSenderAddressView();
            }
        } else if (requestCode == REQUEST_RECEIVER_LIST && resultCode == 100) {
            List<ReceiverAddress> tmpList = (List<ReceiverAddress>) data.getSerializableExtra("receiverResult");
            // The list is replaced only when the picker returns at least one receiver. The label
            // and the submit state are refreshed either way.
            if (tmpList != null && tmpList.size() > 0) {
                receiverAddresses.clear();
                receiverAddresses.addAll(tmpList);
                receiverAdapter.notifyDataSetChanged();
            }
            // applyDefaultCommodity compares the returned goods with the default, so choosing the
            // default for every receiver brings back the default-commodity label.
            applyDefaultCommodity(defaultCommodity);
            refreshSubmitState();
        } else if (requestCode == REQUEST_UPDATE_RECEIVER && resultCode == 100) {
            // position is the index that clickToEdit sent; -1, or an index beyond the current
            // list, skips the update entirely.
            int position = data.getIntExtra("position", -1);
            ReceiverAddress receiver = (ReceiverAddress) data.getSerializableExtra("receiver");
            if (position > -1 && position < receiverAddresses.size()) {
                String delete = data.getStringExtra("delete");
                // "delete" equal to "OK" removes the row; any other value replaces the row with
                // the returned receiver.
                if ("OK".equals(delete)) {
                    receiverAddresses.remove(position);
                    receiverAdapter.notifyDataSetChanged();
                    refreshSubmitState();
                } else {
                    receiverAddresses.set(position, receiver);
                    receiverAdapter.notifyDataSetChanged();
                    refreshSubmitState();
                }
                applyDefaultCommodity(defaultCommodity);
            }
        } else if (requestCode == REQUEST_CLIP && resultCode == RESULT_OK) {
            String clipAddress = data.getStringExtra("address");
            if (!TextUtils.isEmpty(clipAddress)) {
                //获取收货信息输入框的内容
                String inputText = et_order_receiver_input.getText().toString();
                // Clip text is appended directly to what was typed, with no separator: "A" plus
                // "B" gives "AB".
                StringBuilder builder = new StringBuilder(inputText).append(clipAddress);
                et_order_receiver_input.setText(builder.toString());
            }
        } else if (requestCode == REQUEST_SELECT_GROUP && resultCode == RESULT_OK) {
            GroupListEntry group = data.getParcelableExtra("group");
            if (group != null) {
                // The chosen group applies at once and is stored as name, admin name and gid, the
                // order restoreDefaultGroup reads back.
                groupId = group.getGid();
                showGroupHint(group.getGroupName(), group.getAdminName());
                AccountUtils.saveDefaultGroupAndName(group.getGroupName(), group.getAdminName(), groupId);
            }
        }
    }

    /**
     * 显示账号组提示信息
     */
    private void showGroupHint(String groupName, String adminName) {
        // Colours the group name and the admin name. The fixed prefix before the group name is 9
        // characters and one character separates the two names, so for groupName "AB" the first
        // span covers 9 to 11 and the second runs from 12 to the end.
        if (!TextUtils.isEmpty(groupName)) {
            String content = "订单提交后将同步给"+ groupName + "的" + adminName;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), 9, 9 + groupName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), 10 + groupName.length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            editGroupTv.setText(builder);
        } else {
            // An empty group name means no group; the hint states that nothing will be synced.
            editGroupTv.setText("不同步给任何人");
        }
    }

    private void refreshSenderAddressView() {
        // Without a shipper name the placeholder row is shown and the filled row hidden; otherwise
        // the reverse.
        if (senderAddress == null || TextUtils.isEmpty(senderAddress.getShipper())) {
            iv_sender_address_icon.setImageResource(R.drawable.ship_address_gray);
            rl_not_choosed_sender_address.setVisibility(View.VISIBLE);
            ll_choosed_sender_address.setVisibility(View.GONE);
        } else {
            iv_sender_address_icon.setImageResource(R.drawable.ship_address_blue);
            tv_sender_name_phone_choosed.setText(TextFormatUtils.formatString(senderAddress.getShipper()) + "  " + TextFormatUtils.formatString(senderAddress.getShipper_mobile()));
            tv_sender_address_choosed.setText(TextFormatUtils.formatString(senderAddress.getShipper_province())
                    + TextFormatUtils.formatString(senderAddress.getShipper_city())
                    + TextFormatUtils.formatString(senderAddress.getShipper_district())
                    + TextFormatUtils.formatString(senderAddress.getShipper_address()));
            rl_not_choosed_sender_address.setVisibility(View.GONE);
            ll_choosed_sender_address.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改收货人信息
     */
    @Override
    public void clickToEdit(ReceiverAddress receiverAddress) {
        // The index found by indexOf comes back from UpdateOrderActivity as "position", and
        // onActivityResult uses it to replace or remove that row.
        Intent intent = new Intent(this, UpdateOrderActivity.class);
        intent.putExtra("receiverInfos", receiverAddress);
        intent.putExtra("position", receiverAddresses.indexOf(receiverAddress));
        startActivityForResult(intent, REQUEST_UPDATE_RECEIVER);
    }

    //图片压缩设置
    private void configureCompression(TakePhoto takePhoto) {
        //设置压缩规则 默认大小为80kb
        CompressConfig config = new CompressConfig.Builder().enableQualityCompress(true).enablePixelCompress(false).setMaxSize(80 * 1024).create();

        takePhoto.onEnableCompress(config, true);    //是否显示进度条
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the original path is forwarded. ClipActivity receives it as file_path with need set
        // to true, and its text comes back under REQUEST_CLIP.
        String originalPath = result.getImage().getOriginalPath();
        if (originalPath != null) {
            Bundle args = new Bundle();
            args.putString("file_path", originalPath);
            args.putBoolean("need", true);
            jumpTo(ClipActivity.class, args, REQUEST_CLIP);
        }else {
            showToast("图片获取失败，请重试！");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancels only show a toast; the receiver input is left unchanged.
        super.takeFail(result, msg);
        showToast("图片获取失败，请重试！");
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        showToast("操作取消！");
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
