// Stand-in for AMap's com.amap.api.maps.MapView (the served 3D map SDK needs native code that cannot
// load on the JVM, and its tiles come from outside hosts). A plain view that renders its AMap without
// tiles: a blank ground, the lines and markers in Web Mercator around the camera, the scale bar and
// zoom buttons as the UiSettings say; a tap on a marker goes to the marker listener (or shows its
// title), a pinch zooms.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "com.amap.api.maps.MapView.latitude";
    private static final String STATE_LNG = "com.amap.api.maps.MapView.longitude";
    private static final String STATE_ZOOM = "com.amap.api.maps.MapView.zoom";
    private static final double EARTH_RADIUS = 6371000;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout zoomControls;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        map = new AMap(this);

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1), new LinearLayout.LayoutParams(dp(40), dp(40)));
        zoomControls.addView(zoomButton("\u2212", -1), new LinearLayout.LayoutParams(dp(40), dp(40)));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        lp.rightMargin = dp(10);
        lp.bottomMargin = dp(20);
        addView(zoomControls, lp);

        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                CameraPosition camera = map.getCameraPosition();
                float zoom = Projection.clampZoom(camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                map.setCamera(new CameraPosition(camera.target, zoom), false);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                map.setCamera(map.getCameraPosition(), true);
            }
        });
    }

    private Button zoomButton(String text, final int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomBy(step));
            }
        });
        return button;
    }

    public AMap getMap() {
        return map;
    }

    /** Takes back the camera onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.setCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(STATE_LAT),
                    savedInstanceState.getDouble(STATE_LNG)), savedInstanceState.getFloat(STATE_ZOOM)), true);
        }
        onUiSettingsChanged();
    }

    public void onResume() {
        // The map is drawn by onDraw alone; no render thread or tile loading to resume.
    }

    public void onPause() {
        // Nothing runs in the background to pause.
    }

    /** Takes everything off the map. */
    public void onDestroy() {
        infoWindowMarker = null;
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(STATE_LAT, camera.target.latitude);
        outState.putDouble(STATE_LNG, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
    }

    void onUiSettingsChanged() {
        zoomControls.setVisibility(map.getUiSettings().isZoomControlsEnabled() ? VISIBLE : GONE);
        invalidate();
    }

    void onMarkerRemoved(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.getUiSettings().isZoomGesturesEnabled()) {
            scaleDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    private void onTap(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = new ArrayList<>(map.markers());
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (markerRect(marker, projection).contains(x, y)) {
                AMap.OnMarkerClickListener listener = map.markerClickListener();
                if (listener == null || !listener.onMarkerClick(marker)) {
                    // The map's own handling: show the marker's title above it.
                    infoWindowMarker = marker.getTitle() == null || marker.getTitle().isEmpty() ? null : marker;
                    invalidate();
                }
                return;
            }
        }
        if (infoWindowMarker != null) {
            infoWindowMarker = null;
            invalidate();
        }
    }

    /** Where the marker's image is: centred on the position horizontally, its bottom on it. */
    private RectF markerRect(Marker marker, Projection projection) {
        Point p = projection.toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
        float w = icon != null ? icon.getWidth() : dp(24);
        float h = icon != null ? icon.getHeight() : dp(32);
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the view with one plain ground colour where the AMap SDK's MapView draws map
        // tiles; only lines, markers, the info window and the scale bar are drawn on top.
        canvas.drawColor(0xFFF2EFE9);
        Projection projection = map.getProjection();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : map.getPolylines()) {
            List<LatLng> points = polyline.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : new ArrayList<>(map.markers())) {
            RectF rect = markerRect(marker, projection);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, rect.left, rect.top, paint);
            } else {
                drawDefaultPin(canvas, rect);
            }
        }

        if (infoWindowMarker != null) {
            drawInfoWindow(canvas, infoWindowMarker, markerRect(infoWindowMarker, projection));
        }
        if (map.getUiSettings().isScaleControlsEnabled()) {
            drawScaleBar(canvas);
        }
    }

    private void drawDefaultPin(Canvas canvas, RectF rect) {
        float r = rect.width() / 2;
        Path pin = new Path();
        pin.addCircle(rect.centerX(), rect.top + r, r, Path.Direction.CW);
        pin.moveTo(rect.centerX() - r * 0.6f, rect.top + r * 1.6f);
        pin.lineTo(rect.centerX(), rect.bottom);
        pin.lineTo(rect.centerX() + r * 0.6f, rect.top + r * 1.6f);
        pin.close();
        paint.setColor(0xFFE53935);
        canvas.drawPath(pin, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(rect.centerX(), rect.top + r, r / 3, paint);
    }

    private void drawInfoWindow(Canvas canvas, Marker marker, RectF markerRect) {
        paint.setTextSize(dp(14));
        float textWidth = paint.measureText(marker.getTitle());
        float pad = dp(8);
        RectF box = new RectF(markerRect.centerX() - textWidth / 2 - pad, markerRect.top - dp(14) - 2 * pad - dp(4),
                markerRect.centerX() + textWidth / 2 + pad, markerRect.top - dp(4));
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, dp(4), dp(4), paint);
        paint.setColor(0xFF333333);
        canvas.drawText(marker.getTitle(), box.left + pad, box.bottom - pad - paint.descent(), paint);
    }

    /** A bar of a round length (1, 2 or 5 times a power of ten metres) at most 100 dp long. */
    private void drawScaleBar(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        double metresPerPixel = Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * EARTH_RADIUS
                / Projection.worldSize(camera.zoom, getResources().getDisplayMetrics().density);
        double maxMetres = dp(100) * metresPerPixel;
        double metres = Math.pow(10, Math.floor(Math.log10(maxMetres)));
        if (metres * 5 <= maxMetres) {
            metres *= 5;
        } else if (metres * 2 <= maxMetres) {
            metres *= 2;
        }
        float length = (float) (metres / metresPerPixel);
        float x = dp(10);
        float y = getHeight() - dp(20);
        paint.setColor(0xFF333333);
        paint.setStrokeWidth(dp(2));
        canvas.drawLine(x, y, x + length, y, paint);
        paint.setTextSize(dp(11));
        String label = metres >= 1000 ? (long) (metres / 1000) + " km" : (long) metres + " m";
        canvas.drawText(label, x, y - dp(4), paint);
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
