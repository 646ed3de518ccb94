/*
 * Connects GalleryPickActivity's view fields to its layout and routes clicks on the cancel, more
 * and OK views to the activity's onViewClicked. The title text and the grid are only looked up and
 * assigned. unbind clears the fields and detaches the three listeners, and a second call throws.
 */
package com.syvetra.microbusiness.business.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class GalleryPickActivity_ViewBinding implements Unbinder {
  private GalleryPickActivity target;

  private View cancelView;

  private View moreView;

  private View okView;

  @UiThread
  public GalleryPickActivity_ViewBinding(GalleryPickActivity target) {
    // Searches the decor view, so the activity must have called setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryPickActivity_ViewBinding(final GalleryPickActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_cancel, "field 'tvTitleCancel' and method 'onViewClicked'");
    target.tvTitleCancel = Utils.castView(view, R.id.tv_title_cancel, "field 'tvTitleCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Has no click handler, so it is assigned directly and not kept for unbind.
    target.tvTitleDesc3 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc3, "field 'tvTitleDesc3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more3, "field 'tvTitleMore3' and method 'onViewClicked'");
    target.tvTitleMore3 = Utils.castView(view, R.id.tv_title_more3, "field 'tvTitleMore3'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The RecyclerView is cast to RecyclerView, and a view of another type at this id fails here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    // Debounced like the others, so a fast double tap on OK calls onViewClicked once and returns
    // one result.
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
    GalleryPickActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCancel = null;
    target.tvTitleDesc3 = null;
    target.tvTitleMore3 = null;
    target.rv = null;
    target.ok = null;

    // Each stored view has its listener removed before the reference is dropped, so nothing keeps
    // the activity alive.
    cancelView.setOnClickListener(null);
    cancelView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
