/*
 * Binds a fragment's view fields to views found under a given root view and routes taps on the
 * authorize text and the bottom layout to the fragment's onClick. The constructor looks up each
 * view by id with the required variants, which throw if an id is absent, so the layout must
 * contain all five ids. unbind reverses the work: it nulls the fragment's fields and detaches both
 * listeners, and it may run only once per binding.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class StoWaybillApplyFragment_ViewBinding implements Unbinder {
  private StoWaybillApplyFragment target;

  /**
   * Kept only so unbind can detach the click listener set on the authorize view.
   */
  private View authorizeView;

  private View bottomView;

  @UiThread
  public StoWaybillApplyFragment_ViewBinding(final StoWaybillApplyFragment target, View source) {
    this.target = target;

    // Reused for the two clickable views, which need the raw View for setOnClickListener as well
    // as the typed field.
    View view;
    target.ll_waybill_sto_77 = Utils.findRequiredViewAsType(source, R.id.ll_waybill_sto_77, "field 'll_waybill_sto_77'", LinearLayout.class);
    target.tv_waybill_sto77_description = Utils.findRequiredViewAsType(source, R.id.tv_waybill_sto77_description, "field 'tv_waybill_sto77_description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_waybill_sto77_authorize, "field 'tv_waybill_sto77_authorize' and method 'onClick'");
    target.tv_waybill_sto77_authorize = Utils.castView(view, R.id.tv_waybill_sto77_authorize, "field 'tv_waybill_sto77_authorize'", TextView.class);
    authorizeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_sto_waybill_apply = Utils.findRequiredViewAsType(source, R.id.rv_sto_waybill_apply, "field 'rv_sto_waybill_apply'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_sto_order_setting_bottom, "field 'rl_sto_order_setting_bottom' and method 'onClick'");
    target.rl_sto_order_setting_bottom = Utils.castView(view, R.id.rl_sto_order_setting_bottom, "field 'rl_sto_order_setting_bottom'", RelativeLayout.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoWaybillApplyFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_waybill_sto_77 = null;
    target.tv_waybill_sto77_description = null;
    target.tv_waybill_sto77_authorize = null;
    target.rv_sto_waybill_apply = null;
    target.rl_sto_order_setting_bottom = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, and through
    // them the fragment, reachable.
    authorizeView.setOnClickListener(null);
    authorizeView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
  }
}
