/*
 * Binds SevenSettingEntry rows into a caller-chosen layout, which must contain tv_brand, tv_branch
 * and tv_status.
 */
package com.syvetra.microbusiness.business.personal.ordersetting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.ordersetting.bean.SevenSettingEntry;

import java.util.List;

/**
 * The user's branches: brand, branch and its status.
 */
public class SevenSettingAdapter extends BaseQuickAdapter<SevenSettingEntry> {

    public SevenSettingAdapter(int layoutResId, List<SevenSettingEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SevenSettingEntry item) {
        // Shows the branch as name plus code in full-width brackets, e.g. "A" and "01" give
        // "A（01）", and the status as the entry's own text.
        helper.setText(R.id.tv_brand, item.getBrandName())
                .setText(R.id.tv_branch, item.getBranchName() + "（" + item.getBranchCode() + "）")
                .setText(R.id.tv_status, item.getStatus());
    }
}
