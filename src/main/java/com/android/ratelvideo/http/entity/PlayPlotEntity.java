/*
 * Serializable plot node read by PlayParam when it converts a VideoNode tree; it holds a title,
 * the wild ball punch values, spend counts and references to a video, a play and a user. Java
 * serialization of an instance succeeds only if the referenced VideoEntity, PlayEntity and
 * UserEntity objects are serializable too.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class PlayPlotEntity implements Serializable {

    /**
     * Filled from PlotParam1's id when PlayParam rebuilds nodes.
     */
    private int play_plot_id;

    private String plot_title;

    private int wild_ball_punch_status;

    private int wild_ball_punch_win;

    /**
     * PlayParam's builders need this to be non-null, and child plots also need a non-zero video
     * id.
     */
    private VideoEntity video;

    private PlayEntity play;

    /**
     * initChildPlots copies this into PlotParam's gift_gold_count, and spend_usercp_count into
     * usercp_count.
     */
    private int spend_gift_gold_count;

    private int spend_usercp_count;

    private int play_total_usercp_count;

    private UserEntity user;

    public int getPlay_plot_id() {
        return play_plot_id;
    }

    public void setPlay_plot_id(int play_plot_id) {
        this.play_plot_id = play_plot_id;
    }

    public String getPlot_title() {
        return plot_title;
    }

    public void setPlot_title(String plot_title) {
        this.plot_title = plot_title;
    }

    public int getWild_ball_punch_status() {
        return wild_ball_punch_status;
    }

    public void setWild_ball_punch_status(int wild_ball_punch_status) {
        this.wild_ball_punch_status = wild_ball_punch_status;
    }

    public int getWild_ball_punch_win() {
        return wild_ball_punch_win;
    }

    public void setWild_ball_punch_win(int wild_ball_punch_win) {
        this.wild_ball_punch_win = wild_ball_punch_win;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public PlayEntity getPlay() {
        return play;
    }

    public void setPlay(PlayEntity play) {
        this.play = play;
    }

    public int getSpend_gift_gold_count() {
        return spend_gift_gold_count;
    }

    public void setSpend_gift_gold_count(int spend_gift_gold_count) {
        this.spend_gift_gold_count = spend_gift_gold_count;
    }

    public int getSpend_usercp_count() {
        return spend_usercp_count;
    }

    public void setSpend_usercp_count(int spend_usercp_count) {
        this.spend_usercp_count = spend_usercp_count;
    }

    public int getPlay_total_usercp_count() {
        return play_total_usercp_count;
    }

    public void setPlay_total_usercp_count(int play_total_usercp_count) {
        this.play_total_usercp_count = play_total_usercp_count;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
