/*
 * Connects AddWayBillActivity's fields to views in its layout and routes clicks on the back icon,
 * the submit text and the code button to onViewClicked. Each clickable view gets a
 * DebouncingOnClickListener and is also kept in a field, so unbind can detach its listener. unbind
 * may run only once. It nulls the activity's view fields, removes the three listeners, and throws
 * IllegalStateException if called again.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;

public class AddWayBillActivity_ViewBinding implements Unbinder {
  private AddWayBillActivity target;

  private View viewTitleMore1;
  private View viewBack;
  private View viewGetIdentifyCode;

  @UiThread
  public AddWayBillActivity_ViewBinding(AddWayBillActivity target) {
    // Without an explicit root, views are searched in the window's decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWayBillActivity_ViewBinding(final AddWayBillActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    // findRequiredView fails when the id is absent from the layout. The same view is then cast to
    // TextView for the field and kept for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    viewTitleMore1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRegMobile = Utils.findRequiredViewAsType(source, R.id.et_reg_mobile, "field 'etRegMobile'", ClearEditText.class);
    target.etIdentifyCode = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'etIdentifyCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode' and method 'onViewClicked'");
    target.tvGetIdentifyCode = Utils.castView(view, R.id.tv_get_identify_code, "field 'tvGetIdentifyCode'", TextView.class);
    viewGetIdentifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // index_name_phone is bound to namePhone. The field names here differ from the ids they are
    // looked up by.
    target.namePhone = Utils.findRequiredViewAsType(source, R.id.index_name_phone, "field 'namePhone'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.detailRoot = Utils.findRequiredViewAsType(source, R.id.detail_root, "field 'detailRoot'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The back icon is only a click target; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWayBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.etRegMobile = null;
    target.etIdentifyCode = null;
    target.tvGetIdentifyCode = null;
    target.namePhone = null;
    target.company = null;
    target.detailRoot = null;
    target.tips = null;

    // Removing the listeners stops these views from holding the activity through the listeners'
    // captured target.
    viewTitleMore1.setOnClickListener(null);
    viewTitleMore1 = null;
    viewGetIdentifyCode.setOnClickListener(null);
    viewGetIdentifyCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
