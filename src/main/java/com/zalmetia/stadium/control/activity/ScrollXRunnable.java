/*
 * Runnable that moves the price scroll view horizontally to the activity's scrollTargetX, reading
 * that field when it runs rather than when it is created.
 */
package com.zalmetia.stadium.control.activity;

class ScrollXRunnable implements Runnable {
    final CreatOrdersGetVenuePYLWActivity activity;

    ScrollXRunnable(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void run() {
        activity.priceScrollView.scrollTo(activity.scrollTargetX, 0);
    }
}
