/*
 * Connects a HomeFragment to the views of its inflated layout and removes those links again. The
 * constructor stores ten views in the fragment's fields and attaches a debouncing click listener
 * to eleven views, each of which calls the fragment's onViewClicked. Three views are both stored
 * and clickable; eight are clickable only and are never stored in the fragment. unbind nulls the
 * ten fields and removes all eleven listeners, and a second call throws.
 */
package com.syvetra.microbusiness.business.home;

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
import com.syvetra.microbusiness.view.banner.BannerRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses the null to detect a repeated call.
   */
  private HomeFragment target;

  /**
   * The eleven fields below hold every view that has a listener, including those the fragment
   * never stores, so unbind can reach all of them.
   */
  private View personalInfoView;

  private View searchViewView;

  private View scanView;

  private View searchWaybillView;

  private View homeCodeView;

  private View createOrderView;

  private View importOrdersView;

  private View historyOrderView;

  private View homeTeamView;

  private View orderRefreshView;

  private View orderListView;

  /**
   * Must run on the main thread, after the layout is inflated, because each lookup throws
   * IllegalStateException when an id is missing.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_personal_info, "field 'iv_personal_info' and method 'onViewClicked'");
    target.iv_personal_info = Utils.castView(view, R.id.iv_personal_info, "field 'iv_personal_info'", ImageView.class);
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_view, "field 'rl_search_view' and method 'onViewClicked'");
    target.rl_search_view = Utils.castView(view, R.id.rl_search_view, "field 'rl_search_view'", RelativeLayout.class);
    searchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan_main, "field 'iv_scan_main' and method 'onViewClicked'");
    target.iv_scan_main = Utils.castView(view, R.id.iv_scan_main, "field 'iv_scan_main'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pointMessage and statusBarView are bound as plain View, so any view type passes.
    target.pointMessage = Utils.findRequiredView(source, R.id.point_message, "field 'pointMessage'");
    // The banner must be a BannerRecyclerView, since the fragment calls setData, start and stop on
    // it.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerRecyclerView.class);
    target.tvNotPrintedTag = Utils.findRequiredViewAsType(source, R.id.tv_not_printed_tag, "field 'tvNotPrintedTag'", TextView.class);
    // rlNotPrinted is stored but gets no listener, so taps on it do not reach onViewClicked.
    target.rlNotPrinted = Utils.findRequiredViewAsType(source, R.id.rl_not_printed, "field 'rlNotPrinted'", RelativeLayout.class);
    target.tvPreprintedTag = Utils.findRequiredViewAsType(source, R.id.tv_preprinted_tag, "field 'tvPreprintedTag'", TextView.class);
    target.tvPrintTag = Utils.findRequiredViewAsType(source, R.id.tv_printed_tag, "field 'tvPrintTag'", TextView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.view_statusbar, "field 'statusBarView'");
    // From here on the views are looked up only to attach listeners; the fragment gets no field
    // for them, so its switch must match them by id.
    view = Utils.findRequiredView(source, R.id.rl_search_waybill, "method 'onViewClicked'");
    searchWaybillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_code, "method 'onViewClicked'");
    homeCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create_order, "method 'onViewClicked'");
    createOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_import_orders, "method 'onViewClicked'");
    importOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_history_orider, "method 'onViewClicked'");
    historyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_team, "method 'onViewClicked'");
    homeTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_refresh, "method 'onViewClicked'");
    orderRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_list, "method 'onViewClicked'");
    orderListView = view;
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
    HomeFragment target = this.target;
    // The check comes before any clearing, so a second call throws without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use its bound views; a network result that arrives later
    // would find these fields null.
    target.iv_personal_info = null;
    target.rl_search_view = null;
    target.iv_scan_main = null;
    target.pointMessage = null;
    target.banner = null;
    target.tvNotPrintedTag = null;
    target.rlNotPrinted = null;
    target.tvPreprintedTag = null;
    target.tvPrintTag = null;
    target.statusBarView = null;

    // Each listener is removed before the field is dropped, because the anonymous listener holds
    // the fragment and would keep it reachable from the view.
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchWaybillView.setOnClickListener(null);
    searchWaybillView = null;
    homeCodeView.setOnClickListener(null);
    homeCodeView = null;
    createOrderView.setOnClickListener(null);
    createOrderView = null;
    importOrdersView.setOnClickListener(null);
    importOrdersView = null;
    historyOrderView.setOnClickListener(null);
    historyOrderView = null;
    homeTeamView.setOnClickListener(null);
    homeTeamView = null;
    orderRefreshView.setOnClickListener(null);
    orderRefreshView = null;
    orderListView.setOnClickListener(null);
    orderListView = null;
  }
}
