/*
 * Shows the user's history orders as a paged, pull-to-refresh list with a debounced search box
 * above it. loadOrders asks getHistoryList for page pageNo and flattens its date sections into
 * Order rows in displayOrders, which is the list the adapter shows, then copies the result into
 * allOrders. Typed text goes through bindSearch. An empty or "0" query puts allOrders back and
 * turns paging on again. Any other query calls orderSearch, keeps only orders with status "6" and
 * turns paging off while those hits are shown. onResume clears the search box and reloads page 1,
 * and tapping a row opens OrderDetailsActivity with that row's id.
 */
package com.syvetra.microbusiness.business.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.history.adapter.HistoryOrderAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.http.api.RetrofitUtil;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.view.ClearEditText;
import com.syvetra.microbusiness.view.RefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class HistoryOrderListActivity extends RxRetrofitBaseActivity {

    /**
     * Starts this screen with no extras; the list loads itself in onResume.
     */
    public static void jumpHere(Context context) {
        Intent intent = new Intent(context, HistoryOrderListActivity.class);
        context.startActivity(intent);
    }


    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    @BindView(R.id.iv_title_back1)
    ImageView ivTitleBack1;
    @BindView(R.id.tv_title_desc1)
    TextView tvTitleDesc1;
    @BindView(R.id.tv_title_more1)
    TextView tvTitleMore1;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.search_et)
    ClearEditText searchEt;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.iv_history_order_empty)
    ImageView ivHistoryOrderEmpty;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.rl_history_order_empty)
    RelativeLayout rl_history_order_empty;

    private HistoryOrderAdapter adapter;

    /**
     * Snapshot of every loaded history page. It is rebuilt after each successful loadOrders and
     * copied back into displayOrders when the search box is emptied.
     */
    private List<Order> allOrders = new ArrayList<>();

    /**
     * Used only by the search pipeline; loadOrders creates a new OrderApi for each request.
     */
    private OrderApi orderApi = new OrderApi();

    /**
     * The list handed to the adapter at construction. All code clears and refills this same object
     * and then calls notifyDataSetChanged, so at any time it holds either the paged history or the
     * current search hits.
     */
    private List<Order> displayOrders = new ArrayList<>();

    /**
     * The 1-based page of history last requested. A refresh sets it to 1, a load-more adds 1
     * before the request, and an error or empty page on load-more takes that 1 back.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this, "#ffffff");
        setContentView(R.layout.activity_history_order_list);
        initTitle();

        KeyboardUtils.hideSoftInput(this);

        rv.setLayoutManager(new LinearLayoutManager(context));

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.gray_4))
                .size(2)
                .build();

        rv.addItemDecoration(divider);

        adapter = new HistoryOrderAdapter(R.layout.item_history_order, displayOrders,context);
        rv.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle param = new Bundle();
                // position indexes displayOrders, so while search hits are shown, the tapped hit's
                // order_code is what is passed as "id".
                param.putString("id", displayOrders.get(position).getId());
                jumpTo(OrderDetailsActivity.class, param);
            }
        });

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down reloads from page 1 and replaces the rows; pull-up fetches the next
                // page and appends its rows.
                loadOrders(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadOrders(false);
            }
        });

        bindSearch();
    }

    private void bindSearch() {
        // textChanges also emits the box's current text on subscribe. debounce then waits 350 ms
        // after the last change, on the main thread, so typing "abc" quickly sends one search for
        // "abc" rather than three.
        RxTextView.textChanges(searchEt)
                .debounce(350, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {

                        // An empty box or the exact text "0" counts as no query. The restore below
                        // runs as a side effect of this filter, before anything reaches switchMap.
                        boolean noQuery = TextUtils.isEmpty(charSequence) || "0".equals(charSequence.toString());
                        if (noQuery) {
                            displayOrders.clear();
                            // Restores the paged history saved by loadOrders, replacing any search
                            // hits on screen.
                            displayOrders.addAll(allOrders);
                            adapter.notifyDataSetChanged();

                            // Paging is turned back on here because the search result handler
                            // turns it off.
                            refresh.setEnableRefresh(true);
                            refresh.setEnableLoadmore(true);

                            // This empty view uses the no-history text; an empty search result
                            // uses updateEmptyState's not-found text instead.
                            if (displayOrders == null || displayOrders.isEmpty()) {
                                rv.setVisibility(View.GONE);
                                tips.setText("暂无历史订单");
                                rl_history_order_empty.setVisibility(View.VISIBLE);
                            } else {
                                rv.setVisibility(View.VISIBLE);
                                rl_history_order_empty.setVisibility(View.GONE);

                            }


                        }


                        // Only real queries pass on to the network search.
                        return !noQuery;
                    }


                })
                .switchMap(new Func1<CharSequence, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(CharSequence charSequence) {

                        // switchMap drops the previous search when a newer query arrives, so late
                        // results cannot overwrite newer ones. A failed search is shown and ends
                        // only itself, so later typing still searches.
                        return orderApi.orderSearch(charSequence.toString()).onErrorResumeNext(new Func1<Throwable, Observable<JSONObject>>() {
                            @Override
                            public Observable<JSONObject> call(Throwable throwable) {
                                // An APIException shows the server's message, and any other
                                // failure shows the generic network text. Returning empty emits
                                // nothing, so the rows already shown stay as they are.
                                showToast(throwable instanceof RetrofitUtil.APIException ? throwable.getMessage() : "网络异常，请稍后重试");
                                return Observable.empty();
                            }
                        });

                    }
                }).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject result) {
                // Clearing before parsing and turning paging off keeps a pull or load-more from
                // mixing history pages into the search hits until the box is emptied again.
                displayOrders.clear();
                adapter.notifyDataSetChanged();

                refresh.setEnableRefresh(false);
                refresh.setEnableLoadmore(false);

                // A null result leaves the list empty and shows the search empty view.
                if (result == null) {
                    updateEmptyState();
                    return;
                }
                JSONArray orders = result.getJSONArray("order");
                if (orders.size() > 0) {
                    for (int i = 0; i < orders.size(); i++) {
                        // Every Order gets a one-element shop list whose ShopBean is filled with
                        // the package fields further down. This list is built even for rows that
                        // the status check then skips.
                        List<Order.ShopBean> shop = new ArrayList<>();
                        Order.ShopBean shopBean = new Order.ShopBean();
                        shop.add(shopBean);
                        JSONObject list_item = orders.getJSONObject(i);
                        // For example, a search returning five orders of which two have status "6"
                        // shows two rows. If none match, updateEmptyState shows the not-found
                        // view.
                        String status = list_item.getString("status");
                        //只显示状态为6的订单
                        if ("6".equals(status)) {
                            Order order = new Order();
                            order.setShops(shop);
                            order.setDate(list_item.getString("create_date"));//创建日期
                            order.setId(list_item.getString("order_code"));
                            order.setOrder_no(list_item.getString("order_no"));//订单号
                            order.setDeliverNo(list_item.getString("waybill_no"));//运单号
                            order.setBrand(list_item.getString("brand"));//品牌
                            order.setTel(list_item.getString("receiver_tel"));
                            order.setUid(list_item.getString("uid"));//用户ID
                            order.setSenderTel(list_item.getString("sender_tel"));
                            order.setBrandName(list_item.getString("brand_name"));//品牌名称
                            //发件信息
                            order.setSenderName(list_item.getString("shipper_name"));
                            order.setSenderPhone(list_item.getString("shipper_mobile"));
                            String province = TextFormatUtils.formatString(list_item.getString("shipper_province"));//发件地址
                            String city = TextFormatUtils.formatString(list_item.getString("shipper_city"));//发件地址
                            String district = TextFormatUtils.formatString(list_item.getString("shipper_district"));//发件地址
                            String detailAddress = TextFormatUtils.formatString(list_item.getString("shipper_address"));//发件地址

                            order.setSenderProvince(province);//地址省份
                            order.setSenderCity(city);//地址市区
                            order.setSenderCountry(district);//地址区县
                            order.setSenderDetailAddress(detailAddress);//地址-细节
                            // The full address is the four formatted parts joined with no
                            // separator, in province, city, district, detail order. The receiver
                            // address below is built the same way.
                            order.setSenderAddress(province + city + district + detailAddress);//发件地址
                            //收件信息
                            order.setName(list_item.getString("shipping_name"));//收件人
                            order.setPhone(list_item.getString("shipping_mobile"));
                            order.setWeight(list_item.getString("package_weight"));//重量

                            String recProvince = TextFormatUtils.formatString(list_item.getString("shipping_province"));//收件地址
                            String recCity = TextFormatUtils.formatString(list_item.getString("shipping_city"));//收件地址
                            String recDistrict = TextFormatUtils.formatString(list_item.getString("shipping_district"));//收件地址
                            String recDetailAddress = TextFormatUtils.formatString(list_item.getString("shipping_address"));//收件地址

                            order.setReceiptProvince(recProvince);//地址省份
                            order.setReceiptCity(recCity);//地址市区
                            order.setReceiptCountry(recDistrict);//地址区县
                            order.setReceiptDetailAddress(recDetailAddress);//地址-细节
                            order.setAddress(recProvince + recCity + recDistrict + recDetailAddress);
                            //物品信息
                            shopBean.setArticleInfo(StringUtils.null2Length0(list_item.getString("package_name")));//物品
                            shopBean.setPrice(StringUtils.null2Length0(list_item.getString("package_price")));//物品价格
                            shopBean.setCharging_weight(StringUtils.null2Length0(list_item.getString("package_weight")));//计费重量

                            order.setConcentratePackage(list_item.getString("consolidation"));//集包
                            order.setCharacters(list_item.getString("sortation"));
                            shopBean.setImage(list_item.getString("package_img"));
                            order.setTime(StringUtils.null2Length0(list_item.getString("create_time")));
                            order.setIs_print(list_item.getString("is_print"));//是否打印
                            order.setStatus(list_item.getString("status"));//状态
                            order.setZtShopName(list_item.getString("branch_name"));
                            order.setSource(list_item.getString("source"));//订单来源
                            displayOrders.add(order);
                        }
                    }
                    // Visibility is set once after the loop, not per row, and before the adapter
                    // is notified.
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty order array needs no notify, since the cleared list was already
                    // reported above.
                    updateEmptyState();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the box sends an empty query through bindSearch, which after the debounce
        // copies allOrders back and turns paging on. This way, returning to this screen always
        // leaves search mode.
        searchEt.setText("");

        // Reloads page 1 every time the screen comes to the front, including the first time after
        // onCreate.
        loadOrders(true);

    }

    /**
     * Empty check for search results. It sets the not-found text, which the next successful
     * loadOrders resets to the no-history text.
     */
    private void updateEmptyState() {
        if (displayOrders == null || displayOrders.isEmpty()) {

            rv.setVisibility(View.GONE);
            tips.setText("未搜索到订单数据");
            rl_history_order_empty.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            rl_history_order_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with pages 1 and 2 shown, a load-more sets pageNo to 3. If page 3 fails or comes
     * back empty, pageNo returns to 2, so the next load-more asks for page 3 again.
     */
    private void loadOrders(final boolean isRefresh) {
        if (!isRefresh) {
            pageNo++;
        } else {
            pageNo = 1;
        }

        // On error the spinner and visibility are updated and a failed load-more's page is asked
        // again next time; rows already shown are kept.
        Subscription subscription = new OrderApi().getHistoryList("history", pageNo).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                finishRefresh(isRefresh);
                if (!isRefresh) pageNo--;

                rv.setVisibility(displayOrders.size() > 0 ? View.VISIBLE : View.GONE);
                rl_history_order_empty.setVisibility(displayOrders.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray data) {
                // An empty page ends the spinner. On refresh it shows the empty view; on load-more
                // the current list stays and the same page is asked again next time.
                if (data == null || data.size() <= 0) {
                    finishRefresh(isRefresh);
                    if (!isRefresh) pageNo--;

                    if (isRefresh) {
                        rv.setVisibility(View.GONE);
                        rl_history_order_empty.setVisibility(View.VISIBLE);
                    }

                    return;
                }

                // The old rows are dropped only once a non-empty first page has arrived, so the
                // previous list stays on screen during a refresh and after a failed one.
                if (isRefresh) {
                    displayOrders.clear();
                    allOrders.clear();
                }

                // data is a list of sections, each with a "date", a count "num" and an order array
                // "list", and the orders are flattened in that order. For example, sections
                // holding 3 and 2 orders give 5 rows, with hasTitle true on rows 0 and 3 only.
                for (int i = 0; i < data.size(); i++) {
                    JSONObject section = data.getJSONObject(i);
                    JSONArray orders = section.getJSONArray("list");
                    for (int j = 0; j < orders.size(); j++) {
                        List<Order.ShopBean> shop = new ArrayList<>();
                        Order.ShopBean shopBean = new Order.ShopBean();
                        shop.add(shopBean);
                        JSONObject list_item = orders.getJSONObject(j);
                        Order order = new Order();
                        order.setShops(shop);
                        order.setHasTitle(j == 0);
                        // Every row of a section carries that section's date and its num (stored
                        // on the ShopBean), not only the first row.
                        order.setDate(section.getString("date"));
                        shopBean.setCount(section.getString("num"));
                        order.setId(list_item.getString("order_code"));
                        order.setOrder_no(list_item.getString("order_no"));//订单号
                        order.setDeliverNo(list_item.getString("waybill_no"));//运单号
                        order.setBrand(list_item.getString("brand"));//品牌
                        order.setTel(list_item.getString("receiver_tel"));

                        order.setSenderTel(list_item.getString("sender_tel"));
                        order.setBrandName(list_item.getString("brand_name"));//品牌名称
                        //发件信息
                        order.setSenderName(list_item.getString("shipper_name"));
                        order.setSenderPhone(list_item.getString("shipper_mobile"));
                        String province = TextFormatUtils.formatString(list_item.getString("shipper_province"));//发件地址
                        String city = TextFormatUtils.formatString(list_item.getString("shipper_city"));//发件地址
                        String district = TextFormatUtils.formatString(list_item.getString("shipper_district"));//发件地址
                        String detailAddress = TextFormatUtils.formatString(list_item.getString("shipper_address"));//发件地址

                        order.setSenderProvince(province);//地址省份
                        order.setSenderCity(city);//地址市区
                        order.setSenderCountry(district);//地址区县
                        order.setSenderDetailAddress(detailAddress);//地址-细节
                        order.setSenderAddress(province + city + district + detailAddress);//发件地址
                        //收件信息
                        order.setName(list_item.getString("shipping_name"));//收件人
                        order.setPhone(list_item.getString("shipping_mobile"));

                        String recProvince = TextFormatUtils.formatString(list_item.getString("shipping_province"));//收件地址
                        String recCity = TextFormatUtils.formatString(list_item.getString("shipping_city"));//收件地址
                        String recDistrict = TextFormatUtils.formatString(list_item.getString("shipping_district"));//收件地址
                        String recDetailAddress = TextFormatUtils.formatString(list_item.getString("shipping_address"));//收件地址

                        order.setReceiptProvince(recProvince);//地址省份
                        order.setReceiptCity(recCity);//地址市区
                        order.setReceiptCountry(recDistrict);//地址区县
                        order.setReceiptDetailAddress(recDetailAddress);//地址-细节
                        order.setAddress(recProvince + recCity + recDistrict + recDetailAddress);
                        //物品信息
                        shopBean.setArticleInfo(list_item.getString("package_name"));//物品
                        shopBean.setPrice(list_item.getString("package_price"));//物品价格
                        shopBean.setCharging_weight(list_item.getString("package_weight"));

                        order.setConcentratePackage(list_item.getString("consolidation"));//集包
                        order.setCharacters(list_item.getString("sortation"));
                        shopBean.setImage(list_item.getString("package_img"));
                        order.setTime(list_item.getString("create_time"));
                        order.setIs_print(list_item.getString("is_print"));//是否打印
                        order.setStatus(list_item.getString("status"));//状态

                        // On load-more the new rows are appended after the pages already in
                        // displayOrders.
                        displayOrders.add(order);
                    }
                }
                // displayOrders already holds every loaded page, so replace instead of appending
                allOrders.clear();
                allOrders.addAll(displayOrders);

                adapter.notifyDataSetChanged();
                // Stops whichever indicator started this load, and only after the adapter has been
                // told about the new rows.
                finishRefresh(isRefresh);

                rv.setVisibility(displayOrders.size() > 0 ? View.VISIBLE : View.GONE);
                rl_history_order_empty.setVisibility(displayOrders.size() > 0 ? View.GONE : View.VISIBLE);
                // Resets the empty-view text to the history message, which a search may have
                // replaced.
                tips.setText("暂无历史订单");
            }
        }));
        // Each request's subscription is added to compositeSubscription; nothing in this class
        // unsubscribes it itself.
        compositeSubscription.add(subscription);
    }

    /**
     * Stops the indicator that matches the request type: the pull-down one for a refresh, the
     * load-more one otherwise. It is used on success, on an empty page and on error.
     */
    private void finishRefresh(boolean isRefresh) {
        if (isRefresh) {
            refresh.finishRefreshing();
        } else {
            refresh.finishLoadmore();
        }
    }

    private void initTitle() {
        tvTitleDesc1.setText("订单列表");
    }

    @OnClick(R.id.iv_title_back1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back1:
                // The back icon closes the screen; any other id reaching this handler does
                // nothing.
                finish();
                break;
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }
}
