// Stand-in for the Baidu map SDK's UiSettings: the gesture and compass switches of a BaiduMap. The
// stand-in has no gestures or compass to show; the switches are only kept.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
