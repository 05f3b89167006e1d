/*
 * Reacts to order broadcasts by their type extra. Both payover and updatepaytime queue message 1
 * on actionHandler, and payover also queues message 2. For cancelorder, it removes one row from
 * the adapter or, without a usable index, queues message 1.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class OrdersBroadcastReceiver extends BroadcastReceiver {
    final UserOrdersActivity activity;

    OrdersBroadcastReceiver(UserOrdersActivity userOrdersActivity) {
        this.activity = userOrdersActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("UserOrderDetailsActivity",
                "接收--支付成功/订单详情取消订单时发的消息/点击去付款后在支付页添加时间---广播消息");
        String type = intent
                .getStringExtra("type");
        if (type.equals("payover")
                || type.equals("updatepaytime")) {
            activity.actionHandler.sendEmptyMessage(1);
        }

        if (type.equals("payover"))
            activity.actionHandler.sendEmptyMessage(2);

        if (type.equals("cancelorder")) {

            String orderIndex = intent
                    .getStringExtra("orderIndex");

            // -1 means no index, and an empty or missing orderIndex keeps it: "3" removes row 3,
            // while "" falls back to message 1.
            int orderIndexNumber = -1;

            if (!(TextUtils.isEmpty(orderIndex)))
                orderIndexNumber = Integer.parseInt(orderIndex);
            if (orderIndexNumber > -1) {

                activity.orderAdapter.removeOrder(orderIndexNumber);
            } else {
                activity.actionHandler.sendEmptyMessage(1);
            }
        }

    }

}
