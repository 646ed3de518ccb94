/*
 * Connects the activity's annotated view fields to views in its layout and routes clicks on four
 * of those views to onViewClicked. The one-argument constructor searches from the window's decor
 * view, and the two-argument one looks up each id, failing if a view is missing or of the wrong
 * type. The four clickable views are also kept here so that unbind can detach their listeners.
 * unbind nulls every view field on the target and may run only once.
 */
package com.syvetra.microbusiness.business.gallery;

import android.view.View;
import android.widget.FrameLayout;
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

public class SettingShareImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private SettingShareImageActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View viewTitleBack;

  private View viewAddressRoot;

  private View viewGoodsRoot;

  private View viewTitleMore;

  @UiThread
  public SettingShareImageActivity_ViewBinding(SettingShareImageActivity target) {
    // Ids are looked up under the decor view, so the activity's layout must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingShareImageActivity_ViewBinding(final SettingShareImageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted field name is used in
    // that error message.
    target.qrBigImg = Utils.findRequiredViewAsType(source, R.id.qr_big_img, "field 'qrBigImg'", ImageView.class);
    target.goodImg = Utils.findRequiredViewAsType(source, R.id.good_img, "field 'goodImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodLayout = Utils.findRequiredViewAsType(source, R.id.good_layout, "field 'goodLayout'", RelativeLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.qrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'qrCodeImg'", FrameLayout.class);
    target.goodParams = Utils.findRequiredViewAsType(source, R.id.good_params, "field 'goodParams'", TextView.class);
    // Clickable views are found once and then cast, so the same View is both stored in the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    viewTitleBack = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still pending, so
    // a double tap on confirm does not send createOrderUrl twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    viewTitleMore = view;
    // All four listeners call the same method, which tells them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIcon'", ImageView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'addressPhone'", TextView.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_root, "field 'addressRoot' and method 'onViewClicked'");
    target.addressRoot = Utils.castView(view, R.id.address_root, "field 'addressRoot'", LinearLayout.class);
    viewAddressRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.goodType = Utils.findRequiredViewAsType(source, R.id.good_type, "field 'goodType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goods_root, "field 'goodsRoot' and method 'onViewClicked'");
    target.goodsRoot = Utils.castView(view, R.id.goods_root, "field 'goodsRoot'", LinearLayout.class);
    viewGoodsRoot = view;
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
    SettingShareImageActivity target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so any later call hits the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.qrBigImg = null;
    target.goodImg = null;
    target.goodsName = null;
    target.goodLayout = null;
    target.tv1 = null;
    target.qrCodeImg = null;
    target.goodParams = null;
    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.addressIcon = null;
    target.addressPhone = null;
    target.addressName = null;
    target.addressRoot = null;
    target.goodType = null;
    target.goodsRoot = null;

    // The listeners capture target, so they are removed along with the stored views.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewAddressRoot.setOnClickListener(null);
    viewAddressRoot = null;
    viewGoodsRoot.setOnClickListener(null);
    viewGoodsRoot = null;
  }
}
