// Stand-in for AMap's com.amap.api.location.AMapLocationListener (the served AMap SDK reaches
// outside hosts). Receives each location fix, or failed attempt, of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
