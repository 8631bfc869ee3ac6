/*
 * Stands in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) load-more listener: called when
 * a pull-up load starts (the app's LoadMore* lists call it too).
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
