// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the served AMap SDK reaches outside
// hosts). The location device: while started it reports, on the looper of the thread that made it
// (the main looper otherwise), the position named by the system property igas.location
// ("latitude,longitude", read at each fix) - once, or every interval of the option. With the
// property unset or unreadable each attempt reports error 13 (no fix) instead.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** System property: the device's position as "latitude,longitude" in degrees (GCJ-02, as AMap's). */
    public static final String LOCATION_PROPERTY = "igas.location";

    private final Handler handler;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            AMapLocation location = readLocation();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating; the first fix comes at once (posted), then one per interval unless once. */
    public void startLocation() {
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                        location.setTime(System.currentTimeMillis());
                        return location;
                    }
                } catch (NumberFormatException ignored) {
                    // reported below as no fix
                }
            }
        }
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
        location.setErrorInfo(value == null
                ? "no fix: system property " + LOCATION_PROPERTY + " is not set"
                : "no fix: system property " + LOCATION_PROPERTY + " is not \"latitude,longitude\": " + value);
        return location;
    }
}
