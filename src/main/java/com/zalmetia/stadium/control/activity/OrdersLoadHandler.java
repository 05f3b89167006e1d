/*
 * Applies one page of the order-list response. page is decremented first and incremented back only
 * on status 200, so a failed request undoes the increment made before loading. On 200 it stores
 * total and the list and shows them. On 400 at page 0 it shows the orders, on 407 it toasts the
 * server text, and on 403 it opens the logout dialog.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersStadiumsRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

class OrdersLoadHandler implements OrdersStadiumsRequest.OrdersStadiumsCallback {
    final UserOrdersActivity activity;

    OrdersLoadHandler(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        // For example, a load-more that moved page from 1 to 2 and fails ends at 1 again, while a
        // success ends at 2.
        activity.page -= 1;
        if (result != null) {
            String status = (String) result.get("status");
            if (status.equals("400")) {
                if (activity.page == 0) {
                    activity.showOrders();
                }
            } else if (status.equals("407")) {

                String data = (String) result.get("data");
                AppHelper.getInstance().showToast(activity.context,
                        data);
            } else if (status.equals("403")) {

                LogoutDialogManager.getInstance()
                        .showLogoutDialog(activity.context);

            } else if (status.equals("200")) {
                activity.page += 1;
                activity.totalCount = ((Integer) result.get("total"));
                activity.orders = ((ArrayList) result
                        .get("mList"));
                activity.showOrders();
            }
        } else {
            AppHelper
                    .getInstance().showToast(activity,
                    activity.getString(R.string.net_tishi));
        }
        // notifyLoadFinished and the cleanup that follows run on every path, null result included.
        activity.notifyLoadFinished();
        AppHelper.getInstance().dismissDialog(activity.loadingDialog);
        AppHelper.getInstance().clearRequestData(activity.requestParams,
                result);
    }

}
