/*
 * Connects a GalleryFragment to the views of its inflated layout and takes those links apart
 * again. The constructor looks up each view by id and stores it in a field of the fragment. Three
 * of those views, the title "more" icon and the cancel and commit edit buttons, also send their
 * clicks to the fragment's onViewClicked. unbind later clears the fields and removes those three
 * listeners, and it may run only once per instance.
 */
package com.syvetra.microbusiness.business.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.RefreshLayout;

public class GalleryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; a null value marks the bindings as already
   * cleared.
   */
  private GalleryFragment target;

  /**
   * The three click views are also held here, so unbind can remove their listeners without reading
   * the fragment's fields, which it has already nulled.
   */
  private View tvTitleMoreView;

  private View cancelEditView;

  private View commitEditView;

  @UiThread
  public GalleryFragment_ViewBinding(final GalleryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout has no such id, and castView
    // throws if the view is not an ImageView, so a changed layout fails here and not later in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_title_more, "field 'tvTitleMore' and method 'onViewClicked'");
    target.tvTitleMore = Utils.castView(view, R.id.tv_title_more, "field 'tvTitleMore'", ImageView.class);
    tvTitleMoreView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a click handler are looked up and type-checked in one step.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc'", TextView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_edit, "field 'cancelEdit' and method 'onViewClicked'");
    target.cancelEdit = Utils.castView(view, R.id.cancel_edit, "field 'cancelEdit'", TextView.class);
    cancelEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_edit, "field 'commitEdit' and method 'onViewClicked'");
    target.commitEdit = Utils.castView(view, R.id.commit_edit, "field 'commitEdit'", TextView.class);
    commitEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.view_statusbar, "field 'statusBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryFragment target = this.target;
    // A second unbind, or one after a failed bind, ends here before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleMore = null;
    target.rv = null;
    target.tvTitleDesc = null;
    target.swipe = null;
    target.cancelEdit = null;
    target.commitEdit = null;
    target.editTitle = null;
    target.titleLayout = null;
    target.statusBarView = null;

    // Clearing the listener drops the anonymous class's reference to the fragment.
    tvTitleMoreView.setOnClickListener(null);
    tvTitleMoreView = null;
    cancelEditView.setOnClickListener(null);
    cancelEditView = null;
    commitEditView.setOnClickListener(null);
    commitEditView = null;
  }
}
