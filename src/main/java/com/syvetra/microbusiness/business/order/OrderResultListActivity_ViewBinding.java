/*
 * Fills the @BindView fields of an OrderResultListActivity from a root view. It routes the four
 * @OnClick views (back, print, check and ok) to onViewClicked, which branches on the view id. The
 * constructor needs the layout already set, because each lookup is required. unbind clears the
 * fields and listeners and may run only once.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class OrderResultListActivity_ViewBinding implements Unbinder {
  private OrderResultListActivity target;

  /**
   * Held so unbind can remove this view's listener after the activity's own field is nulled; the
   * same holds for the three view fields below.
   */
  private View viewTitleBack;

  private View viewPrint;

  private View viewCheck;

  private View viewOk;

  @UiThread
  public OrderResultListActivity_ViewBinding(OrderResultListActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderResultListActivity_ViewBinding(OrderResultListActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if its id is missing, with the quoted text naming the field in the
    // message; castView then checks the view's class.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    viewTitleBack = view;
    // The debounced listener ignores repeat clicks that come before the main thread runs the
    // re-enable step posted by the last accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.print, "field 'print' and method 'onViewClicked'");
    target.print = Utils.castView(view, R.id.print, "field 'print'", TextView.class);
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check, "field 'check' and method 'onViewClicked'");
    target.check = Utils.castView(view, R.id.check, "field 'check'", ImageView.class);
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkPrintLayout = Utils.findRequiredViewAsType(source, R.id.check_print_layout, "field 'checkPrintLayout'", RelativeLayout.class);
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", ViewAnimator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderResultListActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.print = null;
    target.check = null;
    target.ok = null;
    target.checkPrintLayout = null;
    target.viewAnimator = null;

    // Detaching each listener drops its captured reference to the activity, and then the view
    // fields are cleared so this binding keeps no views.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
