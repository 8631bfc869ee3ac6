/*
 * Request parameters for the inspection list, adding only the page number to Base.
 */
package com.android.ratelvideo.orderlist.entity;

import com.android.ratelvideo.api.request.Base;

/**
 * 巡检
 */
public class RQInsp extends Base {
    public int page;

    public RQInsp(int page) {
        this.page = page;
    }

}
