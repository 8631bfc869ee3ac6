/*
 * Shows another user's profile page in a pull-to-refresh grid. createModel reads the target user
 * id from the launching intent, and each request here (profile, collected list, draft list,
 * follow, unfollow) goes through the service from Api. Profile and list results go to the
 * InfoActivityModel, which holds the displayed state; this activity keeps the loaded UserInfo only
 * for sharing. Successful follow or unfollow calls set isResultRefresh, and onBackPressed then
 * returns the follow state to the caller with RESULT_OK.
 */
package com.android.ratelvideo.mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.ShareDialog;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshGridActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.message.activity.FensiActivity;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.model.InfoActivityModel;
import com.android.ratelvideo.mine.view.InfoActivityView;
import com.android.ratelvideo.record.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 别人的主页
 */

public class InfoActivity extends RefreshGridActivity implements InfoActivityView {
    public static final int REQUEST_CODE_USERINFO = 2001;

    CircularImageViewInfo circularImageViewInfo;//用户头像

    public InfoActivityModel model;
    /**
     * Id of the user being viewed, set once in createModel; zero when the intent carries no
     * "userId" extra at all.
     */
    private int userId;
    /**
     * Becomes true after a follow or unfollow call that returns code 200; onBackPressed checks it
     * to decide whether to send a result back.
     */
    private boolean isResultRefresh;

    /**
     * Latest share dialog, kept so onResume can dismiss it whenever the activity comes back to the
     * foreground.
     */
    ShareDialog statePopDialog = null;//分享
    /**
     * Filled only by a getUserInfo response with non-null data. onClickShare does nothing while it
     * is null, so sharing needs the profile to have loaded first.
     */
    UserInfo mUserInfo;

    public static final InfoActivity newInstance() {
        InfoActivity infoActivity = new InfoActivity();
        return infoActivity;
    }


    @Override
    public void onClickMore() {

    }

    @Override
    public void onClickUserInfo() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Fetches the profile for userId asynchronously and hides the progress dialog first on every
     * outcome. Only a 2xx response whose body and data are both non-null updates mUserInfo and the
     * model; a null response, a non-2xx status, an empty body or a network failure each end in the
     * same failure toast.
     */
    @Override
    public void getUserInfo() {
        Api.getMiHuanService(getContext()).getUserInfo(userId).enqueue(new retrofit2.Callback<Result<UserInfo>>() {
            @Override
            public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response) {
                setProgerssDialogVis(false);
                if (response == null) {
                    ToastUtils.shortToast(InfoActivity.this, "获得用户信息失败");
                    return;
                }
                if (!response.isSuccessful()) {
                    ToastUtils.shortToast(InfoActivity.this, "获得用户信息失败");
                    return;
                }

                Result<UserInfo> userInfo = response.body();
                // Both checks are needed: a 2xx response can still have no body, or a body whose
                // data is null.
                if (userInfo != null && userInfo.getData() != null) {
                    mUserInfo = userInfo.getData();
                    model.refreshUserInfo(userInfo.getData());
                } else {
                    ToastUtils.shortToast(InfoActivity.this, "获得用户信息失败");
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(InfoActivity.this, "获得用户信息失败");
            }
        });
    }

    /**
     * Builds a share dialog from the loaded profile: the share address ends with the user's id,
     * and the avatar, signature, name and id are passed as its content. A new dialog is created on
     * each call and shown through a fade transaction under the tag "rdf"; the field keeps the
     * latest one for onResume.
     */
    @Override
    public void onClickShare() {
        if (mUserInfo == null) {
            return;
        }
        statePopDialog = new ShareDialog();
        String url = "http://share.example/share.html#/user-center/" + mUserInfo.getUser_id();
        statePopDialog.setData(url, mUserInfo.getAvatar(), mUserInfo.getSignature(), mUserInfo.getName(), mUserInfo.getUser_id());
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager2.beginTransaction();
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        statePopDialog.show(beginTransaction, "rdf");
    }


    /**
     * Opens playback only when the model's videoType is 0, passing the whole entity as the "plot"
     * extra; for any other videoType a click does nothing. A null entity shows a toast and returns
     * before videoType is read.
     */
    @Override
    public void onClickItem(PlayEntity video) {
        if (video == null) {
            Toast.makeText(getContext(), "该剧情剧本为空无法播放！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (model.videoType == 0) {
            video.getRoot_play_plot();
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", video);
            startActivity(intent);
        }

    }

    @Override
    public void onClickAccount() {

    }

    @Override
    public void startInfoActivity(String user_id) {

    }

    @Override
    public void onLongClickDelete(final int index) {
    }

    /**
     * Loads one page of the viewed user's collected items. The refresh indicator is stopped first
     * on every callback path. On success the page goes to model.setCollectList and the load-more
     * flag gets the page size, with 0 for null data. For example, a page of 12 items calls
     * setCanLoadMore(12). Failure paths only show a toast and leave the list and the load-more
     * flag as they were.
     */
    @Override
    public void getCollectList(int page) {
        Api.getMiHuanService(this).getCollectList(userId, page).enqueue(new retrofit2.Callback<Result<List<PlayEntity>>>() {
            @Override
            public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                model.onRefreshComplete();
                if (response == null) {
                    Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Result<List<PlayEntity>> result = response.body();
                    List<PlayEntity> plotEntities = null;
                    plotEntities = result.getData();
                    model.setCollectList(plotEntities);
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                } else {
                    Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                model.onRefreshComplete();
                Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickZan() {

    }

    @Override
    public void onClickFans() {

    }

    @Override
    public void onClickGuanzhu() {


    }

    /**
     * Same flow as getCollectList, but requests the user's plays filtered by isPublish; the result
     * also goes through model.setCollectList, so both kinds of list fill the same grid.
     */
    @Override
    public void getDraftList(int isPublish, int page) {
        Api.getMiHuanService(this).getDraftList(isPublish, userId, page).enqueue(new retrofit2.Callback<Result<List<PlayEntity>>>() {
            @Override
            public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                model.onRefreshComplete();
                if (response == null) {
                    Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Result<List<PlayEntity>> result = response.body();
                    List<PlayEntity> plotEntities = new ArrayList<>();
                    plotEntities = result.getData();
                    model.setCollectList(plotEntities);
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                } else {
                    Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                model.onRefreshComplete();
                Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the given user while the progress dialog is shown. A 2xx response with a body is
     * still checked for code 200. Only then does the model's follow state become true and
     * isResultRefresh get raised. Any other code shows the server's own message instead of the
     * generic failure toast.
     */
    @Override
    public void setFollowed(String follow_user_id) {
        setProgerssDialogVis(true);
        Api.getMiHuanService(this).setFollowed(follow_user_id).enqueue(new retrofit2.Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                if (response == null) {
                    Toast.makeText(InfoActivity.this, "关注失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    CommitResult result = response.body();
                    if (200 == result.getCode()) {
                        isResultRefresh = true;
                        model.setFollow(true);
                    } else {
                        Toast.makeText(InfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InfoActivity.this, "关注失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                Toast.makeText(InfoActivity.this, "关注失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirror of setFollowed for unfollowing, with the same 200 check, but the model's follow state
     * becomes false.
     */
    @Override
    public void setUnFollowed(String follow_user_id) {
        setProgerssDialogVis(true);
        Api.getMiHuanService(this).setUnFollowed(follow_user_id).enqueue(new retrofit2.Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                if (response == null) {
                    Toast.makeText(InfoActivity.this, "取消关注失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    CommitResult result = response.body();
                    if (200 == result.getCode()) {
                        isResultRefresh = true;
                        model.setFollow(false);
                    } else {
                        Toast.makeText(InfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(InfoActivity.this, "取消关注失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                Toast.makeText(InfoActivity.this, "取消关注失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the last share dialog each time the activity resumes; the field is not cleared
     * afterwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (statePopDialog != null) {
            statePopDialog.dismiss();
        }
    }

    /**
     * After a successful follow or unfollow, returns RESULT_OK with an "isFollow" extra read from
     * the model's current userInfo, then finishes. Otherwise back behaves normally and no result
     * is set. The read needs model.userInfo to be non-null by then.
     */
    @Override
    public void onBackPressed() {
        if (isResultRefresh) {
            //将关注状态回传
            Intent intent = new Intent();
            intent.putExtra("isFollow", model.userInfo.is_follow());
            this.setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Accepts the user id as either a String or an int extra under "userId". For example,
     * InfoFragment.startInfoActivity passes "42", so getStringExtra returns "42" and parseInt
     * gives 42. A caller that puts the int 42 makes getStringExtra return null;
     * TextUtils.isEmpty(null) is true, so getIntExtra yields 42. A non-numeric string makes
     * parseInt throw NumberFormatException.
     */
    @Override
    protected RefreshableViewModel createModel(RefreshableView uiView) {
        String userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            this.userId = getIntent().getIntExtra("userId", 0);
        } else {
            this.userId = Integer.parseInt(userId);
        }

        // The model is built only after userId is assigned, and this same instance is the one
        // every callback in the activity uses.
        model = new InfoActivityModel(uiView, this);

        return model;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_info_view;
    }

    /**
     * The activity itself serves as the load listener.
     */
    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return InfoActivity.this;
    }

    /**
     * Opens the fans list for the viewed user, passing userId as an int extra.
     */
    public void onClickFans(View view) {
        Intent intent = new Intent(this, FensiActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * Like onClickFans, but also sets the "isFollow" extra to true.
     */
    public void onClickGuanzhu(View view) {
        Intent intent = new Intent(this, FensiActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    /**
     * Runs the base initialisation first, then looks up the avatar view in the inflated layout.
     */
    @Override
    public void init() {
        super.init();
        circularImageViewInfo = (CircularImageViewInfo) findViewById(R.id.avatar);
    }
}
