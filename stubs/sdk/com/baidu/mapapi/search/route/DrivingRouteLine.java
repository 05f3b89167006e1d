// Stand-in for the Baidu route search SDK's DrivingRouteLine: one planned driving route, as the
// points it passes from start to end. The stand-in plans no roads: the line is the straight
// stretch from the start node's point to the end node's point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class DrivingRouteLine {
    private final List<LatLng> points;

    DrivingRouteLine(List<LatLng> points) {
        this.points = Collections.unmodifiableList(points);
    }

    /** The route's points in driving order; the first is the start, the last the end. */
    public List<LatLng> getPoints() {
        return points;
    }
}
