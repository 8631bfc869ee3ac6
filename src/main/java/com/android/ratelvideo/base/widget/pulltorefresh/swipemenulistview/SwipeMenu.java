package com.android.ratelvideo.base.widget.pulltorefresh.swipemenulistview;

/**
 * The menu a SwipeMenuCreator fills in; nothing in the app creates one.
 */
public class SwipeMenu {
}
