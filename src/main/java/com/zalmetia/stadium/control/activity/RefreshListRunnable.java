/*
 * When run, posts an empty what 1 message to the activity's loadFailHandler, from whatever thread
 * executes it.
 */
package com.zalmetia.stadium.control.activity;

class RefreshListRunnable implements Runnable {
    RefreshListRunnable(StadiumListMapActivity activity) {
        this.activity = activity;
    }

    final StadiumListMapActivity activity;

    @Override
    public void run() {
        this.activity.loadFailHandler.sendEmptyMessage(1);
    }
}
