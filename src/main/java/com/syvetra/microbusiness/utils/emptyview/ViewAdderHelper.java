package com.syvetra.microbusiness.utils.emptyview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adds one view per item to a plain ViewGroup, for short lists that need no RecyclerView. Views
 * already in the group stay; callers clear it first when rebuilding.
 */
public class ViewAdderHelper {

    /**
     * @param clickable when true, each item's root view gets itemClickListener (the clicked view's
     *                  index in parent tells the item); when false itemClickListener is not used
     */
    public static <T> void addViews(ViewGroup parent, int layout, List<T> data, boolean clickable,
                                    ItemBinder<T> binder, View.OnClickListener itemClickListener) {
        if (data == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        for (int i = 0; i < data.size(); i++) {
            View itemView = inflater.inflate(layout, parent, false);
            binder.bindView(new EmptyViewHolder(itemView), i, data.get(i));
            if (clickable) {
                itemView.setOnClickListener(itemClickListener);
            }
            parent.addView(itemView);
        }
    }

    /**
     * Items get no click of their own; the binder sets any listeners on their child views.
     */
    public static <T> void addViewsWithoutClick(ViewGroup parent, int layout, List<T> data, ItemBinder<T> binder) {
        addViews(parent, layout, data, false, binder, null);
    }
}
