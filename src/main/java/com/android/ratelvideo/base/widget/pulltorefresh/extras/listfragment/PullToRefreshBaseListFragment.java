/*
 * Lets a ListFragment use a pull-to-refresh wrapper as its whole view: a subclass builds the
 * wrapper, and onCreateView returns it with its inner list tagged as the fragment's list.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListFragment whose content is the pull-to-refresh view a subclass creates; its list becomes
 * the fragment's list.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<?>> extends ListFragment {

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        T view = onCreatePullToRefreshListView(inflater, savedInstanceState);
        // ListFragment looks up its list by android.R.id.list and fails without a ListView
        // carrying that id.
        view.getRefreshableView().setId(android.R.id.list);
        return view;
    }
}
