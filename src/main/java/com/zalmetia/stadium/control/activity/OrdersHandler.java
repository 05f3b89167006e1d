/*
 * Gates order-list loading with AppConfig's shared loadInProgress flag. Message 1 refreshes from
 * the reset paging state, and message 2 advances page by one and loads. Message 0 ends a load: it
 * completes the pull-to-refresh view, updates load-more and clears the flag.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.utils.AppConfig;

/**
 * Paging control for the order list; AppConfig.loadInProgress marks a load in progress.
 */
class OrdersHandler extends Handler {
    final UserOrdersActivity activity;

    OrdersHandler(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 0:
                activity.refreshableView.onRefreshComplete();
                activity.updateLoadMore();
                // The flag is cleared only here, so each load must be followed by message 0, or
                // later refresh and load-more messages are dropped.
                AppConfig.getInstance().loadInProgress = false;
                return;
            case 1:
                if (AppConfig.getInstance().loadInProgress)
                    return;
                else {
                    AppConfig.getInstance().loadInProgress = true;

                    activity.resetPaging();
                    activity.loadData();

                }
                return;

            case 2:
                // A next-page load proceeds only when nothing is loading and isAllLoaded() returns
                // false.
                if (AppConfig.getInstance().loadInProgress
                        || activity.isAllLoaded())
                    return;
                else

                    AppConfig.getInstance().loadInProgress = true;
                activity.page += 1;

                activity.loadData();

        }


    }

}
