/*
 * Controls the label of a CoolRefreshView pull header as the user drags. createHeaderView inflates
 * the layout and keeps its TextView. The pull callbacks then switch the label between the pull
 * prompt, the release prompt and the refreshing text. isDownArrow records which prompt is showing,
 * so onPositionChange calls setText only when the trigger offset is crossed, not on every move.
 * createHeaderView has to run before the other callbacks, because they use headView and mTextView.
 */
package com.android.ratelvideo.orderlist.pullrefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeader;

public class RefreshHeader implements PullHeader {

    /**
     * Provides the trigger offset that onPositionChange compares against.
     */
    private DefaultConfig config = new DefaultConfig();

    private View headView;

    /**
     * True while the pull prompt is showing and false once the release prompt has replaced it.
     */
    private boolean isDownArrow;
    private TextView mTextView;


    @Override
    public PullHeader.Config getConfig() {
        return config;
    }

    @Override
    public View createHeaderView(CoolRefreshView coolRefreshView) {
        headView = LayoutInflater.from(coolRefreshView.getContext()).inflate(R.layout.refresh_header, coolRefreshView, false);
        mTextView = (TextView) headView.findViewById(R.id.coolrecyclerview_testhead_text1_textView);
        return headView;
    }

    @Override
    public void onPullBegin(CoolRefreshView coolRefreshView) {
        mTextView.setText("下拉刷新");
        isDownArrow = true;
    }

    @Override
    public void onPositionChange(CoolRefreshView coolRefreshView, int status, int distance, int currentDistance) {
        int offsetToTriggerRefresh = getConfig().offsetToRefresh(coolRefreshView, headView);
        // The label changes only while status equals 2; other status values leave the text as it
        // is.
        if (status == 2) {
            // If the offset is 120 and currentDistance is 130, the else branch shows the release
            // prompt once; dragging back to 100 restores the pull prompt.
            if (currentDistance < offsetToTriggerRefresh) {
                if (!isDownArrow) {
                    mTextView.setText("下拉刷新");
                    isDownArrow = true;
                }
            } else {
                if (isDownArrow) {
                    mTextView.setText("松开后刷新");
                    isDownArrow = false;
                }
            }

        }
    }

    @Override
    public void onRefreshing(CoolRefreshView coolRefreshView) {
        mTextView.setText("刷新..");
    }


    /**
     * Reset and completion leave the label unchanged; onPullBegin sets the pull prompt again at
     * the start of the next drag.
     */
    @Override
    public void onReset(CoolRefreshView coolRefreshView, boolean canceled) {
    }


    @Override
    public void onPullRefreshComplete(CoolRefreshView refreshView) {

    }

}
