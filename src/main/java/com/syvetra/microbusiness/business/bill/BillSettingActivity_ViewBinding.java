/*
 * Connects BillSettingActivity's bound fields to its layout. It routes taps on six views to the
 * activity's single onViewClicked, which switches on the view id: the back icon, the text save
 * button, the brand row, the sender-province row, the add-receive row and more_img. Views with a
 * click listener are also kept in fields of this class so unbind can detach them; the other views
 * are only looked up and assigned. The constructor must run after the content view is set, and
 * unbind may run only once.
 */
package com.syvetra.microbusiness.business.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class BillSettingActivity_ViewBinding implements Unbinder {
  private BillSettingActivity target;

  /**
   * One saved reference per clickable view; each is set in the constructor and cleared with its
   * listener in unbind.
   */
  private View ivTitleBack1View;

  private View tvTitleMoreView;

  private View addBrandView;

  private View addSendAddressView;

  private View addReceiveView;

  private View moreImgView;

  @UiThread
  public BillSettingActivity_ViewBinding(BillSettingActivity target) {
    // Defaults the lookup root to the window's decor view, so every id must be reachable from the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillSettingActivity_ViewBinding(final BillSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports what depends on
    // it.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    ivTitleBack1View = view;
    // Each debouncing listener drops taps that arrive before the previous click is handled and
    // forwards the tapped view unchanged, so onViewClicked must tell views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are fetched with findRequiredViewAsType, which looks up and type-checks
    // in one step and registers no listener.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    tvTitleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.brandImg = Utils.findRequiredViewAsType(source, R.id.brand_img, "field 'brandImg'", ImageView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
    target.brandArrow = Utils.findRequiredViewAsType(source, R.id.brand_arrow, "field 'brandArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_brand, "field 'addBrand' and method 'onViewClicked'");
    target.addBrand = Utils.castView(view, R.id.add_brand, "field 'addBrand'", LinearLayout.class);
    addBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sendArrow = Utils.findRequiredViewAsType(source, R.id.send_arrow, "field 'sendArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_send_address, "field 'addSendAddress' and method 'onViewClicked'");
    target.addSendAddress = Utils.castView(view, R.id.add_send_address, "field 'addSendAddress'", LinearLayout.class);
    addSendAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_receive, "field 'addReceive' and method 'onViewClicked'");
    target.addReceive = Utils.castView(view, R.id.add_receive, "field 'addReceive'", LinearLayout.class);
    addReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // receiveLayout gets no listener here; its rows get their own click handlers in
    // showAddressRows.
    target.receiveLayout = Utils.findRequiredViewAsType(source, R.id.receive_layout, "field 'receiveLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_img, "field 'moreImg' and method 'onViewClicked'");
    target.moreImg = Utils.castView(view, R.id.more_img, "field 'moreImg'", ImageView.class);
    moreImgView = view;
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
    BillSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the layout's views be released even while the activity object is
    // still referenced.
    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.brandImg = null;
    target.brandName = null;
    target.brandArrow = null;
    target.addBrand = null;
    target.name = null;
    target.sendArrow = null;
    target.addSendAddress = null;
    target.addReceive = null;
    target.receiveLayout = null;
    target.moreImg = null;

    // Listeners are removed through this class's own references because the activity's fields were
    // just nulled.
    ivTitleBack1View.setOnClickListener(null);
    ivTitleBack1View = null;
    tvTitleMoreView.setOnClickListener(null);
    tvTitleMoreView = null;
    addBrandView.setOnClickListener(null);
    addBrandView = null;
    addSendAddressView.setOnClickListener(null);
    addSendAddressView = null;
    addReceiveView.setOnClickListener(null);
    addReceiveView = null;
    moreImgView.setOnClickListener(null);
    moreImgView = null;
  }
}
