/*
 * Customizes the AMap driving route overlay so the path is drawn 8 units wide in opaque blue and
 * no start or end markers are placed. The start and end icon hooks both decode the same red_dot
 * mipmap, using the context kept by the constructor. The startMarker and endMarker fields are
 * never assigned here.
 */
package com.seltaza.igas.gaoDeMap.view;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.seltaza.igas.R;

public class NewDrivingRouteOverlay extends DrivingRouteOverlay {

    /**
     * Kept because the icon hooks need resources to decode the mipmap.
     */
    private Context mContext;
    private Marker startMarker;
    private Marker endMarker;

    public NewDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath,
                                  LatLonPoint start, LatLonPoint end) {
        super(context, amap, drivePath, start, end);
        this.mContext = context;

    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        // A new bitmap is decoded on each call, with no caching.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                mContext.getResources(), R.mipmap.red_dot));
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                mContext.getResources(), R.mipmap.red_dot));
    }


    // No start or end markers are drawn for this route
    @Override
    protected void addStartAndEndMarker() {
    }

    @Override
    protected float getBuslineWidth() {
        return 8;
    }

    @Override
    protected int getDriveColor() {
        // ARGB value: alpha 0xFF is fully opaque, red and green are 0x00, and blue is 0xFF, giving
        // pure blue.
        return 0xFF0000FF;
    }
}
