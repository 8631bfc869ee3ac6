/*
 * Serializable record of a play: ids, title, cover, description, display counts, flags, a root
 * plot, an author and conclusion data, nearly all reached through getters and setters. Visit, like
 * and collect counts are kept as Strings, while flags such as is_original and is_allow_copy are
 * ints. is_likes, is_collect and is_follow are Boolean wrappers that can be null. Several fields
 * are protected, so subclasses and classes in this package can reach them directly.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class PlayEntity implements Serializable {

    /**
     * Public and without an accessor, unlike play_id below, so it is reached only as a field; it
     * defaults to 0.
     */
    public int play_plot_id;
    private int play_id;
    private String play_title;
    private String play_cover;
    private String play_description;
    /**
     * These three counts are text, so arithmetic on them needs a parse first, and a non-numeric
     * value would fail at that parse.
     */
    private String play_visit_count;
    private String play_likes_count;
    /**
     * Protected, as are user, user_id, count and username, so subclasses and same-package classes
     * can use them without the accessors.
     */
    protected String play_video;
    private String play_collect_count;
    /**
     * An int flag rather than a boolean; the getter returns the raw value, which is 0 when unset.
     */
    private int is_original;
    private PlayPlotEntity root_play_plot;
    protected UserEntity user;
    /**
     * Boxed Boolean, so these three stay null until set. Unboxing an unset one, as in if
     * (getIs_likes()), throws NullPointerException.
     */
    private Boolean is_likes;
    private Boolean is_collect;
    private Boolean is_follow;
    private int play_type;
    /**
     * Public boolean with no accessor, false by default and separate from is_original.
     */
    public boolean isYc;


    /**
     * Permission and type settings are kept as ints, and each defaults to 0 when never set.
     */
    private int is_allow_copy;
    private int is_allow_message;
    private int conclusion_type;
    /**
     * No range check is made here, so a negative count set by a caller is kept as is.
     */
    private int copy_expense_gift_gold_count;
    private String conclusion;//结局摘要
    /**
     * user_id and username sit beside the user object but are set independently, and nothing keeps
     * them in step with getUser().
     */
    protected int user_id;
    protected int count;
    protected String username;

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

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public Boolean getIs_likes() {
        return is_likes;
    }

    public void setIs_likes(Boolean is_likes) {
        this.is_likes = is_likes;
    }

    public Boolean getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(Boolean is_collect) {
        this.is_collect = is_collect;
    }

    public Boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getPlay_collect_count() {
        return play_collect_count;
    }

    public void setPlay_collect_count(String play_collect_count) {
        this.play_collect_count = play_collect_count;
    }

    public int getIs_allow_copy() {
        return is_allow_copy;
    }

    public void setIs_allow_copy(int is_allow_copy) {
        this.is_allow_copy = is_allow_copy;
    }

    public int getIs_allow_message() {
        return is_allow_message;
    }

    public void setIs_allow_message(int is_allow_message) {
        this.is_allow_message = is_allow_message;
    }

    public int getConclusion_type() {
        return conclusion_type;
    }

    public void setConclusion_type(int conclusion_type) {
        this.conclusion_type = conclusion_type;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public int getCopy_expense_gift_gold_count() {
        return copy_expense_gift_gold_count;
    }

    public void setCopy_expense_gift_gold_count(int copy_expense_gift_gold_count) {
        this.copy_expense_gift_gold_count = copy_expense_gift_gold_count;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public String getPlay_video() {
        return play_video;
    }

    public void setPlay_video(String play_video) {
        this.play_video = play_video;
    }
}
