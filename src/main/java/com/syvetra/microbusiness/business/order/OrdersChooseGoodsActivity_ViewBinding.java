/*
 * Binds the activity's views and clicks: each required view is looked up in the source view, cast
 * and stored in the activity's field. The back arrow, the choose button and the select-all row
 * each get a debouncing click listener, and all three forward to the activity's single onClick,
 * which branches on the view id. The three View fields keep those clicked views so that unbind can
 * detach their listeners. unbind clears every bound field and listener, and calling it a second
 * time throws IllegalStateException.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.R;

public class OrdersChooseGoodsActivity_ViewBinding implements butterknife.Unbinder {
    private OrdersChooseGoodsActivity target;

    private View viewTitleBack;

    private View viewGoodsChoose;

    private View viewSelectAll;

    @UiThread
    public OrdersChooseGoodsActivity_ViewBinding(OrdersChooseGoodsActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set
        // before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrdersChooseGoodsActivity_ViewBinding(final OrdersChooseGoodsActivity target, View source) {
        this.target = target;

        View view;
        // The description string is what the lookup error reports if the id is absent from the
        // layout.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back1' and method 'onClick'");
        target.iv_title_back1 = butterknife.internal.Utils.castView(view, R.id.iv_title_back, "field 'iv_title_back1'", ImageView.class);
        viewTitleBack = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one from a
        // bound view is still being handled, so double taps do not launch two dialogs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_title_desc1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc1'", TextView.class);
        target.tv_title_more1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title_more, "field 'tv_title_more1'", TextView.class);
        target.rv_orders_choose_goods_address = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_orders_choose_goods_address, "field 'rv_orders_choose_goods_address'", RecyclerView.class);
        target.iv_orders_goods_select_all = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_orders_goods_select_all, "field 'iv_orders_goods_select_all'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_orders_goods_choose, "field 'tv_orders_goods_choose' and method 'onClick'");
        target.tv_orders_goods_choose = butterknife.internal.Utils.castView(view, R.id.tv_orders_goods_choose, "field 'tv_orders_goods_choose'", TextView.class);
        viewGoodsChoose = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The select-all row has no field on the activity; it is bound only for its click.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_orders_goods_select_all, "method 'onClick'");
        viewSelectAll = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdersChooseGoodsActivity target = this.target;
        // A null target means unbind already ran, so repeating it is rejected instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_title_back1 = null;
        target.tv_title_desc1 = null;
        target.tv_title_more1 = null;
        target.rv_orders_choose_goods_address = null;
        target.iv_orders_goods_select_all = null;
        target.tv_orders_goods_choose = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewGoodsChoose.setOnClickListener(null);
        viewGoodsChoose = null;
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
    }
}
