/*
 * RecyclerView that calls an OnLoadMoreListener when scrolling nears the end of the list. A scroll
 * listener added in every constructor checks the last visible position against the adapter size.
 * Each load clears canLoadMore, and the caller must call setCanLoadMore with the size of the next
 * page to allow the next load.
 */
package com.android.ratelvideo.home.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

public class LoadMoreRecyclerViewInfo extends RecyclerView {
    /**
     * Set only through setCanLoadMore, once a page has arrived, and cleared once a load is
     * triggered.
     */
    private boolean canLoadMore = false;// 是否可以加载更多
    /**
     * When true, loading waits until the very last item is visible instead of starting early.
     */
    private boolean isSigle = false;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Expected items per page; it decides whether a page was full and how early loading starts.
     */
    private int pageSize = 10;//每页的数据

    private OnScrollListener onScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only a LinearLayoutManager gives the last visible position, so other layout managers
            // never trigger loading.
            if (onLoadMoreListener != null && canLoadMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findLastVisibleItemPosition();
                int size = getAdapter().getItemCount();
                if (isSigle) {
                    if (position == size - 1) {
                        //滑动最下面
                        canLoadMore = false;
                        onLoadMoreListener.onLoadMore();
                    }
                } else {
                    // With pageSize 10 and 30 items, loadSize is 30 - 5 = 25, so loading starts
                    // once position 24 is visible, leaving the last six items still ahead.
                    int loadSize = size - pageSize / 2;
                    // The check runs on each scroll callback, so a scroll that moves past that
                    // position in one step still triggers.
                    if (position + 1 >= loadSize) {
                        // Cleared before calling the listener so later scroll callbacks do not ask
                        // for the same page again.
                        canLoadMore = false;
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        }
    };

    public LoadMoreRecyclerViewInfo(Context context) {
        super(context);
        addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerViewInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerViewInfo(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(onScrollListener);
    }

    public boolean isSigle() {
        return isSigle;
    }

    public void setSigle(boolean sigle) {
        isSigle = sigle;
    }

    /**
     * A full page, for example 10 of 10, allows another load; a short page, for example 7, stops
     * loading until a full page arrives.
     */
    public void setCanLoadMore(int dataSize) {
        canLoadMore = dataSize == pageSize;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
