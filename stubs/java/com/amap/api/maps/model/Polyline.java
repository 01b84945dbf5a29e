// Stand-in for AMap's com.amap.api.maps.model.Polyline (the served 3D map SDK needs native code that
// cannot load on the JVM). A line AMap.addPolyline put on the map, until remove().
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final Runnable onRemove;
    private boolean removed;

    /** Made by AMap.addPolyline; onRemove takes it off that map. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.getPoints());
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }
}
