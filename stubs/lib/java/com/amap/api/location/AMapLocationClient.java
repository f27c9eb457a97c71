// Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK): the "device" answers once per
// startLocation, later on the main thread, with the city in system property "stub.amap.city" (unset: error 12).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, unlike the AMap SDK, which applies it.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String city = System.getProperty("stub.amap.city");
                AMapLocation location = city == null || city.isEmpty() ? new AMapLocation(12, null) : new AMapLocation(0, city);
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
