// Stand-in for the Baidu map SDK's MapPoi: a named point of interest of the base map, passed to
// OnMapClickListener.onMapPoiClick (a test makes one for BaiduMap.performMapPoiClick).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
