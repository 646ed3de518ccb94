/*
 * Connects CustomerCheckCodeFragment's three view fields to views found by id in the given root,
 * and clears them again on unbind. A missing id or a view of the wrong type makes the constructor
 * fail with a message naming the field.
 */
package com.syvetra.microbusiness.business.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class CustomerCheckCodeFragment_ViewBinding implements Unbinder {
  private CustomerCheckCodeFragment target;

  @UiThread
  public CustomerCheckCodeFragment_ViewBinding(CustomerCheckCodeFragment target, View source) {
    this.target = target;

    target.mCodeImage = Utils.findRequiredViewAsType(source, R.id.iv_code_image, "field 'mCodeImage'", ImageView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.ll_error_message, "field 'mErrorMessage'", LinearLayout.class);
    target.mPinkButton = Utils.findRequiredViewAsType(source, R.id.tv_code_pink_bt, "field 'mPinkButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerCheckCodeFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeImage = null;
    target.mErrorMessage = null;
    target.mPinkButton = null;
  }
}
