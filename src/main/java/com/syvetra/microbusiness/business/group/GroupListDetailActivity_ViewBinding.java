/*
 * Connects GroupListDetailActivity's @BindView fields to the views with matching ids and routes
 * taps on the back, title-more, invite, full-check and commit views to onViewClicked. The
 * constructor looks each view up under a root, fails when a required id is missing, and keeps the
 * clickable views in fields. unbind nulls the activity's fields, detaches the listeners and may
 * run only once.
 */
package com.syvetra.microbusiness.business.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.PaperHorseView;

public class GroupListDetailActivity_ViewBinding implements Unbinder {
    private GroupListDetailActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View backView;
    private View moreView;
    private View fullCheckView;
    private View inviteView;
    private View commitView;

    @UiThread
    public GroupListDetailActivity_ViewBinding(GroupListDetailActivity target) {
        // Uses the window's decor view as the lookup root for the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupListDetailActivity_ViewBinding(final GroupListDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.iv_title_back_1, "field 'ivTitleBack1' and method 'onViewClicked'");
        target.ivTitleBack1 = Utils.castView(view, R.id.iv_title_back_1, "field 'ivTitleBack1'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener lets rapid repeated taps dispatch only once before forwarding
        // the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", RelativeLayout.class);
        target.tvTitleDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_title_desc_1, "field 'tvTitleDesc1'", PaperHorseView.class);
        view = Utils.findRequiredView(source, R.id.tv_title_more_1, "field 'tvTitleMore1' and method 'onViewClicked'");
        target.tvTitleMore1 = Utils.castView(view, R.id.tv_title_more_1, "field 'tvTitleMore1'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.groupNum = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'groupNum'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
        target.invite = Utils.castView(view, R.id.invite, "field 'invite'", TextView.class);
        inviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_check, "field 'fullCheck' and method 'onViewClicked'");
        target.fullCheck = Utils.castView(view, R.id.full_check, "field 'fullCheck'", TextView.class);
        fullCheckView = view;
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
        target.authLayout = Utils.findRequiredViewAsType(source, R.id.auth_layout, "field 'authLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupListDetailActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTitleBack1 = null;
        target.titleRoot = null;
        target.tvTitleDesc1 = null;
        target.tvTitleMore1 = null;
        target.groupNum = null;
        target.rv = null;
        target.invite = null;
        target.fullCheck = null;
        target.commit = null;
        target.authLayout = null;

        // Removing the listeners drops their references to the activity held by the views.
        backView.setOnClickListener(null);
        backView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        fullCheckView.setOnClickListener(null);
        fullCheckView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
