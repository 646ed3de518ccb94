/*
 * Connects GroupActivity's annotated fields and its click method to the views in the activity
 * layout. The constructor finds five required views by id, casts each to its field type and
 * assigns it to the activity. It gives the back, red and create_group views debouncing click
 * listeners that all call onViewClicked, which then branches on the view id. unbind clears the
 * fields, detaches all three listeners and drops the target, and a second call throws.
 */
package com.syvetra.microbusiness.business.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.inidicator.Indicator;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  /**
   * The three clickable views are held here only so that unbind can detach their listeners.
   */
  private View backView;

  private View redView;

  /**
   * The activity has no field for create_group, so this reference is the only one to that view.
   */
  private View createGroupView;

  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target) {
    // Searches under the window's decor view, so the layout must already be set as the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack1'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'tvTitleDesc1'", TextView.class);
    // The cast fails if the view with this id is not an Indicator.
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", Indicator.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.red, "field 'red' and method 'onViewClicked'");
    target.red = Utils.castView(view, R.id.red, "field 'red'", ImageView.class);
    redView = view;
    // The same onViewClicked receives clicks from back, red and create_group and tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // create_group is bound only for its click, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.create_group, "method 'onViewClicked'");
    createGroupView = view;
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
    GroupActivity target = this.target;
    // Clearing target marks the binder as used, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.controller = null;
    target.content = null;
    target.red = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    redView.setOnClickListener(null);
    redView = null;
    createGroupView.setOnClickListener(null);
    createGroupView = null;
  }
}
