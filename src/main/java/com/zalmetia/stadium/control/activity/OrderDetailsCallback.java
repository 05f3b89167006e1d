/*
 * Applies the order-details response to UserOrderDetailsActivity. On status 200 it copies the
 * payment method, stadium id, order type, status and address flag from the OrderDetailsInfo into
 * the activity and redraws. On 400 it shows the server text, on 403 it opens the logout dialog,
 * and on a null result it shows the network message.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersRowRequest;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class OrderDetailsCallback implements OrdersRowRequest.OrdersRowCallback {
    final UserOrderDetailsActivity activity;

    OrderDetailsCallback(UserOrderDetailsActivity userOrderDetailsActivity) {
        this.activity = userOrderDetailsActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (result != null) {
            String status = (String) result.get("status");
            if (status.equals("400")) {
                String data = (String) result.get("data");
                AppHelper.getInstance().showToast(activity.context,
                        data);
            } else if (status.equals("403")) {

                LogoutDialogManager.getInstance()
                        .showLogoutDialog(activity.context);

            } else if (status.equals("200")) {

                activity.orderInfo = ((OrderDetailsInfo) result.get(
                        "userOrderDetailsInfo"));
                // A 200 without an OrderDetailsInfo leaves the activity's other fields untouched,
                // though orderInfo itself is overwritten with null.
                if (activity.orderInfo != null) {

                    activity.paymentMethod = activity.orderInfo
                            .getPaymentMethod();
                    activity.stadiumId = activity.orderInfo.getStadiumId();
                    activity.orderType = activity.orderInfo.getOrderType();
                    activity.orderStatus = activity.orderInfo.getOrderStatus();
                    activity.needsAddress = activity.orderInfo.getNeedsAddress();
                    // The fields are copied before refreshViews so the redraw reads this order's
                    // values.
                    activity.refreshViews();
                }
            }
        } else {

            AppHelper.getInstance().showToast(activity,
                    activity.getString(R.string.net_tishi));
        }
        // Dialog dismissal and request cleanup run on every path, including statuses with no
        // branch.
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        AppHelper.getInstance().clearRequestData(activity.requestParams,
                result);
    }

}
