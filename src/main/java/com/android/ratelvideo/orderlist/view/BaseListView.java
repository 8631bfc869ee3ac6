/*
 * Lists what a list screen exposes to the code that drives it: switching the pull mode, the
 * load-view listener, its Context and a back action.
 */
package com.android.ratelvideo.orderlist.view;

import android.content.Context;

import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.library.PullToRefreshBase;

public interface BaseListView {

    public void setMode(PullToRefreshBase.Mode mode);

    public LoadFrameLayout.LoadViewListener getLoadListener();

    public Context getContext();

    public void onBack();
}
