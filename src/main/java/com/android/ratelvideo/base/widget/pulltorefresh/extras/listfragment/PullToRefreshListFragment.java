/*
 * Supplies the list view for a pull-to-refresh list fragment by overriding the base fragment's
 * factory hook with a plain list view built from the activity.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView>{

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
