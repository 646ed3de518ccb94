package com.syvetra.microbusiness.view.banner;

/**
 * A tap on a banner page; position is the item's index in the data.
 */
public interface BannerItemClickListener {
    void onItemClick(int position);
}
