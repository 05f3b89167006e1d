package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyScrollView;

/**
 * Mirrors the source's vertical offset onto timeScrollView. x is always set to 0.
 */
class VerticalScrollListener implements MyScrollView.ScrollViewListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    VerticalScrollListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.timeScrollView.scrollTo(0, y);
    }
}
