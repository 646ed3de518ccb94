/*
 * Shows the team orders screen with two tabs, teams created by the user (index 0) and teams joined
 * (index 1). Each tab switch puts a new GroupListFragment into the content frame. The starting tab
 * comes from the EXTRA_TAB intent extra. While the screen is being created, it asks
 * OrderApi.groupIsOpen and records the answer in groupOpen. showTab and the request's callbacks
 * share currentTab and groupOpen to decide whether the red icon is visible. The red icon opens a
 * web page, create_group opens AddGroupActivity, and both back paths go to MainActivity.
 */
package com.syvetra.microbusiness.business.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.base.WebLoadActivity;
import com.syvetra.microbusiness.base.ApiErrorCallback;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.view.inidicator.Indicator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GroupActivity extends RxRetrofitBaseActivity {

    /**
     * Intent key for the starting tab index, which should be 0 or 1; any other value leaves the
     * content frame empty, because showTab matches no branch.
     */
    public static final String EXTRA_TAB = "activity";
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack1;
    @BindView(R.id.title_desc)
    TextView tvTitleDesc1;
    @BindView(R.id.controller)
    Indicator controller;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.red)
    ImageView red;
    /**
     * Set by showTab and read by the groupIsOpen success callback to decide whether the red icon
     * may be shown.
     */
    private int currentTab;
    /**
     * Replaced on every switch to its tab, so only the fragment created most recently is
     * referenced.
     */
    private GroupListFragment joinedFragment;
    private GroupListFragment createdFragment;
    // 活动是否开启
    boolean groupOpen = false;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_group);
        initData();
        tvTitleDesc1.setText("团队订单");
        // Shows the starting tab's fragment before the indicator is set up, and the indicator gets
        // the same index.
        showTab(currentTab);
        controller.setUpWithOtherView(currentTab, new Indicator.IndicatorCallback() {
            @Override
            public List<String> getTitles() {
                // The title order must match showTab's indexes: position 0 is the created list and
                // position 1 is the joined list.
                List<String> titles = new ArrayList<>();
                titles.add("我创建的团队");
                titles.add("我加入的团队");
                return titles;
            }

            @Override
            public void onCheckIndicator(int index) {
                showTab(index);
            }
        });
        showProgressDialog("加载中...");
        // If the reply arrives while tab 1 is showing, groupOpen becomes true but the icon stays
        // hidden; showTab(0) shows it later.
        new OrderApi().groupIsOpen().subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                groupOpen = true;
                // Shown only while the created tab is on screen.
                if (currentTab == 0) red.setVisibility(View.VISIBLE);
            }
        }, new ApiErrorCallback(){
            @Override
            public void error(RetrofitUtil.APIException exception) {
                // An error hides the icon whichever tab is on screen, and later switches to tab 0
                // keep it hidden.
                groupOpen = false;
                red.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Every switch builds a fresh fragment and replaces the previous one, so list state is not
     * kept between tabs. commitAllowingStateLoss lets a switch go through even after state has
     * been saved. Indexes other than 0 and 1 change no fragment.
     */
    private void showTab(int index) {
        // Recorded even for an index that matches no branch below.
        currentTab = index;
        if (index == 0) {
            createdFragment = GroupListFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, createdFragment).commitAllowingStateLoss();
            // On tab 0 the icon follows groupOpen, which is still false until the request
            // succeeds.
            if (groupOpen){
                red.setVisibility(View.VISIBLE);
            }else{
                red.setVisibility(View.GONE);
            }

        } else if (index == 1) {
            joinedFragment = GroupListFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, joinedFragment).commitAllowingStateLoss();
            red.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Falls back to tab 0 when the extra is absent.
        currentTab = getIntent().getIntExtra(EXTRA_TAB, 0);
    }


    @Override
    public void onBackPressed() {
        // Opens MainActivity through jumpTo and then lets the default back handling run.
        jumpTo(MainActivity.class);
        super.onBackPressed();
    }

    @OnClick({R.id.iv_title_back, R.id.red, R.id.create_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // Unlike onBackPressed, the title back icon only calls jumpTo and does not finish
                // this activity itself.
                jumpTo(MainActivity.class);
                break;
            case R.id.create_group:
                startActivity(new Intent(this, AddGroupActivity.class));
                break;
            case R.id.red:
                Intent intent = new Intent(this,WebLoadActivity.class);
                ArrayList<String> parameters = new ArrayList<>();
                parameters.add("http://web.example/activity/GroupRed/show");
                parameters.add("");
                // WebLoadActivity receives a two-entry string list: the page address, then an
                // empty string.
                intent.putStringArrayListExtra("parameters", parameters);
                startActivity(intent);
                break;
        }
    }
}
