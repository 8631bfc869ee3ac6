/*
 * Pull-to-refresh layout whose refreshable view is a plain ExpandableListView, created by the base
 * constructor beneath the header label.
 */
package com.android.ratelvideo.base.widget.pulltorefresh.library;

import android.content.Context;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        return new ExpandableListView(context);
    }
}
