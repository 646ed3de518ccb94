// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library.adapter.base): only the members this app calls, on RecyclerView.
package com.chad.library.adapter.base.entity;

/** An item that tells a BaseMultiItemQuickAdapter which row type (and so layout) it takes. */
public abstract class MultiItemEntity {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
