/*
 * Stands in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) SwipeLoadMoreTrigger: the footer
 * view is told when loading more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
