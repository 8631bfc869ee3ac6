/*
 * Shows the follow-shoot videos of one play in a refreshable grid, together with the author's
 * info, a button that starts a follow-shoot and a simulated template download. createModel reads
 * the intent extras, loads the saved template ids, builds a GenPaiActivityModel with this activity
 * as its view and refreshes it. The network callbacks push results back through
 * model.refreshUserInfo and model.setGenPaiList. The template ids live in templates: saveTmp
 * writes them to SharedPreferences, getTmpList reads them, and init uses them to choose between
 * the use-template button and the bottom view. A DownloadTask thread counts to 100 and then
 * records the play id as a template.
 */
package com.android.ratelvideo.mine.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.CircularImageViewInfo;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.LoadFrameLayout;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshGridActivity;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableView;
import com.android.ratelvideo.base.widget.pulltorefresh.RefreshableViewModel;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.SquareGroupResult;
import com.android.ratelvideo.mine.entity.RSGenPaiUserInfo;
import com.android.ratelvideo.mine.model.GenPaiActivityModel;
import com.android.ratelvideo.mine.view.GenPaiActivityView;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenPaiActivity extends RefreshGridActivity implements GenPaiActivityView {
    
    /**
     * Play ids whose template counts as downloaded. getTmpList replaces this list, and
     * DownloadTask appends to it from its background thread.
     */
    public List<Integer> templates = new ArrayList<>();
    public GenPaiActivityModel model;
    /**
     * Read from the "play_id" extra, and 0 when that extra is absent. Every request on this page
     * is keyed by it.
     */
    private int playId;
    /**
     * Stamped onto each entity that the grid shows or that is opened from it.
     */
    private int playType;
    /**
     * The plot passed in as "plot". It becomes the only grid item when the follow-shoot list comes
     * back empty.
     */
    private PlayEntity playEntity;
    CircularImageViewInfo circularImageViewInfo;
    TextView bottom_view;
    TextView use_tmp_tv;
    ProgressBar progressBar;
    RelativeLayout progressrl;
    /**
     * Id of the download that is running, or 0 when none is. DownloadTask sets it when run begins
     * and clears it on completion, and the click handler compares it with playId.
     */
    public int cplayId;
    private SquareGroupResult mSquareGroupResult;
    public GenPaiActivity() {
    }

    public static final GenPaiActivity newInstance() {
        return new GenPaiActivity();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_gp;
    }

    @Override
    protected RefreshableViewModel createModel(RefreshableView view) {
        playId = getIntent().getIntExtra("play_id", 0);
        playType = getIntent().getIntExtra("play_type", 0);
        playEntity = (PlayEntity) getIntent().getSerializableExtra("plot");
        // Loads the saved template ids into templates before the model is created.
        getTmpList();
        mSquareGroupResult = (SquareGroupResult) getIntent().getSerializableExtra("squareGroupResult");
        model = new GenPaiActivityModel(view, this);
        model.refreshData();
        // The starting intent must carry "squareGroupResult", because its play_title is read
        // directly here.
        model.setPlayTitlel(mSquareGroupResult.play_title);
        return model;
    }

    @Override
    public void onClickUserInfo() {
        Intent intent = new Intent(getContext(), InfoActivity.class);
        intent.putExtra("userId", model.userInfo.getUser_id());
        startActivity(intent);
    }

    @Override
    public void getUserInfo() {
        // On every failure path the progress dialog is hidden and the same toast is shown. On
        // success the model receives the data, and Glide loads the avatar with avatar2 as
        // placeholder, error image and fallback.
        Api.getMiHuanService(getContext()).getGenPaiUserInfo(playId).enqueue(new Callback<Result<RSGenPaiUserInfo>>() {
            @Override
            public void onResponse(Call<Result<RSGenPaiUserInfo>> call, Response<Result<RSGenPaiUserInfo>> response) {
                setProgerssDialogVis(false);
                if (response == null) {
                    ToastUtils.shortToast(GenPaiActivity.this, "获得用户信息失败");
                } else if (!response.isSuccessful()) {
                    ToastUtils.shortToast(GenPaiActivity.this, "获得用户信息失败");
                } else {
                    Result<RSGenPaiUserInfo> userInfo = response.body();
                    if (userInfo != null && userInfo.getData() != null) {
                        model.refreshUserInfo(userInfo.getData());
                        Glide.with(GenPaiActivity.this).load(userInfo.getData().getUser().avatar)
                                .error(R.drawable.avatar2)
                                .placeholder(R.drawable.avatar2)
                                .fallback(R.drawable.avatar2)
                                .into(circularImageViewInfo);
                    } else {
                        ToastUtils.shortToast(GenPaiActivity.this, "获得用户信息失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<RSGenPaiUserInfo>> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(GenPaiActivity.this, "获得用户信息失败");
            }
        });
    }

    @Override
    public void onClickItem(PlayEntity video) {
        // The page's playType overwrites the clicked entity's own value before the entity is sent
        // as the "plot" extra.
        video.setPlay_type(playType);
        Intent intent = new Intent(getContext(), VideoPlayActivity.class);
        intent.putExtra("plot", video);
        startActivity(intent);
    }

    /***
     * 获取跟拍列表
     */
    @Override
    public void getGenPaiList(final int type, int page) {
        // The follow-shoots of this playId in the tab's order (0 hot, 1 new), page by page.
        Api.getMiHuanService(this).getGenPaiList(playId, type, page)
                .enqueue(new Callback<Result<List<PlayEntity>>>() {
                    @Override
                    public void onResponse(Call<Result<List<PlayEntity>>> call, Response<Result<List<PlayEntity>>> response) {
                        // Runs first in both callbacks, so the refresh indicator stops whatever
                        // the outcome.
                        model.onRefreshComplete();
                        if (response == null) {
                            Toast.makeText(getContext(), "获取跟拍视频失败！", Toast.LENGTH_SHORT).show();
                        } else if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(getContext(), "获取跟拍视频失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            Result<List<PlayEntity>> body = response.body();
                            List<PlayEntity> playEntities = body.getData();
                            // A null or empty page is replaced by a one-item list holding the
                            // intent's plot. For example, if the server returns [], the grid shows
                            // that single entity.
                            if (playEntities == null || playEntities.isEmpty()) {
                                playEntities = new ArrayList<>();
                                playEntities.add(playEntity);
                            } else {
                                handlePlayEntitys(playEntities);
                            }

                            model.setGenPaiList(playEntities);
                            // The size of the list just shown is passed to setCanLoadMore; with
                            // the fallback that size is 1.
                            loadMoreListView.setCanLoadMore(playEntities == null ? 0 : playEntities.size());
                            onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<List<PlayEntity>>> call, Throwable t) {
                        model.onRefreshComplete();
                        Toast.makeText(getContext(), "获取跟拍视频失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * For each non-null entity, builds a PlayPlotEntity that carries only the entity's own
     * play_plot_id, sets it as the root plot, and stamps playType. Null entries are skipped and
     * left in the list.
     */
    private void handlePlayEntitys(List<PlayEntity> playEntities) {
        if (playEntities == null || playEntities.isEmpty()) {
            return;
        }
        for (PlayEntity playEntity : playEntities) {
            if (playEntity == null) {
                continue;
            }
            PlayPlotEntity playPlotEntity = new PlayPlotEntity();
            playPlotEntity.setPlay_plot_id(playEntity.play_plot_id);
            playEntity.setRoot_play_plot(playPlotEntity);
            playEntity.setPlay_type(playType);
        }
    }

    @Override
    public void onClickGenPai() {
        getGp(playId);
    }

    /**
     * Every failure ends this activity after a toast: a transport error, an unsuccessful HTTP
     * status, a missing body or data, or a code other than "200". On success NewGPActivity opens
     * with "pid" and "rEdit".
     */
    private void getGp(final int pId) {
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext()).playGp(pId).enqueue(new Callback<Result<REdit>>() {
            @Override
            public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                setProgerssDialogVis(false);
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.shortToast(GenPaiActivity.this, "获得跟拍剧情失败");
                    finish();
                } else {
                    Result<REdit> rEditResult = response.body();
                    if (rEditResult == null || rEditResult.getData() == null) {
                        ToastUtils.shortToast(GenPaiActivity.this, "获得跟拍剧情失败");
                        finish();
                    } else {
                        // The code is compared as the string "200". This check runs only after the
                        // data is known to be present.
                        if (!"200".equals(rEditResult.getCode())) {
                            ToastUtils.shortToast(GenPaiActivity.this, "获得跟拍剧情失败");
                            finish();
                            return;
                        }

                        REdit rEdit = rEditResult.getData();
                        Intent intent = new Intent(GenPaiActivity.this.getContext(), NewGPActivity.class);
                        intent.putExtra("pid", pId);
                        intent.putExtra("rEdit", rEdit);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<REdit>> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(GenPaiActivity.this, "获得跟拍剧情失败");
                finish();
            }
        });
    }

    @Override
    public LoadFrameLayout.LoadViewListener getLoadListener() {
        // No load listener is supplied for this page.
        return null;
    }

    @Override
    public void init() {
        super.init();
        bottom_view = (TextView) findViewById(R.id.bottom_view);
        use_tmp_tv = (TextView) findViewById(R.id.use_tmp_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressrl = (RelativeLayout) findViewById(R.id.progressrl);
        circularImageViewInfo = (CircularImageViewInfo) findViewById(R.id.avatar);
        // The progress row starts hidden in both branches. A play that is already a template shows
        // the bottom view. Any other play shows the use-template button, and tapping it starts a
        // DownloadTask.
        if (templates.contains(playId)) {
            progressrl.setVisibility(View.GONE);
            use_tmp_tv.setVisibility(View.GONE);
            bottom_view.setVisibility(View.VISIBLE);
        } else {
            progressrl.setVisibility(View.GONE);
            use_tmp_tv.setVisibility(View.VISIBLE);
            bottom_view.setVisibility(View.GONE);
            use_tmp_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap while a task for this same play id is already running.
                    if (cplayId!=playId){
                        use_tmp_tv.setVisibility(View.GONE);
                        bottom_view.setVisibility(View.GONE);
                        progressrl.setVisibility(View.VISIBLE);
                        // The maximum of 100 matches the 100 steps that DownloadTask counts.
                        progressBar.setMax(100);
                        DownloadTask task = new DownloadTask(playId);
                        task.start();
                    }
                }
            });
        }
    }

    /**
     * Stores the count under EnvironNums and each id under item_i. For example, [5, 9] becomes
     * EnvironNums=2, item_0=5, item_1=9. commit writes synchronously, and here it runs on the
     * download thread.
     */
    private void saveTmp() {
        SharedPreferences.Editor editor = getSharedPreferences("EnvironDataList", MODE_PRIVATE).edit();

        //保存数据的个数
        editor.putInt("EnvironNums", templates.size());

        // 依次保存每个模板id
        for (int i = 0; i < templates.size(); i++) {
            editor.putInt("item_" + i, templates.get(i));
        }
        editor.commit();
    }


    /**
     * Rebuilds templates from the stored count. Keys beyond that count are ignored, and a missing
     * item key reads as 0.
     */
    private void getTmpList() {
        templates = new ArrayList<>();
        SharedPreferences preferDataList = getSharedPreferences("EnvironDataList", MODE_PRIVATE);

        //第一步：获得数据量
        int environNums = preferDataList.getInt("EnvironNums", 0);

        // 第二步：依次读取数据
        for (int i = 0; i < environNums; i++) {
            Integer environItem = preferDataList.getInt("item_" + i, 0);
            templates.add(environItem);
        }

    }

    /**
     * Performs no network transfer. It only advances a progress counter over time and then marks
     * playId as a template.
     */
    class DownloadTask extends Thread {
        int cPro;
        Integer playId;

        public DownloadTask(Integer playId) {
            cPro = 0;
            this.playId = playId;
        }

        @Override
        public void run() {
            super.run();
            // Marks the download as running so that further taps on the button are ignored.
            cplayId=playId;
            try {
                // Runs 100 steps of 100 ms, about 10 seconds in all. At step 100 it records the
                // id, saves the list, clears cplayId, swaps the views on the UI thread and leaves
                // the loop.
                while (cPro < 100) {
                    sleep(100);
                    cPro += 1;
                    if (cPro >= 100) {
                        templates.add(playId);
                        saveTmp();
                        cplayId=0;
                        GenPaiActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressrl.setVisibility(View.GONE);
                                use_tmp_tv.setVisibility(View.GONE);
                                bottom_view.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    } else {
                        // update progressBar
                        GenPaiActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // cPro is read when this runnable executes on the UI thread, so it
                                // may show a later value than the one at which it was posted.
                                progressBar.setProgress(cPro);
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                // On interruption the stack trace is printed and the thread ends without recording
                // the template or clearing cplayId.
                e.printStackTrace();
            }
        }
    }
}
