/*
 * Recursive upload node: each PlotParam holds its title, video id, counts and wild ball punch
 * values, plus a list of child PlotParam nodes. PlayParam's getPlayObject overloads build these
 * trees and set the same play_id on every node.
 */
package com.android.ratelvideo.http.entity;

import java.util.List;

public class PlotParam {

    private int play_id;

    /**
     * Default 0 when no video is set; the builders take it from VideoEntity.getVideo_id() or
     * VideoEntity1.getId().
     */
    private int play_plot_video_id;

    private String plot_title;

    private int gift_gold_count;

    /**
     * Null until set. The VideoNode path gives leaves an empty list, while the PlotParam1 path
     * leaves a leaf's list null.
     */
    private List<PlotParam> children;

    private int usercp_count;

    /**
     * Not set by the PlayParam builders, so it stays at its default 0 unless a caller sets it.
     */
    private int is_draft_change;

    /**
     * The VideoNode path fills this only when the play type is 2 and sets null otherwise; the
     * PlotParam1 path never sets it.
     */
    private List<Examine> examine;

    private int wild_ball_punch_status;

    private int wild_ball_punch_win;

    public int getPlay_plot_video_id() {
        return play_plot_video_id;
    }

    public void setPlay_plot_video_id(int play_plot_video_id) {
        this.play_plot_video_id = play_plot_video_id;
    }

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public String getPlot_title() {
        return plot_title;
    }

    public void setPlot_title(String plot_title) {
        this.plot_title = plot_title;
    }

    public int getGift_gold_count() {
        return gift_gold_count;
    }

    public void setGift_gold_count(int gift_gold_count) {
        this.gift_gold_count = gift_gold_count;
    }

    public List<PlotParam> getChildren() {
        return children;
    }

    public void setChildren(List<PlotParam> children) {
        this.children = children;
    }

    public int getUsercp_count() {
        return usercp_count;
    }

    public void setUsercp_count(int usercp_count) {
        this.usercp_count = usercp_count;
    }

    public List<Examine> getExamine() {
        return examine;
    }

    public void setExamine(List<Examine> examine) {
        this.examine = examine;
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

    public int getIs_draft_change() {
        return is_draft_change;
    }

    public void setIs_draft_change(int is_draft_change) {
        this.is_draft_change = is_draft_change;
    }

}
