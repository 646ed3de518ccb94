// Stand-in for AMap's location SDK (com.amap.api.location): only the members this app calls.
package com.amap.api.location;

/** How a location is asked for; the stand-in client always locates once, with the address. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setOnceLocationLatest(boolean latest) {
    }
}
