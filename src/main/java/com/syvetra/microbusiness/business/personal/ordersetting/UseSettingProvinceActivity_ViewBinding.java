/*
 * Binds the province activity's title-bar views and grid to its fields and routes taps on the back
 * icon and the save text to onViewClicked, which switches on the view id. unbind nulls those
 * fields and removes both listeners, and it throws if called a second time.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class UseSettingProvinceActivity_ViewBinding implements Unbinder {
  private UseSettingProvinceActivity target;

  private View titleBackView;

  private View titleMoreView;

  @UiThread
  public UseSettingProvinceActivity_ViewBinding(UseSettingProvinceActivity target) {
    // Searches from the window's decor view, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseSettingProvinceActivity_ViewBinding(final UseSettingProvinceActivity target,
      View source) {
    this.target = target;

    View view;
    // The back view is found as a raw View first so the same object can be cast into the field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.ivTitleBack, "field 'ivTitleBack1'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tvTitleDesc, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvTitleMore, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tvTitleMore, "field 'tvTitleMore1'", TextView.class);
    titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseSettingProvinceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.rv = null;

    // Both listeners are detached since they capture the activity; the stored views exist only for
    // this step.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
  }
}
