/*
 * Connects fourteen CreateOrderActivity view fields to views in its layout and routes clicks on
 * seven views to the activity's onClick through debouncing listeners. Three of those click
 * targets, the back button, the sender-info row and the image chooser, get a listener but no
 * field. The one-argument constructor searches the window's decor view. unbind nulls the fields,
 * detaches every listener and refuses a second call.
 */
package com.syvetra.microbusiness.business.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {

  /**
   * Set until unbind, which checks it for null to detect a repeated call.
   */
  private CreateOrderActivity activity;

  /**
   * Views with click listeners are held here, separately from the activity fields, so unbind can
   * detach each listener.
   */
  private View viewTitleMore;

  private View viewReceiverInfoArticle;

  private View viewAddReceiverAddress;

  private View viewEditGroup;

  private View viewTitleBack;

  private View viewChooseShowSenderInfo;

  private View viewChooseImg;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Binds against the entire window by passing its decor view to the main constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
    activity = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.tv_title_desc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tv_title_desc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more, "field 'tv_title_more1' and method 'onClick'");
    target.tv_title_more1 = Utils.castView(view, R.id.tv_title_more, "field 'tv_title_more1'", TextView.class);
    viewTitleMore = view;
    // Debouncing keeps a quick double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These sender-address views are bound for the activity's own use and take no clicks here.
    target.rl_not_choosed_sender_address = Utils.findRequiredViewAsType(source, R.id.rl_not_choosed_sender_address, "field 'rl_not_choosed_sender_address'", RelativeLayout.class);
    target.ll_choosed_sender_address = Utils.findRequiredViewAsType(source, R.id.ll_choosed_sender_address, "field 'll_choosed_sender_address'", LinearLayout.class);
    target.tv_sender_name_phone_choosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_name_phone_choosed, "field 'tv_sender_name_phone_choosed'", TextView.class);
    target.tv_sender_address_choosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_address_choosed, "field 'tv_sender_address_choosed'", TextView.class);
    target.iv_sender_address_icon = Utils.findRequiredViewAsType(source, R.id.iv_sender_address_icon, "field 'iv_sender_address_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_receiver_info_article, "field 'tv_receiver_info_article' and method 'onClick'");
    target.tv_receiver_info_article = Utils.castView(view, R.id.tv_receiver_info_article, "field 'tv_receiver_info_article'", TextView.class);
    viewReceiverInfoArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The receiver list and its input box are plain field bindings.
    target.rv_receiver_info = Utils.findRequiredViewAsType(source, R.id.rv_receiver_info, "field 'rv_receiver_info'", RecyclerView.class);
    target.et_order_receiver_input = Utils.findRequiredViewAsType(source, R.id.et_order_receiver_input, "field 'et_order_receiver_input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_receiver_address, "field 'tv_add_receiver_address' and method 'onClick'");
    target.tv_add_receiver_address = Utils.castView(view, R.id.tv_add_receiver_address, "field 'tv_add_receiver_address'", TextView.class);
    viewAddReceiverAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scroll view and group label are bound without listeners; editGroup just below gets both
    // a field and a click.
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.editGroupTv = Utils.findRequiredViewAsType(source, R.id.edit_group_tv, "field 'editGroupTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_group, "field 'editGroup' and method 'onClick'");
    target.editGroup = Utils.castView(view, R.id.edit_group, "field 'editGroup'", RelativeLayout.class);
    viewEditGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the method is named in the error text because no field receives this view; it is kept
    // solely to detach its listener later.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_show_sender_info, "method 'onClick'");
    viewChooseShowSenderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last click-only binding; all seven listeners end up calling the same onClick, which must
    // tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_choose_img, "method 'onClick'");
    viewChooseImg = view;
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
    CreateOrderActivity target = activity;
    // Guards against unbinding twice; activity is nulled before any field so a failure later in
    // this method still marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // All fourteen fields are nulled so the activity keeps no views after unbinding.
    target.tv_title_desc1 = null;
    target.tv_title_more1 = null;
    target.rl_not_choosed_sender_address = null;
    target.ll_choosed_sender_address = null;
    target.tv_sender_name_phone_choosed = null;
    target.tv_sender_address_choosed = null;
    target.iv_sender_address_icon = null;
    target.tv_receiver_info_article = null;
    target.rv_receiver_info = null;
    target.et_order_receiver_input = null;
    target.tv_add_receiver_address = null;
    target.scrollview = null;
    target.editGroupTv = null;
    target.editGroup = null;

    // Detaching all seven listeners, including the three field-less ones, removes the views'
    // references to the activity.
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewReceiverInfoArticle.setOnClickListener(null);
    viewReceiverInfoArticle = null;
    viewAddReceiverAddress.setOnClickListener(null);
    viewAddReceiverAddress = null;
    viewEditGroup.setOnClickListener(null);
    viewEditGroup = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewChooseShowSenderInfo.setOnClickListener(null);
    viewChooseShowSenderInfo = null;
    viewChooseImg.setOnClickListener(null);
    viewChooseImg = null;
  }
}
