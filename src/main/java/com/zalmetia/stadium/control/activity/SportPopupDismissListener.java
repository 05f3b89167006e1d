package com.zalmetia.stadium.control.activity;

import android.widget.PopupWindow;

/**
 * Whenever the sport popup closes, by any means, the "sport" arrow icon is toggled back.
 */
class SportPopupDismissListener implements PopupWindow.OnDismissListener {
    SportPopupDismissListener(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void onDismiss() {
        this.activity.toggleArrowIcon("sport");
    }
}
