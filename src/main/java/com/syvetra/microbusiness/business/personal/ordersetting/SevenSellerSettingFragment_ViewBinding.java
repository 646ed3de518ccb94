/*
 * Binds the fragment's list, its empty-state layout and two action texts to their ids inside the
 * given root view, and sends clicks on both texts to onViewClicked. The only constructor takes
 * that root view explicitly. unbind may run once: it nulls the four fields and removes both
 * listeners, and a repeat call throws.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class SevenSellerSettingFragment_ViewBinding implements Unbinder {
  private SevenSellerSettingFragment target;

  private View openTvView;

  private View openOtherView;

  /**
   * target must be final because the click listeners below capture it. They keep calling the
   * fragment after this.target is cleared, until unbind removes them.
   */
  @UiThread
  public SevenSellerSettingFragment_ViewBinding(final SevenSellerSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.open_tv, "field 'openTv' and method 'onViewClicked'");
    target.openTv = Utils.castView(view, R.id.open_tv, "field 'openTv'", TextView.class);
    openTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // empty_view is cast to RelativeLayout, so binding fails if the layout declares it as another
    // type.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.open_other, "field 'openOther' and method 'onViewClicked'");
    target.openOther = Utils.castView(view, R.id.open_other, "field 'openOther'", TextView.class);
    openOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SevenSellerSettingFragment target = this.target;
    // A second call throws, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.openTv = null;
    target.emptyView = null;
    target.openOther = null;

    // Removing each listener drops its captured reference to the fragment.
    openTvView.setOnClickListener(null);
    openTvView = null;
    openOtherView.setOnClickListener(null);
    openOtherView = null;
  }
}
