/*
 * Holds the views of one video row and fills them from a VideoEntity. The thumbnail is loaded from
 * the image URL when there is one, otherwise a default drawable is shown. The title is then set,
 * and the entity is stored as the tag of item_view. The click listener is attached once, to the
 * root itemView, when the holder is created.
 */
package com.android.ratelvideo.queryuploadVideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.http.entity.VideoEntity;

public class QueryUploadVideoItemLayout extends RecyclerView.ViewHolder {

    private View item_view;
    private ImageView video;
    private TextView title;

    public QueryUploadVideoItemLayout(View itemView, View.OnClickListener mOnClickListener) {
        super(itemView);

        item_view = itemView.findViewById(R.id.item_view);
        video = (ImageView) itemView.findViewById(R.id.video);
        title = (TextView) itemView.findViewById(R.id.title);

        itemView.setOnClickListener(mOnClickListener);
    }

    public void setData(VideoEntity data) {

        if (!StringUtil.isEmpty(data.getVideo_image())) {
            ResourcesManager.loadImage(data.getVideo_image(), video);
        } else {
            // Setting the default image here keeps a recycled row from still showing the previous
            // video's thumbnail.
            video.setImageResource(R.drawable.default_video);
        }

        title.setText(data.getVideo_title());

        // The tag is what the activity's click handler casts back to a VideoEntity.
        item_view.setTag(data);
    }
}
