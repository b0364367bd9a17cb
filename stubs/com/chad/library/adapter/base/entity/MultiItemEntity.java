// Replacement for BaseRecyclerViewAdapterHelper 2.x (no registry serves it): an item of a
// multi-type list names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
