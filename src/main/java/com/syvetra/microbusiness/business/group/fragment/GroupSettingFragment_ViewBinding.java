/*
 * Butter Knife binding for GroupSettingFragment. The constructor looks up each annotated view by
 * id in the inflated layout, assigns it to the fragment's field, and routes clicks on the team
 * selector to onViewClicked. unbind reverses all of this, so the fragment's view fields are only
 * valid between construction and unbind.
 */
package com.syvetra.microbusiness.business.group.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.GroupSettingItemView;

public class GroupSettingFragment_ViewBinding implements Unbinder {
  private GroupSettingFragment target;

  private View companyButtonView;

  @UiThread
  public GroupSettingFragment_ViewBinding(final GroupSettingFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws IllegalStateException naming the field when the id is missing or the
    // view has another type, so a layout mismatch fails here instead of later.
    target.mSelectName = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'mSelectName'", TextView.class);
    target.mTitalDesc = Utils.findRequiredViewAsType(source, R.id.tv_tital_desc, "field 'mTitalDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_group, "field 'companyButton' and method 'onViewClicked'");
    target.companyButton = Utils.castView(view, R.id.rl_group, "field 'companyButton'", RelativeLayout.class);
    // The view is kept so unbind can still remove its listener after the fragment's field has been
    // cleared.
    companyButtonView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, so a
    // quick double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGsiv1SynNumber = Utils.findRequiredViewAsType(source, R.id.gsiv1_syn_number, "field 'mGsiv1SynNumber'", GroupSettingItemView.class);
    target.mGsiv2PrintNumber = Utils.findRequiredViewAsType(source, R.id.gsiv2_print_number, "field 'mGsiv2PrintNumber'", GroupSettingItemView.class);
    target.mGsiv3EmailNumber = Utils.findRequiredViewAsType(source, R.id.gsiv3_email_number, "field 'mGsiv3EmailNumber'", GroupSettingItemView.class);
    target.mline1 = Utils.findRequiredView(source, R.id.v1_line, "field 'mline1'");
    target.mline2 = Utils.findRequiredView(source, R.id.v2_line, "field 'mline2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSettingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectName = null;
    target.mTitalDesc = null;
    target.companyButton = null;
    target.mGsiv1SynNumber = null;
    target.mGsiv2PrintNumber = null;
    target.mGsiv3EmailNumber = null;
    target.mline1 = null;
    target.mline2 = null;

    companyButtonView.setOnClickListener(null);
    companyButtonView = null;
  }
}
