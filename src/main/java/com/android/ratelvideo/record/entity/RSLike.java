/*
 * Carries one play id, set at construction and exposed through a public field and accessors.
 */
package com.android.ratelvideo.record.entity;

public class RSLike {

    public RSLike(int play_id) {
        this.play_id = play_id;
    }

    public int play_id;

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }
}
