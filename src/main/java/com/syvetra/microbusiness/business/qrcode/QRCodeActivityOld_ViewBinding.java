/*
 * Binds QRCodeActivityOld's four view fields by id and wires its back button to onViewClicked,
 * then undoes both on unbind. The one-argument constructor searches the activity window's decor
 * view, and the two-argument one searches any given root. A missing id or a view of the wrong type
 * makes the lookup fail with a message naming the field.
 */
package com.syvetra.microbusiness.business.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.inidicator.Indicator;

public class QRCodeActivityOld_ViewBinding implements Unbinder {
  private QRCodeActivityOld target;

  /**
   * Kept only so unbind can remove the click listener set on the back button.
   */
  private View titleBackView;

  @UiThread
  public QRCodeActivityOld_ViewBinding(QRCodeActivityOld target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivityOld_ViewBinding(final QRCodeActivityOld target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack1'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc1'", TextView.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", Indicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.qrcode_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivityOld target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.controller = null;
    target.mViewPager = null;

    // Detaching the listener drops its reference to the activity once the fields are cleared.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
