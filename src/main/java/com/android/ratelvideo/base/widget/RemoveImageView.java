/*
 * One thumbnail cell: an inflated layout holding the image, a video badge and a delete button,
 * attached as this RelativeLayout's child. The owner configures the cell after construction with
 * setEdit, setDeleteClickListener and setSrc, in that order. In edit mode, a tap on the delete
 * button reports the current ImageInfo to the listener and then passes its URL to
 * ResourcesManager.clearImage.
 */
package com.android.ratelvideo.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.orderadd.entity.ImageInfo;

public class RemoveImageView extends RelativeLayout {
    private OnItemClickDeleteListener listener;

    private View deleteBtn;

    public RemoveImageView(Context context) {
        super(context);
        initView();
    }


    public RemoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View videoIcon;
    private ImageViewInfo imgView;
    private ImageInfo imageInfo;

    /**
     * Defaults to false, so a new cell starts without a visible delete button.
     */
    public boolean isEdit;

    protected void initView() {
        // Inflating with a null parent drops the layout root's own layout parameters; addView at
        // the end attaches the root with default ones.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.remove_image_view, null);
        deleteBtn = v.findViewById(R.id.delet_btn);
        videoIcon = v.findViewById(R.id.video);
        imgView = (ImageViewInfo) v.findViewById(R.id.img);
        if (imageInfo != null && !StringUtil.IsNull(imageInfo.url)) {
            imgView.setSrc(imageInfo.url);
        }

        if (isEdit && listener != null)

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onItemDeleteClick(imageInfo);
                    if (imageInfo != null && !StringUtil.IsNull(imageInfo.url))
                        ResourcesManager.clearImage(imageInfo.url);
                }
            });


        // During construction isEdit is still false, so the button starts hidden until
        // setEdit(true) is called.
        deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        addView(v);
    }


    /**
     * The click handler is attached only when edit mode is already on, which is why setEdit must
     * be called before this.
     */
    public void setDeleteClickListener(OnItemClickDeleteListener listener) {
        this.listener = listener;
        if (isEdit && deleteBtn != null && listener != null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // imageInfo is read when the button is tapped, so it reflects the latest
                    // setSrc. If no source was set, the listener gets null and clearImage is
                    // skipped.
                    listener.onItemDeleteClick(imageInfo);
                    if (imageInfo != null && !StringUtil.IsNull(imageInfo.url))
                        ResourcesManager.clearImage(imageInfo.url);
                }
            });
        }
    }

    /**
     * url itself must not be null because its url field is read. The image loads only for a
     * non-empty URL, while the badge is updated in every case.
     */
    public void setSrc(ImageInfo url, boolean isVideo) {
        imageInfo = url;
        if (imgView != null && !StringUtil.IsNull(url.url)) {
            imgView.setSrc(url.url);
        }

        videoIcon.setVisibility(isVideo ? VISIBLE : GONE);
    }

    /**
     * Only changes visibility; it does not attach a delete handler.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (deleteBtn != null)
            deleteBtn.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

}
