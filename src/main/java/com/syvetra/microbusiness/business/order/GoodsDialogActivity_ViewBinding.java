/*
 * Connects GoodsDialogActivity's view fields and its onClick handler to the views of a layout, and
 * undoes that wiring in unbind. The constructor finds each required view by id and assigns it to
 * the activity. It also attaches debouncing listeners to the commit and cancel buttons, and both
 * listeners forward to the activity's onClick. unbind clears the fields and the listeners and may
 * run only once.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.CircleProgressView;

public class GoodsDialogActivity_ViewBinding implements Unbinder {
  private GoodsDialogActivity target;

  private View cancelView;

  private View commitView;

  @UiThread
  public GoodsDialogActivity_ViewBinding(GoodsDialogActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDialogActivity_ViewBinding(final GoodsDialogActivity target, View source) {
    this.target = target;

    View view;
    target.gv_goods_list = Utils.findRequiredViewAsType(source, R.id.gv_goods_list, "field 'gv_goods_list'", GridView.class);
    // The commit button is both a field and a click target, so it is first found as a plain View,
    // then cast for the field and kept in commitView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_goods_dialog_commit, "field 'btn_goods_dialog_commit' and method 'onClick'");
    target.btn_goods_dialog_commit = Utils.castView(view, R.id.btn_goods_dialog_commit, "field 'btn_goods_dialog_commit'", Button.class);
    commitView = view;
    // The debouncing listener suppresses rapid repeat clicks before doClick forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.circle_progress_view = Utils.findRequiredViewAsType(source, R.id.circle_progress_view, "field 'circle_progress_view'", CircleProgressView.class);
    target.tv_goods_dialog_notice = Utils.findRequiredViewAsType(source, R.id.tv_goods_dialog_notice, "field 'tv_goods_dialog_notice'", TextView.class);
    target.tv_goods_list_nodata = Utils.findRequiredViewAsType(source, R.id.tv_goods_list_nodata, "field 'tv_goods_list_nodata'", TextView.class);
    // The cancel button has only a click binding and no field, so it is kept only in cancelView.
    view = Utils.findRequiredView(source, R.id.btn_goods_dialog_cancel, "method 'onClick'");
    cancelView = view;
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
    GoodsDialogActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_goods_list = null;
    target.btn_goods_dialog_commit = null;
    target.circle_progress_view = null;
    target.tv_goods_dialog_notice = null;
    target.tv_goods_list_nodata = null;

    // Removing the listeners drops the anonymous listeners' references to the activity from these
    // views.
    commitView.setOnClickListener(null);
    commitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
