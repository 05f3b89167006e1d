/*
 * Opens the stadium detail for the marker whose info window was tapped, reaching the activity
 * through the MarkerClickListener that built it. Golf and other categories first log different
 * event codes. The stadium id comes from markerIdMap, keyed by the same Marker.
 */
package com.zalmetia.stadium.control.activity;

import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.zalmetia.stadium.utils.AppHelper;

class InfoWindowClickListener implements View.OnClickListener {
    InfoWindowClickListener(MarkerClickListener markerListener, Marker marker) {
        this.markerListener = markerListener;
        this.marker = marker;
    }

    final MarkerClickListener markerListener;
    private final Marker marker;

    @Override
    public void onClick(View view) {
        if(AppHelper.getInstance().isCategoryGolf(this.markerListener.activity.categoryId)) {
            AppHelper.getInstance().trackEvent(this.markerListener.activity.context, "1001004", null);
        }
        else {
            AppHelper.getInstance().trackEvent(this.markerListener.activity.context, "1002004", null);
        }

        this.markerListener.activity.openStadiumDetail(this.markerListener.activity.markerIdMap.get(this.marker));
        return;
    }
}
