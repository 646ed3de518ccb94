/*
 * Binds each collect entry to a row showing its brand name, its courier or a fallback, and a brand
 * icon looked up by name.
 */
package com.syvetra.microbusiness.business.personal.collectCourier;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.collectCourier.bean.CourierListEntry;

import java.util.List;

/**
 * A brand with its pickup courier, or "未设置".
 */
public class CollectCourierAdapter extends BaseQuickAdapter<CourierListEntry.CollectBean> {

    public CollectCourierAdapter(int layoutResId, List<CourierListEntry.CollectBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourierListEntry.CollectBean item) {
        // A row counts as set only when the courier phone is non-empty. A name without a phone
        // still shows 未设置.
        helper.setText(R.id.tv_brand, item.getBrandName())
                .setText(R.id.tv_courier, TextUtils.isEmpty(item.getCourierPhone()) ? "未设置" : item.getCourierName() + "   " + item.getCourierPhone());
        // The icon is looked up by name as the drawable icon_<brand> in the app package.
        // getIdentifier returns 0 when no drawable has that name.
        helper.<ImageView>getView(R.id.iv_icon).setImageResource(
                mContext.getResources().getIdentifier("icon_" + item.getBrand(), "drawable", mContext.getPackageName()));
    }
}
