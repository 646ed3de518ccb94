/*
 * Connects ElectOrderSettingActivity's annotated fields to views in a given root and routes clicks
 * on its six clickable views to the activity's onClick. The constructor finds each view by id,
 * casts it to the field's type and assigns it; clickable views are also kept in this object so
 * unbind can remove their listeners. unbind clears the activity's view fields and these
 * references, and may run only once.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class ElectOrderSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private ElectOrderSettingActivity target;

  /**
   * The six view fields hold the clickable views only, so their listeners can be set to null in
   * unbind.
   */
  private View viewTitleMore;

  private View viewCainiaoSetting;

  private View viewSto77Setting;

  private View viewTitleBack;

  private View viewAccountWaybillSetting;

  private View viewSevenSetting;

  @UiThread
  public ElectOrderSettingActivity_ViewBinding(ElectOrderSettingActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElectOrderSettingActivity_ViewBinding(final ElectOrderSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view is of another type, so layout changes that drop an id fail here, not later.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more, "field 'tv_title_more1' and method 'onClick'");
    target.tv_title_more1 = Utils.castView(view, R.id.tv_title_more, "field 'tv_title_more1'", TextView.class);
    viewTitleMore = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, and each listener
    // forwards to the one onClick, which branches on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cainiao_setting, "field 'rl_cainiao_setting' and method 'onClick'");
    target.rl_cainiao_setting = Utils.castView(view, R.id.rl_cainiao_setting, "field 'rl_cainiao_setting'", RelativeLayout.class);
    viewCainiaoSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sto77_setting, "field 'rl_sto77_setting' and method 'onClick'");
    target.rl_sto77_setting = Utils.castView(view, R.id.rl_sto77_setting, "field 'rl_sto77_setting'", RelativeLayout.class);
    viewSto77Setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_waybill_setting, "field 'rl_account_waybill_setting' and method 'onClick'");
    target.rl_account_waybill_setting = Utils.castView(view, R.id.rl_account_waybill_setting, "field 'rl_account_waybill_setting'", RelativeLayout.class);
    viewAccountWaybillSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display or host content are assigned but not kept here, because they have no
    // listener to remove.
    target.iv_cainiao_default_choosed = Utils.findRequiredViewAsType(source, R.id.iv_cainiao_default_choosed, "field 'iv_cainiao_default_choosed'", ImageView.class);
    target.iv_sto77_default_choosed = Utils.findRequiredViewAsType(source, R.id.iv_sto77_default_choosed, "field 'iv_sto77_default_choosed'", ImageView.class);
    target.iv_account_waybill_choosed = Utils.findRequiredViewAsType(source, R.id.iv_account_waybill_choosed, "field 'iv_account_waybill_choosed'", ImageView.class);
    target.fl_elect_order_content = Utils.findRequiredViewAsType(source, R.id.fl_elect_order_content, "field 'fl_elect_order_content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivTitleBack1' and method 'onClick'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_back, "field 'ivTitleBack1'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSevenDefaultChoosed = Utils.findRequiredViewAsType(source, R.id.iv_seven_default_choosed, "field 'ivSevenDefaultChoosed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_seven_setting, "field 'rlSevenSetting' and method 'onClick'");
    target.rlSevenSetting = Utils.castView(view, R.id.rl_seven_setting, "field 'rlSevenSetting'", RelativeLayout.class);
    viewSevenSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectOrderSettingActivity target = this.target;
    // A second unbind throws IllegalStateException, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.rl_cainiao_setting = null;
    target.rl_sto77_setting = null;
    target.rl_account_waybill_setting = null;
    target.iv_cainiao_default_choosed = null;
    target.iv_sto77_default_choosed = null;
    target.iv_account_waybill_choosed = null;
    target.fl_elect_order_content = null;
    target.ivTitleBack1 = null;
    target.ivSevenDefaultChoosed = null;
    target.rlSevenSetting = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewCainiaoSetting.setOnClickListener(null);
    viewCainiaoSetting = null;
    viewSto77Setting.setOnClickListener(null);
    viewSto77Setting = null;
    viewAccountWaybillSetting.setOnClickListener(null);
    viewAccountWaybillSetting = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewSevenSetting.setOnClickListener(null);
    viewSevenSetting = null;
  }
}
