package com.android.ratelvideo.mine.entity;

/**
 * Owner of a play and how many follow-shoots it has.
 */
public class RSGenPaiUserInfo {

    private UserInfo user;
    private int play_copy_count;

    public UserInfo getUser() {
        return user;
    }

    public int getPlay_copy_count() {
        return play_copy_count;
    }
}
