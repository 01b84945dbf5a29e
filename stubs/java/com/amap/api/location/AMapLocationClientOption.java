// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (the served AMap SDK reaches
// outside hosts). How an AMapLocationClient locates: once, or every interval milliseconds. The other
// settings (mode, GPS first, Wi-Fi scan, sensors, cache, address, language, network timeout and
// protocol) steer the SDK's own sources and network, which the stand-in device does not have; they
// are kept as given.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    public enum GeoLanguage {
        DEFAULT
    }

    private static final long MIN_INTERVAL = 1000;

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    private long interval = 2000;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private boolean needAddress = true;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    /** Time between fixes in milliseconds; at least 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(interval, MIN_INTERVAL);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** True: one fix, then the client stops by itself. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage geoLanguage) {
        this.geoLanguage = geoLanguage;
        return this;
    }
}
