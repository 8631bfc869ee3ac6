/*
 * Stands in for SwipeToLoadLayout's (com.aspsine.swipetoloadlayout) SwipeTrigger: the callbacks a
 * header or footer view gets while it is pulled, released, completed and reset.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    /**
     * y is the layout's offset: positive while the header shows, negative while the footer shows.
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
