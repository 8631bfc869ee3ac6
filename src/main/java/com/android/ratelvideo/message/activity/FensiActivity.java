/*
 * Lists either the users someone follows or that person's fans, selected by the intent extra
 * "isFollow". The user comes from the "userId" extra, or from the logged-in user when that extra
 * is missing. getFansList builds one callback that both requests share; the callback fills the
 * model and updates load-more. Follow and unfollow actions call setFollowed or setUnFollowed. When
 * the reply code is 200, these update the item in the model by index and refresh that row's
 * presentation model.
 */
package com.android.ratelvideo.message.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshListActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.message.model.FensiItemModel;
import com.android.ratelvideo.message.model.FensiModel;
import com.android.ratelvideo.message.view.FinsiView;
import com.android.ratelvideo.mine.activity.InfoActivity;
import com.android.ratelvideo.mine.entity.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FensiActivity extends RefreshListActivity implements FinsiView {

    public static final FensiActivity newInstance() {
        return new FensiActivity();
    }

    public FensiModel model;
    /**
     * True selects the following list; false, the default, selects the fans list.
     */
    private boolean isFollow;
    /**
     * -1 means no user id was passed; createModel compares against it to tell the model whether
     * another user's list is shown.
     */
    private int mUid;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_fensi;
    }

    @Override
    protected RefreshableViewModel createModel( RefreshableView refreshableView) {
        isFollow = getIntent().getBooleanExtra("isFollow",false);
        mUid = getIntent().getIntExtra("userId",-1);
        // The last argument is true only when a user id arrived in the intent.
        model = new FensiModel(refreshableView,this,isFollow,mUid != -1);
        return model;
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return this;
    }

    /**
     * Declared as a raw type so the same instance can go to either getFollow or getFans; each
     * getFansList call replaces it.
     */
    private retrofit2.Callback callback;

    @Override
    public void getFansList(int page) {
        // Only the page 0 request shows the progress dialog.
        if(page == 0) setProgerssDialogVis(true);
        callback = new Callback<Result<List<UserInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<UserInfo>>> call, Response<Result<List<UserInfo>>> response) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                if (response == null){
                    Toast.makeText(FensiActivity.this,"获取粉丝失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    Result<List<UserInfo>> result = response.body();
                    model.setFansList(result.getData());
                    // The item count decides load-more, and null data counts as 0.
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                }else {
                    Toast.makeText(FensiActivity.this,"获取粉丝失败！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Result<List<UserInfo>>> call, Throwable t) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(FensiActivity.this,"获取粉丝失败！",Toast.LENGTH_SHORT).show();
            }
        };
        // Without a user id from the intent, fall back to the logged-in user
        String uid = mUid + "";
        if (mUid == -1){
            LoginResult loginUser = SPStorage.getLoginUser();
            // With no stored login there is no id to query, so the method ends the loading state
            // itself and returns without a request; for example, mUid -1 and no saved user produce
            // an immediate failure toast.
            if (loginUser == null) {
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(this,"获取粉丝失败！",Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: a logged-in user id 42 becomes the string "42".
            uid = loginUser.getUser_id() + "";
        }

        // Both branches use the same callback, so results go to setFansList whichever list is
        // shown.
        if(isFollow){
            Api.getMiHuanService(FensiActivity.this).getFollow(uid,page).enqueue(callback);
        }else{
            Api.getMiHuanService(FensiActivity.this).getFans(uid,page).enqueue(callback);
        }
    }

    @Override
    public void setFollowed(int index, String uid, final FensiItemModel itemModel) {
        setProgerssDialogVis(true);
        Api.getMiHuanService(FensiActivity.this).setFollowed(uid).enqueue(new Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                if (response == null){
                    Toast.makeText(FensiActivity.this,"关注失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    CommitResult result = response.body();
                    // A successful HTTP status is not enough: the body's code must also be 200,
                    // and otherwise the server's message is shown.
                    if (200 == result.getCode()){
                        Toast.makeText(FensiActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                        // The model entry is updated first, then refreshPresentationModel makes
                        // the row's bound views read it again.
                        model.setItemDate(index);
                        itemModel.refreshPresentationModel();
                    }else {
                        Toast.makeText(FensiActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(FensiActivity.this,"关注失败！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                Toast.makeText(FensiActivity.this,"关注失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setUnFollowed(int index, String uid, final FensiItemModel itemModel) {
        setProgerssDialogVis(true);
        Api.getMiHuanService(FensiActivity.this).setUnFollowed(uid).enqueue(new Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                if (response == null){
                    Toast.makeText(FensiActivity.this,"取消关注失败！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null){
                    CommitResult result = response.body();
                    if (200 == result.getCode()){
                        Toast.makeText(FensiActivity.this,"取消关注成功",Toast.LENGTH_SHORT).show();
                        model.setItemDate(index);
                        itemModel.refreshPresentationModel();
                    }else {
                        Toast.makeText(FensiActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(FensiActivity.this,"取消关注失败！",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                Toast.makeText(FensiActivity.this,"取消关注失败！",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void startInfoActivity(String uid) {

        Intent intent=new Intent(getContext(), InfoActivity.class);
        intent.putExtra("userId", uid);
        startActivity(intent);
    }
}
