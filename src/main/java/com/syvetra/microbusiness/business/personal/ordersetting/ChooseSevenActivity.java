/*
 * Shows the branches returned by OrderApi().branchList() and submits an application for the one
 * the user taps. onCreate sets up the adapter over the shared branches list and starts the only
 * load. That load replaces the list contents and refreshes the adapter. A tap calls openBranch,
 * which sends the branch's brand and branch code to branchApply and closes the screen from the
 * success action.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.SevenSettingEntry;
import com.syvetra.microbusiness.http.api.OrderApi;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 开通网点：the branches the user can still open; a tap applies to open it.
 */
public class ChooseSevenActivity extends RxRetrofitBaseActivity {

    /**
     * Shared with the adapter and the click handler; final, so it is only cleared and refilled.
     */
    private final List<SevenSettingEntry> branches = new ArrayList<>();
    private BaseQuickAdapter<SevenSettingEntry> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seven);
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("开通网点");
        findViewById(R.id.iv_title_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<SevenSettingEntry>(R.layout.item_seven_settings, branches) {
            @Override
            protected void convert(BaseViewHolder helper, SevenSettingEntry item) {
                // The status cell always shows the fixed text "开通" rather than the entry's own
                // status; the branch cell reads name then code in full-width brackets, e.g. name
                // "A" and code "01" give "A（01）".
                helper.setText(R.id.tv_brand, item.getBrandName())
                        .setText(R.id.tv_branch, item.getBranchName() + "（" + item.getBranchCode() + "）")
                        .setText(R.id.tv_status, "开通");
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openBranch(branches.get(position));
            }
        });
        rv.setAdapter(adapter);
        // The list is loaded once in onCreate, so returning to this screen does not reload it.
        showProgressDialog("加载中...");
        compositeSubscription.add(new OrderApi().branchList().subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray jsonArray) {
                branches.clear();
                // The array is turned back into JSON text and parsed so that each element is bound
                // to a SevenSettingEntry; clearing first keeps a repeated load from duplicating
                // rows.
                branches.addAll(JSON.parseArray(jsonArray.toJSONString(), SevenSettingEntry.class));
                adapter.notifyDataSetChanged();
            }
        })));
    }

    private void openBranch(SevenSettingEntry branch) {
        showProgressDialog("正在提交...");
        // Sends getBrand() rather than the display name, together with the branch code; finish
        // runs only inside the success action, so the screen stays open otherwise.
        compositeSubscription.add(new OrderApi().branchApply(branch.getBrand(), branch.getBranchCode()).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                showToast("申请已提交");
                finish();
            }
        })));
    }
}
