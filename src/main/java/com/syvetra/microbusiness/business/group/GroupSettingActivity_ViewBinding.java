/*
 * Fills GroupSettingActivity's title-bar views and fragment container into the fields of the same
 * names. It looks them up either in the activity's decor view or in a given root. The back and
 * finish views also get click listeners that forward to onViewClicked. These listeners are
 * debounced, so a repeat tap in quick succession is dropped. A missing required view raises an
 * exception that names the field.
 */
package com.syvetra.microbusiness.business.group;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  private GroupSettingActivity target;

  /**
   * Kept, together with finishView, so unbind can remove the listener it attached to each view.
   */
  private View backView;

  private View finishView;

  @UiThread
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Uses the whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.iv_title_back1, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'mTitleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'mSettingFinish' and method 'onViewClicked'");
    target.mSettingFinish = Utils.castView(view, R.id.tv_title_more1, "field 'mSettingFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'mFlFragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSettingActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitleDesc = null;
    target.mSettingFinish = null;
    target.mFlFragment = null;

    // Removing the listeners stops the views from calling back into an activity that has been torn
    // down.
    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
