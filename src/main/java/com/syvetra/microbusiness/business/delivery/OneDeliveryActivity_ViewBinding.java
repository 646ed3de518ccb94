/*
 * Binds an OneDeliveryActivity's layout with Butter Knife: the constructor looks up each view by
 * id, casts it and writes it into the activity's fields, and for the clickable ones installs a
 * debounced listener that forwards to the activity's single onViewClicked(View). The clickable
 * views are also kept in private fields so unbind() can detach their listeners after the
 * activity's fields are cleared. Bind once on the UI thread after the layout exists, and call
 * unbind() exactly once, since a second call throws.
 */
package com.syvetra.microbusiness.business.delivery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class OneDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; it is set in the constructor and set to null by unbind(), and
   * that null is what makes a second unbind() fail.
   */
  private OneDeliveryActivity target;

  /**
   * Each of these twelve View fields keeps one clickable view so unbind() can remove its listener
   * without going through the activity's fields, which unbind() clears first.
   */
  private View tvTitleMoreView;

  private View addressRootView;

  private View clickAddressTvView;

  private View shippingAddressRootView;

  private View picAnalysisView;

  private View addressAnalysisView;

  private View shippingRootView;

  private View goodsTmpNameImgView;

  private View goodsRootView;

  private View editShipperView;

  private View editGroupView;

  /**
   * The click_target view is kept only here, because it is bound for its click method and has no
   * matching field on the activity.
   */
  private View clickTargetView;

  @UiThread
  public OneDeliveryActivity_ViewBinding(OneDeliveryActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneDeliveryActivity_ViewBinding(final OneDeliveryActivity target, View source) {
    // The target is stored before any lookup, so a lookup failure leaves a half-bound object that
    // is never returned to the caller.
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException containing the quoted description if
    // the id is absent or the view has another type, so a layout change shows up at bind time
    // rather than as a later null pointer.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc_1, "field 'tvTitleDesc1'", TextView.class);
    // Views that also get a click listener are looked up untyped first, so the same View can be
    // cast for the field and also kept for unbind().
    view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more_1, "field 'tvTitleMore1'", TextView.class);
    tvTitleMoreView = view;
    // The anonymous listener captures the final target, so it keeps a reference to the activity
    // until unbind() removes it; Butter Knife's debouncing drops a second click that arrives
    // before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same method, so onViewClicked has to tell
        // views apart by p0, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.addressNoPick = Utils.findRequiredViewAsType(source, R.id.address_no_pick, "field 'addressNoPick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_root, "field 'addressRoot' and method 'onViewClicked'");
    target.addressRoot = Utils.castView(view, R.id.address_root, "field 'addressRoot'", RelativeLayout.class);
    addressRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_address_tv, "field 'clickAddressTv' and method 'onViewClicked'");
    target.clickAddressTv = Utils.castView(view, R.id.click_address_tv, "field 'clickAddressTv'", TextView.class);
    clickAddressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text inputs are only bound to fields and get no listener here, so reading or watching
    // their text is left to the activity.
    target.shippingName = Utils.findRequiredViewAsType(source, R.id.shipping_name, "field 'shippingName'", EditText.class);
    target.shippingPhone = Utils.findRequiredViewAsType(source, R.id.shipping_phone, "field 'shippingPhone'", EditText.class);
    target.shippingAddress = Utils.findRequiredViewAsType(source, R.id.shipping_address, "field 'shippingAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shipping_address_root, "field 'shippingAddressRoot' and method 'onViewClicked'");
    target.shippingAddressRoot = Utils.castView(view, R.id.shipping_address_root, "field 'shippingAddressRoot'", LinearLayout.class);
    shippingAddressRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings like this one need no private View field, because unbind() only has to
    // null the activity's field.
    target.addressInEdit = Utils.findRequiredViewAsType(source, R.id.address_in_edit, "field 'addressInEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pic_analysis, "field 'picAnalysis' and method 'onViewClicked'");
    target.picAnalysis = Utils.castView(view, R.id.pic_analysis, "field 'picAnalysis'", TextView.class);
    picAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_analysis, "field 'addressAnalysis' and method 'onViewClicked'");
    target.addressAnalysis = Utils.castView(view, R.id.address_analysis, "field 'addressAnalysis'", TextView.class);
    addressAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_root, "field 'shippingRoot' and method 'onViewClicked'");
    target.shippingRoot = Utils.castView(view, R.id.shipping_root, "field 'shippingRoot'", LinearLayout.class);
    shippingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_tmp_name_img, "field 'goodsTmpNameImg' and method 'onViewClicked'");
    target.goodsTmpNameImg = Utils.castView(view, R.id.goods_tmp_name_img, "field 'goodsTmpNameImg'", ImageView.class);
    goodsTmpNameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goods_root, "field 'goodsRoot' and method 'onViewClicked'");
    target.goodsRoot = Utils.castView(view, R.id.goods_root, "field 'goodsRoot'", LinearLayout.class);
    goodsRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This run of bindings has no click handling; if any of these ids is missing from the layout,
    // the constructor throws before reaching the listeners that follow.
    target.addView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'addView'", EditText.class);
    target.marksEt = Utils.findRequiredViewAsType(source, R.id.marks_et, "field 'marksEt'", EditText.class);
    target.marksNum = Utils.findRequiredViewAsType(source, R.id.marks_num, "field 'marksNum'", TextView.class);
    target.shippingAddressDetail = Utils.findRequiredViewAsType(source, R.id.shipping_address_detail, "field 'shippingAddressDetail'", EditText.class);
    target.tvSenderNamePhoneChoosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_name_phone_choosed, "field 'tvSenderNamePhoneChoosed'", TextView.class);
    target.tvSenderAddressChoosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_address_choosed, "field 'tvSenderAddressChoosed'", TextView.class);
    target.llChoosedSenderAddress = Utils.findRequiredViewAsType(source, R.id.ll_choosed_sender_address, "field 'llChoosedSenderAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_shipper, "field 'editShipper' and method 'onViewClicked'");
    target.editShipper = Utils.castView(view, R.id.edit_shipper, "field 'editShipper'", ImageView.class);
    editShipperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShippingNamePhoneChoosed = Utils.findRequiredViewAsType(source, R.id.tv_shipping_name_phone_choosed, "field 'tvShippingNamePhoneChoosed'", TextView.class);
    target.tvShippingAddressChoosed = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address_choosed, "field 'tvShippingAddressChoosed'", TextView.class);
    target.shipperShowRoot = Utils.findRequiredViewAsType(source, R.id.shipper_show_root, "field 'shipperShowRoot'", RelativeLayout.class);
    target.goodsName2 = Utils.findRequiredViewAsType(source, R.id.goods_name_2, "field 'goodsName2'", TextView.class);
    target.goodsName3 = Utils.findRequiredViewAsType(source, R.id.goods_name_3, "field 'goodsName3'", TextView.class);
    target.editGroupTv = Utils.findRequiredViewAsType(source, R.id.edit_group_tv, "field 'editGroupTv'", TextView.class);
    // editGroupTv and editGroup are separate views: only the editGroup container receives clicks,
    // so a tap on the text inside it reaches the listener through the container.
    view = Utils.findRequiredView(source, R.id.edit_group, "field 'editGroup' and method 'onViewClicked'");
    target.editGroup = Utils.castView(view, R.id.edit_group, "field 'editGroup'", RelativeLayout.class);
    editGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike the other clickable views, the description names only the method, and nothing is
    // written into the activity for this id.
    view = Utils.findRequiredView(source, R.id.click_target, "method 'onViewClicked'");
    clickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local lets the field be nulled at once while the rest of the method
    // still uses it.
    OneDeliveryActivity target = this.target;
    // A second unbind(), or one after a failed bind, reaches here with a null target and throws
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields in this order has no dependencies, and after it any activity
    // code that touches these views sees null.
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.addressIcon = null;
    target.addressNoPick = null;
    target.addressRoot = null;
    target.clickAddressTv = null;
    target.shippingName = null;
    target.shippingPhone = null;
    target.shippingAddress = null;
    target.shippingAddressRoot = null;
    target.addressInEdit = null;
    target.picAnalysis = null;
    target.addressAnalysis = null;
    target.shippingRoot = null;
    target.goodsTmpNameImg = null;
    target.goodsName = null;
    target.goodsRoot = null;
    target.addView = null;
    target.marksEt = null;
    target.marksNum = null;
    target.shippingAddressDetail = null;
    target.tvSenderNamePhoneChoosed = null;
    target.tvSenderAddressChoosed = null;
    target.llChoosedSenderAddress = null;
    target.editShipper = null;
    target.tvShippingNamePhoneChoosed = null;
    target.tvShippingAddressChoosed = null;
    target.shipperShowRoot = null;
    target.goodsName2 = null;
    target.goodsName3 = null;
    target.editGroupTv = null;
    target.editGroup = null;

    // The View fields here are all non-null after a completed constructor, since a missing view
    // would have thrown there; setting the listener to null drops the anonymous listener and with
    // it the captured activity.
    tvTitleMoreView.setOnClickListener(null);
    tvTitleMoreView = null;
    addressRootView.setOnClickListener(null);
    addressRootView = null;
    clickAddressTvView.setOnClickListener(null);
    clickAddressTvView = null;
    shippingAddressRootView.setOnClickListener(null);
    shippingAddressRootView = null;
    picAnalysisView.setOnClickListener(null);
    picAnalysisView = null;
    addressAnalysisView.setOnClickListener(null);
    addressAnalysisView = null;
    shippingRootView.setOnClickListener(null);
    shippingRootView = null;
    goodsTmpNameImgView.setOnClickListener(null);
    goodsTmpNameImgView = null;
    goodsRootView.setOnClickListener(null);
    goodsRootView = null;
    editShipperView.setOnClickListener(null);
    editShipperView = null;
    editGroupView.setOnClickListener(null);
    editGroupView = null;
    // The click_target view is detached last; apart from its listener, nothing in the activity
    // referred to it.
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;
  }
}
