package com.android.ratelvideo.http.entity;

import java.io.Serializable;

/**
 * Owner of a play or plot: id, name and avatar URL.
 */
public class UserEntity implements Serializable {

    private int user_id;
    private String name;
    private String avatar;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
