/*
 * Connects a `SwipeToLoadLayout` and an optional `LoadMoreListView` to two abstract hooks.
 * Pull-to-refresh calls `onRefreshView`. Load-more, whether from the layout's pull-up or the
 * list's halfway-scroll trigger, calls `onLoadMoreView`.
 */
package com.android.ratelvideo.base.activity;

import android.view.View;

import com.android.ratelvideo.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public abstract class RefreshListActivity extends AbstractActivity
        implements com.aspsine.swipetoloadlayout.OnRefreshListener, com.aspsine.swipetoloadlayout.OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private LoadMoreListView loadMoreListView;

    public RefreshListActivity() {
    }

    /**
     * Must be given the inflated root view. Without a `swipetoloadlayout` view nothing is wired,
     * and `swipe_target` is only linked for scroll loading when it is a `LoadMoreListView`.
     */
    public void initView(View view) {
        View temp = view.findViewById(R.id.swipetoloadlayout);
        if (temp != null) {
            this.swipeToLoadLayout = (SwipeToLoadLayout)temp;
            this.swipeToLoadLayout.setOnRefreshListener(this);
            this.swipeToLoadLayout.setOnLoadMoreListener(this);
            temp = view.findViewById(R.id.swipe_target);
            if (temp instanceof LoadMoreListView) {
                this.loadMoreListView = (LoadMoreListView)temp;
                this.loadMoreListView.setOnLoadMoreListener(this);
            }

        }
    }

    public void onRefresh() {
        this.onRefreshView();
    }

    /**
     * Reached from both load-more sources. The list's scroll trigger stays off after firing until
     * `setCanLoadMore` is called on it with a full page.
     */
    public void onLoadMore() {
        this.onLoadMoreView();
    }

    public abstract void onLoadMoreView();

    public abstract void onRefreshView();
}
