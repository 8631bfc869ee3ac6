/*
 * Request object extending Base that carries a latitude, longitude, objId and staId, all set
 * through its one constructor.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.api.request.Base;

public class RQRepaSign extends Base {

    public double latitude;
    public double longitude;
    public String objId;
    public String staId;

    public RQRepaSign(double latitude, double longitude, String objId, String staId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.objId = objId;
        this.staId = staId;
    }
}
