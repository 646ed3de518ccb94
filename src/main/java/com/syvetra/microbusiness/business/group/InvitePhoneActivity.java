/*
 * Lets the user type several phone numbers, one per row, and invite them to the group whose id
 * comes from the "id" extra. mobiles holds one string per row and starts with a single empty row,
 * and the add button appends another. The invite action checks every non-empty row and records
 * each bad row's index in errorPositions, which is shared with the adapter. Only when every row
 * passes does it send the numbers, joined by commas, to inviteMembersByMobiles and then finish.
 */
package com.syvetra.microbusiness.business.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.RegexUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.group.adapter.InvitePhoneAdapter;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InvitePhoneActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.add)
    TextView add;
    private String groupId;
    private InvitePhoneAdapter adapter;
    /**
     * The adapter's rows are backed by this list, and the invite step reads the numbers from here,
     * not from the views.
     */
    private List<String> mobiles = new ArrayList<>();
    /**
     * Indexes of the rows that failed the check. It is cleared and refilled on each invite attempt
     * and is passed to the adapter.
     */
    private List<Integer> errorPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#0077ff");
        setContentView(R.layout.activity_invite_phone);
        groupId = getIntent().getStringExtra("id");
        tvTitleDesc1.setText("邀请新成员");
        tvTitleMore1.setText("邀请");
        tvTitleMore1.setVisibility(View.VISIBLE);
        // The invite action starts disabled and grey until shouldCommit(true) is called.
        shouldCommit(false);

        // One empty row, so the list opens with an input ready.
        mobiles.add("");
        adapter = new InvitePhoneAdapter(R.layout.item_invite_phone, mobiles, errorPositions);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_5).build());
        rv.setAdapter(adapter);
    }

    public void shouldCommit(boolean should) {
        tvTitleMore1.setEnabled(should);
        int colorResId = should ? R.color.app_main_color : R.color.gray_3;
        tvTitleMore1.setTextColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back1, R.id.tv_title_more1, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.add:
                mobiles.add("");
                adapter.notifyDataSetChanged();
                // The scroll waits 500 ms so the new last row exists in the list before the list
                // scrolls to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.scrollToPosition(mobiles.size() - 1);
                    }
                }, 500);
                break;
            case R.id.tv_title_more1://邀请
                //检测合法性
                OrderApi api = new OrderApi();
                //从内存提取出合法的手机号码字符串
                String matchMobile = "";
                errorPositions.clear();
                boolean isLegal = true;
                // For example, the rows ["13800000000", "", "13900000000"] produce "13800000000,"
                // at index 0 and nothing at index 1. Index 2 is last and is appended without a
                // comma, which gives "13800000000,13900000000".
                for (int i = 0; i < mobiles.size(); i++) {
                    String item = mobiles.get(i);
                    // An empty row is skipped rather than flagged. A non-empty row fails when
                    // RegexUtils.isMobileSimple rejects it.
                    if (!TextUtils.isEmpty(item) && !RegexUtils.isMobileSimple(item)) {
                        errorPositions.add(i);
                        isLegal = false;
                    }
                    if (i == mobiles.size() - 1) {
                        if (!TextUtils.isEmpty(mobiles.get(i)))
                        matchMobile += (mobiles.get(i));
                    }else {
                        if (!TextUtils.isEmpty(mobiles.get(i)))
                        matchMobile += (mobiles.get(i) + ",");
                    }
                }
                // Empty rows at the end leave the last number's comma behind.
                if (matchMobile.endsWith(",")) matchMobile = matchMobile.substring(0, matchMobile.length() - 1);
                // One bad row blocks the whole request. The adapter is then refreshed so the rows
                // can reflect the new errorPositions.
                if (!isLegal) {
                    showToast("请输入正确的手机号码");
                    adapter.notifyDataSetChanged();
                    return;
                }

                compositeSubscription.add(api.inviteMembersByMobiles(groupId, matchMobile)
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObjectApiResult) {
                                // Any reply that reaches the subscriber counts as success and
                                // closes the screen.
                                showToast("已发送邀请");
                                finish();
                            }
                        })));
                break;
            default:
                break;
        }
    }
}
