/*
 * Holds one plot node of a play as a mutable bean: numeric ids and counters, title and description
 * text, timestamp strings, an attached video, a review list and a list of child nodes of the same
 * type, so a whole plot forms a tree reachable from its root. Every field is reached only through
 * its getter and setter, with no logic or checks between them. Int fields left unset read as 0 and
 * object fields as null, so callers must tell an absent value from a real zero themselves.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, serializing a node also serializes its video, its examine
 * list and every node in childrent recursively, so those objects must be serializable whenever the
 * fields are non-null.
 */
public class PlotParam1 implements Serializable {
    private int play_plot_video_id;
    private int id;
    private int play_id;
    private int user_id;
    private int ridx;
    private int lidx;
    private int parent_id;
    private int node_id;
    private String plot_title;
    private String plot_description;
    private int wild_ball_punch_status;
    private int wild_ball_punch_win;
    private int usercp_count;
    /**
     * Timestamps are kept as raw strings with no parsing or format check, so comparing or ordering
     * them is left to callers.
     */
    private String deleted_at;
    private String created_at;
    private String updated_at;
    private int is_draft_change;
    /**
     * Child nodes of this node; null or empty means a leaf. The list is stored and returned by
     * reference, so edits made through getChildrent change this node's tree directly.
     */
    private List<PlotParam1> childrent;
    private VideoEntity1 video;
    /**
     * Accessors keep the lower-case letter after get and set, as in getfId and setnId.
     */
    private int fId;
    private int nId;
    private int gift_gold_count;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getRidx() {
        return ridx;
    }

    public void setRidx(int ridx) {
        this.ridx = ridx;
    }

    public int getLidx() {
        return lidx;
    }

    public void setLidx(int lidx) {
        this.lidx = lidx;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public String getPlot_description() {
        return plot_description;
    }

    public void setPlot_description(String plot_description) {
        this.plot_description = plot_description;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public List<PlotParam1> getChildrent() {
        return childrent;
    }

    public void setChildrent(List<PlotParam1> childrent) {
        this.childrent = childrent;
    }

    public VideoEntity1 getVideo() {
        return video;
    }

    public void setVideo(VideoEntity1 video) {
        this.video = video;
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

    public int getUsercp_count() {
        return usercp_count;
    }

    public void setUsercp_count(int usercp_count) {
        this.usercp_count = usercp_count;
    }

    /**
     * Defaults to false and changes only through setAlreadyGP; nothing in this class derives it
     * from the other fields.
     */
    private boolean alreadyGP;

    public boolean isAlreadyGP() {
        return alreadyGP;
    }

    public void setAlreadyGP(boolean alreadyGP) {
        this.alreadyGP = alreadyGP;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }

    public int getnId() {
        return nId;
    }

    public void setnId(int nId) {
        this.nId = nId;
    }

    public int getIs_draft_change() {
        return is_draft_change;
    }

    public void setIs_draft_change(int is_draft_change) {
        this.is_draft_change = is_draft_change;
    }

    /**
     * Review entries for this node; like childrent, the list is held and handed out by reference
     * and is null until set.
     */
    private List<Examine> examine;

    public List<Examine> getExamine() {
        return examine;
    }

    public void setExamine(List<Examine> examine) {
        this.examine = examine;
    }
}
