/*
 * Holds an examine policy's title and description, a min_usercp_count and max_usercp_count pair, a
 * count and an attached video, each behind a plain getter and setter. No setter checks that the
 * minimum stays at or below the maximum or that count falls between them; callers that rely on
 * such ranges must check them.
 */
package com.android.ratelvideo.http.entity;

public class ReportEntity {
    private String examine_policy_title;
    private String examine_policy_description;
    private int min_usercp_count;
    private int max_usercp_count;
    /**
     * Defaults to 0 when never set, as do both bounds.
     */
    private int count;
    private VideoEntity video;

    public String getExamine_policy_title() {
        return examine_policy_title;
    }

    public void setExamine_policy_title(String examine_policy_title) {
        this.examine_policy_title = examine_policy_title;
    }

    public String getExamine_policy_description() {
        return examine_policy_description;
    }

    public void setExamine_policy_description(String examine_policy_description) {
        this.examine_policy_description = examine_policy_description;
    }

    public int getMin_usercp_count() {
        return min_usercp_count;
    }

    public void setMin_usercp_count(int min_usercp_count) {
        this.min_usercp_count = min_usercp_count;
    }

    public int getMax_usercp_count() {
        return max_usercp_count;
    }

    public void setMax_usercp_count(int max_usercp_count) {
        this.max_usercp_count = max_usercp_count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }
}
