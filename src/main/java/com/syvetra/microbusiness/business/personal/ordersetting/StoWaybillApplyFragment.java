/*
 * Lists the waybill authorizations from OrderApi.getAuthList and switches among three views: the
 * list, a bottom add bar, and the ll_waybill_sto_77 placeholder, which has its own authorize link.
 * The list reloads on each onStart, and again after a successful delete requested by the adapter
 * through the DeleteListener callback. The response's source_type sets hasPermission, which
 * enables row clicks in the adapter and gates the bottom bar's route to AddWayBillActivity.
 * loadPortableCouriers sorts couriers into status groups and drives the same three views from
 * them.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseFragment;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.PortableCourier;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListEntry;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.StoListObjectBean;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class StoWaybillApplyFragment extends RxRetrofitBaseFragment implements StoWaybillAdapter.DeleteListener {

    @BindView(R.id.rv_sto_waybill_apply)
    RecyclerView rv_sto_waybill_apply;
    @BindView(R.id.rl_sto_order_setting_bottom)
    RelativeLayout rl_sto_order_setting_bottom;
    @BindView(R.id.ll_waybill_sto_77)
    LinearLayout ll_waybill_sto_77;
    @BindView(R.id.tv_waybill_sto77_description)
    TextView tv_waybill_sto77_description;
    @BindView(R.id.tv_waybill_sto77_authorize)
    TextView tv_waybill_sto77_authorize;
    /**
     * Passed to the adapter only when initViews builds it, so stoWaybillCheckable must be called
     * before the views are created to reach the adapter. loadPortableCouriers reads the current
     * value each time it runs.
     */
    private boolean checkable;
    /**
     * Holds the pending couriers first and then those under review, each group sorted separately.
     */
    private List<PortableCourier> couriers = new ArrayList<>();
    private List<PortableCourier> reviewCouriers = new ArrayList<>();
    private List<PortableCourier> pendingCouriers = new ArrayList<>();
    /**
     * Shared with the adapter by reference, so a load clears and refills it in place.
     */
    private List<StoListEntry> entries = new ArrayList<>();
    private StoWaybillAdapter adapter;
    /**
     * Stays false until a non-empty getAuthList response arrives, so the bottom bar refuses to
     * open anything before the first load.
     */
    private boolean hasPermission;

    @Override
    protected void initData() {

    }

    @Override
    public int getContentView() {
        return R.layout.layout_sto_waybill_apply;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadAuthList();
    }

    @Override
    public void initViews() {
        adapter = new StoWaybillAdapter(R.layout.item_sto_waybill_apply, entries, checkable);
        adapter.setDeleteListener(this);
        rv_sto_waybill_apply.setLayoutManager(new LinearLayoutManager(mContext));
        rv_sto_waybill_apply.setAdapter(adapter);
    }

    /**
     * Resets the checked flag of every courier in couriers.
     */
    private void clearChecks() {
        for (PortableCourier portableCourier : couriers) {
            portableCourier.setChecked(false);
        }

    }

    public void stoWaybillCheckable(boolean check) {
        checkable = check;
    }

    @OnClick({R.id.rl_sto_order_setting_bottom, R.id.tv_waybill_sto77_authorize})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_sto_order_setting_bottom:
                // Only the bottom bar checks permission; the placeholder's authorize link below
                // opens AddWayBillActivity without this check.
                if (hasPermission) {
                    intent = new Intent(mContext, AddWayBillActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showLong("权限不足");
                }
                break;
            case R.id.tv_waybill_sto77_authorize:
                intent = new Intent(mContext, AddWayBillActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取授权列表
     */
    private void loadAuthList() {
        showProgressDialog("加载中...");
        OrderApi api = new OrderApi();
        Subscription subscription = api.getAuthList()
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // With three stored entries the bar and list are shown and the placeholder
                        // hidden; with none, only the placeholder shows.
                        rl_sto_order_setting_bottom.setVisibility(entries.size() > 0 ? View.VISIBLE : View.GONE);
                        ll_waybill_sto_77.setVisibility(entries.size() > 0 ? View.GONE : View.VISIBLE);
                        rv_sto_waybill_apply.setVisibility(entries.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // A null or empty object falls back to a couriers-based visibility; an error
                        // keeps the loaded entries shown.
                        if (jsonObject != null && !jsonObject.isEmpty()) {
                            ll_waybill_sto_77.setVisibility(View.GONE);
                            rv_sto_waybill_apply.setVisibility(View.VISIBLE);
                            rl_sto_order_setting_bottom.setVisibility(View.VISIBLE);
                            // The object is turned into a string and parsed again so that fastjson
                            // maps it onto StoListObjectBean.
                            StoListObjectBean objectBean = JSONArray.parseObject(JSONArray.toJSONString(jsonObject), StoListObjectBean.class);
                            // This local shadows the field, so the field is reached through
                            // StoWaybillApplyFragment.this below. source must be present, since
                            // addAll is given this list directly.
                            List<StoListEntry> entries = objectBean.getSource();
                            // source_type 1 means no permission and any other value grants it.
                            hasPermission = objectBean.getSource_type() != 1;
                            // Row clicks in the adapter follow the same permission as the bottom
                            // bar.
                            adapter.setClickable(hasPermission);
                            StoWaybillApplyFragment.this.entries.clear();
                            StoWaybillApplyFragment.this.entries.addAll(entries);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Here visibility depends on couriers, not entries: a non-empty
                            // couriers list shows the list and the bar, and an empty one shows
                            // only the placeholder.
                            rl_sto_order_setting_bottom.setVisibility(couriers.size() > 0 ? View.VISIBLE : View.GONE);
                            ll_waybill_sto_77.setVisibility(couriers.size() > 0 ? View.GONE : View.VISIBLE);
                            rv_sto_waybill_apply.setVisibility(couriers.size() > 0 ? View.VISIBLE : View.GONE);
                        }

                    }
                }));
        mCompositeSubscription.add(subscription);
    }


    /**
     * 加载快递员列表
     */
    private void loadPortableCouriers() {
        showProgressDialog("加载中...");
        // An empty JSON object is sent, so the request string is "{}".
        JSONObject jsonObject = new JSONObject();
        OrderApi api = new OrderApi();
        Subscription subscription = api.getPortableCourier(jsonObject.toJSONString())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the three lists keep their previous contents, and visibility
                        // follows the couriers list from before the request.
                        rl_sto_order_setting_bottom.setVisibility(couriers.size() > 0 ? View.VISIBLE : View.GONE);
                        ll_waybill_sto_77.setVisibility(couriers.size() > 0 ? View.GONE : View.VISIBLE);
                        rv_sto_waybill_apply.setVisibility(couriers.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .subscribe(newSubscriber(new Action1<JSONArray>() {
                    @Override
                    public void call(JSONArray jsonArray) {
                        // All three lists are cleared before parsing, so a null or empty array
                        // leaves couriers empty and leads to the placeholder branch below.
                        pendingCouriers.clear();
                        reviewCouriers.clear();
                        couriers.clear();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                PortableCourier courier = new PortableCourier();
                                JSONObject json = jsonArray.getJSONObject(i);
                                courier.setId(json.getString("id"));
                                courier.setCourierMobile(json.getString("courierMobile"));
                                courier.setStatus(json.getString("status"));
                                courier.setCourierName(json.getString("courierName"));
                                courier.setShopName(json.getString("shopName"));
                                courier.setCourierId(json.getString("courierId"));
                                courier.setStatusDes(json.getString("statusDes"));
                                // When not checkable, status "0" is kept as pending, "2" or "3" as
                                // under review, and anything else is dropped. When checkable, only
                                // "0" is kept. For statuses 0, 2 and 5 the result is two couriers
                                // when not checkable and one when checkable.
                                if (!checkable) {
                                    if ("0".equals(json.getString("status"))) {
                                        pendingCouriers.add(courier);
                                    } else if ("2".equals(json.getString("status")) || "3".equals(json.getString("status"))) {
                                        reviewCouriers.add(courier);
                                    }
                                } else {
                                    if ("0".equals(json.getString("status"))) {
                                        pendingCouriers.add(courier);
                                    }
                                }
                            }
                            // Each group is sorted on its own by PortableCourier's compareTo, so
                            // pending couriers always come before those under review, whatever
                            // that order is.
                            Collections.sort(pendingCouriers);
                            Collections.sort(reviewCouriers);
                            couriers.addAll(pendingCouriers);
                            couriers.addAll(reviewCouriers);
                        }
                        adapter.notifyDataSetChanged();
                        // Three outcomes: no couriers shows the placeholder with a no-courier
                        // message, and the case below shows a waiting message. Everything else
                        // shows the list and the bar.
                        if (couriers.size() <= 0) {
                            rv_sto_waybill_apply.setVisibility(View.GONE);
                            tv_waybill_sto77_description.setText("没有可使用的快递员自有面单");
                            rl_sto_order_setting_bottom.setVisibility(View.GONE);
                            ll_waybill_sto_77.setVisibility(View.VISIBLE);
                        } else if (couriers.size() == 1 && "2".equals(couriers.get(0).getStatus())) {
                            rv_sto_waybill_apply.setVisibility(View.GONE);
                            tv_waybill_sto77_description.setText("已提交申请，等待快递员 " + couriers.get(0).getCourierName() + " 审核中");
                            rl_sto_order_setting_bottom.setVisibility(View.GONE);
                            ll_waybill_sto_77.setVisibility(View.VISIBLE);
                        } else {
                            ll_waybill_sto_77.setVisibility(View.GONE);
                            rv_sto_waybill_apply.setVisibility(View.VISIBLE);
                            rl_sto_order_setting_bottom.setVisibility(View.VISIBLE);
                        }

                    }
                }));
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void delete(final StoListEntry stoListEntry) {
        OrderApi api = new OrderApi();
        // The entry's courier number, brand, courier id and auth id are passed in that order.
        mCompositeSubscription.add(api.unbindCourier(stoListEntry.getCourierNo(), stoListEntry.getBrand(), stoListEntry.getCourierId(), stoListEntry.getAuthId())
                .doOnError(new Action1<Throwable>() {
                    // The error action does nothing, so a failed delete does not reload the list.
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(newSubscriber(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        showToast("删除成功");
                        /**删除当前使用的账号，需要将当前使用的账户置空*/
                        if (AccountUtils.getStoWaybillCourier() != null) {
                            // The saved courier is cleared only when the brand is equal and either
                            // a non-empty courierId matches or a non-empty courierNo matches. For
                            // example, with the same brand, an empty courierId and an equal
                            // courierNo, it is cleared.
                            if ((stoListEntry.getBrand().equals(AccountUtils.getStoWaybillCourier().getBrand()) && !TextUtils.isEmpty(stoListEntry.getCourierId()) && stoListEntry.getCourierId().equals(AccountUtils.getStoWaybillCourier().getCourierId()))
                                    || (stoListEntry.getBrand().equals(AccountUtils.getStoWaybillCourier().getBrand()) && !TextUtils.isEmpty(stoListEntry.getCourierNo()) && stoListEntry.getCourierNo().equals(AccountUtils.getStoWaybillCourier().getCourierNo()))) {
                                AccountUtils.saveStoWaybillCourier(null);
                            }
                        }
                        // The deleted row disappears only through this reload from the server;
                        // entries is not edited here.
                        loadAuthList();
                    }
                }))
        );
    }
}
