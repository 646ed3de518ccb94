package com.syvetra.microbusiness.view.banner;

import com.syvetra.microbusiness.utils.tree.ItemViewHolder;

/**
 * Fills one banner page from its item; position is the item's index in the data.
 */
public interface BannerBinder<T> {
    void bind(ItemViewHolder holder, int position, T item);
}
