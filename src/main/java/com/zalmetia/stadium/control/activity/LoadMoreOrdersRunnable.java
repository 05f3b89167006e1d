/*
 * Lets load-more be triggered wherever a Runnable is accepted; it holds no state, and each run
 * queues one message, leaving any load checks to the handler.
 */
package com.zalmetia.stadium.control.activity;

/**
 * Posts the load-more code (2) to pagingHandler.
 */
class LoadMoreOrdersRunnable implements Runnable {
    final UserOrdersActivity activity;

    LoadMoreOrdersRunnable(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;

    }

    @Override
    public void run() {
        activity.pagingHandler.sendEmptyMessage(2);
    }
}
