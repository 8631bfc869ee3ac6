/*
 * Callback for a tapped list item, given that item's model.
 */
package com.android.ratelvideo.base.widget;

public interface OnItemClickListener {

    void onItemClick(Object model);
}
