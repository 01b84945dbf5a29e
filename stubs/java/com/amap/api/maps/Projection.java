// Stand-in for AMap's com.amap.api.maps.Projection (the served 3D map SDK needs native code that
// cannot load on the JVM). Turns positions into screen pixels of the map view with the Web Mercator
// projection: at zoom z the world is 256 * 2^z dp wide, and the camera target is the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * Ignores rotation and tilt, which AMap's projection applies; this camera carries neither.
     */
    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude, camera.zoom, density) - worldX(camera.target.longitude, camera.zoom, density);
        double y = worldY(latLng.latitude, camera.zoom, density) - worldY(camera.target.latitude, camera.zoom, density);
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    static double worldX(double longitude, float zoom, float density) {
        return (longitude + 180) / 360 * worldSize(zoom, density);
    }

    static double worldY(double latitude, float zoom, float density) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        double merc = Math.log(Math.tan(lat) + 1 / Math.cos(lat));
        return (1 - merc / Math.PI) / 2 * worldSize(zoom, density);
    }

    static double longitudeOf(double worldX, float zoom, float density) {
        return worldX / worldSize(zoom, density) * 360 - 180;
    }

    static double latitudeOf(double worldY, float zoom, float density) {
        double merc = (1 - 2 * worldY / worldSize(zoom, density)) * Math.PI;
        return Math.toDegrees(Math.atan(Math.sinh(merc)));
    }
}
