/*
 * Binds each Order into a history row showing receiver name and phone, address, waybill, print
 * state and time. For an order flagged hasTitle it also fills a date header above the row. Texts
 * pass through TextFormatUtils.formatString. An order without a waybill number shows a fixed
 * placeholder instead of the brand and number.
 */
package com.syvetra.microbusiness.business.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.util.List;

/**
 * History rows: receiver, address, waybill and print state. The first order of a date section
 * (hasTitle) carries the section's header: the date and its order count.
 */
public class HistoryOrderAdapter extends BaseQuickAdapter<Order> {

    /**
     * Used only to format the order_count string resource.
     */
    private final Context context;

    public HistoryOrderAdapter(int layoutResId, List<Order> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // The header is hidden for other orders, so a recycled row never keeps a stale date.
        helper.getView(R.id.ll_history_date).setVisibility(item.isHasTitle() ? View.VISIBLE : View.GONE);
        if (item.isHasTitle()) {
            // The section's count is read from the first shop; null or empty shops give an empty
            // count.
            String count = item.getShops() == null || item.getShops().isEmpty() ? "" : item.getShops().get(0).getCount();
            helper.setText(R.id.tv_history_date, TextFormatUtils.formatString(item.getDate()))
                    .setText(R.id.tv_history_num, context.getString(R.string.order_count, TextFormatUtils.formatString(count)));
        }
        // With a waybill number the line reads brand name, a space, then the number, e.g. brand
        // "X" and number "123" give "X 123".
        helper.setText(R.id.tv_history_receiver, TextFormatUtils.formatString(item.getName()) + "  " + TextFormatUtils.formatString(item.getPhone()))
                .setText(R.id.tv_history_address, TextFormatUtils.formatString(item.getAddress()))
                .setText(R.id.tv_history_waybill, TextUtils.isEmpty(item.getDeliverNo())
                        ? "暂无运单号" : TextFormatUtils.formatString(item.getBrandName()) + " " + item.getDeliverNo())
                .setText(R.id.tv_history_status, TextFormatUtils.formatString(item.getIs_print()))
                .setText(R.id.tv_history_time, TextFormatUtils.formatString(item.getTime()));
    }
}
