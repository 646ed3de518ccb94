/*
 * Shows a team's type setting and three company-only switches, and exposes their current values as
 * strings for a caller to read. initViews first resets the switches to defaults, then registers
 * for the sticky GroupListEntry event. If an entry with a group name was delivered, the team
 * selector is disabled and the company items are hidden when its attribute is "0", or shown with
 * switches taken from the entry's "1" flags. While the selector is enabled, tapping it opens
 * GroupTypeDialog, whose choice goes through groupVisible to set groupType and show or hide the
 * company items. The EventBus registration made in initViews is undone in onDestroy.
 */
package com.syvetra.microbusiness.business.group.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.view.GroupSettingItemView;
import com.syvetra.microbusiness.view.GroupTypeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingFragment extends RxRetrofitBaseFragment {
    @BindView(R.id.tv_select_name)
    TextView mSelectName;
    @BindView(R.id.tv_tital_desc)
    TextView mTitalDesc;
    @BindView(R.id.rl_group)
    RelativeLayout companyButton;
    @BindView(R.id.gsiv1_syn_number)
    GroupSettingItemView mGsiv1SynNumber;
    @BindView(R.id.gsiv2_print_number)
    GroupSettingItemView mGsiv2PrintNumber;
    @BindView(R.id.gsiv3_email_number)
    GroupSettingItemView mGsiv3EmailNumber;
    @BindView(R.id.v1_line)
    View mline1;
    @BindView(R.id.v2_line)
    View mline2;


    /**
     * Holds 0 for the ordinary type and 1 for the company type. Only groupVisible sets it, and
     * getAttribute returns it as "0" or "1".
     */
    private int groupType= 0;

    /**
     * This field is static, so one entry is shared by every instance of this fragment and is still
     * held after an instance is destroyed. Only onGroupEntry writes it.
     */
    private static GroupListEntry groupInfo=null;

    @Override
    protected void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_setting;
    }

    @Override
    public void initViews() {
        initSetting();   //初始化开关设置
        // With a sticky MAIN subscriber, registering on the main thread delivers the last posted
        // GroupListEntry to onGroupEntry() at once, so groupInfo is filled before the check below.
        EventBus.getDefault().register(this);
        // An entry without a group name is treated like no entry: the company items are hidden and
        // the selector stays enabled.
        if (groupInfo!=null&&groupInfo.getGroupName()!=null){
            // A disabled view does not fire its click listener, so an existing group's type cannot
            // be changed through the dialog.
            companyButton(false);
            if ("0".equals(groupInfo.getGroup_attribute())){
                goneView();
            }else {
                groupVisible(1);
                // Only the exact string "1" turns a switch on. "0", any other value or null leaves
                // it off, since "1".equals(null) is false.
                setCommonPrinter("1".equals(groupInfo.getPrinter_share()));
                setCommonWaybill("1".equals(groupInfo.getWaybill_share()));
                setCommonAddress("1".equals(groupInfo.getAddress_copy()));
            }
        }else {
            goneView();
        }
    }


    @OnClick(R.id.rl_group)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_group:
                GroupTypeDialog dialog = new GroupTypeDialog(mContext);
                dialog.show();
                dialog.setListener(new GroupTypeDialog.OnGroupTypeListener() {
                    @Override
                    public void click(int groupTypeValue) {
                        // The dialog's value is passed on unchanged; groupVisible maps 0 to the
                        // ordinary type and any other value to the company type.
                        groupVisible(groupTypeValue);
                    }
                });
                break;
        }
    }

    /**
     * 设置选择团队按钮
     */
    public void companyButton(boolean enable){
        companyButton.setEnabled(enable);
    }

    /**
     * 团队类型显示
     */
    public void groupVisible(int type){
        // Any nonzero type, for example 2, is stored as 1, so getAttribute only ever returns "0"
        // or "1".
        if (type==0){
            mSelectName.setText("普通团队");
            groupType= 0;
            goneView();
        }else {
            mSelectName.setText("企业团队");
            groupType= 1;
            visibleView();
        }
    }

    /**
     * 显示企业团队可设置项
     */
    public void visibleView(){
        setCompanyItemsVisibility(View.VISIBLE);
    }

    /**
     * 隐藏企业团队可设置项
     */
    public void goneView(){
        setCompanyItemsVisibility(View.GONE);
    }

    /**
     * 设置企业版可设置组件显示
     */
    public void setCompanyItemsVisibility(int visible){
        // Takes View.VISIBLE or View.GONE. The description text, the three switches and both
        // divider lines always change together.
        mTitalDesc.setVisibility(visible);
        mGsiv1SynNumber.setVisibility(visible);
        mGsiv2PrintNumber.setVisibility(visible);
        mGsiv3EmailNumber.setVisibility(visible);
        mline1.setVisibility(visible);
        mline2.setVisibility(visible);
    }

    /**
     * 通知部分用户地址开关打开
     */
    public String getAddress(){
        // Each getter encodes its switch as "1" when on and "0" when off, the same encoding
        // initViews reads from the group entry.
        return mGsiv3EmailNumber.getSwitchStatus()?"1":"0";
    }

    /**
     * 是否共享打印机
     */
    public String getPrinter(){
        return mGsiv2PrintNumber.getSwitchStatus()?"1":"0";
    }

    /**
     * 是否同步运单号
     */
    public String getWaybill(){
        return mGsiv1SynNumber.getSwitchStatus()?"1":"0";
    }

    /**
     * 获取团队类型
     */
    public String getAttribute(){
        return  (groupType)+"";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it the bus would keep this fragment
        // as a subscriber after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onGroupEntry(GroupListEntry group){
        // A later post only replaces the stored entry. The views are not updated from it until
        // initViews runs again.
        groupInfo =group;
    }

    /**
     * 初始化开关数据
     */
    public void initSetting() {
        // The defaults are waybill sync on, and printer sharing and address notice off. Each
        // switch gets the same value through setSwitchImager and setSwitchStatus, as in the three
        // set methods below. An entry read afterwards in initViews overrides these defaults.
        mGsiv1SynNumber.setSwitchImager(true);
        mGsiv1SynNumber.setSwitchStatus(true);
        mGsiv2PrintNumber.setSwitchImager(false);
        mGsiv2PrintNumber.setSwitchStatus(false);
        mGsiv3EmailNumber.setSwitchImager(false);
        mGsiv3EmailNumber.setSwitchStatus(false);
    }

    /**
     * 设置是否同步运单号
     */
    public void setCommonWaybill(boolean checked){
        mGsiv1SynNumber.setSwitchImager(checked);
        mGsiv1SynNumber.setSwitchStatus(checked);
    }

    /**
     * 设置是否共享打印机
     */
    public void setCommonPrinter(boolean checked){
        mGsiv2PrintNumber.setSwitchImager(checked);
        mGsiv2PrintNumber.setSwitchStatus(checked);
    }

    /**
     * 设置是否通知部分用户地址发生变更
     */
    public void setCommonAddress(boolean checked){
        mGsiv3EmailNumber.setSwitchImager(checked);
        mGsiv3EmailNumber.setSwitchStatus(checked);
    }

}
