/*
 * Same shape as PlayParam, but its plot list holds PlotParam1 items instead of PlotParam, and it
 * has no conversion methods of its own.
 */
package com.android.ratelvideo.http.entity;

import java.util.List;

public class PlayParam1 {
    private int play_id;
    private int publish_type;
    private List<PlotParam1> play_plots;

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public int getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(int publish_type) {
        this.publish_type = publish_type;
    }

    public List<PlotParam1> getPlay_plots() {
        return play_plots;
    }

    public void setPlay_plots(List<PlotParam1> play_plots) {
        this.play_plots = play_plots;
    }
}
