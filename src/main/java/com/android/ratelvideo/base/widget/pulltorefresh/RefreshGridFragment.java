/*
 * Fragment version of the refreshable grid, built on ViewModelFragment. onCreateView gets the
 * model from the subclass, inflates and binds the layout, and registers this fragment with the
 * SwipeToLoadLayout and an optional LoadMoreGridView. It also creates a progress dialog. The bound
 * view is returned only when the swipe layout exists; otherwise the fragment has no view.
 * Load-more goes to the model, whose onRefreshComplete calls back here to stop both spinners.
 * Showing, hiding and retitling the dialog first check that the host activity is not finishing.
 */
package com.android.ratelvideo.base.widget.pulltorefresh;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.LoadMoreGridView;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.ProgersssDialog;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public abstract class RefreshGridFragment<T> extends ViewModelFragment implements OnRefreshListener, OnLoadMoreListener, RefreshableView, LoadFrameLayout.LoadViewListener {
    /**
     * Null if createModel returns null; otherwise it holds this fragment as its RefreshableView.
     */
    protected RefreshableViewModel<T> mModel;
    private View view;
    private boolean isShowMessage = true;
    private ProgersssDialog progersssDialog;
    protected LoadMoreGridView loadMoreListView;
    private SwipeToLoadLayout swipeToLoadLayout;


    protected abstract RefreshableViewModel<T> createModel(RefreshableView refreshableView);

    protected abstract int getContentViewLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater and container arguments are unused; inflation goes through the
        // ViewModelFragment binder instead.
        mModel = createModel(this);
        if (mModel != null) {
            // initializeContentView finishes the host activity and returns null when no binder
            // factory is available.
            view = initializeContentView(getContentViewLayoutId(), mModel);
            View loadLayout = view.findViewById(R.id.swipetoloadlayout);
            // Without the swipe layout the bound view is discarded and null is returned, leaving
            // the fragment with no UI.
            if (loadLayout != null) {
                swipeToLoadLayout = (SwipeToLoadLayout) loadLayout;
                swipeToLoadLayout.setOnRefreshListener(this);
                swipeToLoadLayout.setOnLoadMoreListener(this);
                View swipeTargetView = view.findViewById(R.id.swipe_target);
                if (swipeTargetView instanceof LoadMoreGridView) {
                    loadMoreListView = (LoadMoreGridView) swipeTargetView;
                    loadMoreListView.setOnLoadMoreListener(this);
                }
                // getContext here is the ViewModelFragment override, which returns the host
                // activity.
                progersssDialog = new ProgersssDialog(getContext());
                return view;
            }
        }
        return null;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Ends the pull spinner immediately; no data is reloaded here.
        onRefreshComplete();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Marks that messages should show for this load, then delegates to the model's loadMore.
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
        View listView = view.findViewById(R.id.swipe_target);
        // Casts to AbsListView, the common parent of list and grid types, for setSelection.
        if (listView != null) {
            ((AbsListView) listView).setSelection(postion);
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
        // host activity.
        if (progersssDialog != null) {
            progersssDialog.dismiss();
            progersssDialog = null;
        }
    }

    public void setProgerssDialogVis(boolean forceShow) {
        // getActivity must be non-null, so call this only while the fragment is attached. A true
        // argument shows the dialog; false hides it.
        if (getActivity().isFinishing()) {
            return;
        }
        if (progersssDialog != null) {
            if (forceShow && !getActivity().isFinishing()) {
                progersssDialog.show();
            } else {
                progersssDialog.hide();
            }
        }
    }

    /**
     * Shows the dialog before setting the title, so retitling also makes the dialog visible.
     */
    public void setProgerssDialogTitle(String progerssDialogTitle) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (progersssDialog != null) {
            if (!getActivity().isFinishing()) {
                progersssDialog.show();
            }
            progersssDialog.setProgersssTitle(progerssDialogTitle);
        }
    }

    /**
     * Delegates to the dialog without the finishing check the other dialog methods make.
     */
    public void hidenProgersssDialogView() {
        if (progersssDialog != null) {
            progersssDialog.hidenProgersssDialogView();
        }
    }

}
