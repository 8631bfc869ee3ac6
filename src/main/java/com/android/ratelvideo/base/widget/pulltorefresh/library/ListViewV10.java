/*
 * A ListView that catches IndexOutOfBoundsException during drawing and touch dispatch, and
 * cooperates with a parent PullToRefreshListView. When that wrapper is its parent, the parent's
 * loading footer is added once before the first adapter, and empty views go through the wrapper,
 * which can call back through setEmptyViewInternal.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.ratelvideo.base.widget.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class ListViewV10 extends ListView implements EmptyViewMethodAccessor {
    /**
     * Set after the footer is added so later setAdapter calls do not add it a second time.
     */
    private boolean mAddedLvFooter = false;
    public ListViewV10(Context context) {
        super(context);
    }

    public ListViewV10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewV10(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An index error while drawing is printed and that frame's drawing stops instead of
        // crashing.
        try {
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // If dispatch throws an index error, false is returned, so the event counts as not
        // handled.
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // add the loading footer of the parent once, before the adapter is set
        ViewParent parent = getParent();
        if (parent instanceof PullToRefreshListView) {
            PullToRefreshListView listView = (PullToRefreshListView)getParent();
            // The footer is added before super.setAdapter so the list wraps the adapter with its
            // footer; selectable is false so it never acts as a row.
            if (listView.getLvFooterLoadingFrame() != null && !mAddedLvFooter) {
                addFooterView(listView.getLvFooterLoadingFrame(), null, false);
                mAddedLvFooter = true;
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setEmptyView(View emptyView) {
        // Under the wrapper, the empty view is passed up to it, so the wrapper decides where it is
        // placed.
        ViewParent parent = getParent();
        if (parent instanceof PullToRefreshListView) {
            PullToRefreshListView listView = (PullToRefreshListView)parent;
            listView.setEmptyView(emptyView);
        } else {
            super.setEmptyView(emptyView);
        }
    }

    /**
     * Sets the empty view on the ListView itself, skipping the redirect in setEmptyView.
     */
    @Override
    public void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
