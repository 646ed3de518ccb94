/*
 * Connects the order details screen's views to fields of its activity and sends taps on twelve of
 * them to the activity's single onViewClicked handler. The constructor walks the layout once,
 * resolving each id to a required view of the declared class, and throws on the first missing or
 * mistyped one. For each clickable view it also keeps the uncast view in a private field. unbind
 * clears the activity's fields and then uses those private fields to detach every listener, and it
 * refuses to run twice.
 */
package com.syvetra.microbusiness.business.history;

import android.view.View;
import android.widget.EditText;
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
import com.syvetra.microbusiness.view.LongClickView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; cleared by unbind so that a repeated unbind can be detected.
   */
  private OrderDetailsActivity target;

  /**
   * Each of these twelve private view fields pairs with one listener set in the constructor and
   * exists only so unbind can detach that listener.
   */
  private View viewIvTitleBack1;

  private View viewTvTitleMore1;

  private View viewOrderStatusLayout;

  private View viewNoMessage;

  private View viewShippingEdit;

  private View viewWeightEdit;

  private View viewMarkEdit;

  private View viewCancelEdit;

  private View viewCommitEdit;

  private View viewWatch;

  private View viewEditGroup;

  private View viewPrint;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Searches from the window's decor view, so it must be called after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler use a one-step lookup that finds and casts together.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // Clickable views take two steps, find then cast, because the uncast view is also saved for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    viewIvTitleBack1 = view;
    // Every listener here calls the same onViewClicked(View), so the activity has to tell the
    // sources apart by view id; the debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    // The title's right-hand text is clickable here, unlike in the list screen's binding, where
    // only the back image is.
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    viewTvTitleMore1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.senderName = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'senderName'", TextView.class);
    target.senderPhone = Utils.findRequiredViewAsType(source, R.id.sender_phone, "field 'senderPhone'", TextView.class);
    target.senderAddress = Utils.findRequiredViewAsType(source, R.id.sender_address, "field 'senderAddress'", TextView.class);
    target.recName = Utils.findRequiredViewAsType(source, R.id.rec_name, "field 'recName'", TextView.class);
    target.recPhone = Utils.findRequiredViewAsType(source, R.id.rec_phone, "field 'recPhone'", TextView.class);
    target.recAddress = Utils.findRequiredViewAsType(source, R.id.rec_address, "field 'recAddress'", TextView.class);
    // Bound as the custom LongClickView, so the layout must declare that exact class or the cast
    // throws.
    target.sendNumber = Utils.findRequiredViewAsType(source, R.id.send_number, "field 'sendNumber'", LongClickView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    // A LinearLayout container is made clickable, so taps inside it that no child consumes reach
    // the handler too.
    view = Utils.findRequiredView(source, R.id.order_status_layout, "field 'orderStatusLayout' and method 'onViewClicked'");
    target.orderStatusLayout = Utils.castView(view, R.id.order_status_layout, "field 'orderStatusLayout'", LinearLayout.class);
    viewOrderStatusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text view that also acts as a button; like all clickable views it is kept in its own private
    // field.
    view = Utils.findRequiredView(source, R.id.no_message, "field 'noMessage' and method 'onViewClicked'");
    target.noMessage = Utils.castView(view, R.id.no_message, "field 'noMessage'", TextView.class);
    viewNoMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wuliu = Utils.findRequiredViewAsType(source, R.id.wuliu, "field 'wuliu'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.senderRoot = Utils.findRequiredViewAsType(source, R.id.sender_root, "field 'senderRoot'", RelativeLayout.class);
    // First of the edit icons; the weight and mark icons below are bound the same way, each next
    // to its tag label and input.
    view = Utils.findRequiredView(source, R.id.shipping_edit, "field 'shippingEdit' and method 'onViewClicked'");
    target.shippingEdit = Utils.castView(view, R.id.shipping_edit, "field 'shippingEdit'", ImageView.class);
    viewShippingEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createWeightTag = Utils.findRequiredViewAsType(source, R.id.create_weight_tag, "field 'createWeightTag'", TextView.class);
    // The weight and mark inputs are plain EditText fields with no listener; the activity reads
    // them directly.
    target.createWeight = Utils.findRequiredViewAsType(source, R.id.create_weight, "field 'createWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.weight_edit, "field 'weightEdit' and method 'onViewClicked'");
    target.weightEdit = Utils.castView(view, R.id.weight_edit, "field 'weightEdit'", ImageView.class);
    viewWeightEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.createMarkTag = Utils.findRequiredViewAsType(source, R.id.create_mark_tag, "field 'createMarkTag'", TextView.class);
    target.createMark = Utils.findRequiredViewAsType(source, R.id.create_mark, "field 'createMark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mark_edit, "field 'markEdit' and method 'onViewClicked'");
    target.markEdit = Utils.castView(view, R.id.mark_edit, "field 'markEdit'", ImageView.class);
    viewMarkEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel and commit text buttons both go to the same handler as the icons, distinguished only
    // by id.
    view = Utils.findRequiredView(source, R.id.cancel_edit, "field 'cancelEdit' and method 'onViewClicked'");
    target.cancelEdit = Utils.castView(view, R.id.cancel_edit, "field 'cancelEdit'", TextView.class);
    viewCancelEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_edit, "field 'commitEdit' and method 'onViewClicked'");
    target.commitEdit = Utils.castView(view, R.id.commit_edit, "field 'commitEdit'", TextView.class);
    viewCommitEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", RelativeLayout.class);
    target.settingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'settingView'", ImageView.class);
    // Bound like the other text buttons; its private field is detached in unbind with the rest.
    view = Utils.findRequiredView(source, R.id.watch, "field 'watch' and method 'onViewClicked'");
    target.watch = Utils.castView(view, R.id.watch, "field 'watch'", TextView.class);
    viewWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.order_layout, "field 'orderLayout'", LinearLayout.class);
    target.editGroupTv = Utils.findRequiredViewAsType(source, R.id.edit_group_tv, "field 'editGroupTv'", TextView.class);
    // Another clickable container; its arrow and label below are bound without listeners.
    view = Utils.findRequiredView(source, R.id.edit_group, "field 'editGroup' and method 'onViewClicked'");
    target.editGroup = Utils.castView(view, R.id.edit_group, "field 'editGroup'", RelativeLayout.class);
    viewEditGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editGroupArrow = Utils.findRequiredViewAsType(source, R.id.edit_group_arrow, "field 'editGroupArrow'", ImageView.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.sender_layout, "field 'senderLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.print, "field 'print' and method 'onViewClicked'");
    target.print = Utils.castView(view, R.id.print, "field 'print'", TextView.class);
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; an exception at any earlier lookup stops the constructor there, leaving the
    // fields after it unassigned and their listeners unset.
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, in the same order, so the activity
    // no longer holds the views.
    target.titleLayout = null;
    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.orderId = null;
    target.orderStatus = null;
    target.senderName = null;
    target.senderPhone = null;
    target.senderAddress = null;
    target.recName = null;
    target.recPhone = null;
    target.recAddress = null;
    target.sendNumber = null;
    target.createTime = null;
    target.orderStatusLayout = null;
    target.noMessage = null;
    target.wuliu = null;
    target.time = null;
    target.senderRoot = null;
    target.shippingEdit = null;
    target.createWeightTag = null;
    target.createWeight = null;
    target.weightEdit = null;
    target.createMarkTag = null;
    target.createMark = null;
    target.markEdit = null;
    target.cancelEdit = null;
    target.commitEdit = null;
    target.editTitle = null;
    target.settingView = null;
    target.watch = null;
    target.orderLayout = null;
    target.editGroupTv = null;
    target.editGroup = null;
    target.editGroupArrow = null;
    target.senderLayout = null;
    target.print = null;
    target.groupTv = null;

    // Listeners are removed through the saved private fields, not the activity's fields, so
    // clearing those first does not matter.
    viewIvTitleBack1.setOnClickListener(null);
    viewIvTitleBack1 = null;
    viewTvTitleMore1.setOnClickListener(null);
    viewTvTitleMore1 = null;
    viewOrderStatusLayout.setOnClickListener(null);
    viewOrderStatusLayout = null;
    viewNoMessage.setOnClickListener(null);
    viewNoMessage = null;
    viewShippingEdit.setOnClickListener(null);
    viewShippingEdit = null;
    viewWeightEdit.setOnClickListener(null);
    viewWeightEdit = null;
    viewMarkEdit.setOnClickListener(null);
    viewMarkEdit = null;
    viewCancelEdit.setOnClickListener(null);
    viewCancelEdit = null;
    viewCommitEdit.setOnClickListener(null);
    viewCommitEdit = null;
    viewWatch.setOnClickListener(null);
    viewWatch = null;
    viewEditGroup.setOnClickListener(null);
    viewEditGroup = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
  }
}
