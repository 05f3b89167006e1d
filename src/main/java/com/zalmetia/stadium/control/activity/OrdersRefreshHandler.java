/*
 * Secondary dispatcher for the order list: message 1 resets paging and reloads, and message 2
 * broadcasts actionIntent; other codes do nothing.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

class OrdersRefreshHandler extends Handler {
    final UserOrdersActivity activity;

    OrdersRefreshHandler(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            // This reload does not consult AppConfig's loadInProgress flag.
            case 1:
                activity.resetPaging();
                activity.loadData();
                return;

            case 2:
                activity.sendBroadcast(activity.actionIntent);


        }

    }

}
