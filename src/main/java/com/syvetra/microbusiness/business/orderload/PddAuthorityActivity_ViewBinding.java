/*
 * Binds PddAuthorityActivity's two title texts and three ClearEditText inputs to its fields. It
 * sends clicks on the title's right-hand text and on the back arrow to onClick. Only those two
 * clickable views are kept in fields, so unbind can detach their listeners before dropping
 * references. The activity's layout must be in place when this is constructed, and unbind may be
 * called once.
 */
package com.syvetra.microbusiness.business.orderload;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.ClearEditText;

public class PddAuthorityActivity_ViewBinding implements Unbinder{

    private PddAuthorityActivity target;
    /**
     * Kept only for unbind; backView below serves the same purpose.
     */
    private View titleMoreView;
    private View backView;

    @UiThread
    public PddAuthorityActivity_ViewBinding(PddAuthorityActivity target) {
        // Searches from the decor view, so it fails unless the content view has already been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PddAuthorityActivity_ViewBinding(final PddAuthorityActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_title_desc_1, "field 'tv_title_desc1'");
        target.tv_title_desc1 = Utils.castView(view,R.id.tv_title_desc_1,"field 'tv_title_desc1'",TextView.class);
        // This view is both a field and the submit click source. setOnClickListener also marks a
        // view clickable, so any disabled state the activity wants must be applied after this
        // binding runs.
        view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tv_title_more1' and method 'onClick'");
        target.tv_title_more1 = Utils.castView(view,R.id.tv_title_more_1,"field 'tv_title_more1'",TextView.class);
        titleMoreView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a double tap does not normally send two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // castView throws IllegalStateException if the layout's view at this id is not a
        // ClearEditText.
        view = Utils.findRequiredView(source, R.id.et_shop_name_pdd, "field 'et_shop_name_pdd'");
        target.et_shop_name_pdd = Utils.castView(view,R.id.et_shop_name_pdd,"field 'et_shop_name_pdd'",ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.et_shop_code_pdd, "field 'et_shop_code_pdd'");
        target.et_shop_code_pdd = Utils.castView(view,R.id.et_shop_code_pdd,"field 'et_shop_code_pdd'",ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.et_shop_password_pdd, "field 'et_shop_password_pdd'");
        target.et_shop_password_pdd = Utils.castView(view,R.id.et_shop_password_pdd,"field 'et_shop_password_pdd'",ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_title_back_1, "method 'onClick'");
        backView = view;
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
        PddAuthorityActivity target = this.target;
        // A second call sees target already null and throws.
        if (target==null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.tv_title_desc1 = null;
        target.tv_title_more1 = null;
        target.et_shop_name_pdd = null;
        target.et_shop_code_pdd = null;
        target.et_shop_password_pdd = null;

        // Listeners capture target, so removing them stops the views from keeping the activity
        // alive.
        titleMoreView.setOnClickListener(null);
        titleMoreView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
