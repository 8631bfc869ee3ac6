/*
 * Base activity for a swipe-to-refresh grid bound to a RefreshableViewModel. onCreate asks the
 * subclass for the model and binds the layout to it. It then registers this activity with the
 * SwipeToLoadLayout, and with the swipe target when that is a LoadMoreGridView. Load-more requests
 * go to the model, whose onRefreshComplete calls back through RefreshableView to clear both
 * spinners. A pull does not ask the model for data; it only stops its spinner. A progress dialog
 * is created with the layout, toggled by setProgerssDialogVis and dismissed in onDestroy.
 */
package com.android.ratelvideo.base.widget.pulltorefresh;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.AbstractActivity;
import com.android.ratelvideo.base.activity.LoadMoreGridView;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.ProgersssDialog;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public abstract class RefreshGridActivity<T> extends AbstractActivity implements OnRefreshListener, OnLoadMoreListener, RefreshableView, LoadFrameLayout.LoadViewListener {
    /**
     * Null if createModel returns null; then no layout is bound.
     */
    protected RefreshableViewModel<T> mModel;
    private View view;
    /**
     * Set back to true on every load-more; read through isShowMessage.
     */
    private boolean isShowMessage = true;
    private ProgersssDialog progersssDialog;
    /**
     * Stays null when the swipe target is not a LoadMoreGridView, which makes setAutoResultCount a
     * no-op.
     */
    protected LoadMoreGridView loadMoreListView;
    private SwipeToLoadLayout swipeToLoadLayout;


    protected abstract RefreshableViewModel<T> createModel(RefreshableView refreshableView);

    protected abstract int getContentViewLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model receives this activity as its RefreshableView, so the model's
        // onRefreshComplete reaches back here.
        mModel = createModel(this);
        if (mModel != null) {
            view = initializeContentView(getContentViewLayoutId(), mModel);
            View loadLayout = view.findViewById(R.id.swipetoloadlayout);
            // Layouts without R.id.swipetoloadlayout get no listeners, no progress dialog and no
            // init call.
            if (loadLayout != null) {
                swipeToLoadLayout = (SwipeToLoadLayout) loadLayout;
                swipeToLoadLayout.setOnRefreshListener(this);
                swipeToLoadLayout.setOnLoadMoreListener(this);
                View swipeTargetView = view.findViewById(R.id.swipe_target);
                if (swipeTargetView instanceof LoadMoreGridView) {
                    loadMoreListView = (LoadMoreGridView) swipeTargetView;
                    loadMoreListView.setOnLoadMoreListener(this);
                }
                progersssDialog = new ProgersssDialog(getContext());
                // init runs last, after the dialog and grid references exist, so overrides can use
                // them.
                init();
            }
        }
    }

    /**
     * Hook for subclasses; empty by default and called only when the swipe layout was found.
     */
    public void init() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Stops the pull spinner at once without asking the model to reload.
        onRefreshComplete();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        isShowMessage = true;
        mModel.loadMore();
    }

    /**
     * 刷新完成
     */
    @Override
    public void onRefreshComplete() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            // Both flags are cleared because the same callback ends either a pull or a load-more.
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
        // Looks the swipe target up again rather than using loadMoreListView, so any AdapterView
        // target works.
        View listView = view.findViewById(R.id.swipe_target);
        if (listView != null) {
            ((AdapterView<?>) listView).setSelection(postion);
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

    /**
     * Takes a PullToRefreshBase mode but has no effect.
     */
    public void setMode(PullToRefreshBase.Mode mode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before dropping the reference keeps the dialog's window from outliving the
        // activity.
        if (progersssDialog != null) {
            progersssDialog.dismiss();
            progersssDialog = null;
        }
    }

    public void setProgerssDialogVis(boolean forceShow) {
        // Skips dialog changes while the activity finishes, because showing a dialog on a
        // finishing activity can fail. A true argument shows the dialog; false hides it but keeps
        // it for reuse.
        if (isFinishing()) {
            return;
        }
        if (progersssDialog != null) {
            if (forceShow && !isFinishing()) {
                progersssDialog.show();
            } else {
                progersssDialog.hide();
            }
        }
    }

}
