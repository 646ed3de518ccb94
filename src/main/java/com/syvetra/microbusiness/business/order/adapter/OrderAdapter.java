/*
 * Binds Order rows whose tick icons are shown or hidden for the whole list at once. convert builds
 * the receiver, address and waybill texts and turns null parts into empty strings.
 */
package com.syvetra.microbusiness.business.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.Order;

import java.util.List;

/**
 * Order rows: receiver, address and waybill number; in checkable mode each row shows its tick.
 */
public class OrderAdapter extends BaseQuickAdapter<Order> {

    private boolean checkable;

    public OrderAdapter(int layoutResId, List<Order> data, boolean checkable) {
        super(layoutResId, data);
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    /**
     * Redraws every row, because each row reads the flag only when it is bound.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        helper.setText(R.id.tv_order_receiver, nonNull(item.getName()) + "  " + nonNull(item.getPhone()));
        helper.setText(R.id.tv_order_address, address(item));
        // With no waybill number a placeholder is shown; otherwise brand name, a space and the
        // number, so a null brand with number 123 gives " 123".
        helper.setText(R.id.tv_order_waybill, TextUtils.isEmpty(item.getDeliverNo())
                ? "暂无运单号" : nonNull(item.getBrandName()) + " " + item.getDeliverNo());
        ImageView check = helper.getView(R.id.iv_order_check);
        check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // The icon follows the order's checked flag even while hidden, so turning checkable on
        // shows the current choices.
        check.setImageResource(item.isChecked() ? R.drawable.ship_check_red : R.drawable.ship_check_gray);
    }

    private static String address(Order order) {
        // A non-empty full address wins; otherwise province, city, country and detail are joined
        // with no separator.
        if (!TextUtils.isEmpty(order.getAddress())) {
            return order.getAddress();
        }
        return nonNull(order.getReceiptProvince()) + nonNull(order.getReceiptCity())
                + nonNull(order.getReceiptCountry()) + nonNull(order.getReceiptDetailAddress());
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
