/*
 * Pull-to-refresh list screen that loads comment notifications page by page. The refresh base
 * builds a CommentsModel in createModel, and the model requests pages through getCommentsList.
 * Each response fills the model and sets whether more pages can load. Tapping an item opens the
 * video comment screen for its post id.
 */
package com.android.ratelvideo.message.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.message.model.CommentsModel;
import com.android.ratelvideo.message.view.CommentsView;
import com.android.ratelvideo.record.activity.VideoPlayCommentsActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsActivity extends RefreshListActivity implements CommentsView {

    public static final CommentsActivity newInstance() {
        return new CommentsActivity();
    }

    /**
     * Assigned in createModel, so the request callbacks depend on createModel having run before
     * any page is requested.
     */
    public CommentsModel model;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_comment_layout;
    }

    @Override
    protected RefreshableViewModel createModel( RefreshableView refreshableView) {
        model = new CommentsModel(refreshableView,this);
        return model;
    }

    private void getComments(int page){
        // Requests notification type 3; the other lists in this package use types 0, 1 and 2.
        Api.getMiHuanService(this).getNotification(3,page).enqueue(new Callback<Result<List<RSMessage>>>() {
            @Override
            public void onResponse(Call<Result<List<RSMessage>>> call, Response<Result<List<RSMessage>>> response) {
                // The progress dialog and the refresh spinner are stopped before any check, so
                // every outcome ends the loading state.
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                if (response == null){
                    Toast.makeText(CommentsActivity.this,"获取留言失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    Result<List<RSMessage>> result = response.body();
                    model.setFollowList(result.getData());
                    // The number of returned items decides whether load-more stays enabled; a null
                    // list counts as 0.
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                }else {
                    Toast.makeText(CommentsActivity.this,"获取留言失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result<List<RSMessage>>> call, Throwable t) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(CommentsActivity.this,"获取留言失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void getCommentsList(int page) {
        getComments(page);
    }

    @Override
    public void startInfoActivity(String uid) {
    }

    @Override
    public void startVideoPlayCommentsActivity(int pid) {
        Intent intent = new Intent(this,VideoPlayCommentsActivity.class);
        // The post id is sent under the key "pid".
        intent.putExtra("pid",pid);
        startActivity(intent);
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        // Returning the activity as the listener requires RefreshListActivity to implement
        // LoadViewListener.
        return this;
    }
}
