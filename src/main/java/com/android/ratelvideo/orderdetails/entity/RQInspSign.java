/*
 * Extends RQInspId with a latitude and longitude, so the request carries inspId plus a position.
 */
package com.android.ratelvideo.orderdetails.entity;

public class RQInspSign extends RQInspId {

    public double latitude;
    public double longitude;

    public RQInspSign(String inspId, double latitude, double longitude) {
        super(inspId);
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
