/*
 * Request parameters for the repair order list: status code, page and an optional station id; each
 * constructor leaves the strings it doesn't take as null.
 */
package com.android.ratelvideo.orderlist.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 报修
 */
public class RQRepa extends Base {
    public String formStatus;
    public int page;
    public String staId;


    public RQRepa(String formStatus, int page, String staId) {
        this.formStatus = formStatus;
        this.page = page;
        this.staId = staId;
    }
    /**
     * The finished-order list sends status "1" through this form, so staId stays null in that
     * request.
     */
    public RQRepa(String formStatus, int page) {
        this.formStatus = formStatus;
        this.page = page;
    }

    public RQRepa(int page) {
        this.page = page;
    }

}
