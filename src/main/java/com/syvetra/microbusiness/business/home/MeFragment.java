/*
 * Builds the account tab. Each time the fragment starts, it shows either a login/register prompt
 * or the signed-in user's nickname, masked phone number and avatar, and for logged-in users it
 * asks OrderApi for the unread count, the real-name verification status and the wallet balance.
 * All menu taps arrive at onViewClicked, which logs analytics for some rows and opens the matching
 * screen, gating most of them on login through navigateIfLoggedIn, openWaybillSetting or
 * LoginChecker.afterLogin. The personal-info tap reads loginUser and realNameAuthed, which are
 * filled by onStart and by the real-name response, so it relies on onStart having run first.
 */
package com.syvetra.microbusiness.business.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.common.utils.NumberUtils;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.business.bill.BillListActivity;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.login.bean.LoginUser;
import com.syvetra.microbusiness.business.personal.CustomerPrintActivity;
import com.syvetra.microbusiness.business.personal.PersonInfoDetailActivity;
import com.syvetra.microbusiness.business.personal.collectCourier.CourierListActivity;
import com.syvetra.microbusiness.business.personal.customer.CustomerNotifyActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.GoodsManagerActivity;
import com.syvetra.microbusiness.business.personal.message.MessageListActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.ElectOrderSettingActivity;
import com.syvetra.microbusiness.business.personal.sendaddress.SenderAddressManagerActivity;
import com.syvetra.microbusiness.business.personal.setting.SettingActivity;
import com.syvetra.microbusiness.business.personal.wallet.WalletActivity;
import com.syvetra.microbusiness.entry.WalletBean;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.react.activity.NewReactViewActivity;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.AnalyticsUtils;
import com.syvetra.microbusiness.utils.ImageLoader;
import com.syvetra.microbusiness.utils.LoginChecker;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.BadgeView;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The layout comes from getContentView, and newSubscriber and mCompositeSubscription, which the
 * network calls use, are inherited from RxRetrofitBaseFragment.
 */
public class MeFragment extends RxRetrofitBaseFragment {

    @BindView(R.id.wallet)
    RelativeLayout wallet;
    @BindView(R.id.iv_title_more2)
    ImageView iv_title_more2;
    @BindView(R.id.view_statusbar)
    View statusBarView;
    @BindView(R.id.ll_user_info)
    LinearLayout ll_user_info;
    @BindView(R.id.tv_login_register)
    TextView tv_login_register;
    @BindView(R.id.iv_user_icon)
    ImageView iv_user_icon;
    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @BindView(R.id.iv_order_setting)
    ImageView ivOrderSetting;
    @BindView(R.id.iv_bill_setting)
    ImageView ivBillSetting;
    @BindView(R.id.iv_sender_address)
    ImageView ivSenderAddress;
    @BindView(R.id.iv_goods_manager)
    ImageView ivGoodsManager;
    @BindView(R.id.iv_customer_pick)
    ImageView ivCustomerPick;
    @BindView(R.id.rl_order_setting)
    RelativeLayout rlOrderSetting;
    @BindView(R.id.rl_sender_address)
    RelativeLayout rlSenderAddress;
    @BindView(R.id.rl_goods_manager)
    RelativeLayout rlGoodsManager;
    @BindView(R.id.rl_customer_pick)
    RelativeLayout rlCustomerPick;
    @BindView(R.id.rl_customer_notify)
    RelativeLayout rlCustomerNotify;/*客户通知*/

    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.rl_personal_info)
    RelativeLayout rlPersonalInfo;
    @BindView(R.id.rl_bill_setting)
    RelativeLayout rlBillSetting;
    @BindView(R.id.user_auth_name_img)
    ImageView userAuthNameImg;

    /**
     * A snapshot of the account taken in onStart. The personal-info click treats it as logged out
     * when both nickname and mobile are empty.
     */
    private LoginUser loginUser;

    @Override
    public int getContentView() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initViews() {
        // Only the height matters here: the spacer is sized to the status-bar height that
        // MainActivity holds, so the header content begins below the status bar. The params are
        // LinearLayout ones, which fits a spacer whose parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = MainActivity.statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
    }

    /**
     * Each id listed here also needs a listener in MeFragment_ViewBinding. The switch below picks
     * the action by the id of the tapped view.
     */
    @OnClick({R.id.rl_custom_waybill, R.id.iv_title_more2, R.id.wallet, R.id.rl_bill_setting, R.id.settings, R.id.rl_shop_home, R.id.rl_team_order, R.id.rl_contact, R.id.rl_personal_info, R.id.rl_order_setting,R.id.rl_sender_address,R.id.rl_goods_manager,R.id.rl_customer_pick,R.id.rl_customer_notify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //消息中心
            case R.id.iv_title_more2: {
                // When logged out, navigateIfLoggedIn shows the login prompt instead of the
                // message list.
                navigateIfLoggedIn(MessageListActivity.class);
            }
            break;
            //设置
            case R.id.settings: {
                // Settings opens with no login check, unlike most rows.
                startActivity(new Intent(mContext, SettingActivity.class));
            }
            break;
            //联系我们
            case R.id.rl_contact: {

                // WebLoadActivity takes its arguments as one string list under the key
                // "parameters": the page address first, then the title.
                Intent intent = new Intent(mContext, WebLoadActivity.class);
                ArrayList<String> parameters = new ArrayList<>();
                parameters.add("http://m.parcelapp.example/help/contact_us");
                parameters.add("联系我们");
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
            }
            break;
            case R.id.rl_shop_home: {
                // The React Native page named MyShopHomePage is opened from the callback passed to
                // LoginChecker.afterLogin, not directly.
                LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                    @Override
                    public void afterLogin() {
                        NewReactViewActivity.showRNView(mContext, "MyShopHomePage");
                    }
                });
            }
            break;
            case R.id.rl_team_order: {
                Intent intent = new Intent(mContext, WebLoadActivity.class);
                ArrayList<String> parameters = new ArrayList<>();
                parameters.add("https://m.parcelapp.example/help/wzg_help_0");
                // The title slot is filled with an empty string so that the list still holds two
                // entries in the order WebLoadActivity reads them.
                parameters.add("");
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
            }
            break;
            case R.id.wallet: {
                navigateIfLoggedIn(WalletActivity.class);
            }
            break;
            /* 个人信息 */
            case R.id.rl_personal_info: {

                Intent intent = null;
                // Login state is judged from the snapshot (both nickname and mobile empty), not
                // from AccountUtils.getloginStatus. loginUser is only assigned in onStart.
                if(TextUtils.isEmpty(loginUser.getNickname()) && TextUtils.isEmpty(loginUser.getMobile())){//未登录
                    intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("from","PersonalInfoActivity");
                }else {
                    intent = new Intent(mContext, PersonInfoDetailActivity.class);
                    // The detail screen gets the last real-name result. It stays false until
                    // realNameList answers with a non-empty list, so it is false when loadHomeData
                    // was skipped.
                    intent.putExtra("isRealName",realNameAuthed);
                }
                startActivity(intent);
            }
            break;
            /*电子面单设置*/
            case R.id.rl_order_setting:{
                // The analytics event is logged before the login check, so it is also recorded for
                // logged-out taps.
                AnalyticsUtils.onEvent(mContext, "elect_order_setting", "elect_order_setting", "电子面单设置");
                openWaybillSetting();
            }
            break;
            /*发货地址 */
            case R.id.rl_sender_address:{
                AnalyticsUtils.onEvent(mContext, "send_address", "send_address_setting", "发货地址");
                LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                    @Override
                    public void afterLogin() {
                        startActivity(new Intent(mContext, SenderAddressManagerActivity.class));
                    }
                });
            }
            break;
            /*商品管理*/
            case R.id.rl_goods_manager:{
                AnalyticsUtils.onEvent(mContext, "goods_manage", "goods_manage_setting", "商品管理");
                LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                    @Override
                    public void afterLogin() {
                        startActivity(new Intent(mContext, GoodsManagerActivity.class));
                    }
                });
            }
            break;
            /*通知快递员取件*/
            case R.id.rl_customer_pick:{
                AnalyticsUtils.onEvent(mContext, "collect_setting", "collect_setting", "通知快递员取件");
                LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                    @Override
                    public void afterLogin() {
                        startActivity(new Intent(mContext, CourierListActivity.class));
                    }
                });
            }
            break;
            /*客户通知*/
            case R.id.rl_customer_notify:{
                AnalyticsUtils.onEvent(mContext, "custom_notify", "custom_notify_setting", "客户通知");
                navigateIfLoggedIn(CustomerNotifyActivity.class);
            }
            break;
            /*账单*/
            case R.id.rl_bill_setting:{
                navigateIfLoggedIn(BillListActivity.class);
            }
                break;
            /*自定义面单*/
            case R.id.rl_custom_waybill:{
                navigateIfLoggedIn(CustomerPrintActivity.class);
            }
                break;

            default:
                break;
        }
    }

    /**
     * Set by the realNameList response and passed to PersonInfoDetailActivity as "isRealName".
     */
    private boolean realNameAuthed;
    private BadgeView badgeView;

    /**
     * Starts three independent requests on one OrderApi: unread count, real-name list and balance.
     * Each Subscription goes into mCompositeSubscription so they can be cancelled together. The
     * responses may arrive in any order, and each one updates only its own view.
     */
    private void loadHomeData() {
        OrderApi api = new OrderApi();
        // An unread-count failure is swallowed, so numTv keeps whatever text it showed before.
        Subscription unreadSubscription = api.getUnReadCount().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject data) {
                if (data != null) {
                    // For example, {"num":3} shows "3" in the badge text.
                    Integer num = data.getInteger("num");
                    numTv.setText(String.valueOf(num));
                }
            }
        }));
        mCompositeSubscription.add(api.realNameList().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the icon falls back to grey, but realNameAuthed keeps its earlier
                // value.
                userAuthNameImg.setImageResource(R.drawable.mine_autonym_gray);
            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray jsonArray) {
                // Any non-empty list counts as verified. Null or [] gives false and the grey icon,
                // and for example [{…}] gives true and the red icon.
                realNameAuthed = jsonArray != null && !jsonArray.isEmpty();
                userAuthNameImg.setImageResource(realNameAuthed ?
                        R.drawable.mine_autonym_red : R.drawable.mine_autonym_gray);
            }
        })));
        mCompositeSubscription.add(unreadSubscription);
        // 余额 = 可用金额 + 可提现金额
        mCompositeSubscription.add(api.balance().subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject data) {
                if (data != null) {
                    // The response is turned back into a JSON string and parsed into WalletBean to
                    // reach its typed money fields.
                    WalletBean walletBean = JSON.parseObject(data.toJSONString(), WalletBean.class);
                    Float withdrawableMoney = NumberUtils.getNumberFloat(walletBean.getWithdrawable_money());
                    // The shown balance is available plus withdrawable money, formatted with the
                    // pattern "0.00". For example, 12.5 and 3.25 display as 15.75.
                    String totalMoney = NumberUtils.getFloatFormat(Float.valueOf(NumberUtils.getNumberFloat(walletBean.getAvail_money())
                            .floatValue() + withdrawableMoney.floatValue()), "0.00");
                    money.setText(totalMoney);
                }
            }
        })));
    }
    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Network data is only requested when logged in. Otherwise the balance, badge and icon
        // keep their current contents.
        if (AccountUtils.getloginStatus()) {
            loadHomeData();
        }
        // The snapshot is re-read on every start so the header reflects a login or logout made in
        // another screen.
        loginUser = AccountUtils.getLoginUser();
        if (TextUtils.isEmpty(loginUser.getNickname()) && TextUtils.isEmpty(loginUser.getMobile())){
            ll_user_info.setVisibility(View.GONE);
            tv_login_register.setVisibility(View.VISIBLE);
        }else{
            ll_user_info.setVisibility(View.VISIBLE);
            tv_login_register.setVisibility(View.GONE);

            tv_user_nickname.setText(StringUtils.null2Length0(loginUser.getNickname()));
            // Masks the middle four digits of any 11-digit run, so 12345678901 becomes
            // 123****8901. Text without 11 consecutive digits passes through unchanged.
            tv_user_mobile.setText(TextUtils.isEmpty(loginUser.getMobile()) ? "" : loginUser.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            // With no avatar URL the default drawable is set directly. Otherwise Glide loads a
            // circular image, with the same default used as the placeholder and as the error
            // image.
            if (TextUtils.isEmpty(loginUser.getAvatar_url()) ){
                iv_user_icon.setImageResource(R.drawable.global_avatar);
            }else {
                ImageLoader.GlideCircleImg(mContext, loginUser.getAvatar_url(), iv_user_icon, R.drawable.global_avatar, R.drawable.global_avatar);
            }
        }

    }

    // 提示用户先去登录
    private void showLoginPrompt() {
        // Shows the toast and then opens LoginActivity at once. The "from" extra tells the login
        // screen which page sent the user.
        ToastUtils.show("请登录后操作！");
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("from", "PersonInfoActivity");
        startActivity(intent);
    }

    // 跳转到Activity，如果未登录，先去登录
    private void navigateIfLoggedIn(Class<?> activity) {
        // When logged in with a null class, nothing happens.
        if (!AccountUtils.getloginStatus()) {
            showLoginPrompt();
        } else if (activity != null) {
            startActivity(new Intent(mContext, activity));
        }
    }

    //打开电子面单设置
    private void openWaybillSetting() {
        // Uses the same login gate as navigateIfLoggedIn, but opens the waybill settings screen
        // with the boolean extra "checkable" set to false.
        if (!AccountUtils.getloginStatus()) {
            showLoginPrompt();
        } else {
            // "isCanPress" false: the settings, not the source picker.
            startActivity(new Intent(mContext, ElectOrderSettingActivity.class).putExtra("checkable", false));
        }
    }
}
