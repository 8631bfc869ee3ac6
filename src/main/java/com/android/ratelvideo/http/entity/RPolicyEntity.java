/*
 * Carries a policy id, a max_usercp_count value and an attached video through plain getters and
 * setters; unset ints read as 0 and the video as null.
 */
package com.android.ratelvideo.http.entity;

public class RPolicyEntity {
    private int policy_id;
    private int max_usercp_count;
    private VideoEntity video;

    public int getPolicy_id() {
        return policy_id;
    }

    public void setPolicy_id(int policy_id) {
        this.policy_id = policy_id;
    }

    public int getMax_usercp_count() {
        return max_usercp_count;
    }

    public void setMax_usercp_count(int max_usercp_count) {
        this.max_usercp_count = max_usercp_count;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }
}
