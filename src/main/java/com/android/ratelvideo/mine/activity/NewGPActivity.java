/*
 * Lets the user step through the nodes of a branching plot tree, preview each node's video, attach
 * a recorded or selected replacement clip, and save or publish the edited plot. The tree comes
 * either from a network call or from an intent extra. initAllPlotParam flattens it into
 * allPlotParams, numbering nodes by depth and position, and the horizontal list, title field,
 * cover and player all read the node held in currentPlotParam1. Replacements are kept in
 * newVideoEntity1 keyed by node id, which drives the thumbnails, the remaining-count label and
 * whether publishing is allowed. On save or send, updatePlayParam rebuilds the original tree from
 * orgPlotParams into request objects carrying either a replacement's video id or the node's
 * existing one, while one AliyunVodPlayer, created in init and released in onDestroy, plays the
 * current node with a one-second Handler loop refreshing its progress.
 */
package com.android.ratelvideo.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.VcPlayerLog;
import com.aliyun.common.utils.StorageUtils;
import com.aliyun.demo.recorder.AliyunVideoRecorder;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayParam;
import com.android.ratelvideo.http.entity.PlotParam;
import com.android.ratelvideo.http.entity.PlotParam1;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.http.entity.VideoEntity1;
import com.android.ratelvideo.record.Formatter;
import com.android.ratelvideo.record.activity.PreviewActivity;
import com.android.ratelvideo.record.view.EditPlayTitleFragment;
import com.android.ratelvideo.upload.UploadBaseActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * uploadFile, onUploadSuccess, onBack and the progress dialog setters used below are inherited
 * from UploadBaseActivity; this class fills in the upload callback and the back behaviour.
 */
public class NewGPActivity extends UploadBaseActivity implements View.OnClickListener {

    /**
     * Read from the "gp" intent extra: true loads the tree over the network by pid, false takes it
     * from the serialized "rEdit" extra.
     */
    boolean gp;
    /**
     * Request code for the recorder started in recoverVideo; its result carries the clip under
     * "output_path".
     */
    private static final int REQUEST_RECORD = 2001;
    private static final int REQUEST_CROP = 2002;
    private static final int REQUEST_REMOTE_RECORD = 2003;
    /**
     * Request code for the picker started in selectVideo; its result carries "selectVideo" and
     * "pid" extras.
     */
    public static final int REQUEST_CODE_SELECT = 0x0BB8;
    private static final String TAG = NewGPActivity.class.getSimpleName();
    /**
     * Folder name under the cache directory whose "filter" subfolder getEffDirs lists.
     */
    public static final String QU_NAME = "AliyunDemo";
    SurfaceView surfaceView;
    EditText gp_item_title;
    ImageView video_cover;
    EditPlayTitleFragment editPlayTitleFragment;
    private AliyunVodPlayer aliyunVodPlayer;
    /**
     * Last source built by setPlaySource; the play button and onStopped prepare again from it, and
     * do nothing while it is null.
     */
    private AliyunLocalSource mLocalSource = null;
    private TextView positionTxt;
    private TextView durationTxt;
    private TextView update_item_sub_title;
    /**
     * Snapshot of the player state taken in onStop and on button presses; onResume uses it to
     * decide whether to restart playback.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;
    private boolean replay = false;
    /**
     * While true, showVideoProgressInfo leaves the time labels and seek bar unchanged; the
     * first-frame, seek, stop, completion and quality callbacks clear it.
     */
    private boolean inSeek = false;
    private boolean isCompleted = false;
    private SeekBar progressBar;
    private Button playBtn, stopBtn, pauseBtn, replayBtn;
    private boolean needStrt = false;
    private RecyclerView bannerlist;
    /**
     * Every non-null node of the tree in level order, built by initAllPlotParam. The entries are
     * the same objects as in orgPlotParams, so title, examine and video edits made through this
     * flat list show up when the tree is submitted.
     */
    List<PlotParam1> allPlotParams = new ArrayList<>();
    /**
     * Root list of the tree as loaded; updatePlayParam walks this rather than the flat list, so
     * the submitted plot keeps its nesting.
     */
    List<PlotParam1> orgPlotParams = new ArrayList<>();
    /**
     * Maps depth (1 for roots) to the number of nodes seen at that depth; initAllPlotParam uses
     * the running value as each node's nId and getNeedGpNum sums the values into total.
     */
    HashMap<Integer, Integer> nMap = new HashMap<>();
    /**
     * Node id to replacement video. Seeded with nodes flagged is_draft_change == 1 and extended
     * when a clip is recorded, selected or uploaded; its size compared with total gives the
     * remaining count and decides whether send may publish.
     */
    HashMap<Integer, VideoEntity1> newVideoEntity1 = new HashMap<>();
    /**
     * Node shown in the title field, cover and player and highlighted in the list; null until the
     * tree has loaded.
     */
    PlotParam1 currentPlotParam1;
    /**
     * From the "pid" intent extra, -1 when absent; only the network load uses it.
     */
    int pid;
    private NewGPAdapter mNewGPAdapter;
    /**
     * Loaded draft; conmitPlay reads the play id from its play entity.
     */
    REdit rEdit;
    private TextView playnum;
    private LinearLayout tips_ll, play_ll;

    /**
     * The layout must be set before init, because init looks up every view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gp_video_select);
        init();
    }

    /**
     * Pairs with onStop: playback is restarted only if it was running or paused when the activity
     * stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumePlayerState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        savePlayerState();
    }

    /**
     * Stops and releases the player, then removes any pending progress message so the one-second
     * loop does not run showVideoProgressInfo against the released player.
     */
    @Override
    public void onDestroy() {
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
        stopUpdateTimer();
        progressUpdateTimer = null;
        super.onDestroy();
    }

    private void init() {
        // pid and gp select which load path runs at the end of this method.
        pid = getIntent().getIntExtra("pid", -1);
        gp = getIntent().getBooleanExtra("gp", false);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        positionTxt = (TextView) findViewById(R.id.currentPosition);
        durationTxt = (TextView) findViewById(R.id.totalDuration);
        update_item_sub_title = (TextView) findViewById(R.id.update_item_sub_title);
        progressBar = (SeekBar) findViewById(R.id.progress);
        playBtn = (Button) findViewById(R.id.play);
        stopBtn = (Button) findViewById(R.id.stop);
        pauseBtn = (Button) findViewById(R.id.pause);
        replayBtn = (Button) findViewById(R.id.replay);
        playnum = (TextView) findViewById(R.id.playnum);

        // Top-left back control with the same exit confirmation as onBack; only the positive
        // button finishes, the negative one just closes the dialog.
        findViewById(R.id.back_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(NewGPActivity.this)
                        .setMessage("是否确定退出本次剧本编辑？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
                dialog.show();
            }
        });
        // Tapping the cover hides it and starts the current node's video; onCompletion shows the
        // cover again.
        video_cover = (ImageView) findViewById(R.id.video_cover);
        video_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_cover.setVisibility(View.GONE);
                setPlaySource();
            }
        });
        // From Idle, Stopped or Completed the player must be prepared again, and onPrepared then
        // starts it; from any other state start is called directly. From those three states
        // nothing happens while no source has been built.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerState = aliyunVodPlayer.getPlayerState();
                if (mPlayerState == IAliyunVodPlayer.PlayerState.Idle ||
                        mPlayerState == IAliyunVodPlayer.PlayerState.Stopped ||
                        mPlayerState == IAliyunVodPlayer.PlayerState.Completed){
                    if (mLocalSource != null)
                        aliyunVodPlayer.prepareAsync(mLocalSource);
                } else {
                    inSeek = false;
                    aliyunVodPlayer.start();
                    pauseBtn.setText("pause");
                }
            }
        });

        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aliyunVodPlayer != null)
                    aliyunVodPlayer.stop();
            }
        });

        // Toggles pause and resume by the player's current state and relabels the button; other
        // states are ignored.
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerState = aliyunVodPlayer.getPlayerState();
                if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
                    aliyunVodPlayer.pause();
                    pauseBtn.setText("resume");
                } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
                    aliyunVodPlayer.resume();
                    pauseBtn.setText("pause");
                }
            }
        });

        // Completion and seek flags are cleared before replay so the progress display is drawn
        // again on the next tick.
        replayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCompleted = false;
                inSeek = false;
                aliyunVodPlayer.replay();
                showVideoProgressInfo();
            }
        });

        // Opens the title and examine editor; this control is made visible only when the loaded
        // play's type is 2.
        update_item_sub_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateDialog();
            }
        });
        gp_item_title = (EditText) findViewById(R.id.gp_item_title);
        gp_item_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke copies the whole text into the current node's title, so there is
                // no separate save step; because setText in reUI also fires this,
                // currentPlotParam1 must already point at the new node or the previous node's
                // title would be overwritten.
                currentPlotParam1.setPlot_title(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The player draws into this surface and is handed the holder on creation and told about
        // size changes. These callbacks use aliyunVodPlayer, which is created a few lines below;
        // the surface is only created once the view is attached to a window, after onCreate
        // returns.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated");
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged");
                aliyunVodPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed");
            }
        });
        // The player exists before the data loads, so the cover tap, buttons and setPlaySource can
        // use it as soon as a node is shown.
        initVodPlayer();
        // Both branches end in reUI on success and finish the activity on failure.
        if (gp) {
            getPlotRemote(pid);
        } else {
            getGp();
        }
    }

    /**
     * The fragment edits the current node directly; when its send button is clicked, its examines
     * value is copied onto that node, which updatePlayParam later submits.
     */
    private void showCreateDialog() {
        editPlayTitleFragment = new EditPlayTitleFragment();
        editPlayTitleFragment.setPlayEntity(currentPlotParam1);
        editPlayTitleFragment.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getId() == R.id.record_main_config_video_send) {
                    currentPlotParam1.setExamine(editPlayTitleFragment.examines);
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        editPlayTitleFragment.show(ft, "edf");
    }

    /**
     * Each registered listener holds the activity weakly and forwards to the private handler of
     * the same name further down.
     */
    private void initVodPlayer() {
        aliyunVodPlayer = new AliyunVodPlayer(this);
        aliyunVodPlayer.setOnCircleStartListener(new MyCircleStartListener(this));
        aliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(this));
        aliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(this));
        aliyunVodPlayer.setOnErrorListener(new MyErrorListener(this));
        aliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(this));
        aliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        aliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(this));
        aliyunVodPlayer.setOnChangeQualityListener(new MyChangeQualityListener(this));
        aliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        aliyunVodPlayer.enableNativeLog();
    }

    /**
     * Static nested class holding the activity through a WeakReference, so registering it with the
     * player does not keep the activity reachable; a callback arriving after the activity is
     * collected is dropped. The other listener classes below follow the same pattern.
     */
    private static class MyCircleStartListener implements IAliyunVodPlayer.OnCircleStartListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyCircleStartListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }


        @Override
        public void onCircleStart() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCircleStart();
            }
        }
    }

    /**
     * Forwards preparation, which is what starts playback after every prepareAsync call.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyPrepareListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }


        @Override
        public void onPrepared() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }

    private static class MyFirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyFirstFrameListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onFirstFrameStart() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * Forwards error code, event and message to onError, which stops the player and shows a toast.
     */
    private static class MyErrorListener implements IAliyunVodPlayer.OnErrorListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyErrorListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onError(int errorCode, int errorEvent, String msg) {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onError(errorCode, errorEvent, msg);
            }
        }
    }

    /**
     * Forwards the end of playback, which stops the progress loop and brings the cover back.
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyCompletionListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onCompletion() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MySeekCompleteListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onSeekComplete() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyStoppedListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onStopped() {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        private WeakReference<NewGPActivity> activityWeakReference;

        public MyChangeQualityListener(NewGPActivity skinActivity) {
            activityWeakReference = new WeakReference<NewGPActivity>(skinActivity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            NewGPActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * Plays the replacement video if the node has been replaced, and the node's own video
     * otherwise. The title always comes from the node's own video entity. A replaced node with no
     * entry in newVideoEntity1 plays its own video.
     */
    private boolean setPlaySource() {

        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(currentPlotParam1.isAlreadyGP() && newVideoEntity1.containsKey(currentPlotParam1.getId()) ? newVideoEntity1.get(currentPlotParam1.getId()).getAliyun_video_id() : currentPlotParam1.getVideo().getAliyun_video_id());
        asb.setTitle(currentPlotParam1.getVideo().getVideo_title());
        mLocalSource = asb.build();


        // Flags are reset and the player stopped before preparing, so a new source replaces
        // whatever was playing; prepareAsync completes in onPrepared, which starts playback.
        isCompleted = false;
        inSeek = false;
        aliyunVodPlayer.stop();
        if (mLocalSource != null) {
            aliyunVodPlayer.prepareAsync(mLocalSource);
        }
        // Arms the one-second progress loop; the labels start updating once the player reaches
        // Started.
        showVideoProgressInfo();
        return true;
    }

    /**
     * mPlayerState holds the value captured in savePlayerState: a player that was Started is
     * started again and Paused gets a pause call; any other state, including the initial null,
     * leaves the player alone.
     */
    private void resumePlayerState() {
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            aliyunVodPlayer.pause();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            aliyunVodPlayer.start();
            pauseBtn.setText("pause");
        }
    }

    /**
     * The state is read before pausing, so a playing video is remembered as Started and onResume
     * restarts it.
     */
    private void savePlayerState() {
        mPlayerState = aliyunVodPlayer.getPlayerState();
        if (aliyunVodPlayer.isPlaying()) {
            aliyunVodPlayer.pause();
        }
    }

    private void onCircleStart() {
    }

    /**
     * 视频准备完成事件回调
     */
    private void onPrepared() {
        // Starting here makes every prepareAsync call begin playback automatically, without a
        // second tap.
        aliyunVodPlayer.start();
    }

    /**
     * 第一帧显示时间回调
     */
    private void onFirstFrameStart() {
        // Clears the seek flag and refreshes progress as soon as the first frame appears.
        inSeek = false;
        showVideoProgressInfo();
        Map<String, String> debugInfo = aliyunVodPlayer.getAllDebugInfo();
        long createPts = 0;
        if (debugInfo.get("create_player") != null) {
            String time = debugInfo.get("create_player");
            createPts = (long) Double.parseDouble(time);
        }
        if (debugInfo.get("open-url") != null) {
            String time = debugInfo.get("open-url");
            long pts = (long) Double.parseDouble(time) + createPts;
        }
        if (debugInfo.get("find-stream") != null) {
            String time = debugInfo.get("find-stream");
            VcPlayerLog.d(TAG + "lfj0914", "find-Stream time =" + time + " , createpts = " + createPts);
            long pts = (long) Double.parseDouble(time) + createPts;
        }
        if (debugInfo.get("open-stream") != null) {
            String time = debugInfo.get("open-stream");
            VcPlayerLog.d(TAG + "lfj0914", "open-Stream time =" + time + " , createpts = " + createPts);
            long pts = (long) Double.parseDouble(time) + createPts;
        }
    }

    /**
     * The labels and seek bar (max is the duration, secondary progress the buffered position,
     * progress the current position) are drawn only in Started, Replay or Completed and only when
     * not seeking. The timer is re-armed in every case, so this method keeps calling itself
     * through progressUpdateTimer until stopUpdateTimer runs.
     */
    private void showVideoProgressInfo() {
        if ((aliyunVodPlayer.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Started)
                || aliyunVodPlayer.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Replay)
                || aliyunVodPlayer.getPlayerState().equals(IAliyunVodPlayer.PlayerState.Completed)) && !inSeek) {
            int curPosition = (int) aliyunVodPlayer.getCurrentPosition();
            positionTxt.setText(Formatter.formatTime(curPosition));
            int duration = (int) aliyunVodPlayer.getDuration();
            durationTxt.setText(Formatter.formatTime(duration));
            Log.d(TAG, "lfj0918 duration = " + duration + " , curPosition = " + curPosition);
            int bufferPosition = (int) aliyunVodPlayer.getBufferingPosition();
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferPosition);
            progressBar.setProgress(curPosition);
        }
        startUpdateTimer();
    }

    /**
     * Each message just calls showVideoProgressInfo, which posts the next one; built with the
     * no-argument constructor, it uses the looper of the thread that creates the activity.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    /**
     * Removing message 0 first leaves at most one pending tick, so repeated calls do not speed up
     * the refresh.
     */
    private void startUpdateTimer() {
        Log.d(TAG, "setUpdaterListener--- ");
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * The player is stopped first. For the invalid-input-file code with write-storage permission
     * not granted, a storage permission toast replaces the SDK message and the method returns
     * early.
     */
    private void onError(int errorCode, int errorEvent, String msg) {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
        if (errorCode == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
            int storagePermissionRet = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermissionRet != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "fail" + "sd card 权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getApplicationContext(), "fail" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * showVideoProgressInfo re-arms the timer, so stopUpdateTimer must come after it to end the
     * loop; the final position is still drawn because Completed is one of the drawn states.
     */
    private void onCompletion() {
        Log.d(TAG, "onCompletion--- ");
        isCompleted = true;
        inSeek = false;
        showVideoProgressInfo();
        stopUpdateTimer();
        video_cover.setVisibility(View.VISIBLE);
    }

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0);
    }

    private void onSeekComplete() {
        inSeek = false;
    }

    private void onStopped() {
        if (replay && mLocalSource != null) {
            aliyunVodPlayer.prepareAsync(mLocalSource);
        }
        replay = false;
        inSeek = false;
    }

    private void onChangeQualitySuccess(String finalQuality) {
        Log.d(TAG, "onChangeQualitySuccess");
        inSeek = false;
        showVideoProgressInfo();
    }

    private void onChangeQualityFail(int code, String msg) {
        Log.d(TAG, "onChangeQualityFail。。。" + code + " ,  " + msg);
    }


    /**
     * Called by list items: the adapter tags each item with its position, which indexes
     * allPlotParams directly because the adapter binds from the same list.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            currentPlotParam1 = allPlotParams.get((Integer) view.getTag());
            reUI();
        }
    }

    /**
     * currentPlotParam1 must be set before this runs: notifyDataSetChanged moves the highlight,
     * setText fires the title watcher, which writes the same text back into the new node, and
     * setCover shows the new cover and recounts.
     */
    private void reUI() {
        mNewGPAdapter.notifyDataSetChanged();
        gp_item_title.setText(currentPlotParam1.getPlot_title());
        setCover();
    }

    /**
     * A node marked as replaced with a map entry takes its cover from the replacement: an id
     * containing "m3u8" is a playlist rather than an image, so the image field is used, while any
     * other id, which after recording is the local file path, goes to Glide as is. All other nodes
     * use their own video's image.
     */
    private void setCover() {
        String url = null;
        if (currentPlotParam1.isAlreadyGP() && newVideoEntity1.containsKey(currentPlotParam1.getId())) {
            VideoEntity1 videoEntity1 = newVideoEntity1.get(currentPlotParam1.getId());
            if (videoEntity1.getAliyun_video_id().contains("m3u8")) {
                url = videoEntity1.getVideo_image();
            } else {
                url = videoEntity1.getAliyun_video_id();
            }
        } else {
            url = currentPlotParam1.getVideo().getVideo_image();
        }
        video_cover.setVisibility(View.VISIBLE);
        // The cover is forced visible, so the user taps it to start the newly selected node's
        // video.
        Glide.with(this).load(url).placeholder(null).into(video_cover);

        // Recomputed here so the remaining-count label follows replacements made through selection
        // and upload, both of which end in setCover.
        getNeedGpNum();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while paused resumes playback and consumes the key. Otherwise the exit confirmation
        // is shown and also consumes it, so the answer decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (aliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                aliyunVodPlayer.resume();
                return true;
            } else {
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same confirmation as the top-left back control; onKeyDown routes Back here unless playback
     * is paused.
     */
    @Override
    public void onBack() {

        AlertDialog dialog = new AlertDialog.Builder(NewGPActivity.this)
                .setMessage("是否确定退出本次剧本编辑？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Loads the draft over the network. Each failure (HTTP error, empty body, a code other than
     * the string "200", or a missing play entity) shows a toast and finishes the activity, so the
     * editor never stays open without a tree. The progress dialog is hidden as soon as a response
     * arrives.
     */
    private void getPlotRemote(int pId) {
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext()).playEdit(pId).enqueue(new Callback<Result<REdit>>() {
            @Override
            public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                setProgerssDialogVis(false);
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.shortToast(NewGPActivity.this, "获得草稿剧情失败");
                    finish();
                } else {
                    Result<REdit> rEditResult = response.body();
                    if (rEditResult == null || rEditResult.getData() == null) {
                        ToastUtils.shortToast(NewGPActivity.this, "获得草稿剧情失败");
                        finish();
                    } else {
                        if (!"200".equals(rEditResult.getCode())) {
                            ToastUtils.shortToast(NewGPActivity.this, "获得草稿剧情失败");
                            finish();
                        } else {
                            rEdit = rEditResult.getData();

                            PlayEntity editPlay = rEdit.getPlay();
                            if (editPlay == null) {
                                ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                                finish();
                            } else {
                                // The title editor control is shown only for play type 2.
                                update_item_sub_title.setVisibility(editPlay.getPlay_type() == 2 ? View.VISIBLE : View.GONE);
                                List<PlotParam1> plotParams = rEdit.getPlay_plot();
                                orgPlotParams = plotParams;
                                // Flattens and numbers the tree into allPlotParams while filling
                                // nMap and newVideoEntity1; sorting by fId then nId puts all roots
                                // first and then each deeper level, which is the order the list
                                // shows.
                                initAllPlotParam(0, 0, allPlotParams, plotParams);
                                Collections.sort(allPlotParams, new Comparator<PlotParam1>() {
                                    @Override
                                    public int compare(PlotParam1 e1, PlotParam1 e2) {
                                        int diff = e1.getfId() - e2.getfId();
                                        if (diff != 0) {
                                            return diff > 0 ? 1 : -1;
                                        }
                                        return e1.getnId() - e2.getnId() > 0 ? 1 : -1;
                                    }
                                });
                                // Counts nodes before the list exists; playnum was already found
                                // in init, so the label is set here.
                                getNeedGpNum();
                                // Must be set before the adapter binds, since onBindViewHolder
                                // compares every item against it to decide the highlight.
                                currentPlotParam1 = allPlotParams.get(0);

                                bannerlist = findViewById(R.id.cover_bannerlist);
                                tips_ll = findViewById(R.id.tips_ll);
                                play_ll = findViewById(R.id.play_ll);


                                tips_ll.setVisibility(View.VISIBLE);
                                play_ll.setVisibility(View.VISIBLE);
                                bannerlist.setVisibility(View.VISIBLE);
                                // Horizontal list of nodes; its adapter binds from allPlotParams
                                // and reports item clicks to this activity's onClick.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewGPActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                bannerlist.setLayoutManager(linearLayoutManager);
                                mNewGPAdapter = new NewGPAdapter(NewGPActivity.this);
                                mNewGPAdapter.setmOnClickListener(NewGPActivity.this);
                                bannerlist.setAdapter(mNewGPAdapter);


                                if (allPlotParams == null || allPlotParams.size() == 0) {
                                } else {
                                    gp_item_title.setText(allPlotParams.get(0).getPlot_title());
                                    currentPlotParam1 = allPlotParams.get(0);
                                }
                                // reUI needs the adapter and currentPlotParam1 in place, so it
                                // runs last.
                                reUI();
                            }
                        }
                    }
                }
            }

            // Transport failures also end the activity, after resetting the dialog title.
            @Override
            public void onFailure(Call<Result<REdit>> call, Throwable t) {
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                finish();
            }
        });
    }

    /**
     * Same setup as the network path, but the draft comes from the serialized "rEdit" intent
     * extra; a missing extra or missing play entity finishes the activity.
     */
    private void getGp() {
        rEdit = (REdit) getIntent().getSerializableExtra("rEdit");
        if (rEdit == null) {
            ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
            finish();
        } else {

            PlayEntity editPlay = rEdit.getPlay();
            if (editPlay == null) {
                ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                finish();
            } else {
                update_item_sub_title.setVisibility(editPlay.getPlay_type() == 2 ? View.VISIBLE : View.GONE);
                List<PlotParam1> plotParams = rEdit.getPlay_plot();
                orgPlotParams = plotParams;
                // initAllPlotParam adds to nMap, newVideoEntity1 and allPlotParams without
                // clearing them, so it runs once per load.
                initAllPlotParam(0, 0, allPlotParams, plotParams);
                Collections.sort(allPlotParams, new Comparator<PlotParam1>() {
                    @Override
                    public int compare(PlotParam1 e1, PlotParam1 e2) {
                        int diff = e1.getfId() - e2.getfId();
                        if (diff != 0) {
                            return diff > 0 ? 1 : -1;
                        }
                        return e1.getnId() - e2.getnId() > 0 ? 1 : -1;
                    }
                });
                getNeedGpNum();
                currentPlotParam1 = allPlotParams.get(0);

                bannerlist = findViewById(R.id.cover_bannerlist);
                tips_ll = findViewById(R.id.tips_ll);
                play_ll = findViewById(R.id.play_ll);


                tips_ll.setVisibility(View.VISIBLE);
                play_ll.setVisibility(View.VISIBLE);
                bannerlist.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                bannerlist.setLayoutManager(linearLayoutManager);
                mNewGPAdapter = new NewGPAdapter(this);
                mNewGPAdapter.setmOnClickListener(NewGPActivity.this);
                bannerlist.setAdapter(mNewGPAdapter);


                if (allPlotParams == null || allPlotParams.size() == 0) {
                } else {
                    gp_item_title.setText(allPlotParams.get(0).getPlot_title());
                    currentPlotParam1 = allPlotParams.get(0);
                }
                reUI();
            }
        }
    }

    private void getGp(int pId) {
        setProgerssDialogTitle("跟拍数据可能比较大，请耐心等待！");
        setProgerssDialogVis(true);
        Api.getMiHuanService(getContext()).playGp(pId).enqueue(new Callback<Result<REdit>>() {
            @Override
            public void onResponse(Call<Result<REdit>> call, Response<Result<REdit>> response) {
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                if (response == null || !response.isSuccessful()) {
                    ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                    finish();
                } else {
                    Result<REdit> rEditResult = response.body();
                    if (rEditResult == null || rEditResult.getData() == null) {
                        ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                        finish();
                    } else {
                        if (!"200".equals(rEditResult.getCode())) {
                            ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                            finish();
                        } else {
                            rEdit = rEditResult.getData();

                            PlayEntity editPlay = rEdit.getPlay();
                            if (editPlay == null) {
                                ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                                finish();
                            } else {
                                List<PlotParam1> plotParams = rEdit.getPlay_plot();
                                orgPlotParams = plotParams;
                                initAllPlotParam(0, 0, allPlotParams, plotParams);
                                Collections.sort(allPlotParams, new Comparator<PlotParam1>() {
                                    @Override
                                    public int compare(PlotParam1 e1, PlotParam1 e2) {
                                        int diff = e1.getfId() - e2.getfId();
                                        if (diff != 0) {
                                            return diff > 0 ? 1 : -1;
                                        }
                                        return e1.getnId() - e2.getnId() > 0 ? 1 : -1;
                                    }
                                });
                                getNeedGpNum();
                                currentPlotParam1 = allPlotParams.get(0);

                                bannerlist = findViewById(R.id.cover_bannerlist);
                                tips_ll = findViewById(R.id.tips_ll);
                                play_ll = findViewById(R.id.play_ll);


                                tips_ll.setVisibility(View.VISIBLE);
                                play_ll.setVisibility(View.VISIBLE);
                                bannerlist.setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewGPActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                bannerlist.setLayoutManager(linearLayoutManager);
                                mNewGPAdapter = new NewGPAdapter(NewGPActivity.this);
                                mNewGPAdapter.setmOnClickListener(NewGPActivity.this);
                                bannerlist.setAdapter(mNewGPAdapter);


                                if (allPlotParams == null || allPlotParams.size() == 0) {
                                } else {
                                    gp_item_title.setText(allPlotParams.get(0).getPlot_title());
                                    currentPlotParam1 = allPlotParams.get(0);
                                }
                                reUI();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<REdit>> call, Throwable t) {
                setProgerssDialogTitle("加载中...");
                setProgerssDialogVis(false);
                ToastUtils.shortToast(NewGPActivity.this, "获得跟拍剧情失败");
                finish();
            }
        });
    }

    /**
     * Inner class that reads allPlotParams, currentPlotParam1 and newVideoEntity1 straight from
     * the activity, so notifyDataSetChanged is all it needs to refresh.
     */
    class NewGPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;

        private View.OnClickListener mOnClickListener;

        public NewGPAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        public void setmOnClickListener(View.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(mLayoutInflater.inflate(R.layout.activity_gp_select_main_item, parent, false));
        }

        /**
         * The label is "level.index", e.g. "2.3" for the third node at depth 2. The position tag
         * is what onClick reads back. The item whose id matches the current node gets the focused
         * background.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PlotParam1 plotParam1 = allPlotParams.get(position);
            VideoHolder holder = (VideoHolder) viewHolder;
            holder.node_id_tv.setText(plotParam1.getfId() + "." + plotParam1.getnId());
            holder.gp_item_selet_ll.setTag(position);
            holder.gp_item_selet_ll.setOnClickListener(mOnClickListener);
            if (currentPlotParam1.getId() == plotParam1.getId()) {
                holder.gp_item_selet_ll.setBackgroundResource(R.drawable.focus_focused);
            } else {
                holder.gp_item_selet_ll.setBackgroundResource(R.color.t_100);
            }
            // For the thumbnail, a replaced node with a map entry uses the same "m3u8" rule as
            // setCover. Otherwise a node flagged is_draft_change == 1 shows its own video image,
            // and any other node shows the plain t_100 color, so only nodes that have a clip look
            // filled in.
            if (plotParam1.isAlreadyGP()) {
                if (newVideoEntity1.containsKey(plotParam1.getId())) {
                    if (newVideoEntity1.get(plotParam1.getId()).getAliyun_video_id().contains("m3u8")) {
                        Glide.with(NewGPActivity.this).load(newVideoEntity1.get(plotParam1.getId()).getVideo_image()).placeholder(null).into(holder.gp_item_selet_image);
                    } else {
                        Glide.with(NewGPActivity.this).load(newVideoEntity1.get(plotParam1.getId()).getAliyun_video_id()).placeholder(null).into(holder.gp_item_selet_image);
                    }

                } else {
                    if (plotParam1.getIs_draft_change() == 1) {
                        Glide.with(NewGPActivity.this).load(plotParam1.getVideo().getVideo_image()).placeholder(null).into(holder.gp_item_selet_image);
                    } else {
                        holder.gp_item_selet_image.setImageResource(R.color.t_100);
                    }
                }
            } else {
                if (plotParam1.getIs_draft_change() == 1) {
                    Glide.with(NewGPActivity.this).load(plotParam1.getVideo().getVideo_image()).placeholder(null).into(holder.gp_item_selet_image);
                } else {
                    holder.gp_item_selet_image.setImageResource(R.color.t_100);
                }
            }
        }

        @Override
        public int getItemCount() {
            return allPlotParams.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            View videoRl;
            TextView node_id_tv;
            ImageView gp_item_selet_image;
            RelativeLayout gp_item_selet_ll;

            public VideoHolder(View itemView) {
                super(itemView);
                videoRl = itemView;
                node_id_tv = itemView.findViewById(R.id.node_id_tv);
                gp_item_selet_image = itemView.findViewById(R.id.gp_item_selet_image);
                gp_item_selet_ll = itemView.findViewById(R.id.gp_item_selet_ll);
            }
        }
    }

    /**
     * Node count computed by getNeedGpNum; send compares it with the number of replacements.
     */
    int total = 0;

    /**
     * Sums nMap into the node count and shows how many nodes still lack a replacement, e.g. 5
     * nodes with 2 replacements shows 3.
     */
    private void getNeedGpNum() {
        total = 0;
        for (Integer key : nMap.keySet()) {
            total = total + nMap.get(key);
        }
        if (playnum != null) {
            playnum.setText(total - newVideoEntity1.size() + "");
        }
    }

    /**
     * Depth-first walk that flattens the tree. fTmp is this list's depth (roots are 1); each
     * non-null node gets it as fId and, as nId, the running count of nodes at that depth from
     * nMap, so numbering continues across sibling groups. Example: roots A and B, A with children
     * C and D, B with child E, are visited as A 1.1, C 2.1, D 2.2, B 1.2, E 2.3. Null entries are
     * skipped and get no number.
     */
    private void initAllPlotParam(int fId, int nId, List<PlotParam1> allPlotParam1s, List<PlotParam1> plotParam1s) {
        if (plotParam1s == null || plotParam1s.isEmpty()) {
            return;
        }
        int fTmp = fId + 1;
        int nTmp = nId;
        for (PlotParam1 plotParam1 : plotParam1s) {
            if (plotParam1 != null) {
                nTmp++;
                // The first node ever seen at a depth seeds nMap with nTmp, which is 1 at that
                // point because any earlier non-null node in this loop would already have created
                // the key; later nodes add one to the stored count.
                if (!nMap.containsKey(fTmp)) {
                    nMap.put(fTmp, nTmp);
                } else {
                    nMap.put(fTmp, nMap.get(fTmp) + 1);
                }
                // Nodes with this flag already carry a replacement, so their own video goes
                // straight into the replacement map and counts toward publishing.
                if (plotParam1.getIs_draft_change() == 1) {   //换新视频
                    newVideoEntity1.put(plotParam1.getId(), plotParam1.getVideo());
                }
                plotParam1.setfId(fTmp);
                plotParam1.setnId(nMap.get(fTmp));
                allPlotParam1s.add(plotParam1);
                if (plotParam1.getChildrent() == null || plotParam1.getChildrent().isEmpty()) {
                    continue;
                }
                // Children sit one level deeper and share nMap with every other branch at that
                // depth.
                initAllPlotParam(fTmp, 0, allPlotParam1s, plotParam1.getChildrent());
            }
        }
    }

    private void initAllChildPlotParam(int tag, List<PlotParam1> allPlotParam1s, List<PlotParam1> plotParam1s) {
        if (plotParam1s == null || plotParam1s.isEmpty()) {
            return;
        }
        int tagTmp = tag;
        for (PlotParam1 plotParam1 : plotParam1s) {
            if (plotParam1 != null) {
                plotParam1.setnId(tagTmp);
                tagTmp++;
                allPlotParam1s.add(plotParam1);
            }
        }
    }

    /**
     * Lists the subfolders of the "filter" folder under the cache directory and QU_NAME for the
     * recorder's filter list. Returns null when the folder is missing or empty; otherwise slot 0
     * is null and the rest are full paths, e.g. entries a and b give [null, ".../filter/a",
     * ".../filter/b"].
     */
    private String[] getEffDirs() {
        String path = StorageUtils.getCacheDirectory(this).getAbsolutePath()
                + File.separator + QU_NAME + File.separator;
        File file = new File(new File(path), "filter");
        String[] list = file.list();
        String[] eff_dirs = null;
        if (list == null || list.length == 0) {

        } else {
            eff_dirs = new String[list.length + 1];
            eff_dirs[0] = null;
            for (int i = 0; i < list.length; i++) {
                eff_dirs[i + 1] = file.getPath() + "/" + list[i];
            }

        }
        return eff_dirs;
    }

    /**
     * Starts the recorder with fixed settings; durations are in milliseconds (recording 2 to 30 s,
     * video 4 to 29 s, crop at least 3 s). The finished clip comes back to onActivityResult under
     * REQUEST_RECORD.
     */
    public void recoverVideo(View v) {
        boolean beautyEnable = true;
        int minDuration = 2 * 1000;
        int minVideoDuration = 4 * 1000;
        int maxDuration = 30 * 1000;
        int maxVideoDuration = 29 * 1000;
        int sortMode = 0;
        int gop = 5;
        int frameRate = 25;
        int minCropDuration = 3000;

        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(0)
                .setRatioMode(2)
                .setRecordMode(2)
                .setFilterList(getEffDirs())
                .setBeautyLevel(80)
                .setBeautyStatus(beautyEnable)
                .setCameraType(CameraType.BACK)
                .setFlashType(FlashType.OFF)
                .setNeedClip(true)
                .setMaxDuration(maxDuration)
                .setMinDuration(minDuration)
                .setVideoQuality(VideoQuality.HD)
                .setGop(gop)
                .setMinVideoDuration(minVideoDuration)
                .setMaxVideoDuration(maxVideoDuration)
                .setMinCropDuration(minCropDuration)
                .setFrameRate(frameRate)
                .setCropMode(ScaleMode.PS)
                .setSortMode(sortMode)
                .build();
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
    }

    /**
     * Opens the picker for the current node, passing its id as "pid"; the choice comes back under
     * REQUEST_CODE_SELECT.
     */
    public void selectVideo(View v) {
        if (currentPlotParam1 == null) {
            ToastUtils.shortToast(NewGPActivity.this, "请先选择一个原创视频节点");
        } else {
            Intent intent = new Intent();
            intent.putExtra("pid", currentPlotParam1.getId());
            intent.setClass(NewGPActivity.this, NewGPSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Previews whatever id the node's own video entity holds; replacing a clip overwrites that
     * entity's id, so after a replacement this plays the new clip.
     */
    public void playOrgVideo(View v) {
        if (currentPlotParam1 == null) {
            ToastUtils.shortToast(NewGPActivity.this, "未找到该视频！");
        } else {
            Intent intent = new Intent();
            intent.putExtra("url", currentPlotParam1.getVideo().getAliyun_video_id());
            intent.setClass(NewGPActivity.this, PreviewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled recorder or picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_RECORD) {
                // For a recorded clip, the node is marked as replaced and its own video entity is
                // pointed at the local file for both id and image; that same object becomes the
                // map entry, so cover, thumbnail and player use the file. uploadFile then sends
                // it, and onUploadSuccess records the server id.
                String path = data.getStringExtra("output_path");
                if (!TextUtils.isEmpty(path)) {
                    currentPlotParam1.setAlreadyGP(true);
                    VideoEntity1 videoEntity1 = currentPlotParam1.getVideo();
                    videoEntity1.setAliyun_video_id(path);
                    videoEntity1.setVideo_image(path);
                    newVideoEntity1.put(currentPlotParam1.getId(), videoEntity1);
                    uploadFile(path, true);
                } else {
                    ToastUtils.shortToast(NewGPActivity.this, "文件不存在");
                }
            } else if (requestCode == REQUEST_REMOTE_RECORD) {

            } else if (requestCode == REQUEST_CODE_SELECT) {
                // For a selected clip, the clip is uploaded, its id and image are copied into the
                // node's own entity, the picker's entity is stored under the "pid" returned with
                // the result, and the list and cover refresh at once.
                VideoEntity1 videoEntity = (VideoEntity1) data.getSerializableExtra("selectVideo");
                int pid = data.getIntExtra("pid", 0);
                uploadFile(videoEntity.getAliyun_video_id(), true);
                currentPlotParam1.setAlreadyGP(true);
                VideoEntity1 videoEntity1 = currentPlotParam1.getVideo();

                videoEntity1.setAliyun_video_id(videoEntity.getAliyun_video_id());
                videoEntity1.setVideo_image(videoEntity.getVideo_image());
                newVideoEntity1.put(pid, videoEntity);
                mNewGPAdapter.notifyDataSetChanged();
                setCover();
            }
        }
    }

    /**
     * Stores the server video id on the current node's own entity, makes that entity its map entry
     * and refreshes cover and count; updatePlayParam later submits this id for the node.
     */
    @Override
    protected void onUploadSuccess(VideoEntity videoEntity) {
        currentPlotParam1.getVideo().setId(videoEntity.getVideo_id());
        VideoEntity1 videoEntity1 = currentPlotParam1.getVideo();
        newVideoEntity1.put(currentPlotParam1.getId(), videoEntity1);
        setCover();
        newVideoEntity1.get(currentPlotParam1.getId()).setId(videoEntity.getVideo_id());
    }

    /**
     * Mirrors the tree recursively into request objects. A node with a map entry submits that
     * entry's id with is_draft_change 1; others keep their existing play_plot_video_id. The child
     * list is attached before recursion fills it, so the nesting matches the input, and null nodes
     * are left out.
     */
    private void updatePlayParam(List<PlotParam> plotParams, List<PlotParam1> oplotParams) {
        for (PlotParam1 plotParam1 : oplotParams) {
            if (plotParam1 != null) {
                PlotParam plotParam = new PlotParam();
                if (newVideoEntity1.containsKey(plotParam1.getId())) {
                    plotParam.setPlay_plot_video_id(newVideoEntity1.get(plotParam1.getId()).getId());
                    plotParam.setIs_draft_change(1);
                } else {
                    plotParam.setPlay_plot_video_id(plotParam1.getPlay_plot_video_id());
                }
                plotParam.setPlay_id(plotParam1.getPlay_id());
                plotParam.setGift_gold_count(plotParam1.getGift_gold_count());
                plotParam.setPlot_title(plotParam1.getPlot_title());
                plotParam.setUsercp_count(plotParam1.getUsercp_count());
                plotParam.setExamine(plotParam1.getExamine());
                plotParam.setWild_ball_punch_status(plotParam1.getWild_ball_punch_status());
                plotParam.setWild_ball_punch_win(plotParam1.getWild_ball_punch_win());
                List<PlotParam> cPlotParams = new ArrayList<>();
                plotParam.setChildren(cPlotParams);
                plotParams.add(plotParam);
                if (plotParam1.getChildrent() == null || plotParam1.getChildrent().isEmpty()) {
                    continue;
                }
                updatePlayParam(cPlotParams, plotParam1.getChildrent());
            }
        }
    }

    /**
     * type 0 saves a draft and 3 publishes; only the toast wording differs. A successful response
     * whose code is 200 finishes the activity, while any failure keeps it open for another try.
     * Unlike the load, the commit code is compared as a number.
     */
    private void conmitPlay(int type) {
        PlayParam playParam = new PlayParam();
        playParam.setPlay_id(rEdit.getPlay().getPlay_id());
        List<PlotParam> plotParam1s = new ArrayList<>();
        updatePlayParam(plotParam1s, orgPlotParams);
        playParam.setPlay_plots(plotParam1s);
        playParam.setPublish_type(type);

        setProgerssDialogVis(true);

        if (playParam == null) {
            setProgerssDialogVis(false);
            Toast.makeText(NewGPActivity.this, "有剧情节点未选择视频或提示语！", Toast.LENGTH_SHORT).show();
        } else {
            String successTips = "保存到草稿成功！";
            String failTips = "保存草稿失败！";
            if (type == 3) {
                successTips = "发布成功！";
                failTips = "剧情发布失败！";
            }
            // Copied into effectively final locals so the anonymous callback can capture them.
            String finalSuccessTips = successTips;
            String finalFailTips = failTips;
            Log.e("PPTEST", "playParam : " + new Gson().toJson(playParam));
            String playPramJSON = new Gson().toJson(playParam).replace("\"examine\": [],", "");
            Api.getMiHuanService(NewGPActivity.this).commitPlay(playParam).enqueue(new Callback<CommitResult>() {
                @Override
                public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                    setProgerssDialogVis(false);
                    if (response == null) {
                        Toast.makeText(NewGPActivity.this, finalFailTips, Toast.LENGTH_LONG).show();
                    } else if (!response.isSuccessful()) {
                        Toast.makeText(NewGPActivity.this, finalFailTips, Toast.LENGTH_LONG).show();
                    } else {
                        CommitResult commitResult = response.body();
                        if (commitResult == null || commitResult.getCode() != 200) {
                            Toast.makeText(NewGPActivity.this, finalFailTips, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(NewGPActivity.this, finalSuccessTips, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommitResult> call, Throwable t) {
                    setProgerssDialogVis(false);
                    Toast.makeText(NewGPActivity.this, finalFailTips, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Saves as a draft without checking that every node has a replacement.
     */
    public void save(View view) {
        conmitPlay(0);
    }


    /**
     * Publishing requires a replacement for every node: total counts nodes and newVideoEntity1
     * holds replacements, so 5 nodes with 4 replacements shows the blocking dialog and nothing is
     * sent.
     */
    public void send(View view) {
        if (total != newVideoEntity1.size()) {
            AlertDialog dialog = new AlertDialog.Builder(NewGPActivity.this)
                    .setMessage("存在未添加节点，不可发布")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            dialog.show();
            return;
        }
        conmitPlay(3);
    }
}
