/*
 * Binds receivers with a selected or unselected icon from their checked flag, then name and phone,
 * the joined province, city, district and street, and the goods line, built the same way as in
 * ReceiverAdapter.
 */
package com.syvetra.microbusiness.business.order.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.order.bean.ReceiverAddress;
import com.syvetra.microbusiness.utils.TextFormatUtils;

import java.util.List;

/**
 * Receivers with a check each, to pick the ones a goods item is given to.
 */
public class ReceiverAddressAdapter extends BaseQuickAdapter<ReceiverAddress> {

    public ReceiverAddressAdapter(List<ReceiverAddress> data) {
        super(R.layout.item_receiver_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiverAddress item) {
        ((ImageView) helper.getView(R.id.iv_receiver_check)).setImageResource(item.isChecked() ? R.drawable.global_selected : R.drawable.global_unselected);
        helper.setText(R.id.tv_receiver_name_phone, TextFormatUtils.formatString(item.getShipping_name()) + "  "
                + TextFormatUtils.formatString(item.getShipping_mobile()));
        helper.setText(R.id.tv_receiver_address, TextFormatUtils.formatString(item.getShipping_province())
                + TextFormatUtils.formatString(item.getShipping_city())
                + TextFormatUtils.formatString(item.getShipping_district())
                + TextFormatUtils.formatString(item.getShipping_address()));
        // A null or empty package name shows the no-goods text instead of a goods name.
        helper.setText(R.id.tv_receiver_goods, TextUtils.isEmpty(item.getPackage_name()) ? "未选择商品" : "商品：" + item.getPackage_name());
    }
}
