/*
 * Binds SenderAddressManagerActivity's three annotated view fields and sends debounced taps on
 * tv_back to its onClick. It binds neither et_search nor slider, which the activity reaches
 * through findViewById. unbind clears the fields and the back listener, and throws if the bindings
 * were already cleared.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class SenderAddressManagerActivity_ViewBinding implements Unbinder {
  private SenderAddressManagerActivity target;

  private View backView;

  @UiThread
  public SenderAddressManagerActivity_ViewBinding(SenderAddressManagerActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SenderAddressManagerActivity_ViewBinding(final SenderAddressManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type raises an exception naming the field.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tv_title_desc1'", TextView.class);
    target.tv_title_more1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tv_title_more1'", TextView.class);
    target.rv_sender_address = Utils.findRequiredViewAsType(source, R.id.rv_sender_address, "field 'rv_sender_address'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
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
    SenderAddressManagerActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails at once instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.rv_sender_address = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
