// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to put on the map
// (MarkerOptions, PolylineOptions), turned into an Overlay by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay build();
}
