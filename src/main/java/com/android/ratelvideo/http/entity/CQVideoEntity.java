/*
 * Pairs a VideoEntity with an int code. The one-argument constructor leaves the code at 0, so
 * callers that need another code use the two-argument form or the setter.
 */
package com.android.ratelvideo.http.entity;

public class CQVideoEntity{
    private VideoEntity videoEntity;
    private int cqCode;

    public CQVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public CQVideoEntity(VideoEntity videoEntity, int cqCode) {
        this.videoEntity = videoEntity;
        this.cqCode = cqCode;
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    public int getCqCode() {
        return cqCode;
    }

    public void setCqCode(int cqCode) {
        this.cqCode = cqCode;
    }
}
