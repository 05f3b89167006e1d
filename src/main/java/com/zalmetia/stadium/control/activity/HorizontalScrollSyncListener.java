/*
 * Scroll listener that mirrors a horizontal scroll onto the activity's column scroll view, copying
 * only the x offset and keeping y at zero so the two views stay aligned.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyHorizontalScrollView;

class HorizontalScrollSyncListener implements MyHorizontalScrollView.HorizontalScrollListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    HorizontalScrollSyncListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.columnScrollView.scrollTo(x, 0);
    }
}
