// Stand-in for AMap's com.amap.api.maps.model.CameraPosition (the served 3D map SDK needs native
// code that cannot load on the JVM). What the map looks at: the centre and the zoom level.
package com.amap.api.maps.model;

/**
 * Holds only target and zoom; AMap's CameraPosition also carries tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
