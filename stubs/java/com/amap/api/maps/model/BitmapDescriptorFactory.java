// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (the served 3D map SDK needs
// native code that cannot load on the JVM). Makes marker images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The bitmap as a marker image; null for a null bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
