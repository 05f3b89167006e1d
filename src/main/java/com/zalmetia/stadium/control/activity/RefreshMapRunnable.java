/*
 * When run, sends an empty what 2 message to the activity's loadFailHandler.
 */
package com.zalmetia.stadium.control.activity;

class RefreshMapRunnable implements Runnable {
    RefreshMapRunnable(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void run() {
        this.activity.loadFailHandler.sendEmptyMessage(2);
    }
}
