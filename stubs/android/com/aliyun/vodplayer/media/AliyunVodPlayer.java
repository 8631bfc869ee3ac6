/*
 * Stands in for the Aliyun VOD player SDK's player (a renderer, not served by any registry).
 * Nothing is decoded or drawn: it keeps the source and a play state, and calls the listeners in
 * order on the main thread. Every prepared source lasts DURATION ms of uptime clock; completion
 * (or, with circle play, a restart) is posted when that time has played.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private static final long DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnStoppedListener onStoppedListener;
    private OnCircleStartListener onCircleStartListener;
    private boolean circlePlay;
    /** The last source prepared without error. */
    private AliyunLocalSource source;
    private PlayerState state = PlayerState.Idle;
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (circlePlay) {
                play(0);
                if (onCircleStartListener != null) {
                    onCircleStartListener.onCircleStart();
                }
            } else {
                state = PlayerState.Completed;
                position = DURATION;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Nothing seeks here, so this listener is never called. */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnStoppedListner(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    /** There is one quality only, so this listener is never called. */
    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
    }

    public void setOnCircleStartListener(OnCircleStartListener listener) {
        onCircleStartListener = listener;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void enableNativeLog() {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    /**
     * A local path (or file: URL) that does not exist is reported as an invalid input file; any
     * other source is taken as playable.
     */
    public void prepareAsync(final AliyunLocalSource localSource) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String path = localSource.getSource();
                if (path != null && path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }
                if (path == null || !path.contains("://") && !new File(path).exists()) {
                    source = null;
                    if (onErrorListener != null) {
                        onErrorListener.onError(AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode(), 0,
                                "file not found: " + localSource.getSource());
                    }
                    return;
                }
                source = localSource;
                state = PlayerState.Prepared;
                position = 0;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (state == PlayerState.Prepared) {
            play(0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        } else if (state == PlayerState.Paused) {
            play(position);
        }
    }

    public void pause() {
        if (isPlaying()) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            state = PlayerState.Paused;
        }
    }

    public void resume() {
        if (state == PlayerState.Paused) {
            play(position);
        }
    }

    public void replay() {
        if (source != null) {
            play(0);
            state = PlayerState.Replay;
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Stopped;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onStoppedListener != null) {
                    onStoppedListener.onStopped();
                }
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        source = null;
        position = 0;
    }

    private void play(long from) {
        handler.removeCallbacks(completion);
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis() - from;
        handler.postDelayed(completion, DURATION - from);
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started || state == PlayerState.Replay;
    }

    public long getCurrentPosition() {
        if (isPlaying()) {
            return Math.min(DURATION, SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    public long getDuration() {
        return source == null ? 0 : DURATION;
    }

    /** The whole source counts as buffered once prepared. */
    public long getBufferingPosition() {
        return getDuration();
    }

    /** No native player, so no timings to report. */
    public Map<String, String> getAllDebugInfo() {
        return new HashMap<String, String>();
    }
}
