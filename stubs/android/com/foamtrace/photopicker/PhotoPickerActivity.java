/*
 * Stands in for PhotoPicker's picker screen (com.foamtrace.photopicker): hands the choice to the
 * system image picker (and, if asked, the camera), copies each chosen image that meets the
 * ImageConfig into the cache folder and returns those files' paths under "select_result".
 * Returns RESULT_CANCELED when nothing usable was chosen.
 */
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_IMAGE_CONFIG = "image_config";
    private static final int REQUEST_PICK = 1;

    private ImageConfig mConfig;
    private int mMaxTotal;
    private ImageCaptureManager mCaptureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ImageConfig) getIntent().getSerializableExtra(EXTRA_IMAGE_CONFIG);
        mMaxTotal = getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
        if (savedInstanceState != null) {
            // recreated while the system picker is open
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getSerializableExtra(EXTRA_SELECT_MODEL) == SelectModel.MULTI && mMaxTotal > 1);
        if (mConfig != null && mConfig.mimeType != null) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mConfig.mimeType);
        }
        Intent intent = pick;
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            try {
                mCaptureManager = new ImageCaptureManager(this);
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mCaptureManager.dispatchTakePictureIntent()});
            } catch (IOException e) {
                // no camera: the picker alone
                mCaptureManager = null;
                intent = pick;
            }
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                // Images beyond max_total are dropped without notice after the system picker
                // returns, whereas the library's own grid stops the user at the limit while
                // choosing.
                for (int i = 0; i < clip.getItemCount() && paths.size() < mMaxTotal; i++) {
                    addIfFits(clip.getItemAt(i).getUri(), paths);
                }
            } else if (data != null && data.getData() != null) {
                addIfFits(data.getData(), paths);
            } else if (mCaptureManager != null && new File(mCaptureManager.getCurrentPhotoPath()).length() > 0) {
                // the camera was chosen and wrote its photo
                mCaptureManager.galleryAddPic();
                paths.add(mCaptureManager.getCurrentPhotoPath());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    /**
     * Copies the image into the cache folder and adds its path if it meets the ImageConfig.
     */
    private void addIfFits(Uri uri, ArrayList<String> paths) {
        String type = getContentResolver().getType(uri);
        if (mConfig != null && mConfig.mimeType != null && type != null && !Arrays.asList(mConfig.mimeType).contains(type)) {
            return;
        }
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + paths.size() + "." + (extension == null ? "jpg" : extension));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Log.e("PhotoPicker", "cannot copy " + uri, e);
            file.delete();
            return;
        }
        if (mConfig != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (file.length() < mConfig.minSize || options.outWidth < mConfig.minWidth || options.outHeight < mConfig.minHeight) {
                file.delete();
                return;
            }
        }
        paths.add(file.getPath());
    }
}
