/*
 * Wires MeFragment to its inflated layout. The constructor finds each required view by id, casts
 * it into the fragment's field, and for clickable ids installs a debouncing listener that forwards
 * the view to onViewClicked. Views that only take clicks and have no field in the fragment are
 * kept in private fields here, so that unbind can detach their listeners. unbind may run once: it
 * clears the target, the fragment's view fields and every listener, and a second call throws.
 */
package com.syvetra.microbusiness.business.home;

import android.view.View;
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

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private MeFragment target;

  private View titleMoreView;
  private View personalInfoView;
  private View orderSettingView;
  private View senderAddressView;
  private View goodsManagerView;
  private View customerPickView;
  private View customerNotifyView;
  private View walletView;
  private View billSettingView;
  private View settingsView;
  private View contactView;
  private View shopHomeView;
  private View teamOrderView;
  private View customWaybillView;

  /**
   * Must run on the UI thread with the inflated root as source. Lookups are required, so a missing
   * id fails here with the description string rather than later as a null field.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and method for the failure message.
    view = Utils.findRequiredView(source, R.id.iv_title_more2, "field 'iv_title_more2' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it to the fragment
    // field.
    target.iv_title_more2 = Utils.castView(view, R.id.iv_title_more2, "field 'iv_title_more2'", ImageView.class);
    titleMoreView = view;
    // The debouncing listener drops clicks that come in right after an accepted one, so a quick
    // double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one step.
    target.ll_user_info = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'll_user_info'", LinearLayout.class);
    target.tv_login_register = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tv_login_register'", TextView.class);
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'iv_user_icon'", ImageView.class);
    target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
    target.tv_user_mobile = Utils.findRequiredViewAsType(source, R.id.tv_user_mobile, "field 'tv_user_mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_info, "field 'rlPersonalInfo' and method 'onViewClicked'");
    target.rlPersonalInfo = Utils.castView(view, R.id.rl_personal_info, "field 'rlPersonalInfo'", RelativeLayout.class);
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The binding order only follows the layout lookups; each assignment is independent of the
    // others.
    target.ivOrderSetting = Utils.findRequiredViewAsType(source, R.id.iv_order_setting, "field 'ivOrderSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_order_setting, "field 'rlOrderSetting' and method 'onViewClicked'");
    target.rlOrderSetting = Utils.castView(view, R.id.rl_order_setting, "field 'rlOrderSetting'", RelativeLayout.class);
    orderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sender_address, "field 'rlSenderAddress' and method 'onViewClicked'");
    target.rlSenderAddress = Utils.castView(view, R.id.rl_sender_address, "field 'rlSenderAddress'", RelativeLayout.class);
    senderAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods_manager, "field 'rlGoodsManager' and method 'onViewClicked'");
    target.rlGoodsManager = Utils.castView(view, R.id.rl_goods_manager, "field 'rlGoodsManager'", RelativeLayout.class);
    goodsManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_customer_pick, "field 'rlCustomerPick' and method 'onViewClicked'");
    target.rlCustomerPick = Utils.castView(view, R.id.rl_customer_pick, "field 'rlCustomerPick'", RelativeLayout.class);
    customerPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_customer_notify, "field 'rlCustomerNotify' and method 'onViewClicked'");
    target.rlCustomerNotify = Utils.castView(view, R.id.rl_customer_notify, "field 'rlCustomerNotify'", RelativeLayout.class);
    customerNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // money is a plain field. Only the wallet row around it forwards clicks.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet, "field 'wallet' and method 'onViewClicked'");
    target.wallet = Utils.castView(view, R.id.wallet, "field 'wallet'", RelativeLayout.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bill_setting, "field 'rlBillSetting' and method 'onViewClicked'");
    target.rlBillSetting = Utils.castView(view, R.id.rl_bill_setting, "field 'rlBillSetting'", RelativeLayout.class);
    billSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBillSetting = Utils.findRequiredViewAsType(source, R.id.iv_bill_setting, "field 'ivBillSetting'", ImageView.class);
    target.ivSenderAddress = Utils.findRequiredViewAsType(source, R.id.iv_sender_address, "field 'ivSenderAddress'", ImageView.class);
    target.ivGoodsManager = Utils.findRequiredViewAsType(source, R.id.iv_goods_manager, "field 'ivGoodsManager'", ImageView.class);
    target.ivCustomerPick = Utils.findRequiredViewAsType(source, R.id.iv_customer_pick, "field 'ivCustomerPick'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.userAuthNameImg = Utils.findRequiredViewAsType(source, R.id.user_auth_name_img, "field 'userAuthNameImg'", ImageView.class);
    // statusBarView is typed as View, so no cast is needed. initViews later resizes it.
    target.statusBarView = Utils.findRequiredView(source, R.id.view_statusbar, "field 'statusBarView'");
    // From here on the ids have no fragment field, only the click. Their views live solely in this
    // class's private fields.
    view = Utils.findRequiredView(source, R.id.settings, "method 'onViewClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact, "method 'onViewClicked'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_shop_home, "method 'onViewClicked'");
    shopHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team_order, "method 'onViewClicked'");
    teamOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_custom_waybill is the last of the clickable ids, which completes the set in the
    // fragment's @OnClick list.
    view = Utils.findRequiredView(source, R.id.rl_custom_waybill, "method 'onViewClicked'");
    customWaybillView = view;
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
    MeFragment target = this.target;
    // Guards against a second unbind: after the first call target is null, so calling again throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fragment's view fields stops it from holding views after its view hierarchy is
    // gone. Any code that touches these fields after unbind sees null.
    target.iv_title_more2 = null;
    target.ll_user_info = null;
    target.tv_login_register = null;
    target.iv_user_icon = null;
    target.tv_user_nickname = null;
    target.tv_user_mobile = null;
    target.rlPersonalInfo = null;
    target.ivOrderSetting = null;
    target.rlOrderSetting = null;
    target.rlSenderAddress = null;
    target.rlGoodsManager = null;
    target.rlCustomerPick = null;
    target.rlCustomerNotify = null;
    target.money = null;
    target.wallet = null;
    target.rlBillSetting = null;
    target.ivBillSetting = null;
    target.ivSenderAddress = null;
    target.ivGoodsManager = null;
    target.ivCustomerPick = null;
    target.numTv = null;
    target.userAuthNameImg = null;
    target.statusBarView = null;

    // Each listener captured the fragment through the constructor's target parameter. Removing the
    // listeners breaks that link from the views back to the fragment, and then the stored view
    // references are dropped.
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    orderSettingView.setOnClickListener(null);
    orderSettingView = null;
    senderAddressView.setOnClickListener(null);
    senderAddressView = null;
    goodsManagerView.setOnClickListener(null);
    goodsManagerView = null;
    customerPickView.setOnClickListener(null);
    customerPickView = null;
    customerNotifyView.setOnClickListener(null);
    customerNotifyView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    billSettingView.setOnClickListener(null);
    billSettingView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    shopHomeView.setOnClickListener(null);
    shopHomeView = null;
    teamOrderView.setOnClickListener(null);
    teamOrderView = null;
    customWaybillView.setOnClickListener(null);
    customWaybillView = null;
  }
}
