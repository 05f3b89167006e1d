/*
 * Runs map and list updates for StadiumListMapActivity, chosen by message what. Code 1 refreshes
 * the city label, filters and list. Code 2 draws markers, 3 updates the user's own location, and 4
 * restores the zoom.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

class MapUpdateHandler extends Handler {
    MapUpdateHandler(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                this.activity.updateCityLabel();
                this.activity.resetSortAndFilters();
                // resolveCityName is skipped when mapMode is "ismap". The list refresh runs in
                // both cases, after sort and filters are reset.
                if(!this.activity.mapMode.equals("ismap")) {
                    this.activity.resolveCityName();
                }

                this.activity.refreshList();
                break;
            }
            case 2: {
                // StadiumMapCallback posts this once a non-empty stadium list arrives, and "start"
                // is the key passed to updateMarkers.
                this.activity.updateMarkers("start");
                break;
            }
            case 3: {
                this.activity.updateMyLocal();
                break;
            }
            case 4: {
                // The zoom update is built from currentZoom but applied only when baiduMap exists.
                // While loadingMore is set, the map is also recentered on the user.
                MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(this.activity.currentZoom);
                if(this.activity.baiduMap != null) {
                    this.activity.baiduMap.setMapStatus(update);
                }

                if(this.activity.loadingMore) {
                    this.activity.recenterOnMe();
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
