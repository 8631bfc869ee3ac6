/*
 * Callback for list items that can be opened or deleted, each getting the item's model.
 */
package com.android.ratelvideo.base.widget;

public interface OnItemClickDeleteListener {

    void onItemClick(Object model);

    void onItemDeleteClick(Object model);
}
