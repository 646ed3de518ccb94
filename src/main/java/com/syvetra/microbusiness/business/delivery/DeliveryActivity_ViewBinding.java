/*
 * Connects DeliveryActivity's layout to its fields and tile clicks. The constructor finds each
 * view by id in the source view, casts it to the field's type and stores it on the target. It also
 * routes clicks from the four tiles and the back button to onViewClicked. unbind reverses this by
 * nulling the fields and removing the listeners, and it may run only once.
 */
package com.syvetra.microbusiness.business.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class DeliveryActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null also serves as the flag that detects a second call.
   */
  private DeliveryActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View inviteOrderView;

  private View oneOrderView;

  private View anyOrderView;

  private View fileOrderView;

  private View backView;

  @UiThread
  public DeliveryActivity_ViewBinding(DeliveryActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryActivity_ViewBinding(final DeliveryActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the source, naming the field in the message, instead of
    // leaving the field null.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    target.orderOneImg = Utils.findRequiredViewAsType(source, R.id.order_one_img, "field 'orderOneImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.invite_order, "field 'inviteOrder' and method 'onViewClicked'");
    target.inviteOrder = Utils.castView(view, R.id.invite_order, "field 'inviteOrder'", LinearLayout.class);
    inviteOrderView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on a tile does not
    // run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_order, "field 'oneOrder' and method 'onViewClicked'");
    target.oneOrder = Utils.castView(view, R.id.one_order, "field 'oneOrder'", RelativeLayout.class);
    oneOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderAnyImg = Utils.findRequiredViewAsType(source, R.id.order_any_img, "field 'orderAnyImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.any_order, "field 'anyOrder' and method 'onViewClicked'");
    target.anyOrder = Utils.castView(view, R.id.any_order, "field 'anyOrder'", RelativeLayout.class);
    anyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_order, "field 'fileOrder' and method 'onViewClicked'");
    target.fileOrder = Utils.castView(view, R.id.file_order, "field 'fileOrder'", RelativeLayout.class);
    fileOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button is bound for its click only and gets no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    // Kept like the tile views so unbind can clear its listener, even though the target has no
    // field for it.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryActivity target = this.target;
    // A second call throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.orderOneImg = null;
    target.inviteOrder = null;
    target.oneOrder = null;
    target.orderAnyImg = null;
    target.anyOrder = null;
    target.fileOrder = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks once unbound.
    inviteOrderView.setOnClickListener(null);
    inviteOrderView = null;
    oneOrderView.setOnClickListener(null);
    oneOrderView = null;
    anyOrderView.setOnClickListener(null);
    anyOrderView = null;
    fileOrderView.setOnClickListener(null);
    fileOrderView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
