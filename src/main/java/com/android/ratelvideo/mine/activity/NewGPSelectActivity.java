package com.android.ratelvideo.mine.activity;

import android.content.Intent;
import android.view.View;

import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.http.entity.VideoEntity1;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;

/**
 * Picks one of the user's uploaded videos for a follow-shoot node. The list is the uploaded-video
 * list; the choice is returned as a VideoEntity1 under "selectVideo", with the node's "pid" handed
 * back unchanged.
 */
public class NewGPSelectActivity extends QueryUploadVideoListActivity {

    @Override
    public void onClick(View v) {
        VideoEntity data = (VideoEntity) v.getTag();
        VideoEntity1 video = new VideoEntity1();
        video.setId(data.getVideo_id());
        video.setAliyun_video_id(data.getVideo_url());
        video.setVideo_image(data.getVideo_image());
        video.setVideo_title(data.getVideo_title());

        Intent intent = new Intent();
        intent.putExtra("selectVideo", video);
        intent.putExtra("pid", getIntent().getIntExtra("pid", 0));
        setResult(RESULT_OK, intent);
        finish();
    }
}
