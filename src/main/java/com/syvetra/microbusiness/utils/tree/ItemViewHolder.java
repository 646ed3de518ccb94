package com.syvetra.microbusiness.utils.tree;

import android.view.View;

/**
 * A row holder that also hands out its row and the row's views by id (the banner's pages).
 */
public class ItemViewHolder extends BaseViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }
}
