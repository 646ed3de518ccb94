/*
 * Connects JDAuthorityActivity's layout to its code. It finds the two title text views and stores
 * them in the activity's fields, and it sends clicks on the back arrow and the bottom area to the
 * activity's onClick. The two clickable views are kept in fields so that unbind can detach their
 * listeners and drop every reference. Construct it after the content view is set, and call unbind
 * at most once.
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

public class JDAuthorityActivity_ViewBinding implements Unbinder{
    private JDAuthorityActivity target;
    private View backView;
    private View authorityBottomView;

    @UiThread
    public JDAuthorityActivity_ViewBinding(JDAuthorityActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JDAuthorityActivity_ViewBinding(final JDAuthorityActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the given description, when the id
        // is absent from source. castView throws the same way when the view has a different type.
        view = Utils.findRequiredView(source, R.id.tv_title_desc_1, "field 'tv_title_desc1'");
        target.tv_title_desc1 = Utils.castView(view, R.id.tv_title_desc_1, "field 'tv_title_desc1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tv_title_more1'");
        target.tv_title_more1 = Utils.castView(view, R.id.tv_title_more_1, "field 'tv_title_more1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_title_back_1, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap normally opens one web page, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_jd_authority_bottom, "method 'onClick'");
        authorityBottomView = view;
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
        JDAuthorityActivity target = this.target;
        // A second call finds target already null and throws, so the clean-up below runs only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title_desc1 = null;
        target.tv_title_more1 = null;

        // The anonymous listeners capture the activity, so removing them breaks the path from
        // these views back to it.
        backView.setOnClickListener(null);
        backView = null;
        authorityBottomView.setOnClickListener(null);
        authorityBottomView = null;
    }
}
