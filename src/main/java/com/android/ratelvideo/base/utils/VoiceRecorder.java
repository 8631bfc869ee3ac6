package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

import la.niub.util.utils.FileUtil;

/**
 * Records the microphone to an AMR file. While recording, the handler gets a message every 100 ms
 * whose what is the sound level, 0 to 13.
 */
public class VoiceRecorder {
    private static final int MAX_LEVEL = 13;
    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean isRecording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into dirPath (null: the app's external "voice" folder) under fileName plus
     * the start time; returns the file path.
     */
    public String startRecording(String dirPath, String fileName, Context context) throws IOException {
        discardRecording();
        File dir = dirPath != null ? new File(dirPath) : context.getExternalFilesDir("voice");
        FileUtil.ensureDir(dir);
        file = new File(dir, fileName + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        startTime = System.currentTimeMillis();
        isRecording = true;
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording && current == recorder) {
                        handler.sendEmptyMessage(Math.min(MAX_LEVEL, current.getMaxAmplitude() * MAX_LEVEL / 0x7FFF));
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    // the recorder was stopped meanwhile
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    /**
     * Stops recording. Returns the length in seconds, -1 (file deleted) when under a second, or
     * 0 when nothing was written, as when the microphone permission is missing.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        release();
        if (seconds < 1) {
            file.delete();
            return -1;
        }
        return file.exists() && file.length() > 0 ? seconds : 0;
    }

    public void discardRecording() {
        if (recorder != null) {
            release();
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void release() {
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after the start: nothing was recorded
        }
        recorder.release();
        recorder = null;
    }
}
