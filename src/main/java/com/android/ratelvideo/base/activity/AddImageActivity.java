/*
 * Lets a subclass record a video or photo and receive the resulting file.
 * `requestCodeQRCodePermissions` first checks five camera, audio, phone-state and storage
 * permissions. If they are held, it starts `IMRecorderVideoActivity` for a result; if not, it asks
 * for them under request code 1. The returned intent goes from `onActivityResult` to `sendCamera`,
 * which hands a path and type that pass its checks to the abstract `updateFile`.
 */
package com.android.ratelvideo.base.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.camera.Constant;
import com.android.ratelvideo.camera.IMRecorderVideoActivity;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class AddImageActivity extends AbstractActivity
        implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    public AddImageActivity() {
    }

    /**
     * Gets a non-empty path and type from the recorder's result, and only after the file at that
     * path was found to exist.
     */
    public abstract void updateFile(String path, String type);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system callback to EasyPermissions so it can call the `PermissionCallbacks`
        // methods and rerun the `@AfterPermissionGranted` method once the request is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * The value 1 matches the request code passed in `requestPermissions` below, so after the user
     * grants everything EasyPermissions calls this method again and it takes the else branch.
     */
    @AfterPermissionGranted(1)
    public void requestCodeQRCodePermissions() {
        String[] perms = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "录制音频、视频的权限", 1, perms);
        } else {
            Intent intent = new Intent(this, IMRecorderVideoActivity.class);
            // `Constant.CODE_CHOOSE_CAMERA` is the only request code that `onActivityResult` acts
            // on.
            this.startActivityForResult(intent, Constant.CODE_CHOOSE_CAMERA);
        }
    }

    /**
     * Only CODE_CHOOSE_CAMERA with a non-null intent and resultCode RESULT_OK or 111 reaches
     * sendCamera; anything else is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            if (resultCode == RESULT_OK || resultCode == 111) {
                if (requestCode == Constant.CODE_CHOOSE_CAMERA) {
                    this.sendCamera(intent);
                }

            }
        }
    }

    private void sendCamera(Intent intent) {
        if (intent != null) {
            String path = intent.getStringExtra("parcelable_select_camera");
            String type = intent.getStringExtra("IM_message_type");
            // If either extra is missing or empty, nothing happens at all: no toast and no
            // callback.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(type)) {
                File file = new File(path);
                // A path whose file is gone shows a short toast instead of reaching `updateFile`.
                if (!file.exists()) {
                    ToastUtils.shortToast(ResourcesManager.getAppContext(), "获取图片失败");
                } else {
                    this.updateFile(path, type);
                }

            }
        }
    }
}
