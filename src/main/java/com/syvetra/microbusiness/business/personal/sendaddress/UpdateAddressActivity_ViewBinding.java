/*
 * Connects UpdateAddressActivity to its layout. The constructor finds each bound view in the given
 * root and stores it in the activity's field. It also gives the six views in the activity's
 * @OnClick list a click listener that forwards to target.onClick. Those listener views are kept in
 * this object's own fields so that unbind can remove their listeners and null every activity
 * field. The one-argument constructor uses the window's decor view as the root, so it only finds
 * views after the layout is set.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;

public class UpdateAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private UpdateAddressActivity target;

  /**
   * This and the five view fields below are held only so unbind can detach their click listeners.
   */
  private View viewBack;

  private View viewTitleMore;

  private View viewAddressDefault;

  private View viewAddressPosition;

  private View viewAddressLocation;

  private View viewParse;

  @UiThread
  public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target) {
    // Binds against the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAddressActivity_ViewBinding(final UpdateAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting the given description when the id is not in the
    // layout, so every bound id must exist there.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tv_title_desc1'", TextView.class);
    // tv_title_more1 and parse are both fields and click targets, so each is found once, cast for
    // the field, and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tv_title_more1' and method 'onClick'");
    target.tv_title_more1 = Utils.castView(view, R.id.tv_title_more1, "field 'tv_title_more1'", TextView.class);
    viewTitleMore = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on save calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_sender_name = Utils.findRequiredViewAsType(source, R.id.et_sender_name, "field 'et_sender_name'", ClearEditText.class);
    target.et_sender_phone = Utils.findRequiredViewAsType(source, R.id.et_sender_phone, "field 'et_sender_phone'", ClearEditText.class);
    target.tv_sender_address_location = Utils.findRequiredViewAsType(source, R.id.tv_sender_address_location, "field 'tv_sender_address_location'", TextView.class);
    target.et_sender_address = Utils.findRequiredViewAsType(source, R.id.et_sender_address, "field 'et_sender_address'", ClearEditText.class);
    target.viewMasker = Utils.findRequiredView(source, R.id.viewMasker, "field 'viewMasker'");
    target.iv_sender_address_default = Utils.findRequiredViewAsType(source, R.id.iv_sender_address_default, "field 'iv_sender_address_default'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.parse, "field 'parse' and method 'onClick'");
    target.parse = Utils.castView(view, R.id.parse, "field 'parse'", TextView.class);
    viewParse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and the ids after it are click targets only, with no activity field, so only their
    // listener view is kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sender_address_location, "method 'onClick'");
    viewAddressLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sender_address_position, "method 'onClick'");
    viewAddressPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sender_address_default, "method 'onClick'");
    viewAddressDefault = view;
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
    UpdateAddressActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.et_sender_name = null;
    target.et_sender_phone = null;
    target.tv_sender_address_location = null;
    target.et_sender_address = null;
    target.viewMasker = null;
    target.iv_sender_address_default = null;
    target.parse = null;

    // Listeners are removed so these views no longer call into the released activity.
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewParse.setOnClickListener(null);
    viewParse = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddressLocation.setOnClickListener(null);
    viewAddressLocation = null;
    viewAddressPosition.setOnClickListener(null);
    viewAddressPosition = null;
    viewAddressDefault.setOnClickListener(null);
    viewAddressDefault = null;
  }
}
