package com.syvetra.microbusiness.utils.emptyview;

/**
 * Fills the empty view once it is inflated.
 */
public interface EmptyViewTipsCallback {
    void tips(EmptyViewHolder holder);
}
