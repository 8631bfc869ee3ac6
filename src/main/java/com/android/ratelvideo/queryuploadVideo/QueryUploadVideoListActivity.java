/*
 * Screen that lists the user's uploaded videos in pages. Choosing one returns it to the caller
 * through setResult and closes the screen. onCreate builds the view wrapper and the presenter and
 * requests page 0. Each load-more increments pageIndex and requests that page, and the presenter
 * passes results back through setData. pageIndex is shared state: QueryUploadVideoView clears its
 * list only when it is 0, and setProgerssDialogVis shows the base progress dialog only for page 0.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.util.List;

/**
 * 用于用户上传过的视频显示
 */
public class QueryUploadVideoListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    public QueryUploadVideoView layout;

    private QueryUploadVideoPresenter presenter;

    private int pageSize = 10;
    public int pageIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queryuploadvideo_list);
        layout = new QueryUploadVideoView(this);
        if (presenter == null) {
            presenter = new QueryUploadVideoPresenter(this);
        }

        presenter.getQueryUploadVideo(pageIndex);
    }


    public void setData(List<VideoEntity> data) {
        if (layout != null) {
            layout.setData(data);
        }
    }

    @Override
    public void setProgerssDialogVis(boolean show) {
        // Only the first page shows the base progress dialog; later pages show no dialog.
        if (pageIndex == 0) {
            super.setProgerssDialogVis(show);
        }

        if (!show) {
            // When loading finishes, both swipe indicators are stopped after a 100 ms delay.
            layout.swipetoloadlayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.swipetoloadlayout.setLoadingMore(false);
                    layout.swipetoloadlayout.setRefreshing(false);
                }
            }, 100);
        }

    }

    @Override
    public void onLoadMore() {
        // The index is incremented before the request is sent, so the presenter and the view both
        // see the new page number.
        pageIndex++;
        presenter.getQueryUploadVideo(pageIndex);
    }

    @Override
    public void onRefresh() {
        // Refresh does not reload. It only stops the swipe indicators, so pageIndex and the list
        // stay unchanged.
        layout.swipetoloadlayout.setLoadingMore(false);
        layout.swipetoloadlayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        VideoEntity data = (VideoEntity) v.getTag();//获取对象

        Intent intent = new Intent();
        // The tapped entity goes back to the caller under the key "video".
        intent.putExtra("video", data);
        setResult(RESULT_OK, intent);
        finish();

    }
}
