// Stand-in for the Baidu map SDK's Overlay: something on the map (a Marker or a Polyline), as
// returned by BaiduMap.addOverlay and listed by BaiduMap.getOverlays.
package com.baidu.mapapi.map;

public abstract class Overlay {
    Overlay() {
    }
}
