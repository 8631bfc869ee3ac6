/*
 * Holds a play's type, id and visit, like and collect counts plus is_likes, is_collect and
 * is_follow flags.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class VideoPlayEntity implements Serializable {
    public int play_type;
    public int play_id;
    public int play_visit_count;
    public int play_likes_count;
    public int play_collect_count;
    public boolean is_likes;
    public boolean is_collect;
    public boolean is_follow;

    /**
     * Accessors reuse the field names as method names, so is_likes() and the public field is_likes
     * read the same value; setters follow the setIs_ form.
     */
    public boolean is_likes() {
        return is_likes;
    }

    public void setIs_likes(boolean is_likes) {
        this.is_likes = is_likes;
    }

    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public boolean is_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
