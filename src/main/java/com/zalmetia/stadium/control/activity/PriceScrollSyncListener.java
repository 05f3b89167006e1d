/*
 * Scroll listener that copies a horizontal scroll offset onto the activity's price scroll view,
 * keeping y at zero, so the price grid follows whichever view it is attached to.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.utils.MyHorizontalScrollView;

class PriceScrollSyncListener implements MyHorizontalScrollView.HorizontalScrollListener {
    final CreatOrdersGetVenuePYLWActivity activity;

    PriceScrollSyncListener(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        activity.priceScrollView.scrollTo(x, 0);
    }
}
