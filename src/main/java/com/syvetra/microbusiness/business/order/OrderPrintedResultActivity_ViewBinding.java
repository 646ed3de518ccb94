/*
 * Looks up the print-result screen's views by id under a root view and stores each one in the
 * matching field of an OrderPrintedResultActivity. It also routes clicks on six views to that
 * activity's single onClick method. The constructor needs the activity's layout to be in place
 * already, because every lookup is required and fails if its id is missing. unbind undoes the work
 * by clearing the activity's view fields and removing the six listeners, and it may run only once
 * per binding.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class OrderPrintedResultActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set in the constructor and nulled in unbind, which treats null
   * as the sign that the bindings are already cleared.
   */
  private OrderPrintedResultActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the five view fields below follow the
   * same pattern, and two of them (suc_bottom and err_bottom) have no matching field on the
   * activity at all.
   */
  private View viewShare;

  private View viewSuc;

  private View viewErr;

  private View viewResultFinish;

  private View viewSucBottom;

  private View viewErrBottom;

  /**
   * Binds against the window's decor view, so the lookups search the whole activity window; call
   * it only after setContentView.
   */
  @UiThread
  public OrderPrintedResultActivity_ViewBinding(OrderPrintedResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPrintedResultActivity_ViewBinding(OrderPrintedResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, and the quoted text names the
    // field in that error; the AsType variants also check the view's class.
    target.iv_title_back2 = Utils.findRequiredViewAsType(source, R.id.iv_title_back2, "field 'iv_title_back2'", ImageView.class);
    target.tv_title_desc2 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc2, "field 'tv_title_desc2'", TextView.class);
    target.iv_title_more2 = Utils.findRequiredViewAsType(source, R.id.iv_title_more2, "field 'iv_title_more2'", ImageView.class);
    target.tv_printed_result_total = Utils.findRequiredViewAsType(source, R.id.tv_printed_result_total, "field 'tv_printed_result_total'", TextView.class);
    target.tv_order_printed_result_success_count = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_success_count, "field 'tv_order_printed_result_success_count'", TextView.class);
    target.tv_order_printed_result_fail_count = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_fail_count, "field 'tv_order_printed_result_fail_count'", TextView.class);
    target.tv_order_printed_result_fail_bottom_count = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_fail_bottom_count, "field 'tv_order_printed_result_fail_bottom_count'", TextView.class);
    target.tv_order_printed_result_success_bottom_count = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_success_bottom_count, "field 'tv_order_printed_result_success_bottom_count'", TextView.class);
    target.ll_print_bottom_result = Utils.findRequiredViewAsType(source, R.id.ll_print_bottom_result, "field 'll_print_bottom_result'", LinearLayout.class);
    target.tv_order_printed_result_bottom_tag = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_bottom_tag, "field 'tv_order_printed_result_bottom_tag'", TextView.class);
    // Bound as a plain View, so no class check is applied to this divider.
    target.view_order_printed_result_bottom_devider = Utils.findRequiredView(source, R.id.view_order_printed_result_bottom_devider, "field 'view_order_printed_result_bottom_devider'");
    target.ll_print_result = Utils.findRequiredViewAsType(source, R.id.ll_print_result, "field 'll_print_result'", LinearLayout.class);
    // A clickable view is found once, cast for the activity's field, and then remembered in a
    // private field so unbind can still reach it after the activity's field is nulled.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    viewShare = view;
    // The debouncing wrapper drops repeat clicks that arrive before the main thread runs the
    // re-enable step queued by the last accepted click. It passes the clicked view on, so onClick
    // can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPrintedResultIcon = Utils.findRequiredViewAsType(source, R.id.tv_printed_result_icon, "field 'tvPrintedResultIcon'", TextView.class);
    target.rlOrderPrintedTotal = Utils.findRequiredViewAsType(source, R.id.rl_order_printed_total, "field 'rlOrderPrintedTotal'", RelativeLayout.class);
    target.tvOrderPrintedResultTag = Utils.findRequiredViewAsType(source, R.id.tv_order_printed_result_tag, "field 'tvOrderPrintedResultTag'", TextView.class);
    target.viewOrderPrintedResultDevider = Utils.findRequiredView(source, R.id.view_order_printed_result_devider, "field 'viewOrderPrintedResultDevider'");
    target.ivOrderPrintedResultSuccessIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_printed_result_success_icon, "field 'ivOrderPrintedResultSuccessIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.suc, "field 'suc' and method 'onClick'");
    target.suc = Utils.castView(view, R.id.suc, "field 'suc'", RelativeLayout.class);
    viewSuc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivOrderPrintedResultFailIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_printed_result_fail_icon, "field 'ivOrderPrintedResultFailIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.err, "field 'err' and method 'onClick'");
    target.err = Utils.castView(view, R.id.err, "field 'err'", RelativeLayout.class);
    viewErr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_order_printed_result_finish, "field 'rlOrderPrintedResultFinish' and method 'onClick'");
    target.rlOrderPrintedResultFinish = Utils.castView(view, R.id.rl_order_printed_result_finish, "field 'rlOrderPrintedResultFinish'", RelativeLayout.class);
    viewResultFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_send_shop_text = Utils.findRequiredViewAsType(source, R.id.tv_send_shop_text, "field 'tv_send_shop_text'", TextView.class);
    target.view_send_shop_line = Utils.findRequiredView(source, R.id.view_send_shop_line, "field 'view_send_shop_line'");
    target.ll_send_shop_result = Utils.findRequiredViewAsType(source, R.id.ll_send_shop_result, "field 'll_send_shop_result'", LinearLayout.class);
    target.tv_send_shop_success_number = Utils.findRequiredViewAsType(source, R.id.tv_send_shop_success_number, "field 'tv_send_shop_success_number'", TextView.class);
    target.tv_send_shop_error_number = Utils.findRequiredViewAsType(source, R.id.tv_send_shop_error_number, "field 'tv_send_shop_error_number'", TextView.class);
    // suc_bottom and err_bottom only get a listener; the activity has no field for them, so unbind
    // has nothing to null on the activity for these two.
    view = Utils.findRequiredView(source, R.id.suc_bottom, "method 'onClick'");
    viewSucBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.err_bottom, "method 'onClick'");
    viewErrBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call fails with IllegalStateException because target is nulled first; the local copy
   * keeps the activity at hand for the clearing below.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderPrintedResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views of the torn-down
    // layout; any later read of these fields in the activity sees null.
    target.iv_title_back2 = null;
    target.tv_title_desc2 = null;
    target.iv_title_more2 = null;
    target.tv_printed_result_total = null;
    target.tv_order_printed_result_success_count = null;
    target.tv_order_printed_result_fail_count = null;
    target.tv_order_printed_result_fail_bottom_count = null;
    target.tv_order_printed_result_success_bottom_count = null;
    target.ll_print_bottom_result = null;
    target.tv_order_printed_result_bottom_tag = null;
    target.view_order_printed_result_bottom_devider = null;
    target.ll_print_result = null;
    target.share = null;
    target.tvPrintedResultIcon = null;
    target.rlOrderPrintedTotal = null;
    target.tvOrderPrintedResultTag = null;
    target.viewOrderPrintedResultDevider = null;
    target.ivOrderPrintedResultSuccessIcon = null;
    target.suc = null;
    target.ivOrderPrintedResultFailIcon = null;
    target.err = null;
    target.rlOrderPrintedResultFinish = null;
    target.tv_send_shop_text = null;
    target.view_send_shop_line = null;
    target.ll_send_shop_result = null;
    target.tv_send_shop_success_number = null;
    target.tv_send_shop_error_number = null;

    // Removing each listener breaks the link from the view back to the activity, which every
    // anonymous listener holds through the captured target; the private fields are then nulled so
    // this binding keeps no views either.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSuc.setOnClickListener(null);
    viewSuc = null;
    viewErr.setOnClickListener(null);
    viewErr = null;
    viewResultFinish.setOnClickListener(null);
    viewResultFinish = null;
    viewSucBottom.setOnClickListener(null);
    viewSucBottom = null;
    viewErrBottom.setOnClickListener(null);
    viewErrBottom = null;
  }
}
