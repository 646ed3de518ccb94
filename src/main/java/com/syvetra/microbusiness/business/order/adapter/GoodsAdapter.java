/*
 * Adapts a list of Goods for a grid, binding only each item's short name into a reused cell.
 */
package com.syvetra.microbusiness.business.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import java.util.List;

/**
 * Goods cells of a GridView, each showing the short name.
 */
public class GoodsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged; getCount
     * reads its size each time.
     */
    private final List<Goods> goods;

    public GoodsAdapter(Context context, List<Goods> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Goods getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its text is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_goods_short_name)).setText(goods.get(position).getShortName());
        return convertView;
    }
}
