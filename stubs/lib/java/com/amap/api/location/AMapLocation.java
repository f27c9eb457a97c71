// Stand-in for com.amap.api.location.AMapLocation (AMap location SDK): a located city or an error code.
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String city;

    AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
