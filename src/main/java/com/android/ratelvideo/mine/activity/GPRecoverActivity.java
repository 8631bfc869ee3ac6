/*
 * Shows every plot node of one play, fetched by the "pid" extra, in a cover-flow carousel and lets
 * the user bind a video to each node in order. onCreate hides the controls and calls getGp, whose
 * response stores rEdit, flattens its plot tree into allPlotParams and installs TopVideoAdapter.
 * The adapter, the selection listener and the arrow handlers all index that list by carousel
 * position, and currentPlotParam1 follows the selection. mPostion gates the work: actions on a
 * position above it are refused, and a successful bind in onUploadSuccess raises it. Videos come
 * from the recorder (through the inherited uploadFile) or from a picked uploaded video, covers
 * come from a raw resource copied to a cache file and sent by updateCover, and save commits the
 * whole play.
 */
package com.android.ratelvideo.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayParam;
import com.android.ratelvideo.http.entity.PlotParam1;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.http.entity.VideoEntity1;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.activity.CoverMainActivity;
import com.android.ratelvideo.record.activity.PreviewActivity;
import com.android.ratelvideo.upload.UploadBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import recycler.coverflow.CoverFlowLayoutManger;
import recycler.coverflow.RecyclerCoverFlow;

import retrofit2.Call;
import retrofit2.Response;

public class GPRecoverActivity extends UploadBaseActivity implements View.OnClickListener {
    /**
     * Flattened depth-first list of every plot node, filled once by getGp from rEdit's tree; a
     * carousel position is an index into this list, and the entries are the same objects as in
     * rEdit's tree, not copies.
     */
    List<PlotParam1> allPlotParams = new ArrayList<>();
    public TopVideoAdapter mTopVideoAdapter;
    public RecyclerCoverFlow bannerlist;
    /**
     * Folder name under the storage cache directory in which getEffDirs looks for the "filter"
     * directory.
     */
    public static final String QU_NAME = "AliyunDemo";
    TextView gp_item_title, uploadCover, left_icon, right_icon, save, exit, play_video, bottom_view, select_video;
    LinearLayout menu;
    /**
     * Request codes told apart in onActivityResult; the cover picker is started with request code
     * 5 but its result is recognised only by result code 7.
     */
    private static final int REQUEST_RECORD = 2001;//录制请求
    private static final int REQUEST_REMOTE_RECORD = 2003;
    /**
     * The plot at the carousel's selected position; it is set when data loads and on each
     * selection, and play, row clicks and updateCover all read it.
     */
    PlotParam1 currentPlotParam1;
    /**
     * Absolute path of the last cover file written by AsyncDrawableImageTask.
     */
    public String path;
    int pid;
    /**
     * Server data for the play; save and updateCover both build their requests from it, so they
     * need getGp to have succeeded first.
     */
    REdit rEdit;
    boolean gp;

    /**
     * Starts at 0, so only the first plot is unlocked at first; rows with an index up to and
     * including this value show the play icon, later ones the lock.
     */
    int mPostion; // 已经拍摄到的位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genp_recover_layout);
        bannerlist = findViewById(R.id.bannerlist);

        bannerlist.setFlatFlow(true);
        gp_item_title = findViewById(R.id.gp_item_title);
        uploadCover = findViewById(R.id.uploadCover);
        menu = findViewById(R.id.menu);
        bottom_view = findViewById(R.id.bottom_view);
        left_icon = findViewById(R.id.left_icon);
        right_icon = findViewById(R.id.right_icon);
        play_video = findViewById(R.id.play_video);
        play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock gate, shared by the other action buttons: with mPostion 1, positions 0
                // and 1 pass and position 2 is refused with a toast.
                if (bannerlist.getSelectedPos() > mPostion) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "该剧情未解锁，请按顺序拍摄！");
                    return;
                }
                VideoEntity1 video = currentPlotParam1.getVideo();
                if (video == null) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "未找到该视频！");
                    return;
                }
                Intent intent = new Intent();
                // The player gets the video's aliyun video id under the "url" extra;
                // onUploadSuccess stores a picked video's url in that same field.
                intent.putExtra("url", video.getAliyun_video_id());
                intent.setClass(GPRecoverActivity.this, PreviewActivity.class);
                startActivity(intent);
            }
        });
        // These controls stay hidden until getGp answers; onResponse shows all four again, while
        // onFailure shows only menu and bottom_view before finishing.
        left_icon.setVisibility(View.GONE);
        right_icon.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        uploadCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerlist.getSelectedPos() > mPostion) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "该剧情未解锁，请按顺序拍摄！");
                    return;
                }
                // The picker's answer reaches onActivityResult through result code 7 with a
                // "videoId" extra, not through this request code.
                Intent imgIntent = new Intent(getContext(), CoverMainActivity.class);
                startActivityForResult(imgIntent, 5);
            }
        });
        exit = findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        select_video = findViewById(R.id.select_video);
        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerlist.getSelectedPos() > mPostion) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "该剧情未解锁，请按顺序拍摄！");
                    return;
                }
                Intent intent = new Intent(GPRecoverActivity.this, QueryUploadVideoListActivity.class);
                startActivityForResult(intent, REQUEST_REMOTE_RECORD);
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole edited play built from rEdit (with the constant 3 passed to
                // getPlayObject); the dialog is closed in both callbacks.
                setProgerssDialogVis(true);
                PlayParam playParam = PlayParam.getPlayObject(rEdit, 3);
                final String finalSuccessTips = "跟拍完成！";
                final String finalFailTips = "剧情发布失败！";
                Api.getMiHuanService(GPRecoverActivity.this)
                .commitPlay(playParam).enqueue(new retrofit2.Callback<CommitResult>() {
                    @Override
                    public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                        setProgerssDialogVis(false);
                        // A null response, an HTTP error, a null body or a code other than 200
                        // each show the fail tip and keep the screen open; only a 200 body shows
                        // the success tip and finishes.
                        if (response == null) {
                            Toast.makeText(GPRecoverActivity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!response.isSuccessful()) {
                            Toast.makeText(GPRecoverActivity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CommitResult result = response.body();
                        if (result != null && 200 == result.getCode()) {
                            Toast.makeText(GPRecoverActivity.this, finalSuccessTips, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(GPRecoverActivity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommitResult> call, Throwable t) {
                        setProgerssDialogVis(false);
                        Toast.makeText(GPRecoverActivity.this, finalFailTips, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        bannerlist.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                // Keeps currentPlotParam1 and the title in step with the carousel; the position is
                // used as an index into allPlotParams without a range check.
                if (gp_item_title == null) {
                    return;
                }
                currentPlotParam1 = allPlotParams.get(position);
                gp_item_title.setText(allPlotParams.get(position).getPlot_title());
            }
        });
        // A missing "pid" extra gives -1, which is still sent to playGp.
        pid = getIntent().getIntExtra("pid", -1);
        gp = getIntent().getBooleanExtra("gp", false);
        getGp(pid);
    }

    /**
     * Left scrolls unless the first item is selected, right unless the last one is.
     */
    public void leftOnClick(View view) {
        if (bannerlist.getSelectedPos() > 0) {
            bannerlist.scrollToPosition(bannerlist.getSelectedPos() - 1);
        }
    }

    public void rightOnClick(View view) {
        // With three plots the right arrow stops at index 2; with an empty list the bound is -1,
        // so it never scrolls.
        if (bannerlist.getSelectedPos() < allPlotParams.size() - 1) {
            bannerlist.scrollToPosition(bannerlist.getSelectedPos() + 1);
        }

    }

    private void getGp(int pId) {
        // The dialog title is switched for this long load and set back to "加载中..." in both
        // callbacks, so later dialogs show the default text.
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext())
                .playGp(pId).enqueue(new retrofit2.Callback<com.android.ratelvideo.http.entity.Result<REdit>>() {
            @Override
            public void onResponse(Call<com.android.ratelvideo.http.entity.Result<REdit>> call, Response<com.android.ratelvideo.http.entity.Result<REdit>> response) {
                left_icon.setVisibility(View.VISIBLE);
                right_icon.setVisibility(View.VISIBLE);
                menu.setVisibility(View.VISIBLE);
                bottom_view.setVisibility(View.VISIBLE);
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                // Checks run in order: transport result, body and data, then the result code
                // compared as the string "200"; every failure shows the same toast and closes the
                // screen.
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                com.android.ratelvideo.http.entity.Result<REdit> rEditResult = response.body();
                if (rEditResult == null || rEditResult.getData() == null) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                if (!"200".equals(rEditResult.getCode())) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                rEdit = rEditResult.getData();
                PlayEntity playEntity = rEdit.getPlay();
                if (playEntity == null) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "获得跟拍剧情失败");
                    finish();
                    return;
                }
                List<PlotParam1> plotParams = rEdit.getPlay_plot();
                // Appends to allPlotParams without clearing it; getGp is only called from
                // onCreate, so the list is filled once.
                initAllPlotParam(allPlotParams, plotParams);
                // The adapter is made only after the list is filled; it reports one placeholder
                // row even when no plots came back.
                mTopVideoAdapter = new TopVideoAdapter(GPRecoverActivity.this, R.layout.activity_gp_recover_item);
                mTopVideoAdapter.setmOnClickListener(GPRecoverActivity.this);
                bannerlist.setAdapter(mTopVideoAdapter);
                // The carousel is reset to the first plot, and the title and currentPlotParam1 are
                // set here directly instead of relying on the selection listener.
                bannerlist.getLayoutManager().scrollToPosition(0);

                if (allPlotParams != null && allPlotParams.size() != 0) {
                    gp_item_title.setText(allPlotParams.get(0).getPlot_title());
                    currentPlotParam1 = allPlotParams.get(0);
                }
            }

            @Override
            public void onFailure(Call<com.android.ratelvideo.http.entity.Result<REdit>> call, Throwable t) {
                menu.setVisibility(View.VISIBLE);
                bottom_view.setVisibility(View.VISIBLE);
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                ToastUtils.shortToast(GPRecoverActivity.this, "获得跟拍剧情失败");
                finish();
            }
        });
    }

    /**
     * Flattens the tree in pre-order, each parent before its children: the tree [A with children B
     * (child D) and C, then E] gives A, B, D, C, E. Null entries are skipped, a null or empty
     * child list ends the recursion, and nothing is removed or checked for duplicates.
     */
    private void initAllPlotParam(List<PlotParam1> allPlotParam1s, List<PlotParam1> plotParam1s) {
        if (plotParam1s == null || plotParam1s.isEmpty()) {
            return;
        }
        for (PlotParam1 plotParam1 : plotParam1s) {
            if (plotParam1 == null) {
                continue;
            }
            allPlotParam1s.add(plotParam1);
            if (plotParam1.getChildrent() != null && !plotParam1.getChildrent().isEmpty()) {
                initAllPlotParam(allPlotParam1s, plotParam1.getChildrent());
            }
        }
    }

    @Override
    public void onClick(final View v) {

    }

    //启动录制
    public void onClickGenPai(View view) {
        // Same unlock gate as the buttons in onCreate, so recording is refused for any plot after
        // the first one not yet bound.
        if (bannerlist.getSelectedPos() > mPostion) {
            ToastUtils.shortToast(this, "该剧情未解锁，请按顺序拍摄！");
            return;
        }

        // Durations are in milliseconds, so a recording is between 2 and 30 seconds.
        int minDuration = 2000;
        int maxDuration = 30 * 1000;
        int gop = 5;
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(0)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(getEffDirs())//滤镜
                .setBeautyLevel(80)//美颜
                .setBeautyStatus(true)//美颜
                .setCameraType(CameraType.BACK)// 前置/后置摄像头
                .setFlashType(FlashType.OFF)//闪关灯
                .setNeedClip(true)//是否需要支持片段录制，如果为false, 则不能进行回删，分段录制等操作
                .setMaxDuration(maxDuration)//最大录制时长（毫秒）
                .setMinDuration(minDuration)//最小录制时长(毫秒)
                .setVideoQuality(VideoQuality.HD)//视频质量
                .setGop(gop)
                .setMinVideoDuration(4000)
                .setMaxVideoDuration(29000)
                .setMinCropDuration(3000)
                .setFrameRate(25)
                .setCropMode(ScaleMode.PS)//裁剪模式
                .setSortMode(0)
                .build();
        // The recorder's answer comes back to onActivityResult under REQUEST_RECORD with the file
        // in "output_path".
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
    }

    /**
     * 获取缓存目录下filter文件夹中的滤镜目录
     *
     * @return 首项为空（无滤镜）的滤镜目录列表，没有滤镜时返回null
     */
    private String[] getEffDirs() {
        // Scans <cache>/AliyunDemo/filter: with the entries a and b the result is [null,
        // <cache>/AliyunDemo/filter/a, <cache>/AliyunDemo/filter/b].
        String dir = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + QU_NAME + File.separator;
        File file = new File(new File(dir), "filter");
        String[] list = file.list();
        String[] filters = null;
        if (list != null && list.length != 0) {
            filters = new String[list.length + 1];
            filters[0] = null;
            for (int i = 0; i < list.length; i++) {
                filters[i + 1] = file.getPath() + "/" + list[i];
            }
        }
        return filters;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers from the recorder and the video list are handled; result code 7,
        // from the cover picker, is checked on its own.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_RECORD) {
                final String path = data.getStringExtra("output_path");
                if (!TextUtils.isEmpty(path)) {
                    // A recorded file goes through the inherited uploadFile; an empty path only
                    // shows a toast.
                    uploadFile(path, true);
                } else {
                    ToastUtils.shortToast(this, "文件不存在");
                }
            } else if (requestCode == REQUEST_REMOTE_RECORD) {
                // A picked video is already uploaded, so it goes straight to onUploadSuccess,
                // which binds it to the selected plot.
                VideoEntity video = (VideoEntity) data.getSerializableExtra("video");
                if (video == null || video.getVideo_url() == null) {
                    ToastUtils.shortToast(this, "该视频损坏请选择其他视频");
                    return;
                }
                onUploadSuccess(video);
            }
        } else if (7 == resultCode) {
            if (data != null) {
                // The raw resource id defaults to 0 when the extra is absent, and the task copies
                // nothing for ids that are not positive.
                int dId = data.getIntExtra("videoId", 0);
                // The cover always goes to tmp.jpg in the cache directory, so each pick replaces
                // the previous file.
                new AsyncDrawableImageTask(dId, new File(getContext().getCacheDir() + File.separator + "tmp.jpg")).execute();
            }
        }
    }

    /**
     * Copies a raw resource to the given file in 1 KB chunks after deleting any old file, and
     * returns its absolute path; it does blocking I/O and throws on failure, so it is run from
     * AsyncTask's background thread.
     */
    public String getImageURI(int dId, File file) throws Exception {
        if (file.exists()) {
            file.delete();
        }
        InputStream is = getContext().getResources().openRawResource(dId);
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        is.close();
        fos.close();
        return file.getAbsolutePath();
    }

    /**
     * Copies the picked raw cover resource off the UI thread, then uploads it from onPostExecute
     * on the UI thread.
     */
    private final class AsyncDrawableImageTask extends AsyncTask<String, Integer, String> {
        private int dId;
        private File cache;

        public AsyncDrawableImageTask(int dId, File cache) {
            this.dId = dId;
            this.cache = cache;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the id is not positive or the copy throws, and a null result skips
            // the upload.
            String imagePath = null;
            if (dId > 0) {
                try {
                    imagePath = getImageURI(dId, cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return imagePath;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                super.onPostExecute(result);
                path = result;
                updateCover(path);
            }
        }
    }

    /**
     * Posts the play's fields from rEdit plus the selected plot's play_id as a multipart form; the
     * image part is added only for a non-empty path, with the full path as its file name, and
     * rEdit and currentPlotParam1 must already be loaded.
     */
    private void updateCover(String path) {
        setProgerssDialogVis(true);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("play_id", "" + currentPlotParam1.getPlay_id())
                .addFormDataPart("conclusion_type", "" + rEdit.getPlay().getConclusion_type())
                .addFormDataPart("conclusion", rEdit.getPlay().getConclusion())
                .addFormDataPart("is_allow_message", "" + rEdit.getPlay().getIs_allow_message())
                .addFormDataPart("is_allow_copy", "" + rEdit.getPlay().getIs_allow_copy())
                .addFormDataPart("copy_expense_gift_gold_count", "" + rEdit.getPlay().getCopy_expense_gift_gold_count())
                .addFormDataPart("play_title", rEdit.getPlay().getPlay_title());
        if (!TextUtils.isEmpty(path)) {
            builder.addFormDataPart("play_cover", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));
        }
        RequestBody requestBody = builder.build();
        Api.getMiHuanService(this)
                .updatePlay(requestBody).enqueue(new retrofit2.Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                setProgerssDialogVis(false);
                // Only a 200 body gets a toast; an HTTP error or another code closes the dialog
                // silently, and onFailure shows the failure tip.
                if (response.body() != null && 200 == response.body().getCode()) {
                    ToastUtils.shortToast(GPRecoverActivity.this, "封面修改成功！");
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                setProgerssDialogVis(false);
                ToastUtils.shortToast(GPRecoverActivity.this, "封面修改失败！");
            }
        });
    }

    /**
     * A file Uri gives its own path, and a content Uri gives the MediaStore DATA column of the
     * first row of the query; any other scheme returns the empty string.
     */
    private String getPath(Uri originalUri) {
        String path = "";
        if (originalUri.getScheme().equals("file")) {
            File f = new File(originalUri.getPath());
            path = f.getPath();
        } else if (originalUri.getScheme().equals("content")) {
            //如果是Android系统数据库的路径使用ContentResolver
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(originalUri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }

        return path;
    }

    @Override
    protected void onUploadSuccess(final VideoEntity video) {
        if (video == null) {
            return;
        }

        // The plot and position are captured now because the user can scroll before the reply
        // arrives; the reply then updates the plot that was bound, not the one selected at that
        // moment.
        final PlotParam1 boundPlot = currentPlotParam1;
        final int boundPos = bannerlist.getSelectedPos();
        // The picked video's url goes into aliyun_video_id, the field the play actions pass to
        // PreviewActivity as "url".
        final VideoEntity1 video1 = new VideoEntity1();
        video1.setAliyun_video_id(video.getVideo_url());
        video1.setVideo_title(video.getVideo_title());
        video1.setVideo_image(video.getVideo_image());
        video1.setId(video.getVideo_id());

        // The server is told which plot of which play now uses this video id; the failure handler
        // only shows a toast and does not change mPostion.
        Api.getMiHuanService(this)
                .updatePlayPlot(boundPlot.getPlay_id(), boundPlot.getId(), video1.getId())
                .enqueue(new com.android.ratelvideo.http.entity.Result.ComCallback<String>(this, new com.android.ratelvideo.http.entity.Result.FailHandler() {
                    @Override
                    public void onFail() {
                        // Both outcomes run on the UI thread before they touch views or activity
                        // state.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.shortToast(GPRecoverActivity.this, "该节点跟拍失败");
                            }
                        });
                    }
                }) {
                    @Override
                    public void onResponse(String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful bind unlocks the plot right after the bound one.
                                // mPostion never drops, so binding plot 2 sets it to at least 3.
                                mPostion = Math.max(mPostion, boundPos + 1);
                                ToastUtils.shortToast(GPRecoverActivity.this, "该节点跟拍成功");
                                // The bound plot must already have a video object, because its
                                // fields are set, not replaced.
                                boundPlot.getVideo().setAliyun_video_id(video1.getAliyun_video_id());
                                boundPlot.getVideo().setId(video1.getId());
                                // allPlotParams holds the same objects as rEdit's tree, so this
                                // also gives boundPlot its new image, which the two lines above do
                                // not set; rEdit, which save commits, then carries the new video.
                                updatePlotParamVideo(rEdit.getPlay_plot(), boundPlot, video1);
                                // Rebinds every row so the thumbnails and the lock and play icons
                                // show the new mPostion.
                                mTopVideoAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    /**
     * Finds the given plot in the nested tree by id and copies the new video id, url and image
     * into its video. A match inside a child list does not stop the loop one level up, and true is
     * returned only when the match is in the list passed in directly.
     */
    private boolean updatePlotParamVideo(List<PlotParam1> plotParam1s, PlotParam1 target, VideoEntity1 video1) {
        // Returns false without searching when any argument is null, the list is empty or rEdit
        // has not loaded.
        if (video1 == null || rEdit == null || target == null || plotParam1s == null || plotParam1s.isEmpty()) {
            return false;
        }
        for (PlotParam1 plotParam1 : plotParam1s) {
            if (plotParam1 == null) {
                continue;
            }
            // Nodes match by id, not by reference: for the tree [A with child B] and target B, A
            // fails and B is found in the recursive call.
            if (plotParam1.getId() == target.getId()) {
                plotParam1.getVideo().setAliyun_video_id(video1.getAliyun_video_id());
                plotParam1.getVideo().setId(video1.getId());
                plotParam1.getVideo().setVideo_image(video1.getVideo_image());
                return true;
            } else {
                updatePlotParamVideo(plotParam1.getChildrent(), target, video1);
            }
        }

        return false;
    }


    /**
     * Reads allPlotParams, mPostion and currentPlotParam1 straight from the activity instead of
     * keeping its own list, so changes to them show after a notify call.
     */
    class TopVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_ITEM = 1;
        public static final int VIEW_TYPE_EMPTY = 0;
        private LayoutInflater mLayoutInflater;
        private int mItemLayout;
        private View.OnClickListener mOnClickListener;
        public String loadingMsg;

        public TopVideoAdapter(Context context, int itemLayout) {
            mLayoutInflater = LayoutInflater.from(context);
            mItemLayout = itemLayout;
        }

        public void setmOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        public void setLoading(boolean isLoading) {
            loadingMsg = (isLoading ? "请稍后，正在加载视频..." : "还没有视频信息");
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both view types inflate the same item layout; the empty placeholder row simply gets
            // no data.
            return new VideoHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bounds check also covers the placeholder: with an empty list the count is 1, and
            // position 0 is not below size 0, so that row is left unbound.
            if (holder instanceof VideoHolder && position < allPlotParams.size()) {
                final PlotParam1 plotParam1 = allPlotParams.get(position);
                VideoHolder videoHolder = (VideoHolder) holder;
                videoHolder.videoRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row click plays the video of the selected plot (currentPlotParam1),
                        // not necessarily of the row that was tapped.
                        VideoEntity1 video = currentPlotParam1.getVideo();
                        if (video == null) {
                            ToastUtils.shortToast(GPRecoverActivity.this, "未找到该视频！");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("url", video.getAliyun_video_id());
                        intent.setClass(GPRecoverActivity.this, PreviewActivity.class);
                        startActivity(intent);
                    }
                });
                // The thumbnail skips Glide's memory and disk caches, so each bind fetches the
                // image again.
                Glide.with(GPRecoverActivity.this)
                        .load(plotParam1.getVideo().getVideo_image())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .transform(new CenterCrop(GPRecoverActivity.this))
                        .into(videoHolder.gp_item_image);
                // Rows up to and including mPostion show the play icon, the rest the lock: with
                // mPostion 1, rows 0 and 1 are playable and row 2 is locked.
                if (position <= mPostion) {
                    videoHolder.gp_play.setVisibility(View.VISIBLE);
                    videoHolder.gp_lock.setVisibility(View.GONE);
                } else {
                    videoHolder.gp_play.setVisibility(View.GONE);
                    videoHolder.gp_lock.setVisibility(View.VISIBLE);
                }

            }

        }

        @Override
        public int getItemViewType(int position) {
            // The empty type is used only while allPlotParams is empty, for the single placeholder
            // row counted below.
            return (allPlotParams.size() == 0) ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // Never returns 0: an empty list gives one placeholder row.
            return allPlotParams.size() == 0 ? 1 : allPlotParams.size();
        }

        /**
         * The whole inflated row is the click target, and it holds the thumbnail and the play and
         * lock labels.
         */
        class VideoHolder extends RecyclerView.ViewHolder {
            View videoRl;
            ImageView gp_item_image;
            TextView gp_play, gp_lock;

            public VideoHolder(View view) {
                super(view);
                videoRl = view;
                gp_item_image = view.findViewById(R.id.gp_item_image);
                gp_play = view.findViewById(R.id.gp_play);
                gp_lock = view.findViewById(R.id.gp_lock);
            }

        }
    }
}
