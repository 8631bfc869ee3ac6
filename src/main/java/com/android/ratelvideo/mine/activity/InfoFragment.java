/*
 * Shows the logged-in user's own profile in a pull-to-refresh grid. Every request takes its user
 * id from SPStorage.getLoginUser(), and results flow into the InfoModel that backs the grid.
 * Profile data from the server is copied into a new UserInfo that is saved in SPStorage, and then
 * model.refreshUserInfo() is called with no arguments. The collected and draft list requests
 * toggle the model's loading flag and a progress dialog, and they pass an empty list to the model
 * whenever a request fails. Click callbacks open settings, account, profile editing, fan lists,
 * playback or editing screens, and a long press asks for confirmation before deleting.
 */
package com.android.ratelvideo.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.MyDialog;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.ShareDialog;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshGridFragment;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.message.activity.FensiActivity;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.model.InfoModel;
import com.android.ratelvideo.mine.view.InfoView;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoFragment extends RefreshGridFragment implements InfoView {

    private static final String TAG = "InfoFragment";

    /**
     * Request code for UserInfoActivity; onActivityResult refreshes the profile only when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_USERINFO = 2001;
    public static final int SETTING = 0;
    public static final int ACCOUNT = 1;

    public InfoModel model;

    CircularImageViewInfo avatar;//用户头像

    public static final InfoFragment newInstance() {
        InfoFragment infoFragment = new InfoFragment();
        return infoFragment;
    }


    /**
     * Reloads the model's data every time the fragment resumes, including on return from any
     * screen it opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        model.refreshData();
    }


    /**
     * Creates the model with this fragment as its view, and also turns on the translucent status
     * bar as part of model creation.
     */
    @Override
    protected RefreshableViewModel createModel(RefreshableView uiView) {
        model = new InfoModel(uiView, getContext(), this);

        translucentStatusBar(true);
        return model;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_info;
    }

    /**
     * Keeps the status bar translucent only while the fragment is shown: hiding the fragment turns
     * translucency off, and showing it turns it back on.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        translucentStatusBar(!hidden);
    }

    /**
     * Hides the progress dialog view right after the base class builds the layout, so the dialog
     * starts out hidden.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        hidenProgersssDialogView();
        return view;
    }


    //修改状态栏变透明
    public void setTranslucentStatusBar() {
        translucentStatusBar(true);
    }

    @Override
    public void onClickMore() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Started for a result so that onActivityResult can refresh the profile after the user edits
     * it.
     */
    @Override
    public void onClickUserInfo() {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        this.startActivityForResult(intent, REQUEST_CODE_USERINFO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USERINFO:
                    model.refreshUserInfo();
                    break;
            }
        }
    }

    /**
     * Fetches the login user's profile. For a 2xx response with a body, it builds a new UserInfo
     * from the response data plus the astro value of the previously stored UserInfo (when one
     * exists), saves it as the stored user and refreshes the model. The progress dialog is hidden
     * through the host activity, which must be a BaseActivity for the cast to succeed. Every
     * failure returns quietly without a toast.
     */
    @Override
    public void getUserInfo() {
        Api.getMiHuanService(getContext()).getUserInfo(SPStorage.getLoginUser().getUser_id()).enqueue(new Callback<Result<UserInfo>>() {
            @Override
            public void onResponse(Call<Result<UserInfo>> call, Response<Result<UserInfo>> response) {
                ((BaseActivity) getActivity()).setProgerssDialogVis(false);
                if (response == null) return;
                if (!response.isSuccessful()) {
                    return;
                }
                Result<UserInfo> userInfo = response.body();
                if (userInfo != null) {
                    UserInfo userInfo1 = new UserInfo();
                    // The astro value is read from the stored UserInfo before the next line
                    // replaces it, so the value carries over to the new copy.
                    userInfo1.copyUserInfo2(userInfo.getData(), SPStorage.getUserInfo() != null ? SPStorage.getUserInfo().getAstro() : "");
                    SPStorage.setUserInfo(userInfo1);
                    model.refreshUserInfo();
                }
            }

            @Override
            public void onFailure(Call<Result<UserInfo>> call, Throwable t) {
                ((BaseActivity) getActivity()).setProgerssDialogVis(false);
            }
        });
    }

    /**
     * Loads one page of the login user's collection while the loading flag and a titled progress
     * dialog are shown. Every callback first clears both and stops the refresh. It then either
     * passes the page to the model or, on a null response, a non-2xx status, a missing body or a
     * network failure, shows a toast and passes a new empty list. The load-more flag is set only
     * on success, from the page size (0 for null data).
     */
    @Override
    public void getCollectList(int page) {

        model.setLoading(true);
        setProgerssDialogTitle("加载中，请稍后！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getActivity()).getCollectList1(SPStorage.getLoginUser().getUser_id(), page).enqueue(new Callback<Result<List<PlayEntity>>>() {
            @Override
            public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                model.setLoading(false);
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                List<PlayEntity> plotEntities = new ArrayList<>();
                if (response == null) {
                    Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
                    model.setCollectList(plotEntities);
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Result<List<PlayEntity>> result = response.body();
                    model.setCollectList(result.getData());
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                } else {
                    Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
                    model.setCollectList(plotEntities);
                }
            }

            @Override
            public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                model.setLoading(false);
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(getContext(), "获取收藏失败！", Toast.LENGTH_SHORT).show();
                List<PlayEntity> plotEntities = new ArrayList<>();
                model.setCollectList(plotEntities);
            }
        });
    }

    @Override
    public void onClickZan() {

    }

    /**
     * Opens the fans list without a userId extra, unlike InfoActivity, which passes the viewed
     * user's id.
     */
    @Override
    public void onClickFans() {

        Intent intent = new Intent(getActivity(), FensiActivity.class);
        startActivity(intent);

    }

    /**
     * Opens the same list activity with the "isFollow" extra set to true.
     */
    @Override
    public void onClickGuanzhu() {

        Intent intent = new Intent(getActivity(), FensiActivity.class);
        intent.putExtra("isFollow", true);
        startActivity(intent);
    }

    /**
     * Same pattern as getCollectList for the login user's plays filtered by isPublish; results
     * also go to model.setCollectList.
     */
    @Override
    public void getDraftList(int isPublish, int page) {
        setProgerssDialogTitle("加载中，请稍后！");
        setProgerssDialogVis(true);
        model.setLoading(true);
        Api.getMiHuanService(getActivity()).getDraftList(isPublish, SPStorage.getLoginUser().getUser_id(), page).enqueue(new Callback<Result<List<PlayEntity>>>() {
            @Override
            public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                model.setLoading(false);
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                List<PlayEntity> plotEntities = new ArrayList<>();
                if (response == null) {
                    Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
                    model.setCollectList(plotEntities);
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    Result<List<PlayEntity>> result = response.body();
                    plotEntities = result.getData();
                    model.setCollectList(plotEntities);
                    loadMoreListView.setCanLoadMore(result.getData() == null ? 0 : result.getData().size());
                } else {
                    Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
                    model.setCollectList(plotEntities);
                }
            }

            @Override
            public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                model.setLoading(false);
                setProgerssDialogVis(false);
                model.onRefreshComplete();
                Toast.makeText(getContext(), "获取失败！", Toast.LENGTH_SHORT).show();
                List<PlayEntity> plotEntities = new ArrayList<>();
                model.setCollectList(plotEntities);
            }
        });
    }

    /**
     * Shares the login user's own page: the address ends with their id, and the avatar comes from
     * SPStorage.getUserAvatar(). The signature, name and id come from the login user, with the id
     * converted to a String for the dialog. No check is made that a profile has loaded, and each
     * call shows a new dialog under the tag "rdf".
     */
    @Override
    public void onClickShare() {
        ShareDialog statePopDialog = new ShareDialog();
        String url = "http://share.example/share.html#/user-center/" + SPStorage.getLoginUser().getUser_id();
        statePopDialog.setData(url, SPStorage.getUserAvatar(), SPStorage.getLoginUser().getSignature(), SPStorage.getLoginUser().getName(), SPStorage.getLoginUser().getUser_id() + "");
        FragmentManager fragmentManager2 = getActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager2.beginTransaction();
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        statePopDialog.show(beginTransaction, "rdf");
    }

    /**
     * Routes by model.videoType. Type 0, and any type other than 0 or 1, opens playback with the
     * entity as the "plot" extra. Type 1 looks at is_original: 0 opens NewGPActivity with the play
     * id as "pid" and "gp" set to true, while any other value opens RecordTreeActity with just
     * "pid". For example, videoType 1 with is_original 1 goes to RecordTreeActity.
     */
    @Override
    public void onClickItem(PlayEntity plotEntity) {
        if (plotEntity == null) {
            Toast.makeText(getContext(), "该剧情剧本为空无法播放！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (model.videoType == 0) {

            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", plotEntity);
            startActivity(intent);
        } else if (model.videoType == 1) {
            if (plotEntity.getIs_original() == 0) {
                Intent intent = new Intent(getContext(), NewGPActivity.class);
                intent.putExtra("pid", plotEntity.getPlay_id());
                intent.putExtra("gp", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), RecordTreeActity.class);
                intent.putExtra("pid", plotEntity.getPlay_id());
                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("plot", plotEntity);
            startActivity(intent);
        }
    }


    @Override
    public void onClickAccount() {
        Intent intent = new Intent(getActivity(), AccountActivity.class);
        startActivity(intent);
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        return InfoFragment.this;
    }

    /**
     * Passes the id as a String extra, which InfoActivity.createModel turns into an int with
     * Integer.parseInt.
     */
    @Override
    public void startInfoActivity(String user_id) {
        Intent intent = new Intent(getContext(), InfoActivity.class);
        intent.putExtra("userId", user_id);
        startActivity(intent);
    }

    /**
     * Built on the first long press and reused after that; only its positive button is replaced on
     * each press.
     */
    private MyDialog deleteDialog;

    /**
     * The positive listener is set again on every call because it captures position; keeping the
     * first listener would always delete the row from the first long press. For example, a long
     * press on row 3 after one on row 0 rebinds OK to delete index 3. The cancel listener does not
     * depend on position, so it is set only once.
     */
    @Override
    public void onLongClickDelete(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new MyDialog(getContext());
            deleteDialog.setTitle("提示");
            deleteDialog.setMessage("确认删除？");
            deleteDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClickDeleteRefreshData(position);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
