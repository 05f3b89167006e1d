/*
 * Runnable that SearchKeyWordActivity posts after a typing pause or a pull-down; running it only
 * sends message 1 to the activity's handler.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 触发搜索
 */
class SearchStartTask implements Runnable {

    private final SearchKeyWordActivity activity;

    SearchStartTask(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posting through the handler runs the search on the handler's thread, behind the checks
        // in case 1.
        activity.handler.sendEmptyMessage(1);
    }
}
