/*
 * Runnable that moves the time scroll view vertically to the activity's scrollTargetY, reading
 * that field when it runs rather than when it is created.
 */
package com.zalmetia.stadium.control.activity;

class ScrollYRunnable implements Runnable {
    final CreatOrdersGetVenuePYLWActivity activity;

    ScrollYRunnable(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void run() {
        activity.timeScrollView.scrollTo(0, activity.scrollTargetY);
    }
}
