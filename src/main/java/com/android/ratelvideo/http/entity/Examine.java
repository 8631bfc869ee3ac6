/*
 * Serializable holder for an examine title and two int counts, usercp_count and gift_gold_count,
 * each with a getter and setter.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;

public class Examine implements Serializable {
    private String examine_title;
    /**
     * Both counts default to 0 when never set, and the title defaults to null.
     */
    private int usercp_count;
    private int gift_gold_count;

    public String getExamine_title() {
        return examine_title;
    }

    public void setExamine_title(String examine_title) {
        this.examine_title = examine_title;
    }

    public int getUsercp_count() {
        return usercp_count;
    }

    public void setUsercp_count(int usercp_count) {
        this.usercp_count = usercp_count;
    }

    public int getGift_gold_count() {
        return gift_gold_count;
    }

    public void setGift_gold_count(int gift_gold_count) {
        this.gift_gold_count = gift_gold_count;
    }
}
