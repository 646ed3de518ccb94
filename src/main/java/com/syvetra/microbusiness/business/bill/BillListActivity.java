/*
 * Shows the list of bill templates and sends the user to BillSettingActivity to add or edit one.
 * onCreate sets up the title and the RecyclerView once. onResume fetches the template list through
 * OrderApi each time the page becomes visible, so changes made on the settings pages show up on
 * return. Fetched entries are copied into the entries field, which the adapter was built with and
 * which item clicks read by position. Tapping a row opens the settings page in edit mode with that
 * entry; the add button opens it in add mode with no entry.
 */
package com.syvetra.microbusiness.business.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.bill.adapter.BillListAdapter;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 对账单列表页
 */
public class BillListActivity extends RxRetrofitBaseActivity {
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
    /**
     * Filled in place by loadBills rather than reassigned, so the reference handed to the adapter
     * in initRecyclerView stays the one being updated.
     */
    private List<BillListEntry> entries = new ArrayList<>();
    private BillListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_list);
        initTitle();
        initRecyclerView();

    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BillListAdapter(R.layout.item_bill, entries);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_4).build());
        rv.setAdapter(adapter);
        // Registers an empty-state layout for rv whose tips view is filled by the callback below.
        new EmptyViewAttacher().attachRecyclerView(rv, R.layout.layout_empty_view, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {
                holder.setText(R.id.tips, "暂无对账模板" );
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Edit mode: IS_ADD_KEY false plus the tapped entry under "bill", which
                // BillSettingActivity reads only when the flag is false.
                Bundle bundle=new Bundle();
                bundle.putBoolean(BillSettingActivity.IS_ADD_KEY,false);
                bundle.putParcelable("bill",entries.get(position));
                BillSettingActivity.turnTo(context,bundle);
            }
        });
        
    }

    private void initTitle() {
        tvTitleDesc1.setText("对账单管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the user comes back
        // from the settings pages.
        loadBills();
    }

    private void loadBills() {
        OrderApi api=new OrderApi();
        compositeSubscription.add(api.tempList().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray o) {
                // A null or empty response leaves the current entries and rows unchanged.
                if (!(o==null||o.isEmpty())){
                    // Round-trips the untyped array through a JSON string so fastjson can map each
                    // element onto BillListEntry; the local name shadows the field, hence the
                    // qualified BillListActivity.this.entries below.
                    List<BillListEntry> entries= JSONArray.parseArray(JSONArray.toJSONString(o),BillListEntry.class);
                    BillListActivity.this.entries.clear();
                    BillListActivity.this.entries.addAll(entries);
                    adapter.notifyDataSetChanged();
                }
            }
        })));
    }


    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back1, R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.add:
                // Add mode: only IS_ADD_KEY true is passed, with no "bill" entry.
                Bundle bundle=new Bundle();
                bundle.putBoolean(BillSettingActivity.IS_ADD_KEY,true);
                BillSettingActivity.turnTo(context,bundle);
                break;
        }
    }
}
