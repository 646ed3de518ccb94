/*
 * Connects the fragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by ID, assigns it to the matching field on the target,
 * and routes taps on tv_cainiao_help, ll_taobao_bind and ll_cainiao_bind to target.onClick. unbind
 * undoes this: it nulls the fields, detaches the three listeners and drops the target reference.
 */
package com.syvetra.microbusiness.business.personal.ordersetting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvetra.microbusiness.R;

public class CainiaoTaoBaoAuthFragment_ViewBinding implements Unbinder {
    private CainiaoTaoBaoAuthFragment target;

    /**
     * The clickable views are kept here because ll_taobao_bind and ll_cainiao_bind have no field
     * on the fragment, yet unbind must still reach them to remove their listeners.
     */
    private View viewCainiaoHelp;
    private View viewTaobaoBind;
    private View viewCainiaoBind;

    @UiThread
    public CainiaoTaoBaoAuthFragment_ViewBinding(final CainiaoTaoBaoAuthFragment target, View source) {
        this.target = target;

        View view;
        // A missing ID or a view of the wrong type makes these lookups fail at once, and the
        // description string names the field in that error.
        target.rl_cainiao_has_permission = Utils.findRequiredViewAsType(source, R.id.rl_cainiao_has_permission, "field 'rl_cainiao_has_permission'", RelativeLayout.class);
        target.rv_cainiao_resource = Utils.findRequiredViewAsType(source, R.id.rv_cainiao_resource, "field 'rv_cainiao_resource'", RecyclerView.class);
        target.mBindButton = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mBindButton'", TextView.class);
        target.rlCainiaoAuthorize = Utils.findRequiredViewAsType(source, R.id.rl_cainiao_authorize, "field 'rlCainiaoAuthorize'", RelativeLayout.class);
        // tv_cainiao_help is both a field and a click target, so it is found once, cast to
        // TextView for the field and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_cainiao_help, "field 'tv_cainiao_help' and method 'onClick'");
        target.tv_cainiao_help = Utils.castView(view, R.id.tv_cainiao_help, "field 'tv_cainiao_help'", TextView.class);
        viewCainiaoHelp = view;
        // DebouncingOnClickListener ignores a repeat click that comes right after the first, so an
        // action is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mLlBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'mLlBind'", LinearLayout.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);

        //淘宝授权
        view = Utils.findRequiredView(source, R.id.ll_taobao_bind, "method 'onClick'");
        viewTaobaoBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        //菜鸟授权
        view = Utils.findRequiredView(source, R.id.ll_cainiao_bind, "method 'onClick'");
        viewCainiaoBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CainiaoTaoBaoAuthFragment target = this.target;
        // A second unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_cainiao_has_permission = null;
        target.rv_cainiao_resource = null;
        target.mBindButton = null;
        target.rlCainiaoAuthorize = null;
        target.tv_cainiao_help = null;
        target.mLlBind = null;
        target.mLlBottom = null;

        // Listeners are removed so the views stop holding the fragment after unbinding.
        viewCainiaoHelp.setOnClickListener(null);
        viewCainiaoHelp = null;
        viewTaobaoBind.setOnClickListener(null);
        viewTaobaoBind = null;
        viewCainiaoBind.setOnClickListener(null);
        viewCainiaoBind = null;
    }
}
