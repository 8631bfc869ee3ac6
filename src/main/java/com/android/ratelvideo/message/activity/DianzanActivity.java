/*
 * Notification list used for two screens: the boolean intent extra "dianzan" selects likes when
 * true and favorites when false or missing. createModel reads the flag before it builds the
 * DianzanModel. getFollowList uses the flag to pick the notification type and to word the failure
 * toasts. Results fill the model and set the load-more state from the page size, and tapping a
 * user opens InfoActivity.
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
import com.android.ratelvideo.message.model.DianzanModel;
import com.android.ratelvideo.message.view.DianzanView;
import com.android.ratelvideo.mine.activity.InfoActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DianzanActivity extends RefreshListActivity implements DianzanView{

    public static final DianzanActivity newInstance() {
        return new DianzanActivity();
    }

    public DianzanModel model;

    /**
     * Set once in createModel from the intent and read by every request callback.
     */
    private boolean isDianzan;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_fensi;
    }

    @Override
    protected RefreshableViewModel createModel( RefreshableView refreshableView) {
        // Read here because the intent is available at this point and the model needs the flag
        // when it is built.
        isDianzan = getIntent().getBooleanExtra("dianzan",false);
        model = new DianzanModel(refreshableView,this,isDianzan);
        return model;
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return this;
    }

    @Override
    public void getFollowList(int page) {
        // Only the page 1 request shows the blocking dialog, so load-more requests run without it.
        if (page == 1) setProgerssDialogVis(true);
        // 1 = likes, 2 = favorites
        int type = 1;
        // Example: the favorites entry sets no extra, so isDianzan is false and type 2 is
        // requested.
        if (!isDianzan) type = 2;
        Api.getMiHuanService(DianzanActivity.this).getNotification(type,page).enqueue(new Callback<Result<List<RSMessage>>>() {
            @Override
            public void onResponse(Call<Result<List<RSMessage>>> call, Response<Result<List<RSMessage>>> response) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                if (response == null){
                    Toast.makeText(DianzanActivity.this, isDianzan ? "获取点赞失败！" : "获取收藏失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    Result<List<RSMessage>> result = response.body();
                    model.setFollowList(result.getData());
                    // A null data list counts as 0 items for the load-more decision.
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                }else {
                    Toast.makeText(DianzanActivity.this, isDianzan ? "获取点赞失败！" : "获取收藏失败！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result<List<RSMessage>>> call, Throwable t) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(DianzanActivity.this, isDianzan ? "获取点赞失败！" : "获取收藏失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void startInfoActivity(String uid) {
        Intent intent=new Intent(getContext(), InfoActivity.class);
        // The user id is sent as a String under "userId".
        intent.putExtra("userId", uid);
        startActivity(intent);
    }
}
