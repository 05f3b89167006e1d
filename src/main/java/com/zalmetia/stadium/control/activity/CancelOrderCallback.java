/*
 * Handles the cancel-order response for the order details screen. On status 200 it marks the order
 * cancelled, asks the activity's handler to refresh and shows the server message. On 400 it shows
 * the message, and on 403 it opens the logout dialog. On a null result it queues message 1
 * instead.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.CancelOrder;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class CancelOrderCallback implements CancelOrder.Callback {
    final UserOrderDetailsActivity activity;

    CancelOrderCallback(UserOrderDetailsActivity userOrderDetailsActivity) {
        this.activity = userOrderDetailsActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (result != null) {
            String msg = (String) result.get("data");
            String status = (String) result.get("status");
            if (status.equals("200")) {
                activity.orderStatus = activity.getResources()
                        .getString(R.string.order_cancel);
                // orderStatus is set before the message is queued, so whatever the handler does
                // for message 3 sees the cancelled status.
                activity.handler.sendEmptyMessage(3);
                AppHelper.getInstance().showToast(activity.context,
                        " " + msg);
            } else if (status.equals("400")) {

                AppHelper.getInstance().showToast(activity.context,
                        " " + msg);

            } else if (status.equals("403")) {

                LogoutDialogManager.getInstance()
                        .showLogoutDialog(activity.context);
            }
        } else {
            activity.handler.sendEmptyMessage(1);
        }
        // The progress dialog is dismissed and request data cleared on every path, including a
        // null result and any status without a branch.
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        AppHelper.getInstance().clearRequestData(activity.requestParams,
                result);
    }

}
