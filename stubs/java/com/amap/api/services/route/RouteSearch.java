// Stand-in for AMap's com.amap.api.services.route.RouteSearch (the served AMap search SDK asks
// outside hosts for routes). The route server, worked out here without a road network: a driving
// path from the start through the passed-by points to the destination, each leg going first
// north/south along the meridian, then east/west along the parallel. Lengths are great-circle
// (haversine) distances, times come from an average speed of 30 km/h. The answer is posted to the
// main looper, as the SDK delivers it. Avoided areas and roads cannot be honoured without a road
// network and are not taken into account.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** AMap's result codes: success, and a query missing its start or destination. */
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    private static final double EARTH_RADIUS = 6371000;
    private static final double AVERAGE_SPEED = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidpolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            // Kept but never read, so every mode gets the same single path, where AMap picks the
            // route by this strategy.
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidpolygons = avoidpolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Works out the path and posts it to the listener's onDriveRouteSearched on the main looper. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            result = null;
            code = CODE_INVALID_PARAMETER;
        } else {
            // Worked out on the calling thread, with only the delivery posted; AMap's SDK runs the
            // search on a worker thread.
            result = drive(fromAndTo.getFrom(), fromAndTo.getTo(), query.getPassedByPoints());
            code = CODE_SUCCESS;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    private static DriveRouteResult drive(LatLonPoint from, LatLonPoint to, List<LatLonPoint> passedBy) {
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(from);
        if (passedBy != null) {
            stops.addAll(passedBy);
        }
        stops.add(to);

        List<DriveStep> steps = new ArrayList<>();
        String heading = null;
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            LatLonPoint corner = new LatLonPoint(b.getLatitude(), a.getLongitude());
            heading = addStep(steps, a, corner, heading);
            heading = addStep(steps, corner, b, heading);
        }
        float distance = 0;
        float duration = 0;
        for (DriveStep step : steps) {
            distance += step.getDistance();
            duration += step.getDuration();
        }
        List<DrivePath> paths = Collections.singletonList(new DrivePath(steps, distance, Math.round(duration)));
        return new DriveRouteResult(paths, from, to);
    }

    /** Adds the straight step a to b (none if they are the same point); returns the heading after it. */
    private static String addStep(List<DriveStep> steps, LatLonPoint a, LatLonPoint b, String previousHeading) {
        float metres = (float) haversine(a, b);
        if (metres < 1) {
            return previousHeading;
        }
        String heading;
        if (a.getLongitude() == b.getLongitude()) {
            heading = b.getLatitude() > a.getLatitude() ? "北" : "南";
        } else {
            heading = b.getLongitude() > a.getLongitude() ? "东" : "西";
        }
        String turn = previousHeading == null || previousHeading.equals(heading) ? "" : turn(previousHeading, heading);
        String instruction = turn + "向" + heading + "行驶" + Math.round(metres) + "米";
        List<LatLonPoint> line = new ArrayList<>();
        line.add(a);
        line.add(b);
        steps.add(new DriveStep(instruction, heading, metres, (float) (metres / AVERAGE_SPEED), line));
        return heading;
    }

    private static String turn(String from, String to) {
        String clockwise = "北东南西";
        int diff = (clockwise.indexOf(to) - clockwise.indexOf(from) + 4) % 4;
        return diff == 1 ? "右转，" : diff == 3 ? "左转，" : "掉头，";
    }

    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
