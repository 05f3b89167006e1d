/*
 * Vertical scroll listener that copies the y offset of the view it watches onto the activity's
 * time scroll view, keeping x at zero so the time column tracks the grid.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyScrollView;

class TimeScrollSyncListener implements MyScrollView.ScrollViewListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    TimeScrollSyncListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.timeScrollView.scrollTo(0, y);
    }
}
