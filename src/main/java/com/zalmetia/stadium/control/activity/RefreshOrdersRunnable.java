package com.zalmetia.stadium.control.activity;

/**
 * Posts the refresh code (1) to pagingHandler.
 */
class RefreshOrdersRunnable implements Runnable {
    final UserOrdersActivity activity;

    RefreshOrdersRunnable(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void run() {
        // Delivered on the handler's thread, so this can run from any thread.
        activity.pagingHandler.sendEmptyMessage(1);
    }
}
