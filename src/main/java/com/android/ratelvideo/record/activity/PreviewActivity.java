/*
 * Plays one video on a SurfaceView with the Aliyun VOD player. onCreate builds the player through
 * newPlayer and starts preparing the source from the "url" extra; playback begins in the prepared
 * callback, not in onCreate. VideoPlayActivity uses newPlayer too, so both screens share the same
 * start, error and surface handling. The lifecycle methods pause and resume the player, and
 * onDestroy stops and releases it.
 */
package com.android.ratelvideo.record.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * Plays the video given in the "url" extra: a URL, an Aliyun video id or a local file path.
 * The back view (id back) closes the screen.
 */
public class PreviewActivity extends BaseActivity {

    private AliyunVodPlayer aliyunVodPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        // newPlayer registers the surface callbacks before prepareAsync runs. The display is
        // therefore attached whenever the surface gets created, even if that happens after
        // preparation has begun.
        aliyunVodPlayer = newPlayer(this, (SurfaceView) findViewById(R.id.preview_surface));
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(getIntent().getStringExtra("url"));
        // prepareAsync returns at once; the OnPreparedListener set in newPlayer calls start.
        aliyunVodPlayer.prepareAsync(asb.build());
    }

    /** A player that draws on the surface, starts once prepared and toasts when a video fails. */
    static AliyunVodPlayer newPlayer(final Activity activity, SurfaceView surfaceView) {
        // The prepared and error listeners are set here. Callers can still add others, such as the
        // completion listener in VideoPlayActivity.
        final AliyunVodPlayer player = new AliyunVodPlayer(activity);
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Runs each time the player reports prepared. Every prepareAsync on this player,
                // such as each new plot in VideoPlayActivity, therefore plays without a separate
                // start call.
                player.start();
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String msg) {
                // The error code, event and message are dropped; the user sees only a short toast.
                ToastUtils.shortToast(activity, "视频播放失败");
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player gets a display only once the surface exists. surfaceChanged below
                // tells it to adapt to a new size or format, and surfaceDestroyed does nothing.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        return player;
    }

    @Override
    protected void onPause() {
        super.onPause();
        aliyunVodPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aliyunVodPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // Stops and then releases the player before super.onDestroy.
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
        super.onDestroy();
    }
}
