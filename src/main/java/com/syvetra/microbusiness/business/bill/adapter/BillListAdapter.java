/*
 * Binds one pricing-template entry to a list row: the brand as given, the pickup province after a
 * label prefix, and a count of receiving provinces taken from the size of the entry's address
 * list.
 */
package com.syvetra.microbusiness.business.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.bill.entry.BillListEntry;

import java.util.List;

/**
 * Template rows: the brand, the pickup province and how many receiving provinces are priced.
 */
public class BillListAdapter extends BaseQuickAdapter<BillListEntry> {

    public BillListAdapter(int layoutResId, List<BillListEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillListEntry item) {
        helper.setText(R.id.tv_bill_brand, item.getBrand());
        helper.setText(R.id.tv_bill_send, "揽件省份：" + (item.getSendProvince() == null ? "" : item.getSendProvince()));
        // A null address list counts as zero, so the row reads "0个收件省份" instead of failing; an
        // entry with three addresses shows "3个收件省份".
        helper.setText(R.id.tv_bill_count, (item.getAddress() == null ? 0 : item.getAddress().size()) + "个收件省份");
    }
}
