/*
 * Stands in for the Aliyun short-video SDK's recording screen (a camera device, not served by any
 * registry). Nothing is filmed: on create it writes a short file standing for the clip under the
 * cache directory and finishes with RESULT_OK and "output_path" pointing at it.
 */
package com.aliyun.demo.recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.struct.snap.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AliyunVideoRecorder extends Activity {
    private static final String TAG = "AliyunVideoRecorder";

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        activity.startActivityForResult(new Intent(activity, AliyunVideoRecorder.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File clip = new File(StorageUtils.getCacheDirectory(this), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            FileOutputStream out = new FileOutputStream(clip);
            out.write("recorded clip".getBytes());
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("output_path", clip.getAbsolutePath()));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + clip, e);
        }
        finish();
    }
}
