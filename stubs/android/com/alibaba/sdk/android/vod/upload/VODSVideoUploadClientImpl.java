/*
 * Stands in for the Aliyun VOD upload SDK's short-video upload client (a cloud upload service, not
 * served by any registry). Nothing leaves the device: an upload checks that the video and image
 * files exist, then reports progress and success with a new video id and a file: URL of the image
 * (or failure for a missing file) on the main thread. Credentials, pausing and resuming are
 * accepted and play no part.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        final File video = new File(info.getVideoPath());
        final File image = new File(info.getImagePath());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!video.isFile() || !image.isFile()) {
                    callback.onUploadFailed("FileNotExist", "file not found: " + (video.isFile() ? image : video));
                    return;
                }
                long total = video.length() + image.length();
                callback.onUploadProgress(total, total);
                callback.onUploadSucceed(UUID.randomUUID().toString().replace("-", ""), Uri.fromFile(image).toString());
            }
        });
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
    }
}
