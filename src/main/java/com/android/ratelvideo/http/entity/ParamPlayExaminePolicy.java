/*
 * Wraps a list of examine policy entries, each pairing a title and description with a usercp count
 * range and a plot video id. The list is stored and returned as given.
 */
package com.android.ratelvideo.http.entity;

import java.util.List;

public class ParamPlayExaminePolicy {

    private List<ExamineEntity> play_plot_examine_policy;

    public List<ExamineEntity> getPlay_plot_examine_policy() {
        return play_plot_examine_policy;
    }

    public void setPlay_plot_examine_policy(List<ExamineEntity> play_plot_examine_policy) {
        this.play_plot_examine_policy = play_plot_examine_policy;
    }

    /**
     * Static nested entry with plain getters and setters and no checks, so nothing here enforces
     * that the minimum is at most the maximum.
     */
    public static class ExamineEntity {

        private String examine_policy_title;
        private String examine_policy_description;
        /**
         * The count bounds are Strings, not ints, so a caller comparing them must parse them
         * first. Compared as text, "9" sorts after "10".
         */
        private String min_usercp_count;
        private String max_usercp_count;
        /**
         * Unlike the bounds, the plot video id is an int and defaults to 0.
         */
        private int play_plot_video_id;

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

        public String getMin_usercp_count() {
            return min_usercp_count;
        }

        public void setMin_usercp_count(String min_usercp_count) {
            this.min_usercp_count = min_usercp_count;
        }

        public String getMax_usercp_count() {
            return max_usercp_count;
        }

        public void setMax_usercp_count(String max_usercp_count) {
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
