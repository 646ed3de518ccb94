/*
 * Connects AccountWaybillAuthActivity's view fields to views found by id in a source view, and
 * routes clicks on the submit button and the back area to the activity's onClick. Every lookup is
 * required, so binding must happen after the layout holding these ids is in place. unbind reverses
 * the work by clearing the fields and detaching both click listeners.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;

public class AccountWaybillAuthActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private AccountWaybillAuthActivity target;

    private View viewSubmit;
    /**
     * Back area view, kept only so unbind can remove its listener; the activity has no field for
     * it.
     */
    private View viewBack;

    @UiThread
    public AccountWaybillAuthActivity_ViewBinding(AccountWaybillAuthActivity target) {
        // Binds against the window's decor view, so lookups search the whole activity content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountWaybillAuthActivity_ViewBinding(final AccountWaybillAuthActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when an id is missing or the view
        // has the wrong type, using the quoted description in its message.
        target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tv_title_desc1'", TextView.class);
        target.tv_title_more1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tv_title_more1'", TextView.class);
        target.iv_waybill_brand_icon = Utils.findRequiredViewAsType(source, R.id.iv_waybill_brand_icon, "field 'iv_waybill_brand_icon'", ImageView.class);
        target.ll_waybill_customer_id = Utils.findRequiredViewAsType(source, R.id.ll_waybill_customer_id, "field 'll_waybill_customer_id'", LinearLayout.class);
        target.et_waybill_customer_id = Utils.findRequiredViewAsType(source, R.id.et_waybill_customer_id, "field 'et_waybill_customer_id'", ClearEditText.class);
        target.et_waybill_account = Utils.findRequiredViewAsType(source, R.id.et_waybill_account, "field 'et_waybill_account'", ClearEditText.class);
        target.et_waybill_password = Utils.findRequiredViewAsType(source, R.id.et_waybill_password, "field 'et_waybill_password'", ClearEditText.class);
        // The submit view is kept in viewSubmit so unbind can detach its listener.
        // DebouncingOnClickListener suppresses rapid repeated taps.
        view = Utils.findRequiredView(source, R.id.tv_waybill_account_submit, "field 'tv_waybill_account_submit' and method 'onClick'");
        target.tv_waybill_account_submit = Utils.castView(view, R.id.tv_waybill_account_submit, "field 'tv_waybill_account_submit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tips = Utils.findRequiredViewAsType(source,R.id.tips,"field 'tips'",TextView.class);
        target.tipsLayout = Utils.findRequiredViewAsType(source,R.id.tips_layout,"field 'tipsLayout'",LinearLayout.class);
        // The back area is looked up only to attach its click listener; no activity field receives
        // it.
        view = Utils.findRequiredView(source, R.id.ll_title_back1, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountWaybillAuthActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title_desc1 = null;
        target.tv_title_more1 = null;
        target.iv_waybill_brand_icon = null;
        target.ll_waybill_customer_id = null;
        target.et_waybill_customer_id = null;
        target.et_waybill_account = null;
        target.et_waybill_password = null;
        target.tv_waybill_account_submit = null;
        target.tips = null;
        target.tipsLayout = null;

        // The listeners capture target, so removing them stops these views from holding and
        // calling into the activity after unbind.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
