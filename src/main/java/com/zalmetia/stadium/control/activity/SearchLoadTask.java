/*
 * When run, posts message 2, the load-more request, to SearchKeyWordActivity's handler.
 */
package com.zalmetia.stadium.control.activity;

/**
 * 加载更多
 */
class SearchLoadTask implements Runnable {

    private final SearchKeyWordActivity activity;

    SearchLoadTask(SearchKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
    }
}
