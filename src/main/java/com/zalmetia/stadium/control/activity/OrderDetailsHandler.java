/*
 * Message dispatcher for the order details screen: 1 reloads the order, 2 sends the cancel
 * request, and 3 redraws the views and broadcasts cancelIntent; other codes are ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

class OrderDetailsHandler extends Handler {
    final UserOrderDetailsActivity activity;

    OrderDetailsHandler(UserOrderDetailsActivity userOrderDetailsActivity) {
        this.activity = userOrderDetailsActivity;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;
            case 3:


                activity.refreshViews();
                // cancelIntent is broadcast on every message 3, after the views already show the
                // new state.
                activity.sendBroadcast(activity.cancelIntent);
                return;
            case 1:
                activity.loadData();
                return;
            // 2 is the cancel dialog's confirm: it sends the cancel-order request.
            case 2:
                /**
                 * 取消订单
                 */

                activity.sendCancelRequest();
        }


    }

}
