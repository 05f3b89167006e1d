/*
 * Wheel listener that stores the newly selected index in the activity's wheelIndex, which the
 * confirm handler later reads to pick the person-count option.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.control.teetime.OnWheelChangedListener;
import com.zalmetia.stadium.control.teetime.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
    final CreatOrdersActivity activity;

    WheelChangeListener(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onWheelChanged(WheelView wheelView, int oldValue, int newValue) {
        activity.wheelIndex = newValue;
    }
}
