/*
 * Wires the history order list screen's views to fields of its activity and forwards taps on the
 * back image to the activity's onViewClicked. The constructor looks up each required view by id
 * and casts it, and fails at once if the layout lacks one or it has the wrong class. unbind later
 * nulls every field and detaches the one listener, and it may run only once per binding.
 */
package com.syvetra.microbusiness.business.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;
import com.syvetra.microbusiness.view.RefreshLayout;

public class HistoryOrderListActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private HistoryOrderListActivity target;

  /**
   * Kept only so unbind can remove the click listener that the constructor attached to this view.
   */
  private View viewIvTitleBack1;

  @UiThread
  public HistoryOrderListActivity_ViewBinding(HistoryOrderListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrderListActivity_ViewBinding(final HistoryOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only ends up in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    viewIvTitleBack1 = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to the activity,
    // which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rl_history_order_empty = Utils.findRequiredViewAsType(source, R.id.rl_history_order_empty, "field 'rl_history_order_empty'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.ivHistoryOrderEmpty = Utils.findRequiredViewAsType(source, R.id.iv_history_order_empty, "field 'ivHistoryOrderEmpty'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", ClearEditText.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryOrderListActivity target = this.target;
    // Because target is nulled just below, a second call reaches this check and throws instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.rl_history_order_empty = null;
    target.refresh = null;
    target.ivHistoryOrderEmpty = null;
    target.searchEt = null;
    target.rlSearchView = null;
    target.tips = null;

    // Removing the listener stops the view from keeping the anonymous listener, which in turn
    // references the activity.
    viewIvTitleBack1.setOnClickListener(null);
    viewIvTitleBack1 = null;
  }
}
