/*
 * Binds the fragment's account RecyclerView from its layout and releases it again. The constructor
 * fails through findRequiredViewAsType if the view is missing or has the wrong type. unbind nulls
 * the field, and a second call throws IllegalStateException.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class AccountWaybillSettingFragment_ViewBinding implements Unbinder {
  private AccountWaybillSettingFragment target;

  @UiThread
  public AccountWaybillSettingFragment_ViewBinding(AccountWaybillSettingFragment target, View source) {
    this.target = target;

    target.rv_account_waybill_brands = Utils.findRequiredViewAsType(source, R.id.rv_account_waybill_brands, "field 'rv_account_waybill_brands'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountWaybillSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_account_waybill_brands = null;
  }
}
