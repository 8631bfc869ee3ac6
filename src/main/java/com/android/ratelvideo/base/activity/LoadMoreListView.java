/*
 * A `ListView` that asks an `OnLoadMoreListener` for the next page once scrolling reaches the
 * middle of the adapter's data. After each trigger it disarms itself through `canLoadMore`. It
 * stays disarmed until `setCanLoadMore` reports that the last fetched page was full.
 */
package com.android.ratelvideo.base.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

public class LoadMoreListView extends ListView {
    /**
     * Cleared as soon as a load fires, so further scroll events cannot request the same page
     * twice.
     */
    private boolean canLoadMore = true;
    /**
     * Page size the last fetch is compared with; the default is 10.
     */
    private int pageSize = 10;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        this.addOnScrollChangedListener();
    }

    public LoadMoreListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.addOnScrollChangedListener();
    }

    public LoadMoreListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addOnScrollChangedListener();
    }

    private void addOnScrollChangedListener() {
        this.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            public void onScrollChanged() {
                if (LoadMoreListView.this.onLoadMoreListener != null && LoadMoreListView.this.canLoadMore) {
                    // Load the next page once the halfway item is reached, or right away for short lists
                    int ps = LoadMoreListView.this.getLastVisiblePosition();
                    // Example: 20 items give p = 10, so the load fires when the last visible
                    // position is 9 or later.
                    int p = LoadMoreListView.this.getAdapter().getCount() / 2;
                    // An adapter must be set before scrolling, because `getAdapter()` is used
                    // without a null check. A list of 10 or fewer items fires on its first scroll
                    // event, whatever the position.
                    if (ps + 1 >= p || LoadMoreListView.this.getAdapter().getCount() <= 10) {
                        LoadMoreListView.this.canLoadMore = false;
                        LoadMoreListView.this.onLoadMoreListener.onLoadMore();
                    }
                }

            }
        });
    }

    /**
     * Re-arms loading only for a full page. With `pageSize` 10, a fetch of 10 rows sets true,
     * while 7 rows (or 0) sets false and stops further loads.
     */
    public void setCanLoadMore(int dataSize) {
        this.canLoadMore = dataSize == this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
