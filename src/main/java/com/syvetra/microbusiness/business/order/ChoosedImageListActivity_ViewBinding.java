/*
 * Connects ChoosedImageListActivity's annotated view fields to the views found in its layout and
 * sends clicks on five of those views to the activity's onClick through debouncing listeners. The
 * one-argument constructor searches the activity window's decor view. unbind reverses every
 * assignment and may be called only once.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class ChoosedImageListActivity_ViewBinding implements Unbinder {

  /**
   * Non-null until unbind; the null value marks the bindings as cleared.
   */
  private ChoosedImageListActivity activity;

  /**
   * Each clickable view is kept here so unbind can detach its listener even after the activity
   * fields are nulled.
   */
  private View viewTitleBack;

  private View viewTitleMore;

  private View viewChoosePrevious;

  private View viewChooseNext;

  private View viewAddCropView;

  @UiThread
  public ChoosedImageListActivity_ViewBinding(ChoosedImageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosedImageListActivity_ViewBinding(final ChoosedImageListActivity target, View source) {
    activity = target;

    View view;
    // Fails with the quoted field and method names if the layout lacks this id; castView then
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'iv_title_back1' and method 'onClick'");
    target.iv_title_back1 = Utils.castView(view, R.id.iv_title_back, "field 'iv_title_back1'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener ignores further clicks until the current one is handled, so one tap
    // on back or submit runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text is bound without a click listener.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more, "field 'tv_title_more1' and method 'onClick'");
    target.tv_title_more1 = Utils.castView(view, R.id.tv_title_more, "field 'tv_title_more1'", TextView.class);
    viewTitleMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vp_image_list = Utils.findRequiredViewAsType(source, R.id.vp_image_list, "field 'vp_image_list'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_choose_previous, "field 'iv_choose_previous' and method 'onClick'");
    target.iv_choose_previous = Utils.castView(view, R.id.iv_choose_previous, "field 'iv_choose_previous'", ImageView.class);
    viewChoosePrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_next, "field 'iv_choose_next' and method 'onClick'");
    target.iv_choose_next = Utils.castView(view, R.id.iv_choose_next, "field 'iv_choose_next'", ImageView.class);
    viewChooseNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_crop_view, "field 'rl_add_crop_view' and method 'onClick'");
    target.rl_add_crop_view = Utils.castView(view, R.id.rl_add_crop_view, "field 'rl_add_crop_view'", RelativeLayout.class);
    viewAddCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosedImageListActivity target = activity;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.iv_title_back1 = null;
    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.vp_image_list = null;
    target.iv_choose_previous = null;
    target.iv_choose_next = null;
    target.rl_add_crop_view = null;

    // Clearing listeners drops the views' references to the activity through the click callbacks.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewChoosePrevious.setOnClickListener(null);
    viewChoosePrevious = null;
    viewChooseNext.setOnClickListener(null);
    viewChooseNext = null;
    viewAddCropView.setOnClickListener(null);
    viewAddCropView = null;
  }
}
