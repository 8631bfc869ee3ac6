/*
 * Stands in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) refresh listener: called when a
 * pull-down refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
