/*
 * A serializable record of one uploaded video with four plain fields and matching getters and
 * setters; being Serializable lets it be put into an Intent or Bundle.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

/**
 * An uploaded video: its id, its URL (for draft nodes the Aliyun id), cover and title.
 */
public class VideoEntity implements Serializable {

    /**
     * Stays 0 until set, since an int field starts at zero.
     */
    private int video_id;
    private String video_url;
    private String video_image;
    private String video_title;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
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
