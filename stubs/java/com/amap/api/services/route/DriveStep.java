// Stand-in for AMap's com.amap.api.services.route.DriveStep (the served AMap search SDK asks outside
// hosts). One leg of a driving path: the spoken instruction, the heading, its length in metres, its
// time in seconds and its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final String instruction;
    private final String orientation;
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline;

    DriveStep(String instruction, String orientation, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.orientation = orientation;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getOrientation() {
        return orientation;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
