/*
 * Serializable result holding a current plot, a list of child plots and a list of examine entries,
 * with a getter and setter for each. The lists are stored and returned as given, without copying.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;
import java.util.List;

public class GameResultData implements Serializable {

    PlayPlotEntity current_plot;
    List<PlayPlotEntity> childrent_plot;
    List<PlayPlotExamine> play_plot_examine;

    public PlayPlotEntity getCurrent_plot() {
        return current_plot;
    }

    public void setCurrent_plot(PlayPlotEntity current_plot) {
        this.current_plot = current_plot;
    }

    public List<PlayPlotEntity> getChildrent_plot() {
        return childrent_plot;
    }

    public void setChildrent_plot(List<PlayPlotEntity> childrent_plot) {
        this.childrent_plot = childrent_plot;
    }

    public List<PlayPlotExamine> getPlay_plot_examine() {
        return play_plot_examine;
    }

    public void setPlay_plot_examine(List<PlayPlotExamine> play_plot_examine) {
        this.play_plot_examine = play_plot_examine;
    }

    /**
     * Nested entry with public fields and no accessors. It implements Serializable because
     * GameResultData, which is Serializable, holds a list of these entries.
     */
    public static class PlayPlotExamine implements Serializable {

        public int play_plot_examine_id;
        public String examine_title;
    }
}
