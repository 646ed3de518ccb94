/*
 * Connects CustomerSendCodeFragment's four view fields (two buttons, the code image and the error
 * panel) to views found by id, and clears them on unbind. A missing id or a view of the wrong type
 * makes the constructor fail with a message naming the field.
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

public class CustomerSendCodeFragment_ViewBinding implements Unbinder {
  private CustomerSendCodeFragment target;

  @UiThread
  public CustomerSendCodeFragment_ViewBinding(CustomerSendCodeFragment target, View source) {
    this.target = target;

    target.pinkButton = Utils.findRequiredViewAsType(source, R.id.tv_code_pink_bt, "field 'pinkButton'", TextView.class);
    target.blueButton = Utils.findRequiredViewAsType(source, R.id.tv_code_blue_bt, "field 'blueButton'", TextView.class);
    target.codeImageview = Utils.findRequiredViewAsType(source, R.id.iv_code_image, "field 'codeImageview'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.ll_error_message, "field 'errorMessage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSendCodeFragment target = this.target;
    // target is nulled first, so unbinding a second time throws rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinkButton = null;
    target.blueButton = null;
    target.codeImageview = null;
    target.errorMessage = null;
  }
}
