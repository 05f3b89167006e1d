/*
 * Keeps the order screen's row scroll view vertically in step with another MyScrollView by copying
 * each new y offset; the old offsets are ignored.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyScrollView;

/**
 * Mirrors the source's vertical offset onto rowScrollView. x is always set to 0.
 */
class RowScrollSyncListener implements MyScrollView.ScrollViewListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    RowScrollSyncListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.rowScrollView.scrollTo(0, y);
    }
}
