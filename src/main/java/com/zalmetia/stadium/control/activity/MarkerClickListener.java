/*
 * Handles taps on stadium markers in StadiumListMapActivity. The marker is mapped to a stadium id
 * through markerIdMap, and markers not in that map are ignored. In "updatemax" mode the tap logs
 * an event code (one for golf, another for other categories) and opens the detail page directly.
 * In any other mode it shows an info window, and the window's own click listener opens the detail
 * page.
 */
package com.zalmetia.stadium.control.activity;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    MarkerClickListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(this.activity.markerIdMap.containsKey(marker)) {
            String stadiumId = this.activity.markerIdMap.get(marker);
            if(this.activity.lastKey.equals("updatemax")) {
                if(AppHelper.getInstance().isCategoryGolf(this.activity.categoryId)) {
                    AppHelper.getInstance().trackEvent(this.activity.context, "1001004", null);
                }
                else {
                    AppHelper.getInstance().trackEvent(this.activity.context, "1002004", null);
                }

                this.activity.openStadiumDetail(stadiumId);
            }
            else {
                // In the other mode, an info window is shown instead. stadiumById is looked up
                // with the same id that markerIdMap returned.
                StadiumItem item = this.activity.stadiumById.get(stadiumId);
                String shortName = item.getShortName();
                // An empty short name falls back to the full name.
                String title = TextUtils.isEmpty(shortName) ? item.getName() : shortName;

                View popView = this.activity.createPopView(title, item.getPrice(), item.getIsBook());
                LatLng position = marker.getPosition();
                // The y offset is -40 dp, converted to pixels through dip2px.
                InfoWindow infoWindow = new InfoWindow(popView, position, NetworkUtils.getInstance().dip2px(this.activity, -40f));
                // The listener gets this object and the marker, so a tap on the window can reuse
                // the activity and markerIdMap.
                popView.setOnClickListener(new InfoWindowClickListener(this, marker));
                this.activity.baiduMap.showInfoWindow(infoWindow);
            }
        }

        // false is returned on every path, whether or not the marker was known.
        return false;
    }
}
