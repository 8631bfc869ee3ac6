/*
 * Request object extending Base that carries a single inspId.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.api.request.Base;

public class RQInspId extends Base {

    public String inspId;


    public RQInspId(String inspId) {
        this.inspId = inspId;
    }
}
