/*
 * Notice list screen built on the shared pull-to-refresh list activity. It supplies the layout,
 * creates a NoticeListModel that receives this activity as its NoticeListView, and returns itself
 * as the load listener. When the model reports a tapped notice, it opens the detail screen.
 */
package com.android.ratelvideo.setting.activity;

import android.content.Intent;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.setting.entity.RSNotice;
import com.android.ratelvideo.setting.model.NoticeListModel;
import com.android.ratelvideo.setting.view.NoticeListView;

/**
 * 通知公告列表
 */
public class NoticeListActivity extends RefreshListActivity<RSNotice> implements NoticeListView {
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected RefreshableViewModel<RSNotice> createModel(RefreshableView view) {
        return new NoticeListModel(view, this);
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return this;
    }
    /**
     * Called by NoticeListModel with the notice at the tapped position; the notice goes in the
     * "notice" extra that NoticeDetailsActivity reads.
     */
    public void onItemClick(RSNotice data) {
        Intent it = new Intent(this, NoticeDetailsActivity.class);
        it.putExtra("notice", data);
        startActivity(it);
    }

}
