/*
 * Binds CollectCourierListActivity's annotated view fields to views found by id in a source view
 * and routes clicks on the title back button to onViewClicked; unbind later clears those fields
 * and that listener. The single-argument constructor uses the activity window's decor view as the
 * source, so the layout must already be set, and each lookup fails if its view is missing.
 */
package com.syvetra.microbusiness.business.personal.collectCourier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class CollectCourierListActivity_ViewBinding implements Unbinder {
  private CollectCourierListActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View titleBackView;

  @UiThread
  public CollectCourierListActivity_ViewBinding(CollectCourierListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectCourierListActivity_ViewBinding(final CollectCourierListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack1'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more, "field 'tvTitleMore1'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectCourierListActivity target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.tipsLayout = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
