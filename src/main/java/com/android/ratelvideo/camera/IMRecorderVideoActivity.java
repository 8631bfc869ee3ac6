/*
 * Offers two buttons that launch the system camera, one for a photo and one for a video, and
 * handles the answer in onActivityResult. A photo is written into a MediaStore entry whose Uri is
 * kept in photoUri across a recreation of the activity; a video comes back as the result's data
 * Uri. sendResult copies either source into a new file in the cache directory and returns that
 * path before finishing. The photo's MediaStore entry is deleted once its result arrives, whether
 * or not a shot was taken.
 */
package com.android.ratelvideo.camera;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.ToastUtils;

import la.niub.util.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍摄: takes a photo or records a video with the system camera, copies it into a file of this
 * app and returns the file path under "parcelable_select_camera" and its kind ("IM_img" or
 * "IM_video") under "IM_message_type".
 */
public class IMRecorderVideoActivity extends BaseActivity {
    /**
     * Request codes that tell the two camera results apart in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    /**
     * Where the camera writes the photo; a MediaStore entry, since a file: Uri may not be handed
     * to another app.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_recorder);
        // The activity may be destroyed while the camera runs; restoring the Uri lets the photo
        // result still be copied and its entry deleted.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        findViewById(R.id.im_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new empty image entry is made for each shot; if insert gives null, the photo
                // result is ignored below.
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.im_take_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && photoUri != null) {
            if (resultCode == RESULT_OK) {
                sendResult(photoUri, ".jpg", Constant.CONTENT_TYPE_IMG);
            }
            // The copy in the cache directory is what gets returned, so the entry is removed to
            // leave no extra image in the shared gallery.
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        } else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            sendResult(data.getData(), ".mp4", Constant.CONTENT_TYPE_VIDEO);
        }
    }

    private void sendResult(Uri uri, String suffix, String type) {
        // Named by the current millisecond count plus the suffix, so each capture gets its own
        // file.
        File file = new File(getCacheDir(), System.currentTimeMillis() + suffix);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            ToastUtils.shortToast(this, "保存拍摄文件失败");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constant.PARCELABLE_SELECT_CAMERA, file.getAbsolutePath());
        intent.putExtra(Constant.CONTENT_MESSAGE_TYPE, type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
