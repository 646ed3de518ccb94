/*
 * Wraps a RecyclerView row so adapters can fill its views in chained calls such as
 * setText(...).setVisible(...). Each setter looks its view up by id on every call and casts it, so
 * an id missing from the row throws a NullPointerException and a view of another type a
 * ClassCastException.
 */
package com.syvetra.microbusiness.utils.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder with chainable setters on the row's views, found by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    /**
     * Not visible means GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        itemView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(resId);
        return this;
    }
}
