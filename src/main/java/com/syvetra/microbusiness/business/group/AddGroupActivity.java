/*
 * Builds the screen for creating a new team: it hosts a GroupSettingFragment for the team's
 * options and takes the team name from a text field. Tapping the finish label checks that the name
 * is not blank, then sends it with the fragment's four settings through OrderApi.creatGroup, and
 * the screen closes once that request succeeds. The finish label turns the app's main colour when
 * the field has text and gray when it is empty, but a tap on it always runs the blank-name check.
 * Setup has to run after setContentView, because initViews uses the layout's views and adds the
 * fragment to its container.
 */
package com.syvetra.microbusiness.business.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.group.watcher.SimpleTextWatcher;
import com.syvetra.microbusiness.business.group.fragment.GroupSettingFragment;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class AddGroupActivity extends RxRetrofitBaseActivity{

    @BindView(R.id.title_desc)
    TextView mTitleDesc;
    @BindView(R.id.title_morel_finish)
    TextView mMorelFinish;
    @BindView(R.id.et_name)
    EditText mGroupName;
    @BindView(R.id.iv_title_back)
    ImageView mBack;
    /**
     * Created in initViews and read again in createGroup, so a create request needs initViews to
     * have run first.
     */
    private GroupSettingFragment settingFragment;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_add_group);
        initViews();
    }

    private void initViews(){
        // The label starts gray because the name field is still empty.
        mMorelFinish.setText("完成");
        mTitleDesc.setText("创建新团队");
        mMorelFinish.setVisibility(View.VISIBLE);
        mMorelFinish.setTextColor(getResources().getColor(R.color.gray_3));
        settingFragment = new GroupSettingFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit only schedules the add, so the fragment's views may not exist yet when initViews
        // returns.
        transaction.add(R.id.fl_fragment,settingFragment);
        transaction.commit();
        // Posted as a sticky event, so an EventBus subscriber that registers later still receives
        // this empty entry.
        EventBus.getDefault().postSticky(new GroupListEntry());

        mGroupName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only the colour depends on the text length, and the label stays clickable when
                // the field is empty.
                if (s.length() > 0){
                    mMorelFinish.setTextColor(getResources().getColor(R.color.app_main_color));
                    return;
                }
                mMorelFinish.setTextColor(getResources().getColor(R.color.gray_3));
            }
        });
    }

    @OnClick({R.id.iv_title_back, R.id.title_morel_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.title_morel_finish:
                // Trimming turns a name of only spaces, such as "  ", into an empty string, so it
                // gets the toast instead of a request.
                String name = mGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtils.showLong("请添加团队名称");
                    return;
                }

                createGroup(name);

                break;
        }
    }

    private void createGroup(String groupName){
        // The four settings are read from the fragment at tap time, so they reflect whatever the
        // user chose before tapping.
        Subscription subscription = new OrderApi().creatGroup(groupName, settingFragment.getAttribute(),
                settingFragment.getWaybill(), settingFragment.getPrinter(), settingFragment.getAddress())
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        finish();
                    }
                }));
        // Kept in the base activity's compositeSubscription together with its other requests.
        compositeSubscription.add(subscription);
    }
}
