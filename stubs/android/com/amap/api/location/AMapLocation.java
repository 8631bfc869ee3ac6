/*
 * Stands in for the AMap location SDK's location (not served by any registry): an Android
 * Location with an error code (0 = success) and a detail text.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String locationDetail;

    public AMapLocation(Location location) {
        super(location);
        errorCode = 0;
        locationDetail = "";
    }

    public AMapLocation(int errorCode, String locationDetail) {
        super("");
        this.errorCode = errorCode;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
