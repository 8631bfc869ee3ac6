/*
 * Presentation-model base for refreshable lists. Subclasses supply refresh, load-more, the empty
 * message and the data. This class derives visibility values from that data and from a
 * load-complete flag, and onRefreshComplete sets the flag and notifies the RefreshableView given
 * at construction.
 */
package com.android.ratelvideo.base.widget.pulltorefresh;

import android.view.View;

import java.util.List;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public abstract class RefreshableViewModel<T> extends AbstractPresentationModel {
    public static final String DATA = "data";
    private RefreshableView mView;
    /**
     * Package-visible and never reset here, so getLoadViewVis stays VISIBLE after the first
     * completion.
     */
    boolean loadComplete = false;

    public RefreshableViewModel(RefreshableView rView) {
        mView = rView;
    }

    public abstract void refresh();

    public abstract void loadMore();

    public abstract String emptyMsg();

    public abstract <T> List<T> getData();

    public void onItemClick(int position) {

    }

    public boolean onItemLongClick(int position) {
        return false;
    }

    /** 刷新完成后更改状态 */
    public void onRefreshComplete() {
        loadComplete = true;
        mView.onRefreshComplete();
    }

    public boolean getListViewVis() {
        List<T> list = getData();
        // Null or empty data hides the list.
        return list == null || list.size() <= 0 ? false : true;
    }

    public int getLoadViewVis() {
        return loadComplete ? View.VISIBLE : View.GONE;
    }

    public boolean getEmptyViewVis() {
        boolean empty = getData().size()==0;
        return empty;
    }
}
