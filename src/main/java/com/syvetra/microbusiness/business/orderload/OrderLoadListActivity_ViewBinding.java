/*
 * Fills OrderLoadListActivity's view fields from its layout and sends clicks on the back arrow and
 * the print button to onViewClicked. Views that also take clicks are looked up once, cast into
 * their field and kept in backView or printView so that unbind can remove their listeners. The
 * other views use findRequiredViewAsType. Create it only after the content view is set, and call
 * unbind no more than once.
 */
package com.syvetra.microbusiness.business.orderload;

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
import com.syvetra.microbusiness.view.CheckView;

public class OrderLoadListActivity_ViewBinding implements Unbinder {
  private OrderLoadListActivity target;

  /**
   * Held only so unbind can clear the listener; printView below serves the same purpose.
   */
  private View backView;

  private View printView;

  @UiThread
  public OrderLoadListActivity_ViewBinding(OrderLoadListActivity target) {
    // Uses the decor view as the search root, which requires the activity's layout to be in place
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderLoadListActivity_ViewBinding(final OrderLoadListActivity target, View source) {
    this.target = target;

    View view;
    // This view serves both as a field and as a click source, so it is fetched once and reused for
    // both.
    view = Utils.findRequiredView(source, R.id.iv_title_back_1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back_1, "field 'ivTitleBack1'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap on print normally opens one print screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines lookup and cast, throwing IllegalStateException when the id
    // is missing or the view has another type.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc_1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more_1, "field 'tvTitleMore1'", TextView.class);
    target.allCount = Utils.findRequiredViewAsType(source, R.id.all_count, "field 'allCount'", TextView.class);
    target.printRv = Utils.findRequiredViewAsType(source, R.id.print_rv, "field 'printRv'", RecyclerView.class);
    target.checkView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'checkView'", CheckView.class);
    view = Utils.findRequiredView(source, R.id.print, "field 'print' and method 'onViewClicked'");
    target.print = Utils.castView(view, R.id.print, "field 'print'", TextView.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.printLayout = Utils.findRequiredViewAsType(source, R.id.print_layout, "field 'printLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderLoadListActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.allCount = null;
    target.printRv = null;
    target.checkView = null;
    target.print = null;
    target.printLayout = null;

    // The listeners capture target, so leaving them attached would keep the activity reachable
    // from these views.
    backView.setOnClickListener(null);
    backView = null;
    printView.setOnClickListener(null);
    printView = null;
  }
}
