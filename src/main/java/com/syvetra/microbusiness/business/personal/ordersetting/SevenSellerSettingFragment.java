/*
 * Loads branch authorizations from OrderApi.branchGetAuthList, sorts them and shows them in a
 * RecyclerView that does not scroll, or shows an empty-state view when the server returns none.
 * The list reloads on every onStart, so it is fresh again after ChooseSevenActivity closes. When
 * the host has called setCheckable(true), tapping an entry returns it to the hosting activity with
 * result code 100 under the extra "selectedBranch" and finishes that activity. The response's
 * source_type decides whether open_other may open ChooseSevenActivity.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.business.personal.ordersetting.adapter.SevenSettingAdapter;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.SevenSettingEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class SevenSellerSettingFragment extends RxRetrofitBaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.open_tv)
    TextView openTv;
    /**
     * Built over the entries list itself, so the rows are updated by refilling entries and calling
     * notifyDataSetChanged.
     */
    private SevenSettingAdapter adapter;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    private boolean checkable;
    /**
     * Shared with the adapter by reference, so loadAuthList replaces its contents in place and
     * never the list object.
     */
    private List<SevenSettingEntry> entries = new ArrayList<>();
    @BindView(R.id.open_other)
    TextView openOther;
    /**
     * Null until the first response arrives, and onViewClicked treats null like any value other
     * than 1.
     */
    private Integer sourceType;

    @Override
    protected void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_seven_seller;
    }

    @Override
    public void initViews() {
        adapter = new SevenSettingAdapter(R.layout.item_seven_settings, entries);
        // canScrollVertically returns false, so the RecyclerView never scrolls its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The size check guards entries.get. Taps are ignored unless setCheckable(true)
                // was called, and checkable is read at tap time, so the order of calls does not
                // matter.
                if (checkable && entries.size() > 0) {
                    SevenSettingEntry entry = entries.get(position);
                    // A null entry, or one whose status equals this literal, cannot be picked.
                    if (entry != null && !"审核中".equals(entry.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedBranch", entry);
                        // The result is set only when the context is an Activity; otherwise the
                        // tap does nothing.
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).setResult(100, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading here rather than in initData refreshes the list each time the fragment starts
        // again.
        loadAuthList();
    }

    private void loadAuthList() {
        showProgressDialog("加载中...");
        OrderApi api = new OrderApi();
        api.branchGetAuthList()
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // The response must contain a "source" array, because array.toJSONString()
                        // is called on it without a null check.
                        JSONArray array = jsonObject.getJSONArray("source");
                        sourceType = jsonObject.getInteger("source_type");
                        // The array is turned into a JSON string and parsed again so that fastjson
                        // maps each element to SevenSettingEntry.
                        List<SevenSettingEntry> settingEntries = JSON.parseArray(array.toJSONString(), SevenSettingEntry.class);
                        if (settingEntries != null && !settingEntries.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                            openOther.setVisibility(View.VISIBLE);
                            entries.clear();
                            entries.addAll(settingEntries);
                            // Sorting needs SevenSettingEntry to be Comparable, and the order
                            // comes from its compareTo.
                            Collections.sort(entries);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or null result hides the list and open_other together.
                            // entries keeps its old contents, but they are hidden.
                            emptyView.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                            openOther.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    public void setCheckable(boolean isCheck) {
        checkable = isCheck;
    }

    @OnClick({R.id.open_other, R.id.open_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.open_other:
                // Integer.valueOf(1).equals avoids unboxing, so a null sourceType does not throw.
                // A value of 1 shows the toast, while 0, 2 or null opens ChooseSevenActivity.
                if (!Integer.valueOf(1).equals(sourceType)) {
                    jumpTo(ChooseSevenActivity.class);
                } else {
                    ToastUtils.showLong("权限不足");
                }
                break;
            case R.id.open_tv:
                // open_tv opens ChooseSevenActivity with no sourceType check.
                jumpTo(ChooseSevenActivity.class);
                break;
        }
    }
}
