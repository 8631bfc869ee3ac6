/*
 * Callback that fills a SwipeMenu when one is created.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
