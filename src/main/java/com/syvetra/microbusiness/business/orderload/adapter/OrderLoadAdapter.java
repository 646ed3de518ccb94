package com.syvetra.microbusiness.business.orderload.adapter;

import com.syvetra.microbusiness.business.order.adapter.OrderAdapter;
import com.syvetra.microbusiness.business.order.bean.Order;

import java.util.List;

/**
 * Imported order rows, as the order lists show them; while checkable a tap checks or unchecks the
 * row's order.
 */
public class OrderLoadAdapter extends OrderAdapter {

    public OrderLoadAdapter(int layoutResId, List<Order> data, boolean checkable) {
        super(layoutResId, data, checkable);
        setOnRecyclerViewItemClickListener((view, position) -> {
            if (isCheckable()) {
                Order order = mData.get(position);
                order.setChecked(!order.isChecked());
                notifyItemChanged(position);
            }
        });
    }
}
