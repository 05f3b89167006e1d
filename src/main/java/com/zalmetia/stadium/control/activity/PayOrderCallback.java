/*
 * Handles the WeChat pay-order reply for PayActivity: 400 shows the server message, 403 opens the
 * logout dialog, and 200 saves the order details and queues the pay steps. Any other status gets
 * only the cleanup at the end.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.WxPayOrder.Callback;
import com.zalmetia.stadium.model.WxPayInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class PayOrderCallback implements Callback {

    private final PayActivity activity;

    PayOrderCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (result != null) {
            // A non-null result must carry a status string, since it is compared without a null
            // check.
            String status = (String) result.get("status");

            if (status.equals("400")) {
                String errorCase = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, errorCase);
            } else if (status.equals("403")) {
                LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
            } else if (status.equals("200")) {
                activity.handler.sendEmptyMessage(2);

                // Stored before message 3 is sent, so the handler's startWxPay sees this value;
                // messages 2 and then 3 run in the order they were sent.
                activity.wxPayInfo = (WxPayInfo) result.get("mPayInfo");
                activity.editor.putString("remind", activity.remind);
                activity.editor.putString("oid", activity.orderId);
                activity.editor.commit();

                activity.handler.sendEmptyMessage(3);

            }
        }
        // 释放资源
        AppHelper.getInstance().clearRequestData(activity.params, result);
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
    }
}
