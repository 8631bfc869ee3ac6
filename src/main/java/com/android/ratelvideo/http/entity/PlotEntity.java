/*
 * Serializable plot summary with an id, a title, a description, visit and likes counts, the owning
 * user and a root plot video. The counts here are ints, whereas PlayParam.getPlayEntity stores
 * PlayEntity's likes and visit counts as strings.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class PlotEntity implements Serializable {

    private int plot_id;

    private String plot_title;

    private String plot_description;

    /**
     * Plain int counters with default 0; nothing here stops negative values or guards against
     * overflow.
     */
    private int plot_visit_count;

    private int plot_likes_count;

    private UserEntity user;

    /**
     * Video info type differs from the VideoEntity used by PlayPlotEntity.
     */
    private PlotVideoInfoEntity root_plot_video;

    public int getPlot_id() {
        return plot_id;
    }

    public void setPlot_id(int plot_id) {
        this.plot_id = plot_id;
    }

    public String getPlot_title() {
        return plot_title;
    }

    public void setPlot_title(String plot_title) {
        this.plot_title = plot_title;
    }

    public String getPlot_description() {
        return plot_description;
    }

    public void setPlot_description(String plot_description) {
        this.plot_description = plot_description;
    }

    public int getPlot_visit_count() {
        return plot_visit_count;
    }

    public void setPlot_visit_count(int plot_visit_count) {
        this.plot_visit_count = plot_visit_count;
    }

    public int getPlot_likes_count() {
        return plot_likes_count;
    }

    public void setPlot_likes_count(int plot_likes_count) {
        this.plot_likes_count = plot_likes_count;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public PlotVideoInfoEntity getRoot_plot_video() {
        return root_plot_video;
    }

    public void setRoot_plot_video(PlotVideoInfoEntity root_plot_video) {
        this.root_plot_video = root_plot_video;
    }
}
