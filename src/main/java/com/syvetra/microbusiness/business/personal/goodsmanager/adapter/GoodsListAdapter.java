/*
 * Binds goods rows with fallbacks for missing values. Only when a default listener is set does
 * each row show a default column, and a tap there asks the listener to make that row's goods the
 * default.
 */
package com.syvetra.microbusiness.business.personal.goodsmanager.adapter;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import java.util.List;

/**
 * Goods rows: short name, name, price and weight. With a default listener set, each row also
 * shows "默认" (sort "1") or a "设为默认" action.
 */
public class GoodsListAdapter extends BaseQuickAdapter<Goods> {

    public interface OnDefaultClickListener {
        void setDefault(Goods goods);
    }

    private OnDefaultClickListener defaultClickListener;

    public GoodsListAdapter(List<Goods> data) {
        super(R.layout.item_goods, data);
    }

    public void setOnDefaultClickListener(OnDefaultClickListener listener) {
        this.defaultClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Goods item) {
        // Example: price "12" and weight null give "12元   kg". An empty short name shows 无简称.
        helper.setText(R.id.tv_goods_short_name, StringUtils.isEmpty(item.getShortName()) ? "无简称" : item.getShortName())
                .setText(R.id.tv_goods_name, StringUtils.null2Length0(item.getName()))
                .setText(R.id.tv_goods_params, StringUtils.null2Length0(item.getPrice()) + "元   " + StringUtils.null2Length0(item.getWeight()) + "kg");
        View defaultView = helper.getView(R.id.tv_goods_default);
        defaultView.setVisibility(defaultClickListener == null ? View.GONE : View.VISIBLE);
        // Only a sort of "1" marks the default. Any other or missing sort offers the 设为默认 action
        // instead.
        final boolean isDefault = "1".equals(item.getSort());
        helper.setText(R.id.tv_goods_default, isDefault ? "默认" : "设为默认");
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time. A tap on the row that is already the default
                // does nothing.
                if (!isDefault && defaultClickListener != null) {
                    defaultClickListener.setDefault(item);
                }
            }
        });
    }
}
