/*
 * Keeps the marker mode on the StadiumListMapActivity map in step with the zoom level, as long as
 * loadingMore is false.
 */
package com.zalmetia.stadium.control.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    MapStatusListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    // Switches the marker style when the zoom crosses level 14
    @Override
    public void onMapStatusChange(MapStatus status) {
        // While loadingMore is true the change is ignored, and currentZoom keeps its old value.
        if(!this.activity.loadingMore) {
            float zoom = status.zoom;
            if(zoom >= 14f) {
                // currentZoom holds the previous zoom. A move from 13.5 to 14.2 redraws with
                // "updatemax", while a move from 14.2 to 14.8 only stores the new value.
                if(this.activity.currentZoom < 14f) {
                    this.activity.baiduMap.hideInfoWindow();
                    // lastKey is the mode MarkerClickListener reads: "updatemax" opens the detail
                    // page on tap, and "" shows an info window.
                    this.activity.lastKey = "updatemax";
                    this.activity.updateMarkers("updatemax");
                    this.activity.mapView.invalidate();
                }

                this.activity.currentZoom = zoom;
            }
            else {
                if(this.activity.currentZoom >= 14f) {
                    this.activity.baiduMap.hideInfoWindow();
                    this.activity.lastKey = "";
                    this.activity.updateMarkers("");
                    this.activity.mapView.invalidate();
                }

                this.activity.currentZoom = zoom;
            }
        }
    }

    /**
     * The start and finish callbacks are required by the interface and do nothing.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }
}
