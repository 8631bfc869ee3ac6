/*
 * Supplies the list view for a pull-to-refresh list fragment by overriding the base fragment's
 * factory hook, so the fragment hosts an expandable list built from its activity.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		// The inflater and saved state are not used; the view is built in code from the fragment's
		// activity.
		return new PullToRefreshExpandableListView(getActivity());
	}

}
