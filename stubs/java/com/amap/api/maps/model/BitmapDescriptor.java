// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor (the served 3D map SDK needs native
// code that cannot load on the JVM). The image of a marker.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
