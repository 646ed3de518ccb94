/*
 * Lists the teams the user has joined, loaded once through joinGroupList, and highlights the one
 * whose gid matches the incoming choice. A tap returns that team to the caller with RESULT_OK.
 * onCreate picks the mode from whether a "courier" extra is present, and that mode decides both
 * how the current gid is read and what select packs into the result. The groups list is shared by
 * the adapter, the click listener and the loader.
 */
package com.syvetra.microbusiness.business.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.entry.GroupListEntry2;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Picks the team (among those the user joined) that orders are synced to. The current choice comes
 * as "gid" and the pick goes back under "group" as a GroupListEntry; a caller that sends "group" and
 * "courier" (the file order) gets a GroupListEntry2.GroupBean and its courier back instead.
 */
public class SelectGroupActivity extends RxRetrofitBaseActivity {

    /**
     * Backs the adapter directly; the loader clears and refills it in place, so the adapter keeps
     * the same list.
     */
    private final List<GroupListEntry> groups = new ArrayList<>();
    /**
     * May be null, when there is no "gid" extra or no "group" in courier mode; then no row is
     * highlighted.
     */
    private String selectedGid;
    private boolean withCourier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        // The mode rests only on the presence of the "courier" extra, not on its value.
        withCourier = getIntent().hasExtra("courier");
        if (withCourier) {
            GroupListEntry2.GroupBean group = getIntent().getParcelableExtra("group");
            // A missing "group" parcel leaves no current choice instead of failing.
            selectedGid = group == null ? null : group.getGid();
        } else {
            selectedGid = getIntent().getStringExtra("gid");
        }
        ((TextView) findViewById(R.id.tv_title_desc1)).setText("选择同步团队");
        findViewById(R.id.iv_title_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_5).build());
        final BaseQuickAdapter<GroupListEntry> adapter = new BaseQuickAdapter<GroupListEntry>(R.layout.item_select_group, groups) {
            @Override
            protected void convert(BaseViewHolder helper, GroupListEntry item) {
                helper.setText(R.id.tv_group_name, item.getGroupName());
                helper.setText(R.id.tv_admin_name, "订单将同步给" + item.getAdminName());
                // equals against a null selectedGid gives false, so nothing is highlighted in that
                // case.
                boolean selected = item.getGid().equals(selectedGid);
                ((TextView) helper.getView(R.id.tv_group_name)).setTextColor(
                        ContextCompat.getColor(context, selected ? R.color.app_main_color : R.color.gray_1));
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes groups, which is the same list the adapter shows.
                select(groups.get(position));
            }
        });
        rv.setAdapter(adapter);
        // Attaches the empty-state layout with its tip text to the list.
        new EmptyViewAttacher().attachRecyclerView(rv, R.layout.layout_empty_view, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {
                holder.setText(R.id.empty_tips, "暂无加入的团队信息");
            }
        });

        showProgressDialog("加载中...");
        compositeSubscription.add(new OrderApi().joinGroupList()
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        // Clearing first means a repeated delivery replaces the rows rather than
                        // appending to them.
                        groups.clear();
                        if (jsonArray != null) {
                            // Goes through the JSON string to map each element to GroupListEntry;
                            // a null array leaves the list empty.
                            groups.addAll(JSONArray.parseArray(jsonArray.toJSONString(), GroupListEntry.class));
                        }
                        adapter.notifyDataSetChanged();
                    }
                })));
    }

    private void select(GroupListEntry entry) {
        Intent data = new Intent();
        if (withCourier) {
            // Courier mode answers with a new GroupBean that holds only gid and adminName, not the
            // whole entry.
            GroupListEntry2.GroupBean group = new GroupListEntry2.GroupBean();
            group.setGid(entry.getGid());
            group.setAdminName(entry.getAdminName());
            data.putExtra("group", group);
            // The courier sent in goes back unchanged, so the caller gets both values in one
            // result.
            GroupListEntry2.CourierBean courier = getIntent().getParcelableExtra("courier");
            data.putExtra("courier", courier);
        } else {
            // Without courier the whole tapped entry goes back under "group".
            data.putExtra("group", entry);
        }
        // The result is set before finish, so the caller receives the pick when this screen
        // closes.
        setResult(RESULT_OK, data);
        finish();
    }
}
