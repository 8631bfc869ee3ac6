/*
 * Maps a play id to a list of usercp entries, each giving a plot video id and a maximum usercp
 * count.
 */
package com.android.ratelvideo.http.entity;

import java.util.List;

public class PUsercpEntity {
    private int play_id;
    private List<Usercp> play_usercp_policy;

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public List<Usercp> getPlay_usercp_policy() {
        return play_usercp_policy;
    }

    public void setPlay_usercp_policy(List<Usercp> play_usercp_policy) {
        this.play_usercp_policy = play_usercp_policy;
    }

    /**
     * Static nested entry whose two int fields default to 0 when unset. The list holding these
     * entries is returned without copying, so edits made through getPlay_usercp_policy change this
     * object.
     */
    public static class Usercp{

        private int play_plot_video_id;
        private int max_usercp_count;

        public int getMax_usercp_count() {
            return max_usercp_count;
        }

        public void setMax_usercp_count(int max_usercp_count) {
            this.max_usercp_count = max_usercp_count;
        }

        public int getPlay_plot_video_id() {
            return play_plot_video_id;
        }

        public void setPlay_plot_video_id(int play_plot_video_id) {
            this.play_plot_video_id = play_plot_video_id;
        }
    }


}
