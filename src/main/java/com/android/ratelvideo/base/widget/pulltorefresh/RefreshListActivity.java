/*
 * Base activity for a swipe-to-refresh ListView bound to a RefreshableViewModel. onCreate closes
 * the activity when the subclass supplies no model. Otherwise it binds the layout to the model
 * and, when R.id.swipetoloadlayout exists, registers this activity for refresh and load-more. It
 * registers with the swipe target too if that is a LoadMoreListView. Load-more delegates to the
 * model, and the model's onRefreshComplete comes back through RefreshableView to clear both
 * spinners. Unlike the grid and fragment variants, load-more here clears isShowMessage.
 */
package com.android.ratelvideo.base.widget.pulltorefresh;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.activity.LoadMoreListView;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public abstract class RefreshListActivity<T> extends AbstractActivity implements OnRefreshListener, OnLoadMoreListener, RefreshableView, LoadFrameLayout.LoadViewListener {
    protected RefreshableViewModel<T> mModel;
    /**
     * Null unless the swipe target is a LoadMoreListView; setAutoResultCount is then a no-op.
     */
    protected LoadMoreListView loadMoreListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View view;
    /**
     * Starts true and turns false at the first load-more; nothing in this class sets it back.
     */
    private boolean isShowMessage = true;


    protected abstract RefreshableViewModel<T> createModel(RefreshableView refreshableView);

    protected abstract int getContentViewLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = createModel(this);
        if (mModel == null) {
            // With no model there is nothing to bind, so the screen closes. finish does not stop
            // the rest of onCreate, so the binding sits in the else branch.
            finish();
        } else {
            view = initializeContentView(getContentViewLayoutId(), mModel);
            View loadLayout = view.findViewById(R.id.swipetoloadlayout);
            // Without the swipe layout, the bound view stays on screen but gets no refresh or
            // load-more listeners.
            if (loadLayout != null) {
                swipeToLoadLayout = (SwipeToLoadLayout) loadLayout;
                swipeToLoadLayout.setOnRefreshListener(this);
                swipeToLoadLayout.setOnLoadMoreListener(this);
                View swipeTargetView = view.findViewById(R.id.swipe_target);
                if (swipeTargetView instanceof LoadMoreListView) {
                    loadMoreListView = (LoadMoreListView) swipeTargetView;
                    loadMoreListView.setOnLoadMoreListener(this);
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only stops the pull spinner; the model is not asked to refresh.
        onRefreshComplete();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Cleared before delegating, so any isShowMessage check made during the load sees false.
        isShowMessage = false;
        mModel.loadMore();
    }

    /**
     * 刷新完成
     */
    @Override
    public void onRefreshComplete() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            // Both flags are cleared because one callback ends either a pull or a load-more.
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onNetworkSet() {
        // 跳转到网络设置界面
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public String getEmptyMsg() {
        return mModel.emptyMsg();
    }

    public void setSelection(int postion) {
        // Casts the swipe target to ListView; a target of another type with that id throws
        // ClassCastException.
        View listView = view.findViewById(R.id.swipe_target);
        if (listView != null) {
            ((ListView) listView).setSelection(postion);
        }
    }

    public boolean isShowMessage() {
        return isShowMessage;
    }

    public void setAutoResultCount(int resultCount) {
        if (loadMoreListView != null) {
            loadMoreListView.setCanLoadMore(resultCount);
        }
    }
}
