/*
 * Looks up the views of an UpdateShippingAddressActivity layout, stores them in the activity's
 * fields, and sends clicks on three of them to the activity's onViewClicked method. The
 * two-argument constructor does every lookup and listener hookup against a given root view, and
 * the one-argument form uses the window's decor view as that root. unbind undoes this by nulling
 * the activity's fields and detaching the listeners. It works only once per binding.
 */
package com.syvetra.microbusiness.business.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;

public class UpdateShippingAddressActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as already cleared.
   */
  private UpdateShippingAddressActivity target;

  /**
   * This and the next two fields keep the clickable views so that unbind can remove their
   * listeners after the activity's fields are nulled.
   */
  private View viewTitleBack;

  private View viewTitleMore;

  private View viewAddressLocation;

  @UiThread
  public UpdateShippingAddressActivity_ViewBinding(UpdateShippingAddressActivity target) {
    // The decor view covers the whole window, so the layout must already be set on the activity,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateShippingAddressActivity_ViewBinding(final UpdateShippingAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // Clickable views are looked up untyped first so the same reference can be kept for unbind,
    // then cast to the declared field type.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method, so the activity must tell them apart by the id
        // of v.
        target.onViewClicked(v);
      }
    });
    // Views without click handling use a single lookup-and-cast call and keep no extra reference
    // here.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    viewTitleMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivReceiveName = Utils.findRequiredViewAsType(source, R.id.iv_sender_name, "field 'ivReceiveName'", ImageView.class);
    target.etReceiveName = Utils.findRequiredViewAsType(source, R.id.et_sender_name, "field 'etReceiveName'", ClearEditText.class);
    target.ivReceivePhone = Utils.findRequiredViewAsType(source, R.id.iv_sender_phone, "field 'ivReceivePhone'", ImageView.class);
    target.etReceivePhone = Utils.findRequiredViewAsType(source, R.id.et_sender_phone, "field 'etReceivePhone'", ClearEditText.class);
    target.ivReceiveAddress = Utils.findRequiredViewAsType(source, R.id.iv_sender_address, "field 'ivReceiveAddress'", ImageView.class);
    target.tvReceiveAddressLocation = Utils.findRequiredViewAsType(source, R.id.tv_sender_address_location, "field 'tvReceiveAddressLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sender_address_location, "field 'rlReceiveAddressLocation' and method 'onViewClicked'");
    target.rlReceiveAddressLocation = Utils.castView(view, R.id.rl_sender_address_location, "field 'rlReceiveAddressLocation'", RelativeLayout.class);
    viewAddressLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etReceiveAddress = Utils.findRequiredViewAsType(source, R.id.et_sender_address, "field 'etReceiveAddress'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateShippingAddressActivity target = this.target;
    // A second unbind call fails here rather than dereferencing views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.ivReceiveName = null;
    target.etReceiveName = null;
    target.ivReceivePhone = null;
    target.etReceivePhone = null;
    target.ivReceiveAddress = null;
    target.tvReceiveAddressLocation = null;
    target.rlReceiveAddressLocation = null;
    target.etReceiveAddress = null;

    // Removing the listeners drops their captured reference to the activity, which keeps the views
    // from holding it after unbind.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewAddressLocation.setOnClickListener(null);
    viewAddressLocation = null;
  }
}
