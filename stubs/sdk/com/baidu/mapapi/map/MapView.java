// Stand-in for the Baidu map SDK's MapView: a real android View (usable in layout XML) that owns one
// BaiduMap. It draws no tiles and has no child views of its own; the map state (overlays, status,
// info window, listeners) lives in the BaiduMap from getMap(). onDestroy clears that map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, while the SDK's MapView pauses and resumes its map rendering in these.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
