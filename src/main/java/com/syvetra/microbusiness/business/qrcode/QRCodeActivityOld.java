/*
 * Hosts the two customer QR code pages in a ViewPager with a tab indicator, with the sending-code
 * page first and the lookup-code page second. onCreate reads the starting tab from the intent,
 * sets the title, builds the pager and registers on EventBus, in that order. shareCode receives
 * the entries posted by CustomerSendCodeFragment and opens the share panel for that code's link.
 * The EventBus registration is undone in onDestroy.
 */
package com.syvetra.microbusiness.business.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.entry.CustomerSendCodeEntry;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.view.inidicator.Indicator;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 客户二维码
 */
public class QRCodeActivityOld extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack1;

    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc1;

    @BindView(R.id.controller)
    Indicator controller;

    @BindView(R.id.qrcode_view_pager)
    ViewPager mViewPager;

    /**
     * Titles are indexed like the fragment list in initViewPager, and getCount returns this
     * array's length. Adding a page therefore needs both a title here and a fragment there.
     */
    private static final String[] tabTitles = new String[]{"客户寄件码", "客户查件码"};
    /**
     * Starting tab: 0 for the sending code, 1 for the lookup code.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_qrcode);
        readIntentExtras();
        initTitle();
        initViewPager();
        registerEventBus();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Only the string "1" selects the lookup tab. Any other value, for example "2" or a
        // non-string extra read back as null, selects tab 0, and a missing extra leaves the
        // default 0.
        if (intent.hasExtra("selectedSegmentIndex")) {
            if ("1".equals(intent.getStringExtra("selectedSegmentIndex"))) {
                selectedIndex = 1;
            } else {
                selectedIndex = 0;
            }
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    private void initTitle() {
        tvTitleDesc1.setText("我的二维码");
    }

    private void initViewPager() {

        // Both fragments are created up front, and the adapter hands out these same instances by
        // position.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>() {{
            add(new CustomerSendCodeFragment());
            add(new CustomerCheckCodeFragment());
        }};

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        // The indicator is attached with the tab chosen by readIntentExtras, after the adapter is
        // set.
        controller.setUpWithViewPager(mViewPager, selectedIndex);
    }

    @OnClick({R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    /**
     * Every platform key gets the same description text. Title, link and logo come from the entry,
     * and five platforms are offered. ThreadMode.MAIN delivers the event on the main thread, so
     * the share UI can be opened here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCode(CustomerSendCodeEntry entry) {
        HashMap<String,String> map = new HashMap<>();
        String desc = entry.getDesc();
        map.put("WEIXIN",desc);
        map.put("WEIXIN_CIRCLE",desc);
        map.put("QQ",desc);
        map.put("QZONE",desc);
        map.put("SINA",desc);
        openShare(this, entry.getTitle(), map, entry.getUrl(),
                R.drawable.logo, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops shareCode from receiving entries once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
