/*
 * Handles the Alipay trade-number reply for PayActivity and, on status 200, opens PayZFBActivity
 * with the payment page, both result URLs, the order id and the remind text as extras. Status 400
 * toasts the server message and 403 shows the logout dialog. Whatever the outcome, including a
 * null result, the request parameters and result are cleared and the progress dialog is dismissed.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Intent;
import android.util.Log;

import com.zalmetia.stadium.api.AlipayTradeNoLookup.AlipayTradeNoCallback;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class PayRequestCallback implements AlipayTradeNoCallback {

    private final PayActivity activity;

    PayRequestCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (result != null) {

            String status = (String) result.get("status");
            if (status.equals("400")) {
                String errorCase = (String) result.get("data");
                AppHelper.getInstance().showToast(activity, errorCase);
            } else if (status.equals("403")) {
                LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
            } else if (status.equals("200")) {
                // Queues PayActivityHandler's broadcast step before the payment screen is
                // launched.
                activity.handler.sendEmptyMessage(2);
                String pay_zfbweb = (String) result.get("pay_zfbweb");
                String failUrl = (String) result.get("failUrl");
                String successUrl = (String) result.get("successUrl");
                Log.e("failUrl", failUrl);
                Log.e("successUrl", successUrl);
                Log.e("pay_zfbweb", pay_zfbweb);
                Intent intent = new Intent(activity, PayZFBActivity.class);
                // setFlags replaces any flags already on the intent; SINGLE_TOP reuses a
                // PayZFBActivity already on top of the task instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("pay_zfbweb", pay_zfbweb);
                intent.putExtra("oid", activity.orderId);
                intent.putExtra("failUrl", failUrl);
                intent.putExtra("successUrl", successUrl);
                intent.putExtra("remind", activity.remind);
                activity.startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent, activity);
            }
        }
        AppHelper.getInstance().clearRequestData(activity.params, result);
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
    }
}
