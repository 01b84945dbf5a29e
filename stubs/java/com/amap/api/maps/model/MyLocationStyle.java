// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (the served 3D map SDK needs native
// code that cannot load on the JVM). How the map's own location layer follows the device: how often
// and in which type. The app builds one but never gives it to the map.
package com.amap.api.maps.model;

/**
 * Keeps both settings with no getters, unlike AMap's class, which returns them.
 */
public class MyLocationStyle {
    private long interval = 1000;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
