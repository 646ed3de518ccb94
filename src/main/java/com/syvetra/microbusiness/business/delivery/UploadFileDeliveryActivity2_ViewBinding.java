/*
 * Binds an UploadFileDeliveryActivity2's layout with Butter Knife in the same pattern: it finds
 * each view by id, stores it in the activity, and routes clicks on six views through debounced
 * listeners to onViewClicked(View). Those six views are also kept in private fields so unbind()
 * can null the activity's fields and then remove every listener, and a second unbind() throws
 * because the target is already null.
 */
package com.syvetra.microbusiness.business.delivery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class UploadFileDeliveryActivity2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private UploadFileDeliveryActivity2 target;

  /**
   * These six fields hold the clickable views only so unbind() can reach them to remove their
   * listeners.
   */
  private View tvTitleMoreView;

  private View rlChooseShowSenderInfoView;

  private View tvReceiverInfoArticleView;

  private View uploadFileView;

  private View editGroupView;

  private View clickTargetView;

  @UiThread
  public UploadFileDeliveryActivity2_ViewBinding(UploadFileDeliveryActivity2 target) {
    // Searches from the decor view, so the activity's layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFileDeliveryActivity2_ViewBinding(final UploadFileDeliveryActivity2 target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an IllegalStateException with this description
    // when the binding is created.
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc_1, "field 'tvTitleDesc1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tvTitleMore1' and method 'onViewClicked'");
    target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more_1, "field 'tvTitleMore1'", TextView.class);
    tvTitleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSenderAddressIcon = Utils.findRequiredViewAsType(source, R.id.iv_sender_address_icon, "field 'ivSenderAddressIcon'", ImageView.class);
    target.ivSenderAddressArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_sender_address_arrow_right, "field 'ivSenderAddressArrowRight'", ImageView.class);
    target.rlNotChoosedSenderAddress = Utils.findRequiredViewAsType(source, R.id.rl_not_choosed_sender_address, "field 'rlNotChoosedSenderAddress'", RelativeLayout.class);
    target.tvSenderNamePhoneChoosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_name_phone_choosed, "field 'tvSenderNamePhoneChoosed'", TextView.class);
    target.tvSenderAddressChoosed = Utils.findRequiredViewAsType(source, R.id.tv_sender_address_choosed, "field 'tvSenderAddressChoosed'", TextView.class);
    target.llChoosedSenderAddress = Utils.findRequiredViewAsType(source, R.id.ll_choosed_sender_address, "field 'llChoosedSenderAddress'", LinearLayout.class);
    // The view is looked up once and both cast for the field and kept raw for unbind().
    view = Utils.findRequiredView(source, R.id.rl_choose_show_sender_info, "field 'rlChooseShowSenderInfo' and method 'onViewClicked'");
    target.rlChooseShowSenderInfo = Utils.castView(view, R.id.rl_choose_show_sender_info, "field 'rlChooseShowSenderInfo'", RelativeLayout.class);
    rlChooseShowSenderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call this one method, which has to distinguish views by p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receiver_info_article, "field 'tvReceiverInfoArticle' and method 'onViewClicked'");
    target.tvReceiverInfoArticle = Utils.castView(view, R.id.tv_receiver_info_article, "field 'tvReceiverInfoArticle'", TextView.class);
    tvReceiverInfoArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The RecyclerView is only bound; giving it an adapter or layout manager is left to the
    // activity.
    target.rvReceiverInfo = Utils.findRequiredViewAsType(source, R.id.rv_receiver_info, "field 'rvReceiverInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.upload_file, "field 'uploadFile' and method 'onViewClicked'");
    target.uploadFile = Utils.castView(view, R.id.upload_file, "field 'uploadFile'", TextView.class);
    uploadFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editGroupTv = Utils.findRequiredViewAsType(source, R.id.edit_group_tv, "field 'editGroupTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_group, "field 'editGroup' and method 'onViewClicked'");
    target.editGroup = Utils.castView(view, R.id.edit_group, "field 'editGroup'", RelativeLayout.class);
    editGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only, so the activity has no field for it and unbind() clears just the
    // listener.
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
    UploadFileDeliveryActivity2 target = this.target;
    // Throws on a repeated unbind(), because the first call left the target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that uses these views sees null.
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.ivSenderAddressIcon = null;
    target.ivSenderAddressArrowRight = null;
    target.rlNotChoosedSenderAddress = null;
    target.tvSenderNamePhoneChoosed = null;
    target.tvSenderAddressChoosed = null;
    target.llChoosedSenderAddress = null;
    target.rlChooseShowSenderInfo = null;
    target.tvReceiverInfoArticle = null;
    target.rvReceiverInfo = null;
    target.uploadFile = null;
    target.editGroupTv = null;
    target.editGroup = null;

    // Removing each listener drops the anonymous class that captures the activity, so the views no
    // longer keep it alive.
    tvTitleMoreView.setOnClickListener(null);
    tvTitleMoreView = null;
    rlChooseShowSenderInfoView.setOnClickListener(null);
    rlChooseShowSenderInfoView = null;
    tvReceiverInfoArticleView.setOnClickListener(null);
    tvReceiverInfoArticleView = null;
    uploadFileView.setOnClickListener(null);
    uploadFileView = null;
    editGroupView.setOnClickListener(null);
    editGroupView = null;
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;
  }
}
