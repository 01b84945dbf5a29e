// Stand-in for AMap's com.amap.api.maps.CameraUpdate (the served 3D map SDK needs native code that
// cannot load on the JVM). A camera move, worked out against the map's current camera and size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, on a map of this size in pixels at this pixel density. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            double west = Projection.worldX(bounds.southwest.longitude, 0, density);
            double east = Projection.worldX(bounds.northeast.longitude, 0, density);
            double north = Projection.worldY(bounds.northeast.latitude, 0, density);
            double south = Projection.worldY(bounds.southwest.latitude, 0, density);
            LatLng centre = new LatLng(Projection.latitudeOf((north + south) / 2, 0, density),
                    Projection.longitudeOf((west + east) / 2, 0, density));
            float newZoom = current.zoom;
            int roomX = width - 2 * padding;
            int roomY = height - 2 * padding;
            if (roomX > 0 && roomY > 0) {
                // At zoom z the world is 2^z times its size at zoom 0.
                double zx = east - west > 0 ? log2(roomX / (east - west)) : Projection.MAX_ZOOM;
                double zy = south - north > 0 ? log2(roomY / (south - north)) : Projection.MAX_ZOOM;
                newZoom = (float) Math.min(zx, zy);
            }
            return new CameraPosition(centre, Projection.clampZoom(newZoom));
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoomBy != 0 ? current.zoom + zoomBy : (Float.isNaN(zoom) ? current.zoom : zoom);
        return new CameraPosition(newTarget, Projection.clampZoom(newZoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
