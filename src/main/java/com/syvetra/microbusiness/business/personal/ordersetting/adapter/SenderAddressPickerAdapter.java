/*
 * Binds SenderAddress rows for picking a sender. A letter header shows only on rows flagged isTop,
 * and the four address parts are joined into one line.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.adapter;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;

import java.util.List;

/**
 * Sender address rows to pick from; the first row of each letter group shows the letter above it.
 */
public class SenderAddressPickerAdapter extends BaseQuickAdapter<SenderAddress> {

    public SenderAddressPickerAdapter(List<SenderAddress> data) {
        super(R.layout.item_sender_address_picker, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SenderAddress item) {
        // The letter text is still set on every row, so a recycled view always carries the current
        // row's letter even while hidden.
        helper.getView(R.id.tv_letter).setVisibility(item.isTop() ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_letter, item.getPinyin())
                .setText(R.id.tv_name, item.getShipper())
                .setText(R.id.tv_phone, item.getShipper_mobile())
                .setText(R.id.tv_address, StringUtils.null2Length0(item.getShipper_province()) + StringUtils.null2Length0(item.getShipper_city())
                        + StringUtils.null2Length0(item.getShipper_district()) + StringUtils.null2Length0(item.getShipper_address()));
    }
}
