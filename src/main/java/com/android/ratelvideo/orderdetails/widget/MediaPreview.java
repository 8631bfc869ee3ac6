/*
 * Opens one order attachment: a video plays in PreviewActivity, and anything else is shown as an
 * image in a plain dialog.
 */
package com.android.ratelvideo.orderdetails.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.android.ratelvideo.base.widget.ImageViewInfo;
import com.android.ratelvideo.camera.Constant;
import com.android.ratelvideo.orderadd.entity.ImageInfo;
import com.android.ratelvideo.record.activity.PreviewActivity;

/**
 * Shows a tapped photo of an order in a dialog, or plays its video.
 */
public class MediaPreview {

    public static void show(Activity activity, ImageInfo item) {
        // Only an exact match with CONTENT_TYPE_VIDEO counts as a video; a null or unknown type
        // falls through to the image branch.
        if (TextUtils.equals(Constant.CONTENT_TYPE_VIDEO, item.type)) {
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.putExtra("url", item.url);
            activity.startActivity(intent);
        } else {
            ImageViewInfo image = new ImageViewInfo(activity);
            image.setSrc(item.url);
            // The dialog is not kept in a field, so closing it is left to the dialog's default
            // behaviour.
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(image);
            dialog.show();
        }
    }
}
