package com.android.ratelvideo.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Turns a RecyclerView with a LinearLayoutManager into pages of one item each: a fling moves one
 * page, a slow drag settles on the nearest page. The listener hears when a drag begins and when a
 * new page has settled. It hooks in through setOnFlingListener and setOnScrollListener, so setting
 * those to null on the RecyclerView detaches it.
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private boolean vertical = true;
    private int mIndex;
    private int mStartIndex;
    private boolean mSnapping;

    public interface onPageChangeListener {
        void onPageChange(int index);

        void onPageStartChange();
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mIndex = 0;
        mSnapping = false;
        recyclerView.setOnFlingListener(mFlingListener);
        recyclerView.setOnScrollListener(mScrollListener);
        updateLayoutManger();
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * The page that last settled; 0 after setUpRecycleView.
     */
    public int getPageIndex() {
        return mIndex;
    }

    /**
     * Reads the scroll direction again from the RecyclerView's current layout manager.
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
    }

    private RecyclerView.OnFlingListener mFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            int velocity = vertical ? velocityY : velocityX;
            int target = mStartIndex + (velocity > 0 ? 1 : -1);
            int count = mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
            target = Math.max(0, Math.min(target, count - 1));
            scrollToPage(target);
            return true;
        }
    };

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mSnapping = false;
                mStartIndex = nearestPage();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageStartChange();
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int page = nearestPage();
                if (!mSnapping && offsetOf(page) != 0) {
                    // A slow drag ended between two pages.
                    scrollToPage(page);
                    return;
                }
                mSnapping = false;
                if (page != mIndex) {
                    mIndex = page;
                    if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageChange(page);
                    }
                }
            }
        }
    };

    private void scrollToPage(int page) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (page < 0 || layoutManager == null) {
            return;
        }
        mSnapping = true;
        LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(page);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * The page whose start is nearest to the start of the RecyclerView.
     */
    private int nearestPage() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(first);
        if (view == null) {
            return Math.max(first, 0);
        }
        int size = vertical ? view.getHeight() : view.getWidth();
        return -offsetOf(first) > size / 2 ? first + 1 : first;
    }

    private int offsetOf(int position) {
        View view = mRecyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return 0;
        }
        return vertical ? view.getTop() - mRecyclerView.getPaddingTop() : view.getLeft() - mRecyclerView.getPaddingLeft();
    }
}
