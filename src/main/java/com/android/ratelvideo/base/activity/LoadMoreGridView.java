package com.android.ratelvideo.base.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.GridView;

/**
 * GridView that asks onLoadMoreListener for the next page once per page, triggered from scroll
 * events.
 */
public class LoadMoreGridView extends GridView {
    private boolean canLoadMore = true;
    private int pageSize = 10;
    private com.aspsine.swipetoloadlayout.OnLoadMoreListener onLoadMoreListener;

    public LoadMoreGridView(Context context) {
        super(context);
        this.addOnScrollChangedListener();
    }

    public LoadMoreGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.addOnScrollChangedListener();
    }

    public LoadMoreGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addOnScrollChangedListener();
    }

    private void addOnScrollChangedListener() {
        this.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                // canLoadMore is cleared before the callback so further scroll events cannot
                // request the same page twice; setCanLoadMore reopens it.
                if (LoadMoreGridView.this.onLoadMoreListener != null && LoadMoreGridView.this.canLoadMore) {
                    // Load the next page once the halfway row is reached, or right away for short lists
                    int ps = LoadMoreGridView.this.getLastVisiblePosition();
                    // Example: 40 items in 4 columns give p = 5, so the load fires once the last
                    // visible position reaches 4.
                    int p = LoadMoreGridView.this.getAdapter().getCount() / 2 / LoadMoreGridView.this.getNumColumns();
                    // Any position at or past that row triggers the load. With 10 or
                    // fewer items any scroll event triggers a load.
                    if (ps + 1 >= p || LoadMoreGridView.this.getAdapter().getCount() <= 10) {
                        LoadMoreGridView.this.canLoadMore = false;
                        LoadMoreGridView.this.onLoadMoreListener.onLoadMore();
                    }
                }

            }
        });
    }

    /**
     * Call after each page arrives: a full page re-enables loading, while a shorter page marks the
     * end and stops further loads.
     */
    public void setCanLoadMore(int dataSize) {
        this.canLoadMore = dataSize == this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadMoreListener(com.aspsine.swipetoloadlayout.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
