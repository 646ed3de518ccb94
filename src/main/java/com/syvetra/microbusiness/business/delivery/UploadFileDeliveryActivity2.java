/*
 * Drives bulk order entry from an imported file. A file picked here or opened from another app is
 * resolved to a path and sent to CheckFileDeliveryActivity, whose result carries a params JSON
 * that handleIntentParams uploads through OrderApi.excelUpload and turns into ReceiverAddress rows
 * via addReceivers. The receiverAddresses list is handed to the RecyclerView adapter, so code that
 * changes it calls notifyDataSetChanged and then refreshAddressView, updateSubmitButton or
 * updateGoodsType to update the goods label and submit button. Sender, receiver edits, goods and
 * group choices come back through onActivityResult request codes or an EventBus event.
 * submitOrders posts the sender and receivers with groupId; full success opens the print screen
 * and sets needsRefresh, which onResume acts on, while group and courier choices are saved through
 * AccountUtils and read back in onStart and onResume.
 */
package com.syvetra.microbusiness.business.delivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.common.utils.FilePathUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.delivery.entry.CheckFileEntry;
import com.syvetra.microbusiness.business.history.SelectGroupActivity;
import com.syvetra.microbusiness.business.order.OrderPreparePrintActivity;
import com.syvetra.microbusiness.business.order.OrdersChooseGoodsActivity;
import com.syvetra.microbusiness.business.order.UpdateOrderActivity;
import com.syvetra.microbusiness.business.order.adapter.ReceiverAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressListActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.business.personal.setting.bean.EventBusNotificationBean;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.entry.GroupListEntry2;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class UploadFileDeliveryActivity2 extends RxRetrofitBaseActivity implements ReceiverAdapter.OnReceiverItemClickListener{

    @BindView(R.id.ll_choosed_sender_address)
    LinearLayout llChoosedSenderAddress;
    @BindView(R.id.iv_sender_address_icon)
    ImageView ivSenderAddressIcon;
    @BindView(R.id.tv_sender_name_phone_choosed)
    TextView tvSenderNamePhoneChoosed;
    @BindView(R.id.tv_sender_address_choosed)
    TextView tvSenderAddressChoosed;
    @BindView(R.id.iv_sender_address_arrow_right)
    ImageView ivSenderAddressArrowRight;
    @BindView(R.id.rl_not_choosed_sender_address)
    RelativeLayout rlNotChoosedSenderAddress;
    @BindView(R.id.rl_choose_show_sender_info)
    RelativeLayout rlChooseShowSenderInfo;
    @BindView(R.id.rv_receiver_info)
    RecyclerView rvReceiverInfo;
    @BindView(R.id.tv_receiver_info_article)
    TextView tvReceiverInfoArticle;
    @BindView(R.id.upload_file)
    TextView uploadFile;

    @BindView(R.id.tv_title_desc_1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more_1)
    TextView tvTitleMore1;
    @BindView(R.id.edit_group)
    RelativeLayout editGroup;
    @BindView(R.id.edit_group_tv)
    TextView editGroupTv;

    /**
     * Orders parsed from the success list of a submit and handed to the print screen. parseOrders
     * appends to it; it is emptied only in onResume after a full success, or when another app
     * opens a new file.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Receivers shown in the list, in display order. This instance is handed to the adapter at
     * creation, so after changing it callers notify the adapter and refresh the label and submit
     * button. Positions sent to the edit screen index into it.
     */
    private List<ReceiverAddress> receiverAddresses = new ArrayList<>();
    private ReceiverAdapter receiverAdapter;

    /**
     * Sender for submitted orders, set from the server default, the cached sender, the address
     * list result or an EventBus event. Submit stays disabled while it is null or has an empty
     * shipper name.
     */
    private SenderAddress senderAddress;
    /**
     * Set after every order of a submit succeeded and the print screen was opened. onResume then
     * clears receivers, orders and the group choice once and resets the flag.
     */
    private boolean needsRefresh = false;
    /**
     * Default goods from the server, or null when that call gave none. Its img, short_name, price,
     * weight and type keys fill rows that carry no product, and it drives the goods label.
     */
    private JSONObject defaultCommodities;
    /**
     * The last upload's answer as it came; submit builds the orders from receiverAddresses.
     */
    private JSONArray excelResultArray;

    /**
     * The dialog builders are kept and reused, but a new dialog is created from them on each show.
     */
    private CommonDialog.CommonDialogBuilder importDialogBuilder;
    private CommonDialog importDialog;
    private CommonDialog.CommonDialogBuilder exitDialogBuilder;
    private CommonDialog exitDialog;
    /**
     * Rows of the last successful parse. It is filled only at import; later edits change
     * receiverAddresses alone.
     */
    private List<CheckFileEntry> checkFileEntries = new ArrayList<>();

    /**
     * Request codes that route each child screen's result to its own branch in onActivityResult;
     * the values are all distinct.
     */
    private static final int REQUEST_CHECK_FILE = 0x96;
    private static final int REQUEST_CHOOSE_FILE = 0x95;
    private static final int REQUEST_SENDER_ADDRESS = 0x902;
    private static final int REQUEST_RECEIVER_INFO = 0x903;
    private static final int REQUEST_EDIT_RECEIVER = 0x904;
    private static final int REQUEST_SELECT_GROUP = 0x479;

    /**
     * Group and courier picked on the select-group screen, or rebuilt from the values saved by
     * saveGroupAndCourier. Either may be null, alone or together.
     */
    private GroupListEntry2.GroupBean selectedGroup;
    private GroupListEntry2.CourierBean selectedCourier;
    /**
     * Group id sent with every submit. "0" is its start value and the value restored when onResume
     * resets the page.
     */
    private String groupId = "0";
    private String courierId;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Sets up the title bar with submit shown but greyed out, starts loading the default sender
     * and goods, and builds the receiver list. It registers with EventBus, which onDestroy undoes,
     * before handling the launch intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_upload_file_delivery);
        tvTitleDesc1.setText("文件导入下单");
        tvTitleMore1.setText("提交");
        // Submit starts grey; updateSubmitButton, called from onStart and after list changes,
        // switches its colour and clickability once a sender and complete receivers exist.
        tvTitleMore1.setTextColor(ContextCompat.getColor(this, R.color.btn_gray1));
        tvTitleMore1.setVisibility(View.VISIBLE);
        // The goods label becomes tappable only once there are receivers; showSelectShopingStatus
        // toggles it.
        tvReceiverInfoArticle.setClickable(false);
        // Starts the zipped sender and goods requests behind a progress dialog.
        loadDefaultData();
        receiverAdapter = new ReceiverAdapter(this, receiverAddresses);
        receiverAdapter.setOnReceiverItemClickListener(this);
        rvReceiverInfo.setLayoutManager(new LinearLayoutManager(this));
        rvReceiverInfo.setAdapter(receiverAdapter);

        EventBus.getDefault().register(this);
        //通过其他应用打开文件时先跳转到文件校验页，带有解析参数时直接解析
        Intent intent = getIntent();
        String action = intent.getAction();
        boolean hasParamsExtra = intent.hasExtra("path");
        // A file opened from another app without a path extra has not been checked yet. The page
        // is cleared and the file goes to the check screen, whose RESULT_OK lands in the
        // REQUEST_CHECK_FILE branch. An intent that does have a path extra is parsed straight away
        // from its params extra.
        if (Intent.ACTION_VIEW.equals(action) && !hasParamsExtra){
            // orders is emptied here as well as the receivers, so orders from an earlier submit do
            // not carry over into the next one.
            orders.clear();
            receiverAddresses.clear();
            receiverAdapter.notifyDataSetChanged();
            // Clearing the list alone would leave the goods label red and tappable;
            // refreshAddressView puts it back to its grey, untappable state.
            refreshAddressView();
            Uri uri = intent.getData();
            // Path lookup tries getPathByUri first and falls back to getFilePathFromURI only when
            // that gives null. The result, which may still be null, is passed on as the path
            // extra.
            String path = FilePathUtils.getPathByUri(context, uri);
            if (path == null){
                path = FilePathUtils.getFilePathFromURI(context, uri);
            }
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            jumpTo(CheckFileDeliveryActivity.class, bundle, REQUEST_CHECK_FILE);
        }else if (hasParamsExtra){
            handleIntentParams(intent);
        }
    }

    // 未取到路径时，从微信下载目录或 raw: 形式的 uri 路径中还原文件路径
    @Nullable
    private String resolveFilePath(Uri uri, String originalPath) {
        if (null == originalPath) {
            String path = uri.getPath();
            if (path == null) return originalPath;
            if (path.contains("tencent/MicroMsg/Download/")) {
                String[] split = path.split("tencent/MicroMsg/Download/");
                if (split != null && split.length > 0) {
                    originalPath = "/storage/emulated/0/tencent/MicroMsg/Download/" + split[split.length - 1];
                }
            }
            if (path.contains("com.tencent.mm/MicroMsg/Download/")) {
                String[] split = path.split("com.tencent.mm/MicroMsg/Download/");
                if (split != null && split.length > 0) {
                    originalPath = "/storage/emulated/0/tencent/MicroMsg/Download/" + split[split.length - 1];
                }
            }
            String[] rawParts = null;
            if (path.contains("raw:")) {
                rawParts = path.split("raw:");
            }
            if (rawParts != null && rawParts.length > 0) {
                originalPath = rawParts[rawParts.length - 1];
            }
        }
        return originalPath;
    }

    private void loadGroupList() {
        showProgressDialog("加载中...");
        new OrderApi()
                .joinGroupList()
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray array) {
                        editGroup.setVisibility(array == null || array.isEmpty() ? View.GONE : View.VISIBLE);
                        if (array == null || array.isEmpty()){
                            AccountUtils.saveDefaultGroupAndName("", "", "");
                            return;
                        }
                        List<GroupListEntry>entries = JSONArray.parseArray(array.toJSONString(), GroupListEntry.class);
                        boolean hasDefaultGroup = false;
                        for (GroupListEntry entry : entries){
                            if (entry.getGid().equals(groupId)){
                                hasDefaultGroup = true;
                                break;
                            }
                        }
                        if (!hasDefaultGroup){
                            groupId = "0";
                            AccountUtils.saveDefaultGroupAndName("", "", "");
                            showGroupSyncHint("", "");
                        }
                    }
                }));
    }

    /**
     * Handles a file opened while this screen already exists, the same way as onCreate. It reads
     * the new intent passed in rather than getIntent, which still returns the one that started the
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //通过其他应用打开文件时先跳转到文件校验页，带有解析参数时直接解析
        String action = intent.getAction();
        boolean hasParamsExtra = intent.hasExtra("path");
        if (Intent.ACTION_VIEW.equals(action) && !hasParamsExtra){
            orders.clear();
            receiverAddresses.clear();
            receiverAdapter.notifyDataSetChanged();
            refreshAddressView();
            Uri uri = intent.getData();
            String path = FilePathUtils.getPathByUri(context, uri);
            if (path == null){
                path = FilePathUtils.getFilePathFromURI(context, uri);
            }

            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            jumpTo(CheckFileDeliveryActivity.class, bundle, REQUEST_CHECK_FILE);
        }else if (hasParamsExtra){
            handleIntentParams(intent);
        }
    }

    /**
     * 恢复默认组织
     */
    private void restoreDefaultGroup(){
        // Reads the default group saved through AccountUtils. Element 0 is shown as the group
        // name, element 1 as the courier name, and element 2 becomes groupId. Any other array
        // length leaves the hint and groupId as they were.
        String[] strings = AccountUtils.getDefaultGroupAndName();
        if (strings != null && strings.length == 3){
            showGroupSyncHint(strings[0], strings[1]);
            groupId = strings[2];
        }
    }

    /**
     * Runs before onResume, so the default group hint and groupId set here can be overridden there
     * by restoreEditGroup when a group or courier was saved. Recomputing the submit state here
     * covers returns from child screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        restoreDefaultGroup();
        updateSubmitButton();
    }

    /**
     * After a full submit, clears the page once and resets the goods label and group state.
     * restoreEditGroup then runs on every resume and reapplies any saved group and courier,
     * including right after that reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            orders.clear();
            receiverAddresses.clear();
            receiverAdapter.notifyDataSetChanged();
            refreshAddressView();
            needsRefresh = false;
            // With the list now empty, updateGoodsType shows the default goods name, or the
            // placeholder when there is none.
            updateGoodsType(defaultCommodities);
            groupId = "0";
            showGroupSyncHint("", "");
            selectedGroup = null;
            selectedCourier = null;
            // Both selections are null here, so this hides the group text and leaves groupId at
            // "0".
            updateGroupView();
        }
        restoreEditGroup();
    }

    /**
     * Fetches the default sender and default goods together. zip emits once, after both have
     * answered, so the sender view and goods label are filled in a single pass.
     */
    private void loadDefaultData() {
        showProgressDialog("正在加载...");
        OrderApi api = new OrderApi();
        Observable<JSONObject> commodities = api.getDefaultCommodities();
        Observable<JSONObject> address = api.getDefaultAddress();

        Observable
                .zip(address, commodities, new Func2<JSONObject, JSONObject, Map<String, JSONObject>>() {
                    @Override
                    public Map<String, JSONObject> call(JSONObject address, JSONObject commodities) {
                        Map<String, JSONObject> map = new HashMap<>();
                        map.put("defaultAddress", address);
                        map.put("defaultCommodities", commodities);
                        return map;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        senderAddress = AccountUtils.getOrderSenderInfo();
                        refreshSenderView();
                    }
                })
                .subscribe(newSubscriber(new Action1<Map<String, JSONObject>>() {
                    @Override
                    public void call(Map<String, JSONObject> objectMap) {
                        JSONObject object = objectMap.get("defaultAddress");
                        JSONObject commodityObject = objectMap.get("defaultCommodities");
                        // The server sender is used only when it has both a shipper name and a
                        // mobile. Otherwise the cached sender is shown, and that sender may itself
                        // be empty.
                        if (object == null || TextUtils.isEmpty(object.getString("shipper"))
                                || TextUtils.isEmpty(object.getString("shipper_mobile"))) {
                            senderAddress = AccountUtils.getOrderSenderInfo();
                            refreshSenderView();
                        } else {
                            senderAddress = new SenderAddress();
                            senderAddress.setId(object.getString("id"));
                            senderAddress.setUid(object.getString("uid"));
                            senderAddress.setShipper(object.getString("shipper"));
                            senderAddress.setShipper_mobile(object.getString("shipper_mobile"));
                            senderAddress.setShipper_province(object.getString("shipper_province"));
                            senderAddress.setShipper_city(object.getString("shipper_city"));
                            senderAddress.setShipper_district(object.getString("shipper_district"));
                            senderAddress.setShipper_address(object.getString("shipper_address"));
                            senderAddress.setSort(object.getString("sort"));
                            senderAddress.setIs_bind(object.getString("is_bind"));

                            // Fills the chosen-sender card the same way refreshSenderView does for
                            // a named sender.
                            ivSenderAddressIcon.setImageResource(R.drawable.ship_address_blue);

                            tvSenderNamePhoneChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper()) + "  " + TextFormatUtils.formatString(senderAddress.getShipper_mobile()));
                            tvSenderAddressChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper_province()) + TextFormatUtils.formatString(senderAddress.getShipper_city()) + TextFormatUtils.formatString(senderAddress.getShipper_district()) + TextFormatUtils.formatString(senderAddress.getShipper_address()));

                            rlNotChoosedSenderAddress.setVisibility(View.GONE);
                            llChoosedSenderAddress.setVisibility(View.VISIBLE);

                        }
                        // Stored even when null, because updateGoodsType and handleIntentParams
                        // test it for null or empty later.
                        defaultCommodities = commodityObject;
                        updateGoodsType(defaultCommodities);
                    }
                }));
    }

    /**
     * Shows the empty-sender prompt when there is no sender or its shipper name is empty.
     * Otherwise it shows the chosen card with name and mobile, and the four address parts joined
     * without separators, each passed through TextFormatUtils.formatString.
     */
    private void refreshSenderView() {
        if (senderAddress == null || TextUtils.isEmpty(senderAddress.getShipper())) {
            ivSenderAddressIcon.setImageResource(R.drawable.ship_address_gray);
            rlNotChoosedSenderAddress.setVisibility(View.VISIBLE);
            llChoosedSenderAddress.setVisibility(View.GONE);
        } else {
            ivSenderAddressIcon.setImageResource(R.drawable.ship_address_blue);
            tvSenderNamePhoneChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper()) + "  " + TextFormatUtils.formatString(senderAddress.getShipper_mobile()));
            tvSenderAddressChoosed.setText(TextFormatUtils.formatString(senderAddress.getShipper_province()) + TextFormatUtils.formatString(senderAddress.getShipper_city()) + TextFormatUtils.formatString(senderAddress.getShipper_district()) + TextFormatUtils.formatString(senderAddress.getShipper_address()));

            rlNotChoosedSenderAddress.setVisibility(View.GONE);
            llChoosedSenderAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes child results by request code. The sender, goods and edit screens only count with
     * result code 100. The file picker branch runs for any result code and checks data instead.
     * The check and group screens need RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SENDER_ADDRESS && resultCode == 100) {
            senderAddress = (SenderAddress) data.getSerializableExtra("senderAddress");
            if (senderAddress != null) {
                refreshSenderView();
            }
        } else if (requestCode == REQUEST_RECEIVER_INFO && resultCode == 100) {
            // The goods screen returns the whole receiver list. An empty or missing result keeps
            // the current list, but the submit button and goods label are still recomputed.
            List receivers = (List) data.getSerializableExtra("receiverResult");
            if (receivers != null && receivers.size() > 0) {
                receiverAddresses.clear();
                receiverAddresses.addAll(receivers);
                receiverAdapter.notifyDataSetChanged();
                refreshAddressView();
            }
            updateSubmitButton();
            updateGoodsType(defaultCommodities);
        } else if (requestCode == REQUEST_EDIT_RECEIVER && resultCode == 100) {
            // position is the index sent by clickToEdit, with -1 as the default when it is
            // missing. The range test skips that case and also a list that has shrunk since the
            // edit began.
            int position = data.getIntExtra("position", -1);
            ReceiverAddress receiverAddress = (ReceiverAddress) data.getSerializableExtra("receiver");
            if (position > -1 && position < receiverAddresses.size()) {
                // The edit screen marks a deletion by setting delete to "OK". Any other value
                // replaces the row at position with the returned receiver.
                if ("OK".equals(data.getStringExtra("delete"))) {
                    receiverAddresses.remove(position);
                    receiverAdapter.notifyDataSetChanged();
                    refreshAddressView();
                } else {
                    receiverAddresses.set(position, receiverAddress);
                    receiverAdapter.notifyDataSetChanged();
                    refreshAddressView();
                }
                updateSubmitButton();
                updateGoodsType(defaultCommodities);
            }
        } else if (requestCode == REQUEST_CHOOSE_FILE) {
            // When the picker returns no data, no check screen is opened.
            if (data != null) {
                Uri uri = data.getData();
                String path = FilePathUtils.getPathByUri(context, uri);
                if (path == null){
                    path = FilePathUtils.getFilePathFromURI(context, uri);
                }
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                jumpTo(CheckFileDeliveryActivity.class, bundle, REQUEST_CHECK_FILE);
            }
        } else if (requestCode == REQUEST_CHECK_FILE && resultCode == Activity.RESULT_OK) {
            // The check screen's result intent must carry the params extra that handleIntentParams
            // parses.
            handleIntentParams(data);
        }else if (requestCode == REQUEST_SELECT_GROUP && resultCode == Activity.RESULT_OK){
            // A missing extra makes getParcelableExtra return null, and the save below then writes
            // empty strings for that side.
            selectedGroup = data.getParcelableExtra("group");
            selectedCourier = data.getParcelableExtra("courier");
            // The pick is saved first so that restoreEditGroup, which runs on every onResume,
            // rebuilds the same selection.
            saveGroupAndCourier(selectedCourier, selectedGroup);
            updateGroupView();
        }
    }

    /**
     * Saves the names and ids of the chosen courier and group under four AccountUtils keys. A null
     * bean writes empty strings, so passing nulls clears the saved choice, and restoreEditGroup
     * then leaves the view alone.
     */
    private void saveGroupAndCourier(GroupListEntry2.CourierBean courier, GroupListEntry2.GroupBean group) {
        String courierName = "";
        String groupName = "";
        String courierIdTemp = "";
        String groupIdTemp = "";
        if (courier != null) {
            courierName = courier.getCourierName();
            courierIdTemp = courier.getCourierId();
        }
        if (group != null) {
            groupName = group.getAdminName();
            groupIdTemp = group.getGid();
        }
        AccountUtils.saveCogradient("courierBean",courierName);
        AccountUtils.saveCogradient("groupBean",groupName);
        AccountUtils.saveCogradient("groupID",groupIdTemp);
        AccountUtils.saveCogradient("courierID",courierIdTemp);
    }

    /**
     * Rebuilds selectedGroup and selectedCourier from the saved keys when either name is
     * non-empty. A group is rebuilt only when its name is non-empty, and it then also sets
     * groupId. The courier bean is always rebuilt, even with an empty name. Example: group "G" and
     * courier "C" give the text "G C"; a saved courier "C" alone gives "C", and groupId keeps its
     * earlier value.
     */
    private void restoreEditGroup() {
        String courierName = AccountUtils.getCogradient("courierBean");
        String groupName = AccountUtils.getCogradient("groupBean");
        String cid = AccountUtils.getCogradient("courierID");
        String gid = AccountUtils.getCogradient("groupID");
        if (!TextUtils.isEmpty(courierName) || !TextUtils.isEmpty(groupName)) {
            editGroupTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(groupName)) {
                selectedGroup = new GroupListEntry2.GroupBean();
                selectedGroup.setAdminName(groupName);
                selectedGroup.setGid(gid);
                groupId = gid;
                editGroupTv.setText(groupName + " " + courierName);
            } else {
                editGroupTv.setText(courierName);
            }
            selectedCourier = new GroupListEntry2.CourierBean();
            selectedCourier.setCourierName(courierName);
            selectedCourier.setCourierId(cid);
        }
    }

    /**
     * Copies ids from the selected beans, and a null bean keeps the previous groupId or courierId.
     * It then shows both names joined by "、", the one name that is set, or hides the text when
     * neither is set.
     */
    private void updateGroupView() {
        if (selectedGroup != null)
            groupId = selectedGroup.getGid();
        if (selectedCourier != null)
            courierId = selectedCourier.getCourierId();

        if (selectedGroup == null || selectedCourier == null) {
            if (selectedGroup == null && selectedCourier == null) {
                editGroupTv.setVisibility(View.GONE);
                editGroupTv.setText("");
            } else {
                editGroupTv.setVisibility(View.VISIBLE);
                // Exactly one bean is null in this branch, so the other bean's name is shown
                // alone.
                String name = selectedGroup != null ? selectedGroup.getAdminName() : selectedCourier.getCourierName();
                editGroupTv.setText(name);
            }
        } else {
            editGroupTv.setVisibility(View.VISIBLE);
            editGroupTv.setText(selectedGroup.getAdminName() + "、" + selectedCourier.getCourierName());
        }
    }

    /**
     * Expects a params extra holding a JSON object with a file string and a list array. Both go to
     * excelUpload, whose answer is a JSON array of rows mapped to CheckFileEntry.
     */
    private void handleIntentParams(Intent data) {
        showProgressDialog("解析中...");
        String params = data.getStringExtra("params");
        JSONObject object = JSONObject.parseObject(params);
        String file = object.getString("file");
        JSONArray array = object.getJSONArray("list");
        new OrderApi()
                .excelUpload(file, array.toJSONString())
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                            try {
                                String jsonString = jsonArray.toJSONString();
                                excelResultArray = jsonArray;
                                // An empty answer or an empty parse result shows a toast and
                                // leaves the current receivers untouched.
                                if (TextUtils.isEmpty(jsonString)){
                                    showToast("解析数据为空，请重试");
                                    return;
                                }
                                List<CheckFileEntry> fileEntries = JSONArray.parseArray(jsonString, CheckFileEntry.class);
                                if (fileEntries == null || fileEntries.isEmpty()){
                                    showToast("解析失败，请重试");
                                    return;
                                }
                                // Existing receivers are dropped only after parsing has produced
                                // rows, so a re-import replaces the list instead of appending to
                                // it.
                                receiverAddresses.clear();
                                checkFileEntries.clear();
                                checkFileEntries.addAll(fileEntries);
                                // Without default goods, each row that has no product of its own
                                // gets an empty name, image, price and weight. This keeps submit
                                // disabled until goods are chosen.
                                if (defaultCommodities == null || defaultCommodities.isEmpty()) {
                                    addReceivers(checkFileEntries,"", "", "", "", null);
                                } else {
                                    String img = defaultCommodities.getString("img");
                                    String shortName = defaultCommodities.getString("short_name");
                                    String price = defaultCommodities.getString("price");
                                    String weight = defaultCommodities.getString("weight");
                                    addReceivers(checkFileEntries,img, shortName, price,weight, defaultCommodities);
                                }
                            }catch (Exception e){
                                showToast("解析失败，请重试");
                            }
                    }
                }));

    }

    /**
     * Picks the goods label text. With receivers and default goods, the default name is shown only
     * if every receiver's package name equals short_name; otherwise updateGoodsTypeText decides.
     * With no receivers the label shows the default name, or the placeholder when there is no
     * default. Example: default "A" with packages A, A, B falls through to updateGoodsTypeText,
     * which shows the placeholder.
     */
    private void updateGoodsType(JSONObject commoditiesJsonObject) {
        if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
            if (commoditiesJsonObject != null && !commoditiesJsonObject.isEmpty()){
                String defaultType = commoditiesJsonObject.getString("short_name");
                boolean hasDefaultType = true;
                for (int i = 0; i < receiverAddresses.size(); i ++){
                    if (TextUtils.isEmpty(receiverAddresses.get(i).getPackage_name()) || !receiverAddresses.get(i).getPackage_name().equals(defaultType)){
                        hasDefaultType = false;
                        break;
                    }
                }
                if (hasDefaultType){
                    tvReceiverInfoArticle.setText("默认商品：" + defaultType);
                }else {
                    updateGoodsTypeText();
                }
            }else {
                updateGoodsTypeText();
            }
        } else {
            if (commoditiesJsonObject != null && !commoditiesJsonObject.isEmpty()){
                tvReceiverInfoArticle.setText("默认商品：" + commoditiesJsonObject.getString("short_name"));
            }else {
                tvReceiverInfoArticle.setText("商品类型");
            }
        }
    }

    /**
     * Switches the goods label to its active look (tappable, red icon, main colour) when there are
     * receivers, and to its idle look otherwise.
     */
    public void refreshAddressView() {
        if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
            showSelectShopingStatus(true);
        } else {
            showSelectShopingStatus(false);
        }
    }

    public void showSelectShopingStatus(boolean showSelectedStatus) {
        if (showSelectedStatus) {
            tvReceiverInfoArticle.setClickable(showSelectedStatus);
            Drawable icon = getResources().getDrawable(R.drawable.ship_article_red);
            // Bounds are set from the icon's minimum size because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, needs them to draw the icon.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tvReceiverInfoArticle.setCompoundDrawables(null, null, icon, null);
            tvReceiverInfoArticle.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
        } else {
            tvReceiverInfoArticle.setClickable(showSelectedStatus);
            Drawable icon = getResources().getDrawable(R.drawable.ship_article_gray);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            tvReceiverInfoArticle.setCompoundDrawables(null, null, icon, null);
            tvReceiverInfoArticle.setTextColor(ContextCompat.getColor(context, R.color.btn_gray1));
        }
    }

    /**
     * Compares neighbouring receivers pair by pair; any empty name or any differing pair ends the
     * scan. It is only called with a non-empty list, which get(0) below needs. Example: A, A, A
     * shows A; A, empty, A shows the placeholder; a single receiver skips the loop and shows its
     * own name if it has one.
     */
    private void updateGoodsTypeText(){
        boolean allTypeEqual = true;
        if (receiverAddresses.size() != 1){
            for (int i = 0; i < receiverAddresses.size() - 1; i ++){
                if (TextUtils.isEmpty(receiverAddresses.get(i).getPackage_name()) || TextUtils.isEmpty(receiverAddresses.get(i + 1).getPackage_name())){
                    allTypeEqual = false;
                    break;
                }
                if (!receiverAddresses.get(i).getPackage_name().equals(receiverAddresses.get(i + 1).getPackage_name())) {
                    allTypeEqual = false;
                    break;
                }
            }
        }
        if (allTypeEqual && !TextUtils.isEmpty(receiverAddresses.get(0).getPackage_name())) {
            tvReceiverInfoArticle.setText(receiverAddresses.get(0).getPackage_name());
        } else {
            tvReceiverInfoArticle.setText("商品类型");
        }
    }

    /**
     * The loop sets receiverCanSubmit to true only after a receiver passes, and resets it and
     * stops at the first incomplete one. The result is true only for a non-empty list in which
     * every receiver has a name, mobile, province, city, district, address and package name.
     * Example: two receivers with the second missing its district give false.
     */
    private void updateSubmitButton() {
        // 没有收件人时不可提交
        boolean receiverCanSubmit = false;
        for (int i = 0; i < receiverAddresses.size(); i ++){
            ReceiverAddress address = receiverAddresses.get(i);
            if (TextUtils.isEmpty(address.getShipping_name()) || TextUtils.isEmpty(address.getShipping_mobile())
                    || TextUtils.isEmpty(address.getShipping_province()) || TextUtils.isEmpty(address.getShipping_city())
                    || TextUtils.isEmpty(address.getShipping_district()) || TextUtils.isEmpty(address.getShipping_address())
                    || TextUtils.isEmpty(address.getPackage_name())){
                receiverCanSubmit = false;
                break;
            }
            receiverCanSubmit = true;
        }
        // Submit also needs a named sender; buildSenderJson relies on senderAddress being set by
        // then.
        if (senderAddress == null || TextUtils.isEmpty(senderAddress.getShipper()) || !receiverCanSubmit) {
            tvTitleMore1.setClickable(false);
            tvTitleMore1.setTextColor(ContextCompat.getColor(this, R.color.btn_gray1));
        } else {
            tvTitleMore1.setTextColor(ContextCompat.getColor(this,R.color.gray_1));
            tvTitleMore1.setClickable(true);
        }
    }

    /**
     * Appends one ReceiverAddress per parsed row; callers clear the list first when they replace
     * it. The img, shortName, price and weight arguments fill rows that carry no product of their
     * own.
     */
    private void addReceivers(List<CheckFileEntry> checkFileEntries, String img, String shortName, String price,String weight, JSONObject defaultCommodities) {
        for (int i = 0; i < checkFileEntries.size(); i++) {
            CheckFileEntry fileEntry = checkFileEntries.get(i);
            ReceiverAddress receiverAddress = new ReceiverAddress();
            // Names are made null-safe and cut to their first 10 characters, so "ABCDEFGHIJKL"
            // becomes "ABCDEFGHIJ". The mobile is also trimmed of surrounding whitespace.
            String receiverName = StringUtils.null2Length0(fileEntry.getName());
            String receiverMobile = StringUtils.null2Length0(fileEntry.getPhone()).trim();
            String province = fileEntry.getProvince();
            String city = fileEntry.getCity();
            String district = fileEntry.getDistrict();
            String address = fileEntry.getAddress();
            String note = fileEntry.getMark();
            if (receiverName.length() > 10) {
                receiverName = receiverName.substring(0, 10);
            }
            receiverAddress.setShipping_name(receiverName);
            receiverAddress.setShipping_mobile(receiverMobile);
            receiverAddress.setShipping_province(province);
            receiverAddress.setShipping_city(city);
            receiverAddress.setShipping_district(district);
            receiverAddress.setShipping_address(address);
            receiverAddress.setNote(note);
            // A product named in the file takes precedence over the default goods, with an empty
            // image and a price and weight of "0".
            if (!TextUtils.isEmpty(fileEntry.getProduct())){
                receiverAddress.setPackage_img("");
                receiverAddress.setPackage_name(fileEntry.getProduct());
                receiverAddress.setPackage_price("0");
                receiverAddress.setPackage_weight("0");
            }else {
                receiverAddress.setPackage_img(img);
                receiverAddress.setPackage_name(shortName);
                receiverAddress.setPackage_price(price);
                receiverAddress.setPackage_weight(weight);
            }
            // When the default goods have type "1", order_type "1" is copied to every row, whether
            // or not it has its own product. buildReceiverJson later turns it into order_type and
            // item_type fields.
            if (defaultCommodities != null && defaultCommodities.containsKey("type") && "1".equals(defaultCommodities.getString("type"))){
                receiverAddress.setOrder_type("1");
            }
            this.receiverAddresses.add(receiverAddress);
        }
        receiverAdapter.notifyDataSetChanged();
        // Scrolls to the newest row; with three rows added to an empty list this targets position
        // 2.
        rvReceiverInfo.smoothScrollToPosition(receiverAdapter.getItemCount() - 1);
        refreshAddressView();
        updateSubmitButton();
        updateGoodsType(defaultCommodities);
    }

    /**
     * One handler for the title buttons, the sender card, the goods label, import and the group
     * view. Import and close ask for confirmation only when receivers exist, since both would
     * discard them.
     */
    @OnClick({R.id.rl_choose_show_sender_info, R.id.tv_receiver_info_article, R.id.tv_title_more_1, R.id.click_target, R.id.upload_file, R.id.edit_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_receiver_info_article:
                Intent intent = new Intent(this, OrdersChooseGoodsActivity.class);
                // The list itself goes into the intent as a Serializable; the goods screen sends
                // back a replacement list under receiverResult.
                intent.putExtra("receivers", (Serializable) receiverAddresses);
                startActivityForResult(intent, REQUEST_RECEIVER_INFO);

                break;
            case R.id.rl_choose_show_sender_info:
                // The chosen sender comes back with result 100 in onActivityResult.
                jumpTo(SenderAddressListActivity.class, REQUEST_SENDER_ADDRESS);
                break;
            case R.id.upload_file: // 文件导入
                if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
                    showImportConfirmDialog();
                } else {
                    chooseFile();
                }
                break;
            case R.id.click_target: // 关闭
                if (receiverAddresses != null && !receiverAddresses.isEmpty()) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_title_more_1: // 提交
                submitOrders();
                break;
            case R.id.edit_group:
                // The current selections, which may be null, preselect the group screen. Its
                // RESULT_OK result goes through saveGroupAndCourier and updateGroupView.
                Bundle bundle = new Bundle();
                bundle.putParcelable("group", selectedGroup);
                bundle.putParcelable("courier", selectedCourier);
                jumpTo(SelectGroupActivity.class, bundle, REQUEST_SELECT_GROUP);
                break;
        }
    }

    /**
     * Opens a system picker for PDF, Word, PowerPoint and Excel files. The chosen uri comes back
     * under REQUEST_CHOOSE_FILE and is then sent to the check screen.
     */
    private void chooseFile(){
        String[] mimeTypes = {
                "application/pdf",
                "application/msword",
                "application/vnd.ms-powerpoint",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            if (mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        } else {
            // Older versions get the types joined by "|", with the trailing bar removed: types a
            // and b build "a|b|" and then "a|b".
            String mimeTypesStr = "";
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }
        startActivityForResult(Intent.createChooser(intent,"ChooseFile"), REQUEST_CHOOSE_FILE);
    }

    /**
     * Creates one order per receiver. On a partial failure only the failed receivers stay in the
     * list; when all succeed the orders go on to printing and the page is cleared on return.
     */
    private void submitOrders() {
        showProgressDialog("正在提交...");
        // The subscription is added to compositeSubscription; groupId, the sender JSON and the
        // receiver JSON array are the three request arguments.
        compositeSubscription.add(new OrderApi().orderCreate(groupId, buildSenderJson(), buildReceiverJson())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject result) {
                        JSONObject success = result.getJSONObject("success");
                        JSONObject failed = result.getJSONObject("failed");
                        // Successful orders are appended to orders before the failure count is
                        // checked, so a partial success also keeps them in the list.
                        parseOrders(success.getJSONArray("list"));
                        markOrdersUnprinted(orders);
                        // With any failure, the list is rebuilt from the failed entries only,
                        // taking goods fields from the first item of each, and the print screen is
                        // not opened.
                        if (failed.getIntValue("num") > 0) {
                            showToast("提交成功:" + success.getIntValue("num") + "，失败:" + failed.getIntValue("num"));
                            JSONArray failList = failed.getJSONArray("list");
                            receiverAddresses.clear();
                            for (int i = 0; i < failList.size(); i++) {
                                JSONObject failItem = failList.getJSONObject(i);
                                ReceiverAddress receiver = new ReceiverAddress();
                                receiver.setShipping_name(failItem.getString("receiver_name"));
                                receiver.setShipping_mobile(failItem.getString("receiver_mobile"));
                                receiver.setShipping_province(failItem.getString("receiver_province"));
                                receiver.setShipping_city(failItem.getString("receiver_city"));
                                receiver.setShipping_district(failItem.getString("receiver_district"));
                                receiver.setShipping_address(failItem.getString("receiver_address"));
                                receiver.setNote(failItem.getString("note"));
                                // Receivers rebuilt from the failure list carry no order_type, so
                                // a resubmit sends neither order_type nor item_type for them.
                                JSONArray items = failItem.getJSONArray("item");
                                if (items != null && !items.isEmpty()) {
                                    receiver.setPackage_name(items.getJSONObject(0).getString("item_name"));
                                    receiver.setPackage_price(items.getJSONObject(0).getString("item_price"));
                                    receiver.setPackage_weight(items.getJSONObject(0).getString("item_weight"));
                                    receiver.setPackage_img(items.getJSONObject(0).getString("item_img"));
                                }
                                receiverAddresses.add(receiver);
                            }
                            receiverAdapter.notifyDataSetChanged();
                            refreshAddressView();
                            updateSubmitButton();
                        } else {
                            // Only on full success is the sender cached for the next visit and
                            // needsRefresh set, so coming back from the print screen clears the
                            // page.
                            AccountUtils.saveOrderSenderInfo(senderAddress);
                            needsRefresh = true;
                            Intent intent = new Intent(context, OrderPreparePrintActivity.class);
                            intent.putExtra("from", "UploadFileDeliveryActivity2");
                            // orders holds every success appended since it was last emptied, and
                            // is passed as a Serializable list.
                            intent.putExtra("orders", (Serializable) orders);
                            startActivity(intent);
                        }
                    }
                })));
    }

    /**
     * Overwrites the print and shipping status with the not-printed and not-shipped labels for
     * orders that were just created.
     */
    private void markOrdersUnprinted(List<Order> orders) {
        for (Order order : orders) {
            order.setIs_print("未打印");
            order.setOutstorge_status("未发货");
        }
    }

    /**
     * Maps each success entry to an Order. Sender and receiver addresses are formatted part by
     * part and joined without separators, and each item becomes a ShopBean. order_code becomes the
     * id, while order_no is kept separately. A null create_date becomes an empty string, and a
     * trailing space is added to the date.
     */
    private void parseOrders(JSONArray result) {
        for (int i = 0; i < result.size(); i++) {
            Order order = new Order();
            JSONObject resultObj = result.getJSONObject(i);
            String senderName = resultObj.getString("sender_name");
            order.setSenderName(senderName);
            String senderPhone = resultObj.getString("sender_mobile");
            order.setSenderPhone(senderPhone);
            String note = resultObj.getString("note");
            order.setNote(note);
            String senderProvince = TextFormatUtils.formatString(resultObj.getString("sender_province"));
            String senderCity = TextFormatUtils.formatString(resultObj.getString("sender_city"));
            String senderCountry = TextFormatUtils.formatString(resultObj.getString("sender_district"));
            String senderDetailAddress = TextFormatUtils.formatString(resultObj.getString("sender_address"));
            order.setSenderProvince(senderProvince);
            order.setSenderCity(senderCity);
            order.setSenderCountry(senderCountry);
            order.setSenderDetailAddress(senderDetailAddress);

            order.setSenderAddress(senderProvince + senderCity + senderCountry + senderDetailAddress);
            order.setTime(StringUtils.null2Length0(resultObj.getString("create_date")) + " ");
            order.setName(resultObj.getString("receiver_name"));
            order.setPhone(resultObj.getString("receiver_mobile"));
            String receiverProvince = TextFormatUtils.formatString(resultObj.getString("receiver_province"));
            String receiverCity = TextFormatUtils.formatString(resultObj.getString("receiver_city"));
            String receiverCountry = TextFormatUtils.formatString(resultObj.getString("receiver_district"));
            String receiverDetailAddress = TextFormatUtils.formatString(resultObj.getString("receiver_address"));
            String source = resultObj.getString("source");
            // Status is set to the not-printed label, whatever the server returned for the order.
            order.setStatus("未打印");

            order.setReceiptProvince(receiverProvince);
            order.setReceiptCity(receiverCity);
            order.setReceiptCountry(receiverCountry);
            order.setReceiptDetailAddress(receiverDetailAddress);

            order.setAddress(receiverProvince + receiverCity + receiverCountry + receiverDetailAddress);
            order.setSource(source);
            JSONArray itemArray = resultObj.getJSONArray("item");
            // Every item of the order is kept, whereas the failure path in submitOrders reads only
            // the first one.
            List<Order.ShopBean> shopBeans = new ArrayList<>();
            for (int j = 0; j < itemArray.size(); j++) {
                JSONObject item = itemArray.getJSONObject(j);
                Order.ShopBean bean = new Order.ShopBean();
                bean.setArticleInfo(item.getString("item_name"));
                bean.setShortName(item.getString("item_short_name"));

                bean.setImage(item.getString("item_img"));
                bean.setPrice(item.getString("item_price"));
                bean.setCharging_weight(item.getString("item_weight"));
                bean.setMark(item.getString("item_note"));
                shopBeans.add(bean);
            }
            order.setShops(shopBeans);

            order.setUid(resultObj.getString("uid"));
            order.setId(resultObj.getString("order_code"));
            order.setOrder_no(resultObj.getString("order_no"));
            orders.add(order);
        }
    }

    /**
     * The isRegistered check means unregister is only called for a subscriber that is actually
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, so it can update views. Only notifications named
     * returnValueNotification are used; their map values are cast to String, and null values
     * become empty strings. The new sender replaces the current one and is cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventBusNotificationBean notificationBean) {
        if ("returnValueNotification".equals(notificationBean.getName())) {
            Map<String, Object> values = notificationBean.getValue();
            senderAddress = new SenderAddress();
            senderAddress.setId(nullToEmpty((String) values.get("id")));
            senderAddress.setUid(nullToEmpty((String) values.get("uid")));
            senderAddress.setShipper(nullToEmpty((String) values.get("name")));
            senderAddress.setShipper_mobile(nullToEmpty((String) values.get("mobile")));
            senderAddress.setShipper_province(nullToEmpty((String) values.get("province")));
            senderAddress.setShipper_city(nullToEmpty((String) values.get("city")));
            senderAddress.setShipper_district(nullToEmpty((String) values.get("district")));
            senderAddress.setShipper_address(nullToEmpty((String) values.get("address")));
            senderAddress.setSort(nullToEmpty((String) values.get("sort")));
            senderAddress.setIs_bind(nullToEmpty((String) values.get("is_bind")));
            refreshSenderView();
            AccountUtils.saveOrderSenderInfo(senderAddress);
        }
    }

    /**
     * Builds one JSON object per receiver, with the address fields, the note, and an item array
     * holding exactly one item of quantity 1; the receiver note is repeated as item_note. Example:
     * a receiver with package "A" gives {receiver_name, ..., note, item:[{item_name:"A", ...,
     * item_num:1}]}.
     */
    private String buildReceiverJson(){
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < receiverAddresses.size(); i ++){
            ReceiverAddress receiverInfo = receiverAddresses.get(i);
            JSONObject object = new JSONObject();
            JSONArray goods = new JSONArray();
            object.put("receiver_name", receiverInfo.getShipping_name());
            object.put("receiver_mobile", receiverInfo.getShipping_mobile());
            object.put("receiver_province", receiverInfo.getShipping_province());
            object.put("receiver_city", receiverInfo.getShipping_city());
            object.put("receiver_district", receiverInfo.getShipping_district());
            object.put("receiver_address", receiverInfo.getShipping_address());
            object.put("note", receiverInfo.getNote());
            // order_type and item_type are written only for the value "1"; any other value leaves
            // both keys out.
            if ("1".equals(receiverInfo.getOrder_type())){
                object.put("order_type", "1");
            }
            JSONObject goodsInfo = new JSONObject();
            goodsInfo.put("item_name", receiverInfo.getPackage_name());
            goodsInfo.put("item_price", receiverInfo.getPackage_price());
            goodsInfo.put("item_img", receiverInfo.getPackage_img());
            goodsInfo.put("item_note", receiverInfo.getNote());
            goodsInfo.put("item_weight", receiverInfo.getPackage_weight());
            goodsInfo.put("item_num", 1);
            if ("1".equals(receiverInfo.getOrder_type())){
                goodsInfo.put("item_type", "1");
            }
            goods.add(goodsInfo);
            object.put("item", goods);
            jsonArray.add(object);
        }
        return jsonArray.toJSONString();
    }

    /**
     * Reads the sender fields from senderAddress, which updateSubmitButton requires to be set
     * before it makes the submit button clickable.
     */
    private String buildSenderJson(){
        JSONObject object = new JSONObject();
        object.put("sender_name", senderAddress.getShipper());
        object.put("sender_mobile", senderAddress.getShipper_mobile());
        object.put("sender_province", senderAddress.getShipper_province());
        object.put("sender_city", senderAddress.getShipper_city());
        object.put("sender_district", senderAddress.getShipper_district());
        object.put("sender_address", senderAddress.getShipper_address());
        return object.toJSONString();
    }

    /**
     * Opens the edit screen with the row and its index. indexOf gives -1 when the row is not
     * found, and onActivityResult then ignores the result.
     */
    @Override
    public void clickToEdit(ReceiverAddress address) {
        Intent intent = new Intent(context, UpdateOrderActivity.class);
        intent.putExtra("receiverInfos",address);
        intent.putExtra("position",receiverAddresses.indexOf(address));
        startActivityForResult(intent, REQUEST_EDIT_RECEIVER);
    }

    /**
     * Warns that a new import replaces the current rows. On confirm the picker opens and the rows
     * and parsed entries are cleared at once, so cancelling the picker still leaves an empty list.
     */
    private void showImportConfirmDialog(){
        if (importDialogBuilder == null) {
            importDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        importDialogBuilder.setTitle("温馨提示");
        importDialogBuilder.setMessage("重新导入会覆盖当前数据，是否确认导入");
        importDialogBuilder.setCancleOutTouch(false);
        importDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseFile();
                checkFileEntries.clear();
                receiverAddresses.clear();
                receiverAdapter.notifyDataSetChanged();
                refreshAddressView();
                dialog.dismiss();
            }
        });
        importDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // A fresh dialog is created from the reused builder on every call, so the isShowing test
        // only checks that new dialog.
        importDialog = importDialogBuilder.create(this);
        if (!importDialog.isShowing()){
            importDialog.show();
        }
    }

    /**
     * On confirm the screen finishes, discarding the rows entered so far; cancel just closes the
     * dialog.
     */
    private void showExitConfirmDialog(){
        if (exitDialogBuilder == null){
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
        if (!exitDialog.isShowing()){
            exitDialog.show();
        }
    }

    /**
     * Shows which group and courier orders will be synced to, colouring both names; with no group
     * name it shows the no-sync text. The prefix is 9 characters long, so group "AB" and courier
     * "C" colour [9, 11) and [12, 13), skipping the one connector character between the names.
     */
    private void showGroupSyncHint(String groupName, String courierName) {
        if (!TextUtils.isEmpty(groupName)) {
            String content = "订单提交后将同步给" + groupName + "的" + courierName;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), "订单提交后将同步给".length(), "订单提交后将同步给".length() + groupName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)), "订单提交后将同步给".length() + groupName.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            editGroupTv.setText(spannableStringBuilder);

        } else {
            editGroupTv.setText("不同步给任何人");
        }
    }

    /**
     * Used by the EventBus handler so that missing map values become empty strings instead of null
     * fields.
     */
    public String nullToEmpty(String value) {
        if (value == null) {
            value = "";
        }
        return value;
    }
}
