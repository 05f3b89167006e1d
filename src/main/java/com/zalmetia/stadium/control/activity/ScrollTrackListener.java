/*
 * Scroll listener that only records the latest horizontal offset in the activity's savedScrollX,
 * leaving every view where it is, for other code in the activity to read.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyHorizontalScrollView;

class ScrollTrackListener implements MyHorizontalScrollView.HorizontalScrollListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    ScrollTrackListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.savedScrollX = x;
    }
}
