package com.zalmetia.stadium.control.activity;

/**
 * A Runnable whose only work is to restart the location lookup.
 */
class SearchRefreshTask implements Runnable {

    private final SearchActivity activity;

    SearchRefreshTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLocation();
    }
}
