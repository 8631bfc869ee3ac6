/*
 * A RecyclerView that calls an OnLoadMoreListener when scrolling gets near the end of the list.
 * Each constructor registers the same scroll listener. canLoadMore gates the trigger: it is
 * cleared as soon as a load fires, and setCanLoadMore sets it again only when the last page held
 * exactly pageSize items. The check runs only when the layout manager is a LinearLayoutManager or
 * a subclass of it.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;

public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
        this.addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.addOnScrollListener(onScrollListener);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.addOnScrollListener(onScrollListener);
    }

    private boolean canLoadMore = true;

    private int pageSize = 10;

    public void setCanLoadMore(int size) {
        // With pageSize 10, a page of 10 items allows another load; a page of 7 keeps loading off.
        canLoadMore = size == pageSize;
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (onLoadMoreListener != null && canLoadMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Both the position and the size are halved. For example, a last visible position
                // of 15 gives (16)/2 = 8, and 20 items give 20/2 - 2 = 8, so 8 >= 8 fires.
                int position = (linearLayoutManager.findLastVisibleItemPosition() + 1) / 2;
                int size = getAdapter().getItemCount() / 2 - 2;

                // A load also fires whenever the adapter holds pageSize items or fewer, wherever
                // the scroll position is.
                if (position >= size || getAdapter().getItemCount() <= pageSize) {
                    // The flag is cleared before the callback, so further onScrolled events do not
                    // fire again until setCanLoadMore allows it.
                    canLoadMore = false;
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
    };
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener mListener) {
        this.onLoadMoreListener = mListener;
    }
}
