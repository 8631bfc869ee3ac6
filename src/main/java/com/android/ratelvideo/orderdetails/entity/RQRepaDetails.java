/*
 * Request object extending Base that carries objId and an optional memo; the one-argument
 * constructor leaves memo null.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.api.request.Base;

public class RQRepaDetails extends Base {

    public String objId;
    public String memo;

    public RQRepaDetails(String objId) {
        this.objId = objId;
    }
    public RQRepaDetails(String objId, String memo) {
        this.objId = objId;
        this.memo = memo;
    }
}
