/*
 * Stands in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) SwipeRefreshTrigger: the header
 * view is told when refreshing starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
