// Stand-in for AMap's location SDK (com.amap.api.location): only the members this app calls.
package com.amap.api.location;

import android.os.Bundle;

/** One answer of AMapLocationClient: an error code (0 for a fix) and, for a fix, its place. */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final Bundle place;

    AMapLocation(int errorCode, String errorInfo, Bundle place) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.place = place == null ? new Bundle() : place;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return place.getString("province");
    }

    public String getCity() {
        return place.getString("city");
    }

    public String getDistrict() {
        return place.getString("district");
    }

    public String getAddress() {
        return place.getString("address");
    }
}
