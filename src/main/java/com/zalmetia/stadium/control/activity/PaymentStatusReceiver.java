/*
 * Turns broadcasts whose type is payover, daojishi or updatepaytime into message 1 on the
 * activity's handler; other types only produce the log line.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PaymentStatusReceiver extends BroadcastReceiver {
    final UserOrderDetailsActivity activity;

    PaymentStatusReceiver(UserOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("UserOrderDetailsActivity",
                "接收--倒计时/支付成功/点击去付款后在支付页添加时间---广播消息");
        String type = intent
                .getStringExtra("type");

        // All three types share one message, so several broadcasts in a row each queue their own
        // message 1.
        if (type.equals("payover")
                || type.equals("daojishi")
                || type.equals("updatepaytime")) {
            Log.i("接收--倒计时/支付成功/点击去付款后在支付页添加时间---广播消息",
                    type);
            // Message 1 is the code OrderDetailsHandler maps to loadData.
            activity.handler.sendEmptyMessage(1);
        }

    }

}
