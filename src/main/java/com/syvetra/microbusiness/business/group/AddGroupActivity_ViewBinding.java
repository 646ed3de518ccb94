/*
 * Connects AddGroupActivity's annotated fields and click method to the views in its layout. The
 * constructor looks up each required view by id, casts it and stores it in the activity's field.
 * On the back and finish views it installs debouncing listeners that forward to onViewClicked.
 * unbind reverses this by clearing the fields, detaching both listeners and dropping the target,
 * so a second call throws.
 */
package com.syvetra.microbusiness.business.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  /**
   * The back and finish views are held here so that unbind can remove their listeners.
   */
  private View backView;

  private View finishView;

  @UiThread
  public AddGroupActivity_ViewBinding(AddGroupActivity target) {
    // Looks up the views under the window's decor view, so it only works once the activity's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with this description when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.iv_title_back, "field 'mBack'", ImageView.class);
    backView = view;
    // Repeat taps that arrive before the first one has been handled are dropped, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleDesc = Utils.findRequiredViewAsType(source, R.id.title_desc, "field 'mTitleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_morel_finish, "field 'mMorelFinish' and method 'onViewClicked'");
    target.mMorelFinish = Utils.castView(view, R.id.title_morel_finish, "field 'mMorelFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mGroupName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupActivity target = this.target;
    // Clearing target marks the binder as spent, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitleDesc = null;
    target.mMorelFinish = null;
    target.mGroupName = null;

    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
