/*
 * Stands in for CoolRefreshView's PullHeader (com.shizhefei.view.coolrefreshview): the callbacks of
 * a pull-to-refresh header, and its Config giving the pull distance that triggers a refresh.
 */
package com.shizhefei.view.coolrefreshview;

import android.view.View;

public interface PullHeader {
    Config getConfig();

    View createHeaderView(CoolRefreshView refreshView);

    void onPullBegin(CoolRefreshView refreshView);

    /** status 2 means the finger is moving */
    void onPositionChange(CoolRefreshView refreshView, int status, int dy, int currentDistance);

    void onRefreshing(CoolRefreshView refreshView);

    void onReset(CoolRefreshView refreshView, boolean canceled);

    void onPullRefreshComplete(CoolRefreshView refreshView);

    interface Config {
        int offsetToRefresh(CoolRefreshView refreshView, View headerView);
    }

    /** a refresh triggers once the header is pulled out to its full height */
    class DefaultConfig implements Config {
        @Override
        public int offsetToRefresh(CoolRefreshView refreshView, View headerView) {
            return headerView.getMeasuredHeight();
        }
    }
}
