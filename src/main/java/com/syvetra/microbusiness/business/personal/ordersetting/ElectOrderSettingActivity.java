/*
 * Lets the user pick which electronic waybill source to view or configure, showing one of four
 * fragments in a shared container under a row of tab headers. onCreate reads optional preselected
 * items and an index from the launching intent, chooses the starting tab, and builds the four
 * fragments once, passing each the same checkable flag. onStart and the tab-row clicks both route
 * through showCurrentTab, which marks the active tab's check icon and replaces the container with
 * that tab's fragment. The preselected items stay in fields and are exposed through public
 * getters.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.CaiNiaoWaybillInfo;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.KopAccount;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.SevenSettingEntry;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListEntry;
import com.syvetra.microbusiness.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ElectOrderSettingActivity extends RxRetrofitBaseActivity {
    /**
     * Tab ids read by showCurrentTab's switch; currentTab starts at TAB_CAINIAO, so that tab opens
     * when the intent selects no other.
     */
    private static final int TAB_CAINIAO = 1;
    private static final int TAB_STO = 2;
    private static final int TAB_ACCOUNT = 3;
    private static final int TAB_SEVEN = 4;
    //title
    @BindView(R.id.tv_title_desc)
    TextView tv_title_desc1;
    @BindView(R.id.tv_title_more)
    TextView tv_title_more1;
    @BindView(R.id.iv_back)
    ImageView ivTitleBack1;
    //title
    //顶部
    @BindView(R.id.rl_cainiao_setting)
    RelativeLayout rl_cainiao_setting;
    @BindView(R.id.rl_sto77_setting)
    RelativeLayout rl_sto77_setting;
    @BindView(R.id.rl_account_waybill_setting)
    RelativeLayout rl_account_waybill_setting;
    @BindView(R.id.iv_cainiao_default_choosed)
    ImageView iv_cainiao_default_choosed;
    @BindView(R.id.iv_sto77_default_choosed)
    ImageView iv_sto77_default_choosed;
    @BindView(R.id.iv_account_waybill_choosed)
    ImageView iv_account_waybill_choosed;
    @BindView(R.id.rl_seven_setting)
    RelativeLayout rlSevenSetting;
    //顶部
    //底部
    @BindView(R.id.fl_elect_order_content)
    FrameLayout fl_elect_order_content;
    private FragmentTransaction transaction;

    private CainiaoTaoBaoAuthFragment cainiaoFragment;
    private StoWaybillApplyFragment stoFragment;
    private AccountWaybillSettingFragment accountFragment;
    private SevenSellerSettingFragment sevenFragment;

    //底部
    private int currentTab = TAB_CAINIAO;
    @BindView(R.id.iv_seven_default_choosed)
    ImageView ivSevenDefaultChoosed;
    /**
     * Stays -1 when the intent has no "index" extra, so no index test below can match; if the
     * extra exists without an int value, getIntExtra yields 0, which also matches none.
     */
    private int index = -1;
    /**
     * Taken from the "checkable" extra; it sets the title text, is passed to every fragment, and
     * is forwarded as "from" when opening ElectUseSettingActivity.
     */
    private boolean fromNewOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(ElectOrderSettingActivity.this, "#0077ff");
        setContentView(R.layout.activity_elect_order_setting);

        // Each extra read here is null or false when absent; only selectedCourier,
        // selectedAccount, sevenSetting and index affect the starting tab, while selectedCainiao
        // is only stored for its getter.
        fromNewOrder = getIntent().getBooleanExtra("checkable", false);
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", 0);
        }
        selectedCainiao = (CaiNiaoWaybillInfo) getIntent().getSerializableExtra("selectedCainiao");
        selectedCourier = (StoListEntry) getIntent().getSerializableExtra("selectedCourier");
        selectedAccount = (KopAccount) getIntent().getSerializableExtra("selectedAccount");

        sevenSetting = (SevenSettingEntry) getIntent().getSerializableExtra("selectedBranch");

        // Precedence: a courier or index 1 opens STO; otherwise an account or index 2 opens
        // ACCOUNT; otherwise a branch setting or index 3 opens SEVEN; otherwise CAINIAO stays. For
        // example, index 3 with a non-null selectedAccount opens ACCOUNT, because that test runs
        // first.
        if (selectedCourier == null) {
            //有指定就跳转指定
            if (index != 1) {
                if (selectedAccount != null || index == 2) {
                    currentTab = TAB_ACCOUNT;
                } else {
                    //菜鸟为默认查询
                    if (sevenSetting != null || index == 3) {
                        currentTab = TAB_SEVEN;
                    }
                }
            } else {
                currentTab = TAB_STO;
            }
        } else {
            currentTab = TAB_STO;
        }
        // "选择单号来源" (choose a waybill number source) when picking for a new order, otherwise
        // "电子面单设置" (electronic waybill settings).
        tv_title_desc1.setText(fromNewOrder ? "选择单号来源" : "电子面单设置");
        // Each fragment is created once here and reused; showCurrentTab swaps them in and out of
        // the container rather than building new ones.
        cainiaoFragment = new CainiaoTaoBaoAuthFragment();
        stoFragment = new StoWaybillApplyFragment();
        accountFragment = new AccountWaybillSettingFragment();
        sevenFragment = new SevenSellerSettingFragment();

        // Every fragment gets the same checkable flag, so all four tabs run in the same mode.
        cainiaoFragment.cainiaoCheckable(fromNewOrder);
        stoFragment.stoWaybillCheckable(fromNewOrder);
        accountFragment.setAccountCheckable(fromNewOrder);
        sevenFragment.setCheckable(fromNewOrder);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen re-applies the current tab and puts its
        // fragment back in the container.
        showCurrentTab();
    }

    @OnClick({R.id.iv_back, R.id.tv_title_more, R.id.rl_cainiao_setting, R.id.rl_sto77_setting, R.id.rl_account_waybill_setting, R.id.rl_seven_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_seven_setting:
                // Each tab row acts only while its own check icon is GONE, i.e. when it is not
                // already the shown tab, so tapping the active tab does not replace its fragment
                // again.
                if (ivSevenDefaultChoosed.getVisibility() == View.GONE) {
                    currentTab = TAB_SEVEN;
                    showCurrentTab();
                }
                break;
            case R.id.rl_sto77_setting:
                if (iv_sto77_default_choosed.getVisibility() == View.GONE) {
                    currentTab = TAB_STO;
                    showCurrentTab();
                }
                break;
            case R.id.rl_cainiao_setting:
                if (iv_cainiao_default_choosed.getVisibility() == View.GONE) {
                    currentTab = TAB_CAINIAO;
                    showCurrentTab();
                }
                break;

            case R.id.rl_account_waybill_setting:
                if (iv_account_waybill_choosed.getVisibility() == View.GONE) {
                    currentTab = TAB_ACCOUNT;
                    showCurrentTab();
                }
                break;
            // Opens ElectUseSettingActivity, passing fromNewOrder under "from", the key that
            // activity reads.
            case R.id.tv_title_more:
                Bundle bundle = new Bundle();
                bundle.putBoolean("from", fromNewOrder);
                jumpTo(ElectUseSettingActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The four cases share one pattern: show exactly one check icon, hide the other three, and
     * replace the container with the matching fragment. commitAllowingStateLoss lets the commit go
     * ahead even after state has been saved, at the cost of that change not being kept in saved
     * state.
     */
    private void showCurrentTab() {
        // A new transaction each call, since a committed transaction cannot be reused.
        transaction = getSupportFragmentManager().beginTransaction();
        switch (currentTab) {
            case TAB_CAINIAO: //默认
                iv_cainiao_default_choosed.setVisibility(View.VISIBLE);
                iv_sto77_default_choosed.setVisibility(View.GONE);
                iv_account_waybill_choosed.setVisibility(View.GONE);
                ivSevenDefaultChoosed.setVisibility(View.GONE);
                transaction.replace(R.id.fl_elect_order_content, cainiaoFragment);
                transaction.commitAllowingStateLoss();
                break;

            case TAB_STO:
                iv_cainiao_default_choosed.setVisibility(View.GONE);
                iv_sto77_default_choosed.setVisibility(View.VISIBLE);
                iv_account_waybill_choosed.setVisibility(View.GONE);
                ivSevenDefaultChoosed.setVisibility(View.GONE);
                transaction.replace(R.id.fl_elect_order_content, stoFragment);
                transaction.commitAllowingStateLoss();
                break;

            case TAB_ACCOUNT:
                iv_cainiao_default_choosed.setVisibility(View.GONE);
                iv_sto77_default_choosed.setVisibility(View.GONE);
                iv_account_waybill_choosed.setVisibility(View.VISIBLE);
                ivSevenDefaultChoosed.setVisibility(View.GONE);
                transaction.replace(R.id.fl_elect_order_content, accountFragment);
                transaction.commitAllowingStateLoss();
                break;
            case TAB_SEVEN:
                iv_cainiao_default_choosed.setVisibility(View.GONE);
                iv_sto77_default_choosed.setVisibility(View.GONE);
                iv_account_waybill_choosed.setVisibility(View.GONE);
                ivSevenDefaultChoosed.setVisibility(View.VISIBLE);
                transaction.replace(R.id.fl_elect_order_content, sevenFragment);
                transaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Returns the courier passed under "selectedCourier", or null when the intent had none.
     */
    public StoListEntry getSelectedCourier() {
        return selectedCourier;
    }

    /**
     * Set only from intent extras in onCreate; these fields are never reassigned later in this
     * class.
     */
    private StoListEntry selectedCourier;
    private CaiNiaoWaybillInfo selectedCainiao;
    private KopAccount selectedAccount;
    private SevenSettingEntry sevenSetting;

    /**
     * Returns the item passed under "selectedCainiao", or null.
     */
    public CaiNiaoWaybillInfo getSelectedCainiao() {
        return selectedCainiao;
    }

    /**
     * Returns the account passed under "selectedAccount", or null.
     */
    public KopAccount getSelectedAccount() {
        return selectedAccount;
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
