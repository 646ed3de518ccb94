/*
 * Connects AuthActivity's annotated view fields and its click handler to a view hierarchy. The
 * constructor finds each id under source, casts it to the field's type and assigns it on the
 * activity. For the five clickable ids it also installs a listener that forwards to onViewClicked.
 * unbind nulls every field, detaches those listeners and can run only once.
 */
package com.syvetra.microbusiness.business.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.RatioImageView;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View ivTitleBack1View;
  private View faceLayoutView;
  private View backLayoutView;
  private View commitView;
  private View sexView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, when the ids
    // exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the error raised when the id is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_title_back1, "field 'ivTitleBack1' and method 'onViewClicked'");
    target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back1, "field 'ivTitleBack1'", ImageView.class);
    ivTitleBack1View = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap cannot open two dialogs or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc1, "field 'tvTitleDesc1'", TextView.class);
    target.tvTitleMore1 = Utils.findRequiredViewAsType(source, R.id.tv_title_more1, "field 'tvTitleMore1'", TextView.class);
    target.left1 = Utils.findRequiredViewAsType(source, R.id.left1, "field 'left1'", TextView.class);
    target.faceAdd = Utils.findRequiredViewAsType(source, R.id.face_add, "field 'faceAdd'", ImageView.class);
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", RatioImageView.class);
    view = Utils.findRequiredView(source, R.id.face_layout, "field 'faceLayout' and method 'onViewClicked'");
    target.faceLayout = Utils.castView(view, R.id.face_layout, "field 'faceLayout'", CardView.class);
    faceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.left2 = Utils.findRequiredViewAsType(source, R.id.left2, "field 'left2'", TextView.class);
    target.backAdd = Utils.findRequiredViewAsType(source, R.id.back_add, "field 'backAdd'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", RatioImageView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", CardView.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onViewClicked'");
    target.sex = Utils.castView(view, R.id.sex, "field 'sex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.race = Utils.findRequiredViewAsType(source, R.id.race, "field 'race'", EditText.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.faceDetail = Utils.findRequiredViewAsType(source, R.id.face_detail, "field 'faceDetail'", LinearLayout.class);
    target.gov = Utils.findRequiredViewAsType(source, R.id.gov, "field 'gov'", EditText.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", EditText.class);
    target.backDetail = Utils.findRequiredViewAsType(source, R.id.back_detail, "field 'backDetail'", LinearLayout.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack1 = null;
    target.tvTitleDesc1 = null;
    target.tvTitleMore1 = null;
    target.left1 = null;
    target.faceAdd = null;
    target.faceImg = null;
    target.faceLayout = null;
    target.left2 = null;
    target.backAdd = null;
    target.backImg = null;
    target.backLayout = null;
    target.commit = null;
    target.name = null;
    target.sex = null;
    target.race = null;
    target.id = null;
    target.address = null;
    target.faceDetail = null;
    target.gov = null;
    target.date = null;
    target.backDetail = null;
    target.birth = null;

    // Removing the listeners stops the views from calling into the released activity.
    ivTitleBack1View.setOnClickListener(null);
    ivTitleBack1View = null;
    faceLayoutView.setOnClickListener(null);
    faceLayoutView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    sexView.setOnClickListener(null);
    sexView = null;
  }
}
