/*
 * Finds the activity's title bar, list, list container and empty-state views by id inside a root
 * view and stores them in the activity's fields. Clicks on the back icon and the right-hand title
 * text both go to the activity's onViewClicked. unbind can run only once: it clears the fields and
 * listeners and sets target to null, so a second call throws.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class ElectUseSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to tell that the bindings were already cleared.
   */
  private ElectUseSettingActivity target;

  /**
   * Kept only so unbind can later remove the back icon's click listener.
   */
  private View titleBackView;

  private View titleMoreView;

  @UiThread
  public ElectUseSettingActivity_ViewBinding(ElectUseSettingActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectUseSettingActivity_ViewBinding(ElectUseSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is missing from
    // the layout; it does not return null.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    // This shares the back icon's handler, and onViewClicked tells the two views apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.listRoot = Utils.findRequiredViewAsType(source, R.id.list_root, "field 'listRoot'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectUseSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;
    target.listRoot = null;
    target.emptyView = null;

    // Removing the listeners stops the views from calling back into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
  }
}
