/*
 * Connects GalleryBigActivity's view fields to the views in its layout. Clicks on the back, share,
 * delete and mark views are routed to the activity's onViewClicked. The one-argument constructor
 * searches the window's decor view, so setContentView must already have run. unbind undoes the
 * binding once: it nulls the fields, detaches the four listeners, and throws if called a second
 * time.
 */
package com.syvetra.microbusiness.business.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class GalleryBigActivity_ViewBinding implements Unbinder {
  private GalleryBigActivity target;

  private View backView;

  private View moreView;

  private View delView;

  private View markView;

  @UiThread
  public GalleryBigActivity_ViewBinding(GalleryBigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryBigActivity_ViewBinding(final GalleryBigActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, findRequiredView throws, using the description string to name the
    // field and method, instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    // Kept only so unbind can detach its listener later.
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text and the image have no click handler, so they are found and cast in one step
    // and not kept.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.del, "field 'del' and method 'onViewClicked'");
    target.del = Utils.castView(view, R.id.del, "field 'del'", ImageView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mark, "field 'mark' and method 'onViewClicked'");
    target.mark = Utils.castView(view, R.id.mark, "field 'mark'", ImageView.class);
    markView = view;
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
    GalleryBigActivity target = this.target;
    // Guards against a second unbind, since after the first one target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.img = null;
    target.del = null;
    target.mark = null;

    // Detaching the listeners drops their reference to the activity through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    delView.setOnClickListener(null);
    delView = null;
    markView.setOnClickListener(null);
    markView = null;
  }
}
