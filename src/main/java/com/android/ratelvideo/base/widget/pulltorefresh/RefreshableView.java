package com.android.ratelvideo.base.widget.pulltorefresh;

/**
 * Callback a RefreshableViewModel uses to tell its screen that loading finished.
 */
public interface RefreshableView {
    /**刷新完成*/
    public void onRefreshComplete();
}
