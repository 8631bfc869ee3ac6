/*
 * Drives an editor for a branching video play: it loads or creates a PlayEntity and a tree of
 * VideoNode<PlayPlotEntity> nodes, shows the tree, lets the user attach videos to nodes, and sends
 * the result to the server as a draft or a published play. The play and the root node live in the
 * RecordManager singleton, which getGp, getPlotRemote and addNodeEntity fill, refView rereads and
 * onDestroy clears. initViewByNode must run before refView, because it builds the VideoTree that
 * refView resets. Node actions work on mSelectNode and mSelectPlayPlotEntity, which are set before
 * the selector dialog opens. Videos from the recorder, the gallery or the uploaded-video list come
 * back through onActivityResult and onUploadSuccess into that selected plot, and conmitPlay
 * flattens the tree with PlayParam and posts it.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CQVideoEntity;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.Examine;
import com.android.ratelvideo.http.entity.PUsercpEntity;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayParam;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.PlotParam1;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.RPolicyEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.RecordManager;
import com.android.ratelvideo.record.entity.VideoNode;
import com.android.ratelvideo.record.view.CreateDialogConfigFragment;
import com.android.ratelvideo.record.view.FulichiDialogFragment;
import com.android.ratelvideo.record.view.RecordSelecterDialogFragment;
import com.android.ratelvideo.record.view.VideoConfigDialogFragment;
import com.android.ratelvideo.record.view.VideoTree;
import com.android.ratelvideo.upload.UploadBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.niub.util.utils.Log;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ConfigDialogCallback so that each VideoConfigDialogFragment opened here can call
 * onConfigOk, which redraws the screen from RecordManager's current tree.
 */
public class RecordTreeActity extends UploadBaseActivity implements VideoConfigDialogFragment.ConfigDialogCallback {

    /**
     * Folder name under the app cache directory; getEffDirs and initAssetPath list the "filter"
     * subfolder beneath it to build the recorder's filter list.
     */
    public static final String QU_NAME = "AliyunDemo";

    TextView mRunnerBack;
    TextView mEditPlay;
    TextView mLoaclVideo;
    TextView mCommitPlay;
    TextView mCaogaoPlay;
    TextView mPlayNameTx;
    LinearLayout examine_ll;
    LinearLayout test_ll;
    /**
     * True when the activity was started with a "pid" extra, meaning an existing play is being
     * loaded. It is handed to both create/edit dialogs and decides whether cancelling with an
     * empty title closes the activity.
     */
    boolean isEdit;
    /**
     * 跟拍的时候用改字段
     */
    boolean gp;
    /**
     * Dialog used by showCreateDialog to create a new play; refView also reads its chosen cover
     * path to preview the cover before any node has a plot.
     */
    CreateDialogConfigFragment mCreateDialogFragment;
    /**
     * Separate dialog instance used by showEditDialog; updateCover reads the title, cover path,
     * conclusion and switch state straight from its fields.
     */
    CreateDialogConfigFragment mCreateDialogConfigFragment;
    /**
     * Created only in initViewByNode; refView, onActivityResult and onUploadSuccess call reset on
     * it, so none of them may run before initViewByNode has been reached.
     */
    VideoTree videoTree;
    /**
     * fragment
     */
    FulichiDialogFragment mFulichiDialogFragment;
    /**
     * 根节点
     */
    VideoNode<PlayPlotEntity> mRoot;
    /**
     * 当前选中的节点
     */
    VideoNode<PlayPlotEntity> mSelectNode;
    /**
     * 当前选中的剧情
     */
    PlayPlotEntity mSelectPlayPlotEntity;
    /**
     * 脚本类
     */
    PlayEntity mPlayEntity;
    /**
     * Request code for the recorder; its result carries an "output_path" extra that is uploaded.
     */
    private static final int REQUEST_RECORD = 2001;
    /**
     * Request code for the system video picker started from the local-video button; the returned
     * Uri is resolved to a file path in haveUri.
     */
    private static final int REQUEST_CROP = 2002;

    /**
     * Request code for QueryUploadVideoListActivity; its result carries an already uploaded
     * VideoEntity that is attached without another upload.
     */
    private static final int REQUEST_REMOTE_RECORD = 2003;
    /**
     * Shown while the tree has no plot at the root; its tag is set to the root node so its click
     * listener can find the node.
     */
    LinearLayout mRootLayout;
    /**
     * Shown only when the root has a plot and at least one child node; it hosts the VideoTree
     * views.
     */
    LinearLayout mTreeLayout;
    LinearLayout mVideoLv;
    ImageView mitemVideo;
    ImageView item_video;
    TextView fuli;
    EditText item_video_title;
    /**
     * Kept so refView can detach the previous watcher before calling setText; otherwise setText
     * would fire the old watcher and each refresh would stack another one.
     */
    TextWatcher mTitleWatcher;
    /**
     * Single-node layout, shown when the root has a plot but no children.
     */
    LinearLayout mFristLayout;
    /**
     * Receives every touch through onTouchEvent and drives the pinch zoom of the tree view.
     */
    private ScaleGestureDetector mScaleGestureDetector = null;
    private int type = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners set before any loading starts, because the async callbacks
        // below end in initViewByNode, which reads these views.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_record_main);
        // Built before content is touched so onTouchEvent never sees a null detector.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        mPlayNameTx = (TextView) findViewById(R.id.root_video_title);
        mCaogaoPlay = (TextView) findViewById(R.id.caogao_play);
        mRunnerBack = (TextView) findViewById(R.id.runner_back);
        mEditPlay = (TextView) findViewById(R.id.edit_play);
        mitemVideo = (ImageView) findViewById(R.id.play_cover);
        item_video = (ImageView) findViewById(R.id.item_video);
        item_video_title = (EditText) findViewById(R.id.item_video_title);
        fuli = (TextView) findViewById(R.id.fuli);
        fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play type 2 opens the result screen for this play; any other type opens the
                // policy settings. Neither opens before the play is set.
                if (null == mPlayEntity) {
                    return;
                }
                if (2 == mPlayEntity.getPlay_type()) {
                    Intent intent = new Intent(RecordTreeActity.this, TestResultActivity.class);
                    intent.putExtra("playId", mPlayEntity.getPlay_id());
                    startActivity(intent);
                } else {
                    showFuliConfig();
                }
            }
        });
        mEditPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog();
            }
        });
        mRunnerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCaogaoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 saves the play as a draft and keeps the activity open after success.
                conmitPlay(0);
            }
        });
        mLoaclVideo = (TextView) findViewById(R.id.runner_menu);
        mLoaclVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a video from external media; the result returns under REQUEST_CROP and
                // goes through haveUri before upload.
                Intent imgIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(imgIntent, REQUEST_CROP);
            }
        });

        mCommitPlay = (TextView) findViewById(R.id.commit_play);
        mCommitPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 publishes the play, and a successful publish finishes the activity.
                conmitPlay(3);
            }
        });
        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mTreeLayout = (LinearLayout) findViewById(R.id.tree_layout);
        mFristLayout = (LinearLayout) findViewById(R.id.frist_layout);
        examine_ll = (LinearLayout) findViewById(R.id.examine_ll);
        test_ll = (LinearLayout) findViewById(R.id.test_ll);

        // Tapping the single-node layout makes the root the selected node, so the selector
        // dialog's play, configure and delete actions act on the root plot.
        mFristLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectNode = mRoot;
                mSelectPlayPlotEntity = mSelectNode.getmPlot();
                showSelectorDialog();
            }
        });
        // Fills eff_dirs once at start; the recorder launch in showSelectorDialog rescans with
        // getEffDirs instead.
        initAssetPath();
        // The default -1 marks a new play: the view is built at once from whatever RecordManager
        // holds. Any other id is fetched first, and initViewByNode runs only inside the callback.
        int pid = getIntent().getIntExtra("pid", -1);
        gp = getIntent().getBooleanExtra("gp", false);
        if (-1 == pid) {
            isEdit = false;
            initViewByNode();
        } else {
            isEdit = true;
            // The gp flag picks the follow-shoot endpoint playGp over the draft endpoint playEdit;
            // both rebuild RecordManager the same way.
            if (gp) {
                getGp(pid);
            } else {
                getPlotRemote(pid);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the activity receives is handed to the scale detector, and its return value
        // is passed back unchanged.
        return mScaleGestureDetector.onTouchEvent(event);
    }

    /**
     * Pinch zoom for the tree's list view. The scale is measured from preScale, which is saved at
     * the end of each gesture, so zoom carries over from one gesture to the next.
     */
    public class ScaleGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        private float preScale = 1;
        private float scale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Because onScale returns false, the detector keeps accumulating and the previous span
            // stays at the span from the gesture's start. The difference is therefore the whole
            // gesture so far: with preScale 1, start span 400 and current span 600, scale is 1 +
            // 200/1000 = 1.2.
            float mPreviousSpan = detector.getPreviousSpan();
            float mCurrentSpan = detector.getCurrentSpan();
            // Both branches give preScale + (current - previous) / 1000; pinching in from 600 to
            // 500 with preScale 1.2 gives 1.1.
            if (mCurrentSpan < mPreviousSpan) {
                scale = preScale - ((mPreviousSpan - mCurrentSpan) / 1000);
            } else {
                scale = preScale + ((mCurrentSpan - mPreviousSpan) / 1000);
            }
            // Scales both axes of the tree's list view by the same factor; nothing here clamps the
            // value, so a very wide pinch-in can drive it to zero or below.
            ViewHelper.setScaleX(videoTree.getmVideoLv(), scale);
            ViewHelper.setScaleY(videoTree.getmVideoLv(), scale);
            // Returning false keeps getPreviousSpan anchored at the gesture start, as the formula
            // above expects.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Accepting the gesture is required for onScale and onScaleEnd to be called.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Stores the last scale so the next gesture starts from the current zoom instead of
            // from 1.
            preScale = scale;
        }
    }

    /**
     * 显示视频列表
     */
    private void initViewByNode() {
        // Reads the shared state set by getGp, getPlotRemote or an earlier screen; either value
        // may be null for a new play.
        mRoot = RecordManager.getInstance().getRootNode();
        mPlayEntity = RecordManager.getInstance().getmPlayEntity();
        // The root node goes on the view's tag because VideoOnClickListener takes its node from
        // the clicked view's tag; true opens the config dialog in edit mode.
        mRootLayout.setTag(mRoot);
        mRootLayout.setOnClickListener(new VideoOnClickListener(true));
        // A missing root, or a root with no children, shows the root layout; otherwise the tree
        // layout is shown. refView later refines this into three states.
        if (null == mRoot || null == mRoot.getmChildNodes() || mRoot.getmChildNodes().isEmpty()) {
            mRootLayout.setVisibility(View.VISIBLE);
            mTreeLayout.setVisibility(View.GONE);
        } else {
            mRootLayout.setVisibility(View.GONE);
            mTreeLayout.setVisibility(View.VISIBLE);
        }
        // The tree is built before refView or showCreateDialog, because refView calls
        // videoTree.reset.
        videoTree = new VideoTree(this, getWindow());
        videoTree.init(mRoot, new VideoOnClickListener(false), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A node that already has a plot becomes the selection and opens the action
                // selector; a node without a plot opens the config dialog in edit mode so one can
                // be filled in.
                if (null != view) {
                    VideoNode<PlayPlotEntity> clickVideoAddItem = (VideoNode<PlayPlotEntity>) view.getTag();
                    if (null != clickVideoAddItem && null != clickVideoAddItem.getmPlot()) {
                        mSelectNode = clickVideoAddItem;
                        mSelectPlayPlotEntity = clickVideoAddItem.getmPlot();
                        showSelectorDialog();
                    } else {
                        showVideoConfigDialog(clickVideoAddItem, true);
                    }
                }
            }
        });
        // With no play loaded yet, the user must create one first; the create callback calls
        // refView once the server returns the play.
        if (null == mPlayEntity) {
            showCreateDialog();
        } else {
            refView();
        }
    }

    /**
     * 获取跟拍剧情
     *
     * @param pId 剧本Id
     */
    private void getGp(final int pId) {
        // Shows a waiting message before the possibly large follow-shoot download; the title is
        // reset to the normal loading text when the call ends.
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext()).playGp(pId).enqueue(new Callback<Result<REdit>>() {
            @Override
            public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                // Each failure path shows a toast and finishes the activity, since the editor
                // cannot work without a play.
                if (null == response || !response.isSuccessful()) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                Result<REdit> rEditResult = response.body();
                if (null == rEditResult || null == rEditResult.getData()) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                // The server's result code is compared as the string "200"; any other code counts
                // as failure.
                if (!"200".equals(rEditResult.getCode())) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                PlayEntity editPlay = rEditResult.getData().getPlay();
                if (null == editPlay) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                List<PlotParam1> plotParam1s = rEditResult.getData().getPlay_plot();
                // Only type, cover, title, visit and like counts, description and id are copied
                // into a fresh PlayEntity; other fields of the server's play are dropped.
                PlayEntity playEntity = new PlayEntity();
                playEntity.setPlay_type(editPlay.getPlay_type());
                playEntity.setPlay_cover(editPlay.getPlay_cover());
                playEntity.setPlay_title(editPlay.getPlay_title());
                playEntity.setPlay_visit_count(editPlay.getPlay_visit_count());
                playEntity.setPlay_likes_count(editPlay.getPlay_likes_count());
                playEntity.setPlay_description(editPlay.getPlay_description());
                playEntity.setPlay_id(editPlay.getPlay_id());

                RecordManager.getInstance().setmPlayEntity(playEntity);
                VideoNode<PlayPlotEntity> tmpVideoNode = null;
                // With no plot list the node stays null, so initViewByNode shows the empty root
                // layout.
                if (null == plotParam1s || plotParam1s.size() == 0) {
                } else {
                    // Only the first PlotParam1 is turned into the tree, using the play id as
                    // context; later entries in the list are ignored.
                    tmpVideoNode = PlayParam.getNodeByPlotParam(pId, plotParam1s.get(0));
                }
                // Writes the rebuilt tree into RecordManager, where initViewByNode reads it back
                // as the root.
                RecordManager.getInstance().setmVideoNode(tmpVideoNode);
                initViewByNode();
            }

            @Override
            public void onFailure(Call<Result<REdit>> call, Throwable t) {
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                ToastUtils.shortToast(RecordTreeActity.this, "获得跟拍剧情失败");
                finish();
            }
        });
    }

    /**
     * 获取草稿
     */
    private void getPlotRemote(final int pId) {
        // Same flow as getGp on the draft endpoint, without the progress dialog: every failure
        // finishes the activity, and success rebuilds the play and tree in RecordManager before
        // initViewByNode.
        Api.getMiHuanService(getContext()).playEdit(pId).enqueue(new Callback<Result<REdit>>() {
            @Override
            public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                if (null == response || !response.isSuccessful()) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得草稿剧情失败");
                    finish();
                    return;
                }
                Result<REdit> rEditResult = response.body();
                if (null == rEditResult || null == rEditResult.getData()) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得草稿剧情失败");
                    finish();
                    return;
                }
                if (!"200".equals(rEditResult.getCode())) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得草稿剧情失败");
                    finish();
                    return;
                }
                PlayEntity editPlay = rEditResult.getData().getPlay();
                if (null == editPlay) {
                    ToastUtils.shortToast(RecordTreeActity.this, "获得草稿剧情失败");
                    finish();
                    return;
                }
                List<PlotParam1> plotParam1s = rEditResult.getData().getPlay_plot();
                PlayEntity playEntity = new PlayEntity();
                playEntity.setPlay_type(editPlay.getPlay_type());
                playEntity.setPlay_cover(editPlay.getPlay_cover());
                playEntity.setPlay_title(editPlay.getPlay_title());
                playEntity.setPlay_visit_count(editPlay.getPlay_visit_count());
                playEntity.setPlay_likes_count(editPlay.getPlay_likes_count());
                playEntity.setPlay_description(editPlay.getPlay_description());
                playEntity.setPlay_id(editPlay.getPlay_id());

                RecordManager.getInstance().setmPlayEntity(playEntity);
                VideoNode<PlayPlotEntity> tmpVideoNode = null;
                if (null == plotParam1s || plotParam1s.size() == 0) {
                } else {
                    tmpVideoNode = PlayParam.getNodeByPlotParam(pId, plotParam1s.get(0));
                }
                RecordManager.getInstance().setmVideoNode(tmpVideoNode);
                initViewByNode();
            }

            @Override
            public void onFailure(Call<Result<REdit>> call, Throwable t) {
                ToastUtils.shortToast(RecordTreeActity.this, "获得草稿剧情失败");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the singleton means the next new-play launch of this activity (no pid) starts
        // empty instead of reusing this play and tree.
        RecordManager.getInstance().setmPlayEntity(null);
        RecordManager.getInstance().setmVideoNode(null);
    }

    /**
     * 滤镜素材存放路径
     */
    String[] eff_dirs;

    /**
     * Lists the cache "filter" folder into a path array with a leading null slot. For entries "a"
     * and "b" the result is [null, ".../filter/a", ".../filter/b"]. If the folder is missing or
     * empty it returns null.
     */
    private String[] getEffDirs() {
        String path = StorageUtils.getCacheDirectory(this).getAbsolutePath()
                + File.separator
                + QU_NAME
                + File.separator;
        File f = new File(new File(path), "filter");
        // File.list returns null when the folder does not exist or cannot be read, and that case
        // is handled by the check below.
        String[] list = f.list();
        String[] eff_dirs = null;
        if (null != list && list.length != 0) {
            eff_dirs = new String[list.length + 1];
            eff_dirs[0] = null;
            for (int i = 0; i < list.length; i++) {
                eff_dirs[i + 1] = f.getPath() + "/" + list[i];
            }
        }
        return eff_dirs;
    }

    /**
     * 创建剧本
     */
    public void addNodeEntity(String title, String description, int type, String imgUrl) {
        setProgerssDialogVis(true);

        // 创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("play_title", title);//剧本标题
        // Form parts are strings, so the int type is concatenated onto an empty string.
        builder.addFormDataPart("play_type", "" + type);
        if (!TextUtils.isEmpty(imgUrl)) {
            // The cover is sent as a file part only when a local path was chosen, with the full
            // path used as the part's file name.
            builder.addFormDataPart("play_cover", imgUrl, RequestBody.create(MediaType.parse("image/*"), new File(imgUrl)));//封面
        }

        // 从builder中创建一个RequestBody
        RequestBody requestBody = builder.build();

        Api.getMiHuanService(this).createPlotNode(requestBody).enqueue(new Callback<Result<PlayEntity>>() {
            @Override
            public void onResponse(Call<Result<PlayEntity>> call, Response<Result<PlayEntity>> response) {
                setProgerssDialogVis(false);

                if (null == response) {
                    setProgerssDialogVis(false);
                    Toast.makeText(RecordTreeActity.this, "剧本创建失败！", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                if (!response.isSuccessful()) {
                    setProgerssDialogVis(false);
                    Toast.makeText(RecordTreeActity.this, "剧本创建失败！" + response.message(), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                Result<PlayEntity> body = response.body();
                // As elsewhere, success means the string code "200".
                if ("200".equals(body.getCode())) {
                    mPlayEntity = body.getData();
                    RecordManager.getInstance().setmPlayEntity(mPlayEntity);
                    if (null != mPlayNameTx) {
                        mPlayNameTx.setText("剧本标题为：" + mPlayEntity.getPlay_title());
                    }
                    if (null != mCreateDialogFragment) {
                        mCreateDialogFragment.dismiss();
                    }
                    refView();
                } else {
                    setProgerssDialogVis(false);
                    Toast.makeText(RecordTreeActity.this, "剧本创建失败！" + body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result<PlayEntity>> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(RecordTreeActity.this, "剧本创建失败:" + t.getMessage());

            }
        });
    }

    /**
     * Same scan as getEffDirs, but it stores the result in the eff_dirs field, which stays null
     * when the filter folder is missing or empty.
     */
    private void initAssetPath() {
        String path = StorageUtils.getCacheDirectory(this).getAbsolutePath()
                + File.separator
                + QU_NAME
                + File.separator;
        File f = new File(new File(path), "filter");

        String[] list = f.list();
        if (null != list && list.length != 0) {
            eff_dirs = new String[list.length + 1];
            eff_dirs[0] = null;
            for (int i = 0; i < list.length; i++) {
                eff_dirs[i + 1] = f.getPath() + "/" + list[i];
            }
        }
    }

    /**
     * Loads the play's existing policy list before opening the dialog. An HTTP or network failure
     * shows an alert and then the empty dialog; an empty list opens the empty dialog without an
     * alert; a non-empty list pre-fills it.
     */
    private void showFuliConfig() {
        if (null == mPlayEntity) {
            showWithoutData();
        } else {
            Api.getMiHuanService(this).getPpolicy(mPlayEntity.getPlay_id()).enqueue(new Callback<Result<List<RPolicyEntity>>>() {
                @Override
                public void onResponse(Call<Result<List<RPolicyEntity>>> call, Response<Result<List<RPolicyEntity>>> response) {
                    if (null == response || !response.isSuccessful()) {
                        AlertDialog dialog = new AlertDialog.Builder(RecordTreeActity.this).setMessage("该剧本未上传彩蛋！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create();
                        dialog.show();
                        showWithoutData();
                        return;
                    }
                    Result<List<RPolicyEntity>> result = response.body();
                    if (null == result || null == result.getData() || result.getData().isEmpty()) {
                        showWithoutData();
                        return;
                    }
                    showWithData(result.getData());
                }

                @Override
                public void onFailure(Call<Result<List<RPolicyEntity>>> call, Throwable t) {
                    AlertDialog dialog = new AlertDialog.Builder(RecordTreeActity.this).setMessage("该剧本未上传彩蛋！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
                    dialog.show();
                    showWithoutData();
                }
            });
        }
    }

    /**
     * Opens the dialog pre-filled with the fetched policies. On confirm, the entity is posted
     * through policy(), and the dialog is dismissed once the call returns, whatever the outcome.
     */
    private void showWithData(List<RPolicyEntity> result) {
        mFulichiDialogFragment = new FulichiDialogFragment();
        mFulichiDialogFragment.setmPlayEntity(mPlayEntity);
        mFulichiDialogFragment.setmRPolicyEntityList(result);
        mFulichiDialogFragment.setmFuliDialogCallback(new FulichiDialogFragment.FuliDialogCallback() {
            @Override
            public void onConfigOk(PUsercpEntity pUsercpEntity) {
                Api.getMiHuanService(RecordTreeActity.this).policy(pUsercpEntity).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        mFulichiDialogFragment.dismiss();
                        if (null == response || !response.isSuccessful()) {
                            Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Any non-null string body counts as success; its content is not checked.
                        String result = response.body();
                        if (null == result) {
                            Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Toast.makeText(RecordTreeActity.this, "魅力值设置成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                        mFulichiDialogFragment.dismiss();
                    }
                });
            }
        });
        // Both policy dialogs use the tag "mff", and the field is overwritten each time one is
        // opened, so the callbacks dismiss the most recently opened one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mFulichiDialogFragment.show(ft, "mff");
    }

    /**
     * Same as showWithData but with no policy list set, for plays that have none yet or whose list
     * could not be loaded.
     */
    private void showWithoutData() {
        mFulichiDialogFragment = new FulichiDialogFragment();
        mFulichiDialogFragment.setmPlayEntity(mPlayEntity);
        mFulichiDialogFragment.setmFuliDialogCallback(new FulichiDialogFragment.FuliDialogCallback() {
            @Override
            public void onConfigOk(PUsercpEntity pUsercpEntity) {
                Api.getMiHuanService(RecordTreeActity.this).policy(pUsercpEntity).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        mFulichiDialogFragment.dismiss();
                        if (null == response || !response.isSuccessful()) {
                            Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = response.body();
                        if (null == result) {
                            Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Toast.makeText(RecordTreeActity.this, "魅力值设置成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(RecordTreeActity.this, "魅力值设置失败！", Toast.LENGTH_SHORT).show();
                        mFulichiDialogFragment.dismiss();
                    }
                });
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mFulichiDialogFragment.show(ft, "mff");
    }

    /**
     * 视频点击事件类
     */
    class VideoOnClickListener implements View.OnClickListener {

        /**
         * Shadows the activity's isEdit. The root layout's listener passes true, and the listener
         * handed to VideoTree passes false.
         */
        boolean isEdit = false;

        public VideoOnClickListener(boolean isEdit) {
            this.isEdit = isEdit;
        }

        @Override
        public void onClick(View view) {
            // The clicked view's tag must hold a VideoNode; the root layout's tag is set in
            // initViewByNode.
            VideoNode<PlayPlotEntity> clickVideoAddItem = (VideoNode<PlayPlotEntity>) view.getTag();
            showVideoConfigDialog(clickVideoAddItem, isEdit);
        }

    }

    /**
     * 显示视频配置fragment
     */
    private void showVideoConfigDialog(VideoNode<PlayPlotEntity> clickVideoAddItem, boolean isEdit) {
        // Builds and shows the node config dialog. clickVideoAddItem must not be null, because its
        // plot is read first. Saving in the dialog comes back through onConfigOk.
        VideoConfigDialogFragment mdf = new VideoConfigDialogFragment();
        mdf.setType(null == clickVideoAddItem.getmPlot() ? 0 : clickVideoAddItem.getmPlot().getWild_ball_punch_status());
        mdf.setType(null != mPlayEntity ? mPlayEntity.getPlay_type() : 0);
        // The edit flag reaches the dialog only for play type 2; for other types only the type,
        // play and node are passed.
        if (null != mPlayEntity && 2 == mPlayEntity.getPlay_type()) {
            mdf.setType_2_isEdite(isEdit);
        }
        // The activity itself is the callback, so a confirmed config ends in refView.
        mdf.setmConfigDialogCallback(this);
        mdf.setmPlayEntity(mPlayEntity);
        mdf.setmVideoNode(clickVideoAddItem);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mdf.show(ft, "mdf");

    }

    /**
     * 显示设置fragment
     */
    private void showSelectorDialog() {
        // Actions by position: 0 records, 1 opens the uploaded-video list, 2 previews, 3
        // configures, 4 deletes. Each acts on mSelectNode and mSelectPlayPlotEntity, which callers
        // must set before opening this dialog.
        RecordSelecterDialogFragment rdf = new RecordSelecterDialogFragment();
        rdf.setGp(gp);
        rdf.setmOnItemClickListener(new RecordSelecterDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (1 == position) {//选择已上传视频
                    Intent intent = new Intent(RecordTreeActity.this, QueryUploadVideoListActivity.class);
                    startActivityForResult(intent, REQUEST_REMOTE_RECORD);
                } else if (0 == position) {//录制视频
                    // Fixed recorder settings passed to the Aliyun recorder builder below; the
                    // comments on each line name the setting.
                    int beautyLevel = 80;//美颜级别
                    boolean beautyStatus = true;//美颜开关
                    boolean needClip = true;//是否需要裁剪
                    int minDuration = 2000;//最小录制时长
                    int maxDuration = 30000;//最大录制时长
                    int minVideoDuration = 4000;//合成视频最小时长
                    int maxVideoDuration = 29000;//合成视频最大时长
                    int minCropDuration = 3000;//最小裁剪时长
                    int gop = 5;//关键帧间隔
                    int frameRate = 25;//视频帧率
                    // setFilterList rescans the filter folder at each launch, so filters added
                    // since onCreate are included.
                    AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                            .setResolutionMode(0)
                            .setRatioMode(2)
                            .setRecordMode(2)
                            .setFilterList(getEffDirs())
                            .setBeautyLevel(beautyLevel)
                            .setBeautyStatus(beautyStatus)
                            .setCameraType(CameraType.BACK)
                            .setFlashType(FlashType.OFF)
                            .setNeedClip(needClip)
                            .setMaxDuration(maxDuration)
                            .setMinDuration(minDuration)
                            .setVideoQuality(VideoQuality.HD)
                            .setGop(gop)
                            .setMinVideoDuration(minVideoDuration)
                            .setMaxVideoDuration(maxVideoDuration)
                            .setMinCropDuration(minCropDuration)
                            .setFrameRate(frameRate)
                            .setCropMode(ScaleMode.PS)
                            .setSortMode(0)
                            .build();
                    // The recorder returns under REQUEST_RECORD with an "output_path" extra, which
                    // onActivityResult uploads.
                    AliyunVideoRecorder.startRecordForResult(RecordTreeActity.this, REQUEST_RECORD, recordParam);
                } else if (2 == position) {//播放视频
                    // Position 2 reads mSelectPlayPlotEntity, so it needs a selected plot; a plot
                    // with no video shows a toast instead of opening the preview.
                    VideoEntity videoEntity = mSelectPlayPlotEntity.getVideo();
                    if (null == videoEntity) {
                        ToastUtils.shortToast(RecordTreeActity.this, "未找到该视频！");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", videoEntity.getVideo_url());
                        intent.setClass(RecordTreeActity.this, PreviewActivity.class);
                        RecordTreeActity.this.startActivity(intent);
                    }
                } else if (3 == position) {
                    // Marks the tree as a test tree when the play type is 2 before configuring the
                    // selected node outside edit mode; mPlayEntity must be set here.
                    videoTree.isTest = 2 == mPlayEntity.getPlay_type();
                    showVideoConfigDialog(mSelectNode, false);
                } else if (4 == position) {
                    deleteNode(mSelectNode);//删除
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        rdf.show(ft, "rdf");
    }

    /**
     * 删除节点
     */
    private void deleteNode(VideoNode<PlayPlotEntity> mSelectNode) {
        if (null != mRoot) {
            if (mRoot == mSelectNode) {
                RecordManager.getInstance().setmVideoNode(null);
            } else {
                boolean isDeleteSuccess = deleteNode(mRoot.getmChildNodes(), mSelectNode);
                Toast.makeText(this, isDeleteSuccess ? "删除成功！" : "删除失败！", Toast.LENGTH_SHORT).show();
                if (isDeleteSuccess) {
                    //刷新界面
                    refView();
                }
            }
        }
    }

    /**
     * Depth-first search by reference, not equals. It removes the first match from its parent's
     * list and returns true as soon as any subtree reports a removal. A null or empty list returns
     * false.
     */
    private boolean deleteNode(List<VideoNode<PlayPlotEntity>> videoNodes, VideoNode<PlayPlotEntity> mSelectNode) {
        if (null == videoNodes || videoNodes.size() == 0) {
            return false;
        }
        for (VideoNode<PlayPlotEntity> videoNode : videoNodes) {
            if (null != videoNode) {
                if (videoNode == mSelectNode) {
                    // Returning right after remove stops the for-each loop, so the list is never
                    // iterated again after being changed and no ConcurrentModificationException
                    // can arise.
                    return videoNodes.remove(videoNode);
                } else {
                    boolean deleteNode = deleteNode(videoNode.getmChildNodes(), mSelectNode);
                    if (deleteNode) {
                        return deleteNode;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从当前的Activity启动录制
     *
     * @param activity
     * @param requestCode 请求码
     * @param param       视频参数
     */
    public static void startRecordForResult1(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Intent intent = new Intent(activity, AliyunVideoRecorder1.class);
        intent.putExtra("video_resolution", param.getResolutionMode());
        intent.putExtra("video_ratio", param.getRatioMode());
        intent.putExtra("record_mode", param.getRecordMode());
        intent.putExtra("filter_list", param.getFilterList());
        intent.putExtra("beauty_level", param.getBeautyLevel());
        intent.putExtra("beauty_status", param.getBeautyStatus());
        intent.putExtra("camera_type", param.getCameraType());
        intent.putExtra("falsh_type", param.getFlashType());
        intent.putExtra("need_clip", param.isNeedClip());
        intent.putExtra("max_duration", param.getMaxDuration());
        intent.putExtra("min_duration", param.getMinDuration());
        intent.putExtra("video_quality", param.getVideoQuality());
        intent.putExtra("video_gop", param.getGop());
        intent.putExtra("video_bitrate", param.getVideoBitrate());
        intent.putExtra("sort_mode", param.getSortMode());
        intent.putExtra("video_framerate", param.getFrameRate());
        intent.putExtra("crop_mode", param.getScaleMode());
        intent.putExtra("min_crop_duration", param.getMinCropDuration());
        intent.putExtra("min_video_duration", param.getMinVideoDuration());
        intent.putExtra("max_video_duration", param.getMaxVideoDuration());
        intent.putExtra("sort_mode", param.getSortMode());

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示创建剧本对话框
     */
    private void showCreateDialog() {
        // Dialog for creating a play. The send button posts the entered title, description, type
        // and cover path through addNodeEntity. Any other click closes the dialog, or finishes the
        // activity when creating a new play with an empty title, since there is then no play to
        // edit.
        mCreateDialogFragment = new CreateDialogConfigFragment();
        mCreateDialogFragment.setIsEdit(isEdit);
        mCreateDialogFragment.setPlayEntity(mPlayEntity);
        mCreateDialogFragment.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != view && view.getId() == R.id.record_main_config_video_send) {
                    // Reads the fragment's view fields directly, so this only works while the
                    // dialog's views exist.
                    addNodeEntity(mCreateDialogFragment.mTitleEt.getText().toString(), mCreateDialogFragment.mDesEt.getText().toString(), mCreateDialogFragment.type, mCreateDialogFragment.path);
                } else {
                    if (!isEdit && TextUtils.isEmpty(mCreateDialogFragment.mTitleEt.getText().toString())) {
                        finish();
                    } else {
                        mCreateDialogFragment.dismiss();
                    }
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mCreateDialogFragment.show(ft, "cdf");
    }

    /**
     * 编辑内容
     */
    private void showEditDialog() {
        // Same dialog class in a separate instance for editing the loaded play; send goes to
        // updateCover instead of creating a play.
        mCreateDialogConfigFragment = new CreateDialogConfigFragment();
        mCreateDialogConfigFragment.setIsEdit(isEdit);
        mCreateDialogConfigFragment.setPlayEntity(mPlayEntity);
        mCreateDialogConfigFragment.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != view && view.getId() == R.id.record_main_config_video_send) {
                    updateCover();
                } else {
                    if (!isEdit && TextUtils.isEmpty(mCreateDialogConfigFragment.mTitleEt.getText().toString())) {
                        finish();
                    } else {
                        mCreateDialogConfigFragment.dismiss();
                    }
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mCreateDialogConfigFragment.show(ft, "cdfc");
    }

    /**
     * Posts the edited play settings as a multipart form. A toast is shown only for integer code
     * 200 or for a network failure; any other response just hides the progress dialog.
     */
    private void updateCover() {
        setProgerssDialogVis(true);

        String path = mCreateDialogConfigFragment.path;
        // The dialog's conclusion_type picks the conclusion: 0 the tips text, 1 the chosen video.
        String s = 0 == mCreateDialogConfigFragment.conclusion_type ? mCreateDialogConfigFragment.finish_tips_ed.getText().toString() : mCreateDialogConfigFragment.videoId;
        // 创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("play_id", "" + mPlayEntity.getPlay_id());
        builder.addFormDataPart("conclusion_type", "" + mCreateDialogConfigFragment.conclusion_type);
        builder.addFormDataPart("conclusion", s);
        // Message permission and copy cost are always sent as "0" from this screen.
        builder.addFormDataPart("is_allow_message", "0");
        // The switch maps inversely: switched on sends "0", switched off sends "1".
        builder.addFormDataPart("is_allow_copy", (mCreateDialogConfigFragment.gp_switch.isSwitchOn() ? 0 : 1) + "");
        builder.addFormDataPart("copy_expense_gift_gold_count", "0");
        builder.addFormDataPart("play_title", mCreateDialogConfigFragment.mTitleEt.getText().toString());
        // As in addNodeEntity, the cover file is attached only when the dialog holds a local path.
        if (!TextUtils.isEmpty(path)) {
            builder.addFormDataPart("play_cover", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));//封面
        }
        // 从builder中创建一个RequestBody
        RequestBody requestBody = builder.build();

        Api.getMiHuanService(this).updatePlay(requestBody).enqueue(new Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                CommitResult commitResult = response.body();
                if (null != commitResult && 200 == commitResult.getCode()) {
                    ToastUtils.shortToast(RecordTreeActity.this, "剧本编辑成功！");
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(RecordTreeActity.this, "剧本编辑失败！");
            }
        });
    }

    /**
     * 配置回调
     */
    @Override
    public void onConfigOk() {
        refView();
    }

    /**
     * 最终剧情配置
     */
    private void conmitPlay(final int type) {
        // A null PlayParam is reported to the user as a node lacking a video or tip text, and
        // nothing is sent.
        PlayParam playParam = PlayParam.getPlayObject(mPlayEntity, mRoot, type);
        // Runs before validation, so the video list is stored locally even when the commit is then
        // refused.
        saveYqqVideoList();
        setProgerssDialogVis(true);
        if (null == playParam) {
            setProgerssDialogVis(false);
            Toast.makeText(this, "有剧情节点未选择视频或提示语！", Toast.LENGTH_SHORT).show();
            return;
        }
        String successTips = "保存到草稿成功！";
        String failTips = "保存草稿失败！";
        // Only type 3 switches the messages to the publish wording; any other type uses the draft
        // wording.
        if (type == 3) {
            successTips = "发布成功！";
            failTips = "剧情发布失败！";
        }
        final String finalSuccessTips = successTips;
        final String finalFailTips = failTips;

        Log.e("PPTEST", "playParam : " + new Gson().toJson(playParam));

        if (2 == mPlayEntity.getPlay_type()) {
            Api.getMiHuanService(this).commitPlotExamine(playParam).enqueue(new Callback<CommitResult>() {
                @Override
                public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                    setProgerssDialogVis(false);
                    if (null == response) {
                        Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!response.isSuccessful()) {
                        Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CommitResult commitResult = response.body();
                    if (null == commitResult || 200 != commitResult.getCode()) {
                        // For play type 2, a non-200 body shows the server's own message; a
                        // missing body falls back to the generic failure text.
                        Toast.makeText(RecordTreeActity.this, null == commitResult ? finalFailTips : commitResult.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(RecordTreeActity.this, finalSuccessTips, Toast.LENGTH_SHORT).show();

                    // After success the root plot is attached to the play. Plays titled exactly
                    // "野球拳test" or "测一测test" are also stored in SPStorage under their own keys.
                    PlayPlotEntity playPlotEntity = mRoot.getmPlot();
                    mPlayEntity.setRoot_play_plot(playPlotEntity);
                    if ("野球拳test".equals(mPlayEntity.getPlay_title())) {
                        mPlayEntity.setRoot_play_plot(mRoot.getmPlot());
                        SPStorage.setPlayEntityYQQ(mPlayEntity);
                    } else if ("测一测test".equals(mPlayEntity.getPlay_title())) {
                        mPlayEntity.setRoot_play_plot(mRoot.getmPlot());
                        SPStorage.setPlayEntityCYC(mPlayEntity);
                    }

                    // Only publishing closes the editor; a saved draft leaves it open for more
                    // edits.
                    if (3 == type) {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<CommitResult> call, Throwable t) {
                    setProgerssDialogVis(false);
                    Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                    return;
                }
            });
        } else {
            String json = new Gson().toJson(playParam);
            json = json.replace("\"examine\": [],", "");
            Api.getMiHuanService(this).commitPlay(playParam).enqueue(new Callback<CommitResult>() {
                @Override
                public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                    setProgerssDialogVis(false);
                    if (null == response) {
                        Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!response.isSuccessful()) {
                        Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CommitResult commitResult = response.body();
                    // Unlike the type 2 branch, every non-200 body here shows the generic failure
                    // text.
                    if (null == commitResult || 200 != commitResult.getCode()) {
                        Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(RecordTreeActity.this, finalSuccessTips, Toast.LENGTH_SHORT).show();
                    PlayPlotEntity playPlotEntity = mRoot.getmPlot();
                    mPlayEntity.setRoot_play_plot(playPlotEntity);
                    if ("野球拳test".equals(mPlayEntity.getPlay_title())) {
                        mPlayEntity.setRoot_play_plot(mRoot.getmPlot());
                        SPStorage.setPlayEntityYQQ(mPlayEntity);
                    } else if ("测一测test".equals(mPlayEntity.getPlay_title())) {
                        mPlayEntity.setRoot_play_plot(mRoot.getmPlot());
                        SPStorage.setPlayEntityCYC(mPlayEntity);
                    }
                    if (3 == type) {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<CommitResult> call, Throwable t) {
                    setProgerssDialogVis(false);
                    Toast.makeText(RecordTreeActity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * 保存野球拳视频列表
     */
    private void saveYqqVideoList() {
        // Walks the first-child chain from the root and stores the collected videos with
        // SPStorage.setPlayEntityYQQParam.
        List<CQVideoEntity> yqqVideos = new ArrayList<>();
        fillYqqVideos(yqqVideos, mRoot);
        SPStorage.setPlayEntityYQQParam(yqqVideos);
    }

    /**
     * Follows only the first child at each level. Each node with a plot adds a CQVideoEntity
     * indexed by list size mod 3, so a chain of five gives 0, 1, 2, 0, 1. The walk stops at a node
     * without a plot or without children.
     */
    private void fillYqqVideos(List<CQVideoEntity> videos, VideoNode<PlayPlotEntity> root) {
        // The replacement list exists only inside this call; the caller always passes a non-null
        // list.
        if (null == videos) {
            videos = new ArrayList<>();
        }
        if (null != root && null != root.getmPlot()) {
            videos.add(new CQVideoEntity(root.getmPlot().getVideo(), videos.size() % 3));
            List<VideoNode<PlayPlotEntity>> cNodes = root.getmChildNodes();
            if (null != cNodes && !cNodes.isEmpty()) {
                fillYqqVideos(videos, cNodes.get(0));
            }
        }
    }


    /**
     * Rereads the root from RecordManager, sets the button label by play type, then shows one of
     * three layouts: the empty root layout when there is no root plot, the single-node layout when
     * the root has no children, and the tree otherwise. It ends with videoTree.reset, so the tree
     * must already exist.
     */
    private void refView() {
        mRoot = RecordManager.getInstance().getRootNode();
        if (null == mPlayEntity) {
            fuli.setText("剧本福利");
        } else {
            fuli.setText(2 == mPlayEntity.getPlay_type() ? "测评结果" : "剧本福利");
        }
        if (null == mRoot || null == mRoot.getmPlot()) {
            mRootLayout.setVisibility(View.VISIBLE);
            mTreeLayout.setVisibility(View.GONE);
            mFristLayout.setVisibility(View.GONE);
            // With no plot yet, the cover picked in the create dialog is previewed; the error and
            // placeholder drawables cover a bad path and the load time.
            if (null != mCreateDialogFragment && !TextUtils.isEmpty(mCreateDialogFragment.path)) {
                Glide.with(RecordTreeActity.this)
                        .load(mCreateDialogFragment.path)
                        .error(R.drawable.play_def_cover)
                        .placeholder(R.drawable.mine_img)
                        .dontAnimate()
                        .transform(new CenterCrop(RecordTreeActity.this))
                        .into(mitemVideo);
            }
        } else {
            if (null == mRoot.getmChildNodes() || mRoot.getmChildNodes().isEmpty()) {//显示单个
                mRootLayout.setVisibility(View.GONE);
                mTreeLayout.setVisibility(View.GONE);
                mFristLayout.setVisibility(View.VISIBLE);
                // The examine section is shown only for play type 2; this branch needs mPlayEntity
                // to be non-null.
                examine_ll.setVisibility(2 == mPlayEntity.getPlay_type() ? View.VISIBLE : View.GONE);
                // The old rows are cleared first so repeated refreshes do not add the examine rows
                // again.
                test_ll.removeAllViews();
                addExamineView(test_ll, mRoot);
                // An empty string is passed when the plot has no video, so Glide shows the
                // placeholder.
                String s = null == mRoot.getmPlot().getVideo() ? "" : mRoot.getmPlot().getVideo().getVideo_image();
                Glide.with(RecordTreeActity.this)
                        .load(s)
                        .placeholder(R.drawable.video_recard_test)
                        .into(item_video);
                // Detaching the old watcher first keeps setText from writing the root title back
                // through it and stops watchers from piling up.
                if (null != mTitleWatcher) {
                    item_video_title.removeTextChangedListener(mTitleWatcher);
                }
                item_video_title.setText(mRoot.getmPlot().getPlot_title());
                item_video_title.addTextChangedListener(mTitleWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Typing writes the title into mSelectPlayPlotEntity, the plot chosen by
                        // the last selection, not into mRoot directly.
                        mSelectPlayPlotEntity.setPlot_title(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            } else {//显示列表
                mRootLayout.setVisibility(View.GONE);
                mTreeLayout.setVisibility(View.VISIBLE);
                mFristLayout.setVisibility(View.GONE);
            }
        }
        videoTree.reset(mRoot);
    }

    /**
     * Inflates one row per non-null Examine, inserted at position i. The connector lines are
     * hidden at the ends: one item hides both; with three items, the first shows only the right
     * line, the middle shows both and the last shows only the left.
     */
    private void addExamineView(LinearLayout testll, VideoNode videoNode) {
        if (null == videoNode || null == testll || null == videoNode.getExamine() || videoNode.getExamine().size() == 0) {
            return;
        }
        List<Examine> examines = videoNode.getExamine();
        for (int i = 0; i < examines.size(); i++) {
            if (null != examines.get(i)) {
                LinearLayout lh = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_record_main_frist_test_ll, testll, false);
                TextView left = (TextView) lh.findViewById(R.id.item_top_line_left);
                TextView right = (TextView) lh.findViewById(R.id.item_top_line_right);
                TextView tv = (TextView) lh.findViewById(R.id.tips);
                if (examines.size() == 1) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.INVISIBLE);
                } else if (i == 0) {
                    left.setVisibility(View.INVISIBLE);
                    right.setVisibility(View.VISIBLE);
                } else if (i == examines.size() - 1) {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.INVISIBLE);
                } else {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }
                tv.setText(examines.get(i).getExamine_title());
                testll.addView(lh, i);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so none of the branches below run.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CROP) {
                Uri originalUri = data.getData();
                if (originalUri == null) {
                    ToastUtils.shortToast(this, "您选择文件不存在");
                } else {
                    haveUri(originalUri);
                }
            } else if (requestCode == REQUEST_RECORD) {
                // A recorded clip is uploaded with the second argument true, a gallery file in
                // haveUri with false; onUploadSuccess then attaches the uploaded video.
                String path = data.getStringExtra("output_path");
                if (!TextUtils.isEmpty(path)) {
                    uploadFile(path, true);
                } else {
                    ToastUtils.shortToast(this, "文件不存在");
                }
            } else if (requestCode == REQUEST_REMOTE_RECORD) {
                // A video from the uploaded list is attached to the selected plot directly,
                // without another upload; a missing entity or URL only shows a toast.
                VideoEntity videoEntity = (VideoEntity) data.getSerializableExtra("video");
                if (null == videoEntity || null == videoEntity.getVideo_url()) {
                    ToastUtils.shortToast(this, "该视频损坏请选择其他视频");
                    return;
                }
                // Without a selected plot the chosen video is dropped silently.
                if (null != mSelectPlayPlotEntity) {
                    mSelectPlayPlotEntity.setVideo(videoEntity);
                    videoTree.reset(mRoot);
                    refView();
                }
            }
        }
    }

    /**
     * Turns the picker's Uri into a file path. A file Uri uses its path. A content Uri is queried
     * for the MediaColumns data column, which the Images constant names. Any other scheme, or an
     * empty cursor, leaves the path empty and shows a toast.
     */
    private void haveUri(Uri originalUri) {
        String path = "";
        if (originalUri.getScheme().equals("file")) {
            File file = new File(originalUri.getPath());
            path = file.getPath();
        } else if (originalUri.getScheme().equals("content")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(originalUri, filePathColumn, null, null, null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // moveToFirst guards against an empty result, and the index check against a
                // provider that lacks the column.
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
                // The cursor is closed on every path that opened it, including when no row was
                // found.
                cursor.close();
            }
        }
        if (StringUtil.isEmpty(path)) {
            ToastUtils.shortToast(this, "您选择文件不存在");
        } else {
            uploadFile(path, false);
        }
    }

    @Override
    protected void onUploadSuccess(VideoEntity videoEntity) {
        if (null != videoEntity && null == mSelectPlayPlotEntity.getVideo()) {
            mSelectPlayPlotEntity.setVideo(videoEntity);
            videoTree.reset(mRoot);
        }
    }
}
