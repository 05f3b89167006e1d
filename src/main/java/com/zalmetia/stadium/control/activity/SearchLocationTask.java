/*
 * Wraps SearchActivity.startLocation in a Runnable so it can be posted or delayed; it keeps no
 * state besides the activity.
 */
package com.zalmetia.stadium.control.activity;

/**
 * A Runnable whose only work is to restart the location lookup.
 */
class SearchLocationTask implements Runnable {

    private final SearchActivity activity;

    SearchLocationTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLocation();
    }
}
