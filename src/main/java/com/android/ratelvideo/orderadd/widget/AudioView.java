/*
 * A TextView that plays audio from the path given through setPath. The MediaPlayer field doubles
 * as the playing flag: a tap while it is non-null stops playback, and otherwise a new player
 * prepares asynchronously and starts in onPrepared. Completion, errors, a failing data source, a
 * new path and detaching from the window all release the player through stop.
 */
package com.android.ratelvideo.orderadd.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.ratelvideo.base.utils.ToastUtils;

import java.io.IOException;

/**
 * Plays the audio at its path when tapped; a second tap stops it.
 */
public class AudioView extends TextView implements View.OnClickListener {

    private String path;
    private MediaPlayer player;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default label is set only when the layout gave no text.
        if (getText().length() == 0) {
            setText("点击播放语音");
        }
        setOnClickListener(this);
    }

    public void setPath(String url) {
        stop();
        this.path = url;
    }

    @Override
    public void onClick(View v) {
        // A tap during preparation also lands here, so a second tap before playback starts cancels
        // it.
        if (player != null) {
            stop();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            // prepareAsync returns at once, and playback begins only in onPrepared.
            player.prepareAsync();
        } catch (IOException e) {
            stop();
            ToastUtils.shortToast(getContext(), "语音播放失败");
        }
    }

    private void stop() {
        if (player != null) {
            // Releasing and nulling together make the next tap create a fresh player.
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is released when the view leaves the window, so the sound does not outlive
        // the screen.
        stop();
    }
}
