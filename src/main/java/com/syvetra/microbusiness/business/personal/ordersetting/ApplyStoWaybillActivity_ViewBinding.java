/*
 * Connects ApplyStoWaybillActivity's annotated view fields and click handler to views found under
 * a root view, and later releases them. The one-argument constructor uses the activity window's
 * decor view as that root. Each required view is looked up by id and cast to its field's type. The
 * four clickable views get a debouncing listener that forwards to target.onClick. unbind clears
 * every field and listener, and may run only once.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class ApplyStoWaybillActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private ApplyStoWaybillActivity target;

  /**
   * Kept so unbind can detach this view's listener; the three view fields below serve the same
   * purpose.
   */
  private View titleMoreView;

  private View titleBackView;

  private View chooseDeliveryManView;

  private View chooseAddressView;

  @UiThread
  public ApplyStoWaybillActivity_ViewBinding(ApplyStoWaybillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyStoWaybillActivity_ViewBinding(final ApplyStoWaybillActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.titlebar_title_desc, "field 'tv_title_desc1'", TextView.class);
    // The submit action is both a bound field and a click target, so it is found once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.titlebar_more, "field 'tv_title_more1' and method 'onClick'");
    target.tv_title_more1 = Utils.castView(view, R.id.titlebar_more, "field 'tv_title_more1'", TextView.class);
    titleMoreView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so one tap cannot open two dialogs or
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_deliveryman_arrow_right = Utils.findRequiredViewAsType(source, R.id.iv_deliveryman_arrow_right, "field 'iv_deliveryman_arrow_right'", ImageView.class);
    target.tv_deliveryman_desc = Utils.findRequiredViewAsType(source, R.id.tv_deliveryman_desc, "field 'tv_deliveryman_desc'", TextView.class);
    target.rl_deliveryman_info = Utils.findRequiredViewAsType(source, R.id.rl_deliveryman_info, "field 'rl_deliveryman_info'", RelativeLayout.class);
    target.tv_deliveryman_name = Utils.findRequiredViewAsType(source, R.id.tv_deliveryman_name, "field 'tv_deliveryman_name'", TextView.class);
    target.tv_deliveryman_phone = Utils.findRequiredViewAsType(source, R.id.tv_deliveryman_phone, "field 'tv_deliveryman_phone'", TextView.class);
    target.rl_order_sender_address = Utils.findRequiredViewAsType(source, R.id.rl_order_sender_address, "field 'rl_order_sender_address'", RelativeLayout.class);
    target.tv_order_sender_name = Utils.findRequiredViewAsType(source, R.id.tv_order_sender_name, "field 'tv_order_sender_name'", TextView.class);
    target.tv_order_sender_phone = Utils.findRequiredViewAsType(source, R.id.tv_order_sender_phone, "field 'tv_order_sender_phone'", TextView.class);
    target.tv_order_sender_address = Utils.findRequiredViewAsType(source, R.id.tv_order_sender_address, "field 'tv_order_sender_address'", TextView.class);
    // The back button, courier row and address row are click targets only, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_delivery_man, "method 'onClick'");
    chooseDeliveryManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_choose_address, "method 'onClick'");
    chooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the activity's view fields and removes the listeners so the views no longer reach the
   * activity; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ApplyStoWaybillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.iv_deliveryman_arrow_right = null;
    target.tv_deliveryman_desc = null;
    target.rl_deliveryman_info = null;
    target.tv_deliveryman_name = null;
    target.tv_deliveryman_phone = null;
    target.rl_order_sender_address = null;
    target.tv_order_sender_name = null;
    target.tv_order_sender_phone = null;
    target.tv_order_sender_address = null;

    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    chooseDeliveryManView.setOnClickListener(null);
    chooseDeliveryManView = null;
    chooseAddressView.setOnClickListener(null);
    chooseAddressView = null;
  }
}
