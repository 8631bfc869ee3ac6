/*
 * Plain holder for a video's id, title, cover, description, visit and likes counts and root plot,
 * with a getter and setter for each field. Besides the empty constructor, it can be filled in one
 * step from a PlayEntity. The visit and likes counts stay strings, as the PlayEntity getters
 * return them.
 */
package com.android.ratelvideo.mine.entity;

import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;

public class RSVideoInfo {
    private int play_id;
    private String play_title;
    private String play_cover;
    private String play_description;
    private String play_visit_count;
    private String play_likes_count;
    private PlayPlotEntity root_play_plot;

    /**
     * Leaves every field at its default (null or 0) so the setters can fill it.
     */
    public RSVideoInfo() {

    }

    /**
     * Takes each of the seven fields from the matching PlayEntity getter; a null draft throws
     * NullPointerException on the first call.
     */
    public RSVideoInfo(PlayEntity draft) {
        play_id = draft.getPlay_id();
        play_title = draft.getPlay_title();
        play_cover = draft.getPlay_cover();
        play_description = draft.getPlay_description();
        play_visit_count = draft.getPlay_visit_count();
        play_likes_count = draft.getPlay_likes_count();
        root_play_plot = draft.getRoot_play_plot();
    }

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public String getPlay_title() {
        return play_title;
    }

    public void setPlay_title(String play_title) {
        this.play_title = play_title;
    }

    public String getPlay_cover() {
        return play_cover;
    }

    public void setPlay_cover(String play_cover) {
        this.play_cover = play_cover;
    }

    public String getPlay_description() {
        return play_description;
    }

    public void setPlay_description(String play_description) {
        this.play_description = play_description;
    }

    public String getPlay_visit_count() {
        return play_visit_count;
    }

    public void setPlay_visit_count(String play_visit_count) {
        this.play_visit_count = play_visit_count;
    }

    public String getPlay_likes_count() {
        return play_likes_count;
    }

    public void setPlay_likes_count(String play_likes_count) {
        this.play_likes_count = play_likes_count;
    }

    public PlayPlotEntity getRoot_play_plot() {
        return root_play_plot;
    }

    public void setRoot_play_plot(PlayPlotEntity root_play_plot) {
        this.root_play_plot = root_play_plot;
    }
}
