package com.android.ratelvideo.http.entity;

import java.io.Serializable;

/**
 * The video of a PlotParam1 node: the same data as VideoEntity under other names. aliyun_video_id
 * holds an Aliyun id, a URL or a local path.
 */
public class VideoEntity1 implements Serializable {

    private int id;
    private String aliyun_video_id;
    private String video_image;
    private String video_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAliyun_video_id() {
        return aliyun_video_id;
    }

    public void setAliyun_video_id(String aliyun_video_id) {
        this.aliyun_video_id = aliyun_video_id;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
