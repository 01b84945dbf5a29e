// Stand-in for the driving route overlay AMap ships as demo source for its 3D map
// (com.amap.api.maps.overlay.DrivingRouteOverlay; in no served jar). Puts a DrivePath on an AMap:
// one line from the start through every step to the destination, start and end markers, and a
// marker at the start of each step (the node icons, titled with the step's instruction).
// Subclasses change the images, line width and colour, or the start/end markers.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

    private static final int ZOOM_PADDING = 100;

    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    private final DrivePath drivePath;
    private final List<Marker> stationMarkers = new ArrayList<>();
    private final List<Polyline> allPolyLines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean throughPointVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Whether addToMap puts a marker at the start of each step. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // The step markers are removed rather than hidden, so turning this back on shows none
        // until addToMap runs again; the demo overlay only toggles their visibility.
        if (!visible) {
            for (Marker marker : stationMarkers) {
                marker.remove();
            }
            stationMarkers.clear();
        }
    }

    /**
     * Whether passed-by points get markers. This overlay is made without passed-by points (its
     * constructor takes none), so there are none to show or hide.
     */
    public void setThroughPointIconVisibility(boolean visible) {
        throughPointVisible = visible;
    }

    public void addToMap() {
        addStartAndEndMarker();

        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(toLatLng(p));
            }
            if (nodeIconVisible && !step.getPolyline().isEmpty()) {
                stationMarkers.add(mAMap.addMarker(new MarkerOptions()
                        .position(toLatLng(step.getPolyline().get(0)))
                        .title(step.getInstruction())
                        .icon(getDriveBitmapDescriptor())));
            }
        }
        points.add(endPoint);
        allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(points)
                .color(getDriveColor()).width(getBuslineWidth())));
    }

    /** Takes this overlay's markers and line off the map. */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /** Moves the camera so the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                bounds.include(toLatLng(p));
            }
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), ZOOM_PADDING));
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                .icon(getStartBitmapDescriptor()));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                .icon(getEndBitmapDescriptor()));
    }

    /**
     * Draws a dot, where AMap's demo overlay loads bundled image files.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return dot(0xFF43A047, 12);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return dot(0xFFE53935, 12);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return dot(0xFF1E88E5, 6);
    }

    /** Line width in pixels. */
    protected float getBuslineWidth() {
        return 18f;
    }

    protected int getDriveColor() {
        return 0xFF537EDC;
    }

    /** A filled circle with a white rim, radiusDp across half its width. */
    private BitmapDescriptor dot(int color, int radiusDp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int size = Math.max(2, Math.round(2 * radiusDp * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - Math.max(1, density * 2), paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
