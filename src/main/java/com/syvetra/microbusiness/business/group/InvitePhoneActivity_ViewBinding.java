/*
 * Fills InvitePhoneActivity's title views, list and add button into its fields, looking them up in
 * the decor view or in a given root. The back, invite and add views each forward clicks to
 * onViewClicked through a debounced listener, so rapid repeat taps are dropped. A missing required
 * view raises an exception that names the field. unbind sets all five fields to null, removes the
 * three listeners, and throws if it is called a second time.
 */
package com.syvetra.microbusiness.business.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class InvitePhoneActivity_ViewBinding implements Unbinder {
  private InvitePhoneActivity target;

  /**
   * backView, moreView and addView keep the clicked views so unbind can detach their listeners.
   */
  private View backView;

  private View moreView;

  private View addView;

  @UiThread
  public InvitePhoneActivity_ViewBinding(InvitePhoneActivity target) {
    // Uses the whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitePhoneActivity_ViewBinding(final InvitePhoneActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up untyped first because it is needed both as the typed field and as the
    // target of the listener.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    addView = view;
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
    InvitePhoneActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.add = null;

    // Removing the listeners stops the views from calling into the activity after it has been torn
    // down.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
