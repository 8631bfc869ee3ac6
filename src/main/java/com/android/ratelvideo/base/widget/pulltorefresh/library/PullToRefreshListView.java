package com.android.ratelvideo.base.widget.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListViewV10 with a loading footer frame, which the list adds once its adapter is set.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private FrameLayout mLvFooterLoadingFrame;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListViewV10(context);
    }

    public FrameLayout getLvFooterLoadingFrame() {
        if (mLvFooterLoadingFrame == null) {
            mLvFooterLoadingFrame = new FrameLayout(getContext());
        }
        return mLvFooterLoadingFrame;
    }

    /**
     * The empty view is placed in this layout, below the list, and the list shows it when empty.
     */
    public void setEmptyView(View emptyView) {
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        ((ListViewV10) getRefreshableView()).setEmptyViewInternal(emptyView);
    }
}
