/*
 * Callback for an order-details lookup made from the payment screen. It reads the status code from
 * the result map and shows a toast for 400. It opens the logout dialog for 403. On 200 it copies
 * order status, expiry, manual-confirm and stock type into PayZFBActivity. Afterwards it releases
 * the request data and, unless the activity is already handled, records the source and posts
 * message 4 to the activity's handler.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.OrdersRowRequest.OrdersRowCallback;
import com.zalmetia.stadium.model.OrderDetailsInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * Stores the order details fetched after a result URL was hit. PayZFBHandler passes "successUrl"
 * or "failUrl" as source, which later becomes statusSource.
 */
class OrderStatusCallback implements OrdersRowCallback {

    private final PayZFBActivity activity;
    private final String source;

    OrderStatusCallback(PayZFBActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (result != null) {
            // A status other than 400, 403 or 200 changes nothing on the activity and goes
            // straight to the cleanup and message below.
            String status = (String) result.get("status");

            // For 400 the data entry holds a message string, which is shown to the user as it is.
            if (status.equals("400")) {
                String errorCase = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, errorCase);
            } else if (status.equals("403")) {
                // handled suppresses message 4 below, so no result page opens behind the logout
                // dialog; nothing here clears it.
                activity.handled = true;
                LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
            } else if (status.equals("200")) {
                // The cast expects userOrderDetailsInfo to hold an OrderDetailsInfo or nothing.
                activity.payInfo = (OrderDetailsInfo) result.get("userOrderDetailsInfo");
                // A missing order leaves orderStatus and the other fields at their previous
                // values.
                if (activity.payInfo != null) {
                    // 获取订单状态及付款截止时间
                    activity.orderStatus = activity.payInfo.getOrderStatus();
                    activity.expireTime = activity.payInfo.getExpireTime();
                    activity.manualConfirm = activity.payInfo.getManualConfirm();
                    activity.stockType = activity.payInfo.getStockType();
                    Log.e("expire_time--", activity.expireTime);
                }
            }
        } else {
            // A null result means no response map arrived, so only the generic network message is
            // shown.
            AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
        }
        // 释放资源
        AppHelper.getInstance().clearRequestData(activity.params, result);
        // For null, "400" and "200" results, statusSource is set before message 4, so the handler
        // routes by this source.
        if (!activity.handled) {
            activity.statusSource = source;
            activity.handler.sendEmptyMessage(4);
        }
    }
}
