// Stand-in for the Baidu route search SDK's PlanNode: one end of a route to plan, given as a point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public final class PlanNode {
    private final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    /** A node at the given point; null when the point is null. */
    public static PlanNode withLocation(LatLng location) {
        return location == null ? null : new PlanNode(location);
    }

    public LatLng getLocation() {
        return location;
    }
}
