/*
 * Connects SettingMouldActivity's fields to its layout. Only the back icon and the save text get
 * click listeners, and both forward to onViewClicked. The name view, the sender-province row and
 * the three inputs are just looked up. unbind clears the fields and listeners and throws if called
 * again.
 */
package com.syvetra.microbusiness.business.bill;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class SettingMouldActivity_ViewBinding implements Unbinder {
  private SettingMouldActivity target;

  private View ivTitleBack1View;

  private View tvTitleMoreView;

  @UiThread
  public SettingMouldActivity_ViewBinding(SettingMouldActivity target) {
    // Looks views up from the window's decor view, so it needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingMouldActivity_ViewBinding(final SettingMouldActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id or the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    ivTitleBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    tvTitleMoreView = view;
    // A disabled view does not deliver clicks, so this listener is silent while setSaveEnabled has
    // turned the save text off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sendArrow = Utils.findRequiredViewAsType(source, R.id.send_arrow, "field 'sendArrow'", ImageView.class);
    // addSendAddress is bound without a listener, so on this page the province row does not react
    // to taps.
    target.addSendAddress = Utils.findRequiredViewAsType(source, R.id.add_send_address, "field 'addSendAddress'", LinearLayout.class);
    // The three inputs are EditTexts; the activity reads their text only when saving.
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditText.class);
    target.firstPrice = Utils.findRequiredViewAsType(source, R.id.first_price, "field 'firstPrice'", EditText.class);
    target.secondPrice = Utils.findRequiredViewAsType(source, R.id.second_price, "field 'secondPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingMouldActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.name = null;
    target.sendArrow = null;
    target.addSendAddress = null;
    target.weight = null;
    target.firstPrice = null;
    target.secondPrice = null;

    // Only the two views that received listeners are detached here.
    ivTitleBack1View.setOnClickListener(null);
    ivTitleBack1View = null;
    tvTitleMoreView.setOnClickListener(null);
    tvTitleMoreView = null;
  }
}
