// Stand-in for the Baidu map SDK's MapStatus: what the map shows, as the zoom level and the centre
// point (target). Immutable; BaiduMap.getMapStatus gives the current one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final float zoom;
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    @Override
    public String toString() {
        return "MapStatus(zoom=" + zoom + ", target=" + target + ")";
    }
}
