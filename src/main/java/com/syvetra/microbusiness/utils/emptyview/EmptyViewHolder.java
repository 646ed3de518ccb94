package com.syvetra.microbusiness.utils.emptyview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds and fills the views of one inflated layout: an empty view, or an item added by
 * ViewAdderHelper. The setters return the holder so calls can be chained.
 */
public class EmptyViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public EmptyViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public EmptyViewHolder setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    public EmptyViewHolder setVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EmptyViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }
}
