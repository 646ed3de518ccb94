package com.syvetra.microbusiness.utils.emptyview;

/**
 * Fills the view added for one item.
 */
public interface ItemBinder<T> {
    void bindView(EmptyViewHolder holder, int position, T data);
}
