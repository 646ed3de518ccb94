/*
 * Lists the shops that orders can be imported from and routes taps by each shop's authorisation
 * state. The list is reloaded from OrderApi.shopAuthList on every resume. The shops list is the
 * adapter's own backing list, so each load clears and refills it in place and then notifies the
 * adapter. A row tap on an authorised shop calls importShopOrders for its platform, maps each
 * returned item to an Order and hands the list on in a Bundle. A tap on any other shop, and each
 * row's button, goes to openAuthority, which picks the authorisation screen by the shop's platform
 * code.
 */
package com.syvetra.microbusiness.business.orderload;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单导入: the shops orders are imported from (京东, 拼多多, 有赞), each authorised or not. A tap on an
 * authorised shop imports its orders and lists them (OrderLoadListActivity, "order"); a tap on
 * another, or on a shop's 授权 button, opens that shop's authorisation page.
 */
public class OrderLoadBrandActivity extends RxRetrofitBaseActivity {

    /**
     * This list is given to the adapter at construction. It is final and only ever refilled in
     * place, so adapter positions always index it.
     */
    private final List<JSONObject> shops = new ArrayList<>();
    private BaseQuickAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_load_brand);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("订单导入");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.gray_4).build());
        adapter = new BaseQuickAdapter<JSONObject>(R.layout.item_order_load_brand, shops) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject shop) {
                helper.setText(R.id.tv_shop_platform, shop.getString("name"));
                helper.setText(R.id.tv_shop_status, authorised(shop) ? "已授权：" + shop.getString("shop_name") : "未授权");
                helper.setText(R.id.tv_shop_auth, authorised(shop) ? "重新授权" : "去授权");
                // The button opens authorisation even for an authorised shop, which is how 重新授权
                // re-authorises it.
                helper.getView(R.id.tv_shop_auth).setOnClickListener(v -> openAuthority(shop));
            }
        };
        // The position indexes shops directly, and it matches because the adapter draws its rows
        // from the same list.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            JSONObject shop = shops.get(position);
            if (authorised(shop)) {
                importOrders(shop.getString("platform"));
            } else {
                openAuthority(shop);
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * Read on every resume, so a shop authorised meanwhile shows as such.
     */
    @Override
    protected void onResume() {
        super.onResume();
        compositeSubscription.add(new OrderApi().shopAuthList().subscribe(newSubscriber((JSONArray data) -> {
            shops.clear();
            // Each array element becomes a JSONObject row. An empty array leaves the list empty
            // and the screen blank.
            shops.addAll(data.toJavaList(JSONObject.class));
            adapter.notifyDataSetChanged();
        })));
    }

    /**
     * A shop is authorised only when its status reads as the string "1". A missing status or any
     * other value counts as not authorised.
     */
    private static boolean authorised(JSONObject shop) {
        return "1".equals(shop.getString("status"));
    }

    private void openAuthority(JSONObject shop) {
        // The logged-in user's mobile number is passed as "uid" to the jd and yz screens. With
        // nobody logged in, that extra is null.
        String uid = AccountUtils.getLoginUser() == null ? null : AccountUtils.getLoginUser().getMobile();
        // A platform other than jd, yz or pdd matches no case, and nothing opens.
        switch (shop.getString("platform")) {
            case "jd":
                startActivity(new Intent(context, JDAuthorityActivity.class).putExtra("uid", uid));
                break;
            case "yz":
                startActivity(new Intent(context, YZAuthorityActivity.class).putExtra("uid", uid));
                break;
            case "pdd":
                // An authorised shop opens with its saved name, code and secret.
                startActivity(new Intent(context, PddAuthorityActivity.class).putExtra("isAdd", !authorised(shop)));
                break;
        }
    }

    private void importOrders(String platform) {
        showProgressDialog("正在导入订单...");
        compositeSubscription.add(new OrderApi().importShopOrders(platform).subscribe(newSubscriber((JSONArray data) -> {
            // Each element of the answer becomes one Order, kept in the order the server sent
            // them.
            ArrayList<Order> orders = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                orders.add(toOrder(data.getJSONObject(i)));
            }
            // An empty answer stops here with a toast instead of opening an empty list.
            if (orders.isEmpty()) {
                showToast("暂无可导入的订单");
                return;
            }
            Bundle bundle = new Bundle();
            // ArrayList is Serializable, so the whole list travels as one value under "order" to
            // OrderLoadListActivity.
            bundle.putSerializable("order", orders);
            jumpTo(OrderLoadListActivity.class, bundle);
        })));
    }

    /**
     * Maps one imported order from the server's snake_case keys to Order fields. order_code
     * becomes the Order's id, and the *_district keys fill the ...Country setters. A key missing
     * from the item leaves that field null.
     */
    private static Order toOrder(JSONObject item) {
        Order order = new Order();
        order.setId(item.getString("order_code"));
        order.setOrder_no(item.getString("order_no"));
        order.setUid(item.getString("uid"));
        order.setSource(item.getString("source"));
        order.setTime(item.getString("create_time"));
        order.setSenderName(item.getString("sender_name"));
        order.setSenderPhone(item.getString("sender_mobile"));
        order.setSenderProvince(item.getString("sender_province"));
        order.setSenderCity(item.getString("sender_city"));
        order.setSenderCountry(item.getString("sender_district"));
        order.setSenderDetailAddress(item.getString("sender_address"));
        order.setName(item.getString("receiver_name"));
        order.setPhone(item.getString("receiver_mobile"));
        order.setReceiptProvince(item.getString("receiver_province"));
        order.setReceiptCity(item.getString("receiver_city"));
        order.setReceiptCountry(item.getString("receiver_district"));
        order.setReceiptDetailAddress(item.getString("receiver_address"));
        order.setNote(item.getString("note"));
        order.setWeight(item.getString("weight"));
        order.setBrand(item.getString("brand"));
        order.setBrandName(item.getString("brand_name"));
        order.setIs_print(item.getString("is_print"));
        return order;
    }
}
