/*
 * Binds the activity's view fields and its back-button click to the inflated layout, and unbind
 * undoes this. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each required view by id and casts it, failing with the quoted description
 * if the view is absent. A click on the back button reaches target.onClick through a debouncing
 * listener. unbind sets the fields and the listener to null, and a second call throws.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class CainiaoAuthWebViewActivity_ViewBinding implements Unbinder {
  private CainiaoAuthWebViewActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View backButtonView;

  @UiThread
  public CainiaoAuthWebViewActivity_ViewBinding(CainiaoAuthWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CainiaoAuthWebViewActivity_ViewBinding(final CainiaoAuthWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title_desc2 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc2, "field 'tv_title_desc2'", TextView.class);
    target.iv_title_more2 = Utils.findRequiredViewAsType(source, R.id.iv_title_more2, "field 'iv_title_more2'", ImageView.class);
    target.progress_cainiao_top = Utils.findRequiredViewAsType(source, R.id.progress_cainiao_top, "field 'progress_cainiao_top'", ProgressBar.class);
    target.web_view_cainiao_auth = Utils.findRequiredViewAsType(source, R.id.web_view_cainiao_auth, "field 'web_view_cainiao_auth'", WebView.class);
    target.tv_net_fail_cainiao_auth = Utils.findRequiredViewAsType(source, R.id.tv_net_fail_cainiao_auth, "field 'tv_net_fail_cainiao_auth'", TextView.class);
    // The description names the method this view is bound for, and it appears in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.bt_title_back2, "method 'onClick'");
    backButtonView = view;
    // The debouncing wrapper ignores rapid repeat clicks, so a quick double tap does not trigger
    // two back steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CainiaoAuthWebViewActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc2 = null;
    target.iv_title_more2 = null;
    target.progress_cainiao_top = null;
    target.web_view_cainiao_auth = null;
    target.tv_net_fail_cainiao_auth = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
