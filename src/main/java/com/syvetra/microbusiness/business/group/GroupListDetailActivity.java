/*
 * Shows a group's members and lets the owner invite people, grant order authorization, open
 * enterprise settings or disband the group, while a plain member can only quit. onCreate reads a
 * GroupListEntry from the intent, derives role from it, and role then decides which title
 * controls, menu, invite button and dialog texts exist. onResume reloads through initData, which
 * refreshes groupEntry's attributes and refills the members list that the adapter renders. Check
 * mode is entered from the popup menu and shows authLayout; full_check toggles the members'
 * checked flags, and commit sends the checked ids, leaves check mode and reloads.
 */
package com.syvetra.microbusiness.business.group;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.nativepackage.views.CommonDialog;
import com.common.nativepackage.views.CommonDialog.CommonDialogBuilder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.group.adapter.GroupMemberAdapter;
import com.syvetra.microbusiness.entry.GroupDetailEntry;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.FirstPageGuard;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.view.ListPickerDialog;
import com.syvetra.microbusiness.view.MorePopupWindow;
import com.syvetra.microbusiness.view.PaperHorseView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GroupListDetailActivity extends RxRetrofitBaseActivity {

    /**
     * Key of the GroupListEntry extra read in initGroupFromIntent; startSettingActivity reuses it
     * to pass the same entry on.
     */
    public static final String GROUP_BEAN_KEY = "group_bean_key";
    @BindView(R.id.iv_title_back_1)
    ImageView ivTitleBack1;
    @BindView(R.id.title_root)
    RelativeLayout titleRoot;
    @BindView(R.id.tv_title_desc_1)
    PaperHorseView tvTitleDesc1;
    @BindView(R.id.tv_title_more_1)
    TextView tvTitleMore1;
    @BindView(R.id.group_num)
    TextView groupNum;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.invite)
    TextView invite;
    @BindView(R.id.full_check)
    TextView fullCheck;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.auth_layout)
    RelativeLayout authLayout;
    /**
     * Comes from the intent; initData overwrites four of its attributes after each load, so the
     * popup's group_attribute check and the settings screen see server values.
     */
    private GroupListEntry groupEntry;
    /**
     * Order matters: the invite dialog's click handler treats position 0 as phone invite and
     * position 1 as social sharing.
     */
    private List<String> inviteOptions = new ArrayList<>();
    /**
     * 角色：0 群主 1群员
     */
    private int role;
    /**
     * Created in onCreate with role and groupId, so it must be built after initGroupFromIntent.
     */
    private GroupMemberAdapter memberAdapter;
    /**
     * The same list object is handed to the adapter and later cleared and refilled in place; the
     * checked flags used by check mode live on its elements.
     */
    private List<GroupDetailEntry.ListBean> members = new ArrayList<>();
    private ListPickerDialog<String> inviteDialog;
    private String groupId;
    private String adminId;
    private String groupName;
    private MorePopupWindow morePopup;
    /**
     * Only created for owners in initMoreMenu, so it stays null for members and is null-checked
     * before use.
     */
    private ImageView moreButton;
    private CommonDialog tipDialog;
    private CommonDialogBuilder tipDialogBuilder;
    private CommonDialog disbandDialog;
    private CommonDialogBuilder disbandDialogBuilder;

    /**
     * Requests the member list for groupId, parses the reply into a GroupDetailEntry, then updates
     * groupEntry, the title, the header count and the adapter. It runs on every onResume and after
     * a successful authorization.
     */
    public void initData() {
        showProgressDialog("加载中...");
        OrderApi orderApi = new OrderApi();
        compositeSubscription.add(orderApi.userList(groupId)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject data) {
                        // Reserializes the JSONObject and parses it again to get the typed entry.
                        GroupDetailEntry groupDetailEntry = JSONObject.parseObject(data.toJSONString(), GroupDetailEntry.class);

                        groupEntry.setGroup_attribute(groupDetailEntry.getGroup_attribute());
                        groupEntry.setWaybill_share(groupDetailEntry.getWaybill_share());
                        groupEntry.setPrinter_share(groupDetailEntry.getPrinter_share());
                        groupEntry.setAddress_copy(groupDetailEntry.getAddress_copy());

                        int count = groupDetailEntry.getCount();
                        groupName = groupDetailEntry.getGroup_name();
                        tvTitleDesc1.setText(groupName);
                        // Uses the server's count rather than the list size, e.g. count 3 gives
                        // "团队成员(3)"; this also replaces the check-mode hint if a reload happens in
                        // that mode.
                        groupNum.setText("团队成员(" + count + ")");
                        List<GroupDetailEntry.ListBean> list = groupDetailEntry.getList();
                        // Cleared before refilling so a reload never duplicates rows; a null list
                        // leaves the screen empty.
                        members.clear();
                        if (list != null) {
                            members.addAll(list);
                        }
                        memberAdapter.notifyDataSetChanged();

                        // Exactly one member, of type "admin", means only the creator is in the
                        // group; FirstPageGuard gets the key "first_in_group" and its callback
                        // offers the invite tip.
                        if (list != null && list.size() == 1 && "admin".equals(list.get(0).getType())) {
                            FirstPageGuard.firstInPage("first_in_group", new FirstPageGuard.FirstRunCallback() {
                                @Override
                                public void first() {
                                    showInviteTip();
                                }
                            });
                        }
                        // Shows the menu button again after each load, which restores it after
                        // check mode hid it.
                        if (role == 0 && moreButton != null) {
                            moreButton.setVisibility(View.VISIBLE);
                        }
                    }
                })));
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initGroupFromIntent has to run before everything below, since the visibilities, the menu
        // and the adapter all read role or groupId.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(GroupListDetailActivity.this, "#ffffff");
        setContentView(R.layout.activity_group_list_detail);
        initGroupFromIntent();
        // Owners get no title text action and reach disband through the popup instead; members see
        // "退出团队" here.
        tvTitleMore1.setVisibility(role == 0 ? View.GONE : View.VISIBLE);
        tvTitleMore1.setText(role == 0 ? "解散团队" : "退出团队");
        invite.setVisibility(role == 0 ? View.VISIBLE : View.GONE);
        initMoreMenu();

        initInviteDialog();

        rv.setLayoutManager(new LinearLayoutManager(context));
        // Draws gray dividers between rows, inset 50 on the left and 0 on the right.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .margin(50, 0)
                .colorResId(R.color.gray_5)
                .build());
        memberAdapter = new GroupMemberAdapter(R.layout.item_group_detail, members, role, groupId);
        rv.setAdapter(memberAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes count and attributes after returning from the
        // phone-invite or settings screens.
        initData();
    }

    private void initGroupFromIntent() {
        groupEntry = getIntent().getParcelableExtra(GROUP_BEAN_KEY);
        // With no extra, role, groupId and adminId keep their defaults.
        if (groupEntry == null) return;
        /**
         * 角色：0 群主 1群员
         */
        role = groupEntry.getWaybill_share() == null ? 1 : 0;
        groupId = groupEntry.getGid();
        adminId = groupEntry.getAdminId();
    }

    /**
     * For owners only, adds a 30dp square button to the title bar, right-aligned, vertically
     * centered, 15dp from the edge, which toggles the popup menu.
     */
    private void initMoreMenu() {
        if (role == 0) {
            moreButton = new ImageView(context);
            moreButton.setImageResource(R.drawable.global_more);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 30));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = DensityUtil.dp2px(context, 15);
            titleRoot.addView(moreButton, params);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles the popup. A tap while it is closed (also by back or a
                    // touch outside) builds and shows it, and a tap while it is open dismisses it.
                    // Items are rebuilt each time, so the latest group_attribute applies.
                    if (morePopup == null || !morePopup.isShowing()) {
                        final List<String> items = new ArrayList<>();
                        // The settings entry is conditional, so positions shift: with
                        // group_attribute "1" the items are settings 0, authorization 1, disband
                        // 2; otherwise authorization 0, disband 1.
                        if ("1".equals(groupEntry.getGroup_attribute())) {
                            items.add("企业团队设置");
                        }
                        items.add("订单授权");
                        items.add("解散团队");
                        morePopup = new MorePopupWindow(context, items, 0.4f, true);
                        morePopup.getRealPopupWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.touming2_60)));
                        morePopup.setItemOnclickListener(new MorePopupWindow.ItemClickListener() {
                            @Override
                            public void itemOnClick(int position) {
                                // The popup is closed and forgotten before acting, so the next
                                // button tap builds a fresh one.
                                if (morePopup != null && morePopup.isShowing()) {
                                    morePopup.dismissPop();
                                    morePopup = null;
                                }
                                // indexOf matches the click against the current item list, so the
                                // shifted positions dispatch correctly; an absent settings item
                                // gives -1, which no position equals.
                                if (position == items.indexOf("订单授权")) {
                                    // Enters check mode: hides the menu button and invite, shows
                                    // authLayout, and switches the header, title and adapter; the
                                    // commit success path leaves it again.
                                    moreButton.setVisibility(View.GONE);
                                    groupNum.setText("选择授权的成员将能够处理所有的团队订单");
                                    invite.setVisibility(View.GONE);
                                    authLayout.setVisibility(View.VISIBLE);
                                    memberAdapter.setCheckMode(true);
                                    tvTitleDesc1.setText("订单授权");
                                } else if (position == items.indexOf("解散团队")) {
                                    showDisbandDialog();
                                } else if (position == items.indexOf("企业团队设置")) {
                                    startSettingActivity();
                                }
                            }
                        });
                        morePopup.setPopDismissClickListener(new MorePopupWindow.DismissListener() {
                            @Override
                            public void onDismiss() {
                                if (morePopup != null && morePopup.isShowing()) {
                                    morePopup.dismissPop();
                                    morePopup = null;
                                }
                            }
                        });
                        // Drops the popup below the button, offset 20 downward.
                        morePopup.showAsDropDown(moreButton, 0, 20);
                    } else {
                        if (morePopup != null && morePopup.isShowing()) {
                            morePopup.dismissPop();
                            morePopup = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * One handler serves all five bound views; the binding class routes their clicks here.
     */
    @OnClick({R.id.iv_title_back_1, R.id.tv_title_more_1, R.id.full_check, R.id.invite, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_1:
                finish();
                break;

            case R.id.tv_title_more_1:
                // The text view is hidden for owners, so in practice members reach this;
                // showDisbandDialog picks the quit text and API by role.
                showDisbandDialog();
                break;

            case R.id.invite:
                inviteDialog.show();
                break;
            case R.id.full_check:
                // The button label holds the state: "全选" means the next tap selects.
                if ("全选".equals(fullCheck.getText().toString())) {
                    for (GroupDetailEntry.ListBean member : members) {
                        // Members with order_auth "1" are skipped, e.g. A (order_auth "1"), B and
                        // C become only B and C checked, so already authorized members are not
                        // sent again.
                        if (!member.isChecked() && !"1".equals(member.getOrder_auth())) {
                            member.setChecked(true);
                        }
                    }
                    fullCheck.setText("取消全选");
                } else {
                    // Deselecting clears every member, including ones checked by hand.
                    for (GroupDetailEntry.ListBean member : members) {
                        member.setChecked(false);
                    }
                    fullCheck.setText("全选");
                }
                memberAdapter.notifyDataSetChanged();
                break;
            case R.id.commit:
                OrderApi orderApi = new OrderApi();
                // Collects the ids of checked members and sends them as one JSON array string with
                // groupId.
                JSONArray checkedIds = new JSONArray();
                for (GroupDetailEntry.ListBean member : members) {
                    if (member.isChecked()) {
                        checkedIds.add(member.getId());
                    }
                }
                // With nothing checked, only a toast appears and no request is made.
                if (checkedIds.isEmpty()) {
                    showToast("请勾选团队成员");
                    return;
                }
                compositeSubscription.add(orderApi.groupAuthAddAuth(groupId, checkedIds.toJSONString())
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                showToast("授权成功");
                                // Leaves check mode; initData then restores the title, header and
                                // menu button.
                                memberAdapter.setCheckMode(false);
                                invite.setVisibility(View.VISIBLE);
                                authLayout.setVisibility(View.GONE);
                                initData();
                            }
                        })));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-option invite picker once, from onCreate; options are appended, so a second
     * call would list them twice.
     */
    private void initInviteDialog() {
        inviteOptions.add("输入对方手机号批量邀请");
        inviteOptions.add("通过社交平台邀请");
        inviteDialog = new ListPickerDialog<>(context, inviteOptions, new ListPickerDialog.BindCallback<String>() {
            @Override
            public void bind(BaseViewHolder helper, String item, int position) {
                helper.setText(R.id.tv, item);
            }
        }, new ListPickerDialog.ClickListener<String>() {
            @Override
            public void onClick(String item, int position) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", groupId);
                    // The phone-invite screen receives the group id under the key "id".
                    jumpTo(InvitePhoneActivity.class, bundle);
                    inviteDialog.dismiss();
                } else if (position == 1) {
                    OrderApi orderApi = new OrderApi();
                    compositeSubscription.add(orderApi.inviteMembersByShare(groupId)
                            .subscribe(newSubscriber(new Action1<JSONObject>() {
                                @Override
                                public void call(JSONObject data) {
                                    // A null reply does nothing and the picker stays open.
                                    if (data != null) {
                                        String desc = data.getString("desc");
                                        // A missing "url" becomes an empty string before URL
                                        // decoding.
                                        String shareURL = EncodeUtils.urlDecode(StringUtils.null2Length0(data.getString("url")));
                                        String title = data.getString("title");
                                        shareInvite(title, desc, shareURL);
                                        inviteDialog.dismiss();
                                    }
                                }
                            })));
                }
            }

        });
    }

    /**
     * The builder is kept in a field and reused, with every text and button reset on each call;
     * outside touches do not close the tip, and "邀请" opens the invite picker.
     */
    private void showInviteTip() {
        if (tipDialogBuilder == null) tipDialogBuilder = new CommonDialog.CommonDialogBuilder();
        tipDialogBuilder.setTitle("温馨提示");
        tipDialogBuilder.setMessage("当前团队还没有成员，是否邀请新成员?");
        tipDialogBuilder.setCancleOutTouch(false);
        tipDialogBuilder.setPositiveButton("邀请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inviteDialog.show();
                dialog.dismiss();
            }
        });
        tipDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        tipDialog = tipDialogBuilder.create(GroupListDetailActivity.this);
        if (!tipDialog.isShowing()) tipDialog.show();
    }

    /**
     * One confirmation serves both roles: owners get the disband warning and the disband request,
     * members the quit text and quitGroups.
     */
    private void showDisbandDialog() {
        if (disbandDialogBuilder == null)
            disbandDialogBuilder = new CommonDialog.CommonDialogBuilder();
        disbandDialogBuilder.setTitle("温馨提示");
        String message = role == 0 ? "解散团队后，原团队订单将被删除，您确认要解散该团队吗？" : "确定要退出团队？";
        disbandDialogBuilder.setMessage(message);
        disbandDialogBuilder.setCancleOutTouch(false);
        disbandDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (role == 0) {
                    compositeSubscription.add(new OrderApi().disband(groupId).subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject o) {
                            showToast("已解散\"" + groupName + "\"");
                            dialog.dismiss();
                            finish();
                        }
                    })));
                    // For owners the dialog closes as soon as the request is issued, while the
                    // member path closes it only on success; both finish the activity on success.
                    dialog.dismiss();
                } else {
                    compositeSubscription.add(new OrderApi().quitGroups(groupId).subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject o) {
                            showToast("已退出\"" + groupName + "\"");
                            dialog.dismiss();
                            finish();
                        }
                    })));
                }
            }
        });
        disbandDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        disbandDialog = disbandDialogBuilder.create(this);
        if (!disbandDialog.isShowing()) disbandDialog.show();
    }

    /**
     * Passes groupEntry under GROUP_BEAN_KEY, carrying the attributes last refreshed by initData.
     */
    public void startSettingActivity() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(GROUP_BEAN_KEY, groupEntry);
        jumpTo(GroupSettingActivity.class, bundle);
    }

    /**
     * Builds per-platform share text keyed by platform name; only SMS gets the link appended to
     * desc, while the url is also passed to openShare on its own.
     */
    private void shareInvite(String title, String desc, String url) {
        Map<String, String> sharePlatform = new HashMap<>();
        sharePlatform.put("WEIXIN", desc);
        sharePlatform.put("WEIXIN_CIRCLE", desc);
        sharePlatform.put("QQ", desc);
        sharePlatform.put("QZONE", desc);
        sharePlatform.put("SINA", desc);
        sharePlatform.put("SMS", desc + url);
        sharePlatform.put("EMAIL", desc);

        openShare(GroupListDetailActivity.this,
                title,
                sharePlatform,
                url,
                R.drawable.share_logo,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.SMS);
    }
}
