/*
 * Edits one group's settings. It takes the group from the launching intent, shows the group name
 * in the title bar with a finish action, and hosts GroupSettingFragment in fl_fragment. The group
 * reaches that fragment as a sticky EventBus event. Tapping the finish action sends the group id
 * with the fragment's waybill, printer and address values to OrderApi.groupSetting. The back
 * button simply finishes.
 */
package com.syvetra.microbusiness.business.group;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.group.fragment.GroupSettingFragment;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class GroupSettingActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back1)
    ImageView mBack;
    @BindView(R.id.tv_title_desc1)
    TextView mTitleDesc;
    @BindView(R.id.tv_title_more1)
    TextView mSettingFinish;
    @BindView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    private GroupSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_group_commom);
        // The order matters: loadIntentData sets groupEntry, which bindTitle reads and
        // initFragment posts.
        loadIntentData();
        bindTitle();
        initFragment();
    }


    /**
     * Taken from the GROUP_BEAN_KEY extra. The screen needs that extra, because bindTitle and
     * submitSetting both dereference groupEntry.
     */
    private GroupListEntry groupEntry;

    private void loadIntentData() {
        groupEntry = getIntent().getParcelableExtra(GroupListDetailActivity.GROUP_BEAN_KEY);
    }

    private void bindTitle() {
        mTitleDesc.setText(groupEntry.getGroupName());
        mSettingFinish.setVisibility(View.VISIBLE);
        mSettingFinish.setText("完成");
    }

    private void initFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // A recreated activity (e.g. after a rotation) gets its fragment back from the manager.
        settingFragment = (GroupSettingFragment) supportFragmentManager.findFragmentById(R.id.fl_fragment);
        if (settingFragment == null) {
            settingFragment = new GroupSettingFragment();
            transaction.add(R.id.fl_fragment, settingFragment);
            transaction.commit();
        }
        // A sticky event stays in EventBus after it is posted. The fragment therefore still
        // receives the group if it registers after this line, which can happen because the commit
        // above runs later. The group is posted again on every onCreate, including after
        // recreation.
        EventBus.getDefault().postSticky(groupEntry);
    }


    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.tv_title_more1:
                // The activity finishes once the server has saved the settings.
                submitSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the fragment's values at the moment of the tap. The screen closes only when the
     * subscriber receives a reply.
     */
    private void submitSetting() {
        OrderApi orderApi = new OrderApi();
        orderApi.groupSetting(groupEntry.getGid(), settingFragment.getWaybill(), settingFragment.getPrinter(), settingFragment.getAddress())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject object) {
                        finish();
                    }
                }));
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }
}
