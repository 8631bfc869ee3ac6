/*
 * Pairs one play with a list of its plot nodes, each of which may carry its own child nodes; both
 * references are stored and returned as given.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;
import java.util.List;

public class REdit implements Serializable {
    private PlayEntity play;
    private List<PlotParam1> play_plot;

    public PlayEntity getPlay() {
        return play;
    }

    public void setPlay(PlayEntity play) {
        this.play = play;
    }

    public List<PlotParam1> getPlay_plot() {
        return play_plot;
    }

    public void setPlay_plot(List<PlotParam1> play_plot) {
        this.play_plot = play_plot;
    }
}
