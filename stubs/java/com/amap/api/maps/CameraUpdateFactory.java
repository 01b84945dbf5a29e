// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the served 3D map SDK needs native
// code that cannot load on the JVM). Makes the camera moves AMap.moveCamera takes.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centre on the position at this zoom level. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0, null, 0);
    }

    /** Centre on the box at the largest zoom that shows all of it, leaving padding pixels at the edges. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, 0, bounds, padding);
    }

    /** Change the zoom level by this amount, keeping the centre (the zoom buttons and gestures). */
    static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(null, Float.NaN, amount, null, 0);
    }
}
