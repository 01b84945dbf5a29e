// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (the served 3D map SDK needs native code
// that cannot load on the JVM). What AMap.addMarker puts on the map: position, image and title.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The image; without one the map draws its default pin. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored but read by nothing; AMap's MarkerOptions returns it from isDraggable.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
