/*
 * Connects YZAuthorityActivity's layout. It stores the two title texts in fields and wires the
 * back arrow, the copy-link text and the bottom area to onClick. Each of the three clickable views
 * is remembered so that unbind can remove its listener. All three share the single onClick, which
 * tells them apart by view id. Construct it after the layout is set, and call unbind once.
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

public class YZAuthorityActivity_ViewBinding implements Unbinder{

    private YZAuthorityActivity target;
    private View backView;
    private View copyUrlView;
    private View authorityBottomView;

    @UiThread
    public YZAuthorityActivity_ViewBinding(YZAuthorityActivity target) {
        // Uses the decor view as root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YZAuthorityActivity_ViewBinding(final YZAuthorityActivity target,View source){
        this.target = target;

        View view;
        // Any missing id or wrong view type makes the lookup or cast throw IllegalStateException
        // with this description.
        view = Utils.findRequiredView(source, R.id.tv_title_desc_1, "field 'tv_title_desc1'");
        target.tv_title_desc1 = Utils.castView(view,R.id.tv_title_desc_1,"field 'tv_title_desc1'",TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tv_title_more1'");
        target.tv_title_more1 = Utils.castView(view,R.id.tv_title_more_1,"field 'tv_title_more1'",TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_title_back_1, "method 'onClick'");
        backView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a fast double tap normally runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The copy-link text has no field in the activity; it is looked up only to attach the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_yz_copy_url, "method 'onClick'");
        copyUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_yz_authority_bottom, "method 'onClick'");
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
    public void unbind(){
        YZAuthorityActivity target = this.target;
        // A second call sees target already null and throws, so the clean-up runs only once.
        if (target==null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.tv_title_desc1 = null;
        target.tv_title_more1 = null;

        // Each listener captures target; clearing all three keeps the views from holding the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        copyUrlView.setOnClickListener(null);
        copyUrlView = null;
        authorityBottomView.setOnClickListener(null);
        authorityBottomView = null;
    }
}
