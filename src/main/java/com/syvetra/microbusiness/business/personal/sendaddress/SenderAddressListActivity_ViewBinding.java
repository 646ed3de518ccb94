/*
 * Wires SenderAddressListActivity's annotated view fields and its back button to views in the
 * activity's layout. The one-argument constructor searches the window's decor view; the
 * two-argument one takes any root view, stores each required view on the activity and sends taps
 * on tv_back through a DebouncingOnClickListener to onClick. unbind undoes this and may run only
 * once, since a second call finds target null and throws.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.SliderBar;

public class SenderAddressListActivity_ViewBinding implements Unbinder {
  private SenderAddressListActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View backView;

  @UiThread
  public SenderAddressListActivity_ViewBinding(SenderAddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SenderAddressListActivity_ViewBinding(final SenderAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the view is missing or of another
    // type, so the layout must contain all five ids.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tv_title_desc1'", TextView.class);
    target.tv_title_more1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tv_title_more1'", TextView.class);
    target.rv_sender_address = Utils.findRequiredViewAsType(source, R.id.rv_sender_address, "field 'rv_sender_address'", RecyclerView.class);
    target.sliderBar = Utils.findRequiredViewAsType(source, R.id.slider, "field 'sliderBar'", SliderBar.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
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
    SenderAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.rv_sender_address = null;
    target.sliderBar = null;
    target.searchEt = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
