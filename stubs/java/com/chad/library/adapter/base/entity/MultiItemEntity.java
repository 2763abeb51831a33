// Stand-in for BaseRecyclerViewAdapterHelper v1.9.2 (com.chad.library.adapter.base.entity.MultiItemEntity):
// an item that tells BaseMultiItemQuickAdapter which row layout it uses.
package com.chad.library.adapter.base.entity;

public abstract class MultiItemEntity {
    public abstract int getItemType();
}
