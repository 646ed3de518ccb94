/*
 * Binds each Goods to a cell: tapping the name flips its checked flag and colour, and the count
 * row with minus and plus shows only while checked. Every handler changes the Goods object itself
 * and redraws the list, so the caller reads the choices and counts from those same objects.
 */
package com.syvetra.microbusiness.business.delivery.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;

import java.util.List;

/**
 * Goods cells to tick; a ticked cell shows its count with "-" and "+" (at least 1).
 */
public class ChooseGoodsAdapter extends BaseQuickAdapter<Goods> {

    public ChooseGoodsAdapter(int layoutResId, List<Goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Goods item) {
        helper.setText(R.id.tv_goods_short_name, item.getShortName())
                .setText(R.id.tv_goods_num, String.valueOf(item.getNum()));
        helper.getView(R.id.tv_goods_short_name).setBackgroundColor(ContextCompat.getColor(mContext, item.isChecked() ? R.color.app_main_color : R.color.gray_5));
        helper.getView(R.id.ll_goods_num).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because cells are reused; each closure holds the
        // item of this bind.
        helper.getView(R.id.tv_goods_short_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.tv_goods_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1, so 2 goes to 1 and a further tap does nothing; plus has no
                // upper limit.
                if (item.getNum() > 1) {
                    item.setNum(item.getNum() - 1);
                    notifyDataSetChanged();
                }
            }
        });
        helper.getView(R.id.tv_goods_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setNum(item.getNum() + 1);
                notifyDataSetChanged();
            }
        });
    }
}
