/*
 * Searches the user's orders by a typed keyword and lists the matches. Each tap opens the order's
 * details. Search starts from the search button or the keyboard's search action. Both paths run
 * search(), which rejects blank input, hides the keyboard and calls OrderApi.orderSearch. The
 * reply's "order" array is mapped into Order objects in a list the adapter shares, and then either
 * the list or the no-result tip is shown.
 */
package com.syvetra.microbusiness.business.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.history.OrderDetailsActivity;
import com.syvetra.microbusiness.business.order.adapter.OrderAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home search: the user's orders found by waybill number, order number, phone or name; a tap
 * opens the order.
 */
public class SearchActivity extends RxRetrofitBaseActivity {

    /**
     * The OrderAdapter holds this same list, so clearing and refilling it and then notifying the
     * adapter refreshes the screen.
     */
    private final List<Order> orders = new ArrayList<>();
    private EditText searchEt;
    private RecyclerView rv;
    private TextView tips;
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        searchEt = findViewById(R.id.search_et);
        rv = findViewById(R.id.rv);
        tips = findViewById(R.id.tips);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(R.layout.item_order_unfinished, orders, false);
        // The details screen receives the order_code value under the "id" key, since that is what
        // each Order's id is set from below.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            Bundle extras = new Bundle();
            extras.putString("id", orders.get(position).getId());
            jumpTo(OrderDetailsActivity.class, extras);
        });
        rv.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // Only the keyboard's search action runs a search and consumes the event. Any other action
        // returns false, so the default handling goes ahead.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Trimming means input of only spaces counts as empty and produces the prompt toast
        // instead of a request.
        String keyword = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        showProgressDialog("搜索中...");
        compositeSubscription.add(new OrderApi().orderSearch(keyword).subscribe(newSubscriber((JSONObject data) -> {
            // The old results are cleared only once a reply arrives, so they stay on screen while
            // the request runs, and they stay if it fails.
            orders.clear();
            JSONArray found = data == null ? null : data.getJSONArray("order");
            // The null check in the loop condition makes a null reply or a missing "order" key end
            // with an empty list instead of an exception.
            for (int i = 0; found != null && i < found.size(); i++) {
                JSONObject item = found.getJSONObject(i);
                Order order = new Order();
                // The id comes from order_code, while order_no is kept separately as the number
                // shown to the user.
                order.setId(item.getString("order_code"));
                order.setOrder_no(item.getString("order_no"));
                order.setName(item.getString("shipping_name"));
                order.setPhone(item.getString("shipping_mobile"));
                // The address is the four shipping parts joined with no separators, each first
                // passed through TextFormatUtils.formatString.
                order.setAddress(TextFormatUtils.formatString(item.getString("shipping_province"))
                        + TextFormatUtils.formatString(item.getString("shipping_city"))
                        + TextFormatUtils.formatString(item.getString("shipping_district"))
                        + TextFormatUtils.formatString(item.getString("shipping_address")));
                order.setBrandName(item.getString("brand_name"));
                order.setDeliverNo(item.getString("waybill_no"));
                orders.add(order);
            }
            adapter.notifyDataSetChanged();
            // With no matches, the list is hidden and the tips view is shown instead.
            rv.setVisibility(orders.isEmpty() ? View.GONE : View.VISIBLE);
            tips.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        })));
    }
}
