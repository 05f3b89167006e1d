/*
 * Runs PayActivity's payment steps on this handler's thread, so callbacks can trigger them by
 * message number and the UI work runs on the Looper's thread.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;

import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

/**
 * PayActivity 内部 Handler：
 * 1) 按支付方式发起支付
 * 2) 发送更新支付时间的广播
 * 3) 使用获取到的支付信息发起支付
 */
class PayActivityHandler extends Handler {

    private final PayActivity activity;

    PayActivityHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 统计此事件
                AppHelper.getInstance().trackEvent(activity.context, "1003002", null);
                // payChannel must be non-null; a channel matching neither configured code starts
                // no request.
                if (activity.payChannel.equals(AppConfig.getInstance().payAlipayCode)) {
                    activity.requestAlipayTradeNo();
                } else if (activity.payChannel.equals(AppConfig.getInstance().payWechatCode)) {
                    activity.requestPayOrder();
                }
                break;
            case 2:
                System.out.println("-----------------sendBroadcast(userUpdatePayTimeIntents);-----------------------");
                activity.sendBroadcast(activity.updateIntent);
                break;
            case 3:
                // wxPayInfo is read when this message runs, so it must already be set, as
                // PayOrderCallback does before sending 3.
                activity.startWxPay(activity.wxPayInfo);
                break;
            default:
                break;
        }
    }
}
