/*
 * Wires BillListActivity to its layout. The constructor looks up each bound view by id in the
 * source view and stores it in the activity's fields. It sends clicks on the back icon and the add
 * button to onViewClicked. unbind reverses this and may run only once.
 */
package com.syvetra.microbusiness.business.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class BillListActivity_ViewBinding implements Unbinder {
  private BillListActivity target;

  /**
   * Kept apart from target.ivTitleBack1 so unbind can still remove the listener after the activity
   * field is nulled.
   */
  private View ivTitleBack1View;

  private View addView;

  /**
   * Uses the activity window's decor view as the lookup root, so setContentView must have run
   * first.
   */
  @UiThread
  public BillListActivity_ViewBinding(BillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillListActivity_ViewBinding(final BillListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout; castView
    // fails when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    ivTitleBack1View = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled, and it passes the tapped view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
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
    BillListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.add = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    ivTitleBack1View.setOnClickListener(null);
    ivTitleBack1View = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
