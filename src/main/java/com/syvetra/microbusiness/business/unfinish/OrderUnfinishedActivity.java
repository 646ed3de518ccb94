/*
 * Lists unfinished orders page by page in a pull-to-refresh layout. Opening or returning to the
 * screen reloads the first page. Pulling down refreshes, and pulling up loads the next page.
 * load() works out the page number, calls OrderApi.getHistoryList with "unfinished" and flattens
 * the "list" arrays of each returned section into the shared orders list. It always stops the
 * matching spinner first. pageNo records the last page that actually returned data.
 */
package com.syvetra.microbusiness.business.unfinish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.history.OrderDetailsActivity;
import com.syvetra.microbusiness.business.order.adapter.OrderAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 未完成订单: the user's orders not printed yet, page by page, newest first; a tap opens the order.
 */
public class OrderUnfinishedActivity extends RxRetrofitBaseActivity {

    private final List<Order> orders = new ArrayList<>();
    private RecyclerView rv;
    private TextView tips;
    private RefreshLayout refresh;
    private OrderAdapter adapter;
    /**
     * The last page that returned at least one section; load more asks for the page after it.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_unfinished);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("未完成订单");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        rv = findViewById(R.id.rv);
        tips = findViewById(R.id.tips);
        refresh = findViewById(R.id.refresh);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(R.layout.item_order_unfinished, orders, false);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle extras = new Bundle();
            extras.putString("id", orders.get(position).getId());
            jumpTo(OrderDetailsActivity.class, extras);
        });
        rv.setAdapter(adapter);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                load(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                load(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume means that coming back from the details screen shows the list
        // again from page 1, so changes made there appear.
        load(true);
    }

    private void load(final boolean isRefresh) {
        // A refresh always asks for page 1, and load more asks for pageNo + 1. For example, with
        // pageNo at 2, load more requests page 3.
        final int page = isRefresh ? 1 : pageNo + 1;
        compositeSubscription.add(new OrderApi().getHistoryList("unfinished", page)
                .doOnError(throwable -> finishLoading(isRefresh))
                .subscribe(newSubscriber((JSONArray sections) -> {
                    // The spinner is stopped before any data work, so it ends even when the reply
                    // is empty.
                    finishLoading(isRefresh);
                    if (isRefresh) {
                        // Only a refresh clears the list; load more appends to what is already
                        // there.
                        orders.clear();
                    }
                    // pageNo moves only when the page returned sections. If page 3 comes back
                    // empty, pageNo stays at 2, and the next load more asks for page 3 again.
                    if (sections != null && !sections.isEmpty()) {
                        pageNo = page;
                    }
                    for (int i = 0; sections != null && i < sections.size(); i++) {
                        // The reply is grouped into sections, and each section holds its orders
                        // under "list". The two loops flatten the sections in order into one list.
                        JSONArray list = sections.getJSONObject(i).getJSONArray("list");
                        for (int a = 0; a < list.size(); a++) {
                            orders.add(toOrder(list.getJSONObject(a)));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // With no orders after the update, the list is hidden and the tips view is
                    // shown instead.
                    rv.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
                    tips.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                })));
    }

    /**
     * Picks the spinner that matches the kind of load: the pull-down refresh or the pull-up load
     * more.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            refresh.finishRefreshing();
        } else {
            refresh.finishLoadmore();
        }
    }

    /**
     * Maps one order object the same way SearchActivity does, with order_code as the id and the
     * four address parts joined with no separators. It also copies is_print.
     */
    private static Order toOrder(JSONObject item) {
        Order order = new Order();
        order.setId(item.getString("order_code"));
        order.setOrder_no(item.getString("order_no"));
        order.setName(item.getString("shipping_name"));
        order.setPhone(item.getString("shipping_mobile"));
        order.setAddress(TextFormatUtils.formatString(item.getString("shipping_province"))
                + TextFormatUtils.formatString(item.getString("shipping_city"))
                + TextFormatUtils.formatString(item.getString("shipping_district"))
                + TextFormatUtils.formatString(item.getString("shipping_address")));
        order.setBrandName(item.getString("brand_name"));
        order.setDeliverNo(item.getString("waybill_no"));
        order.setIs_print(item.getString("is_print"));
        return order;
    }
}
