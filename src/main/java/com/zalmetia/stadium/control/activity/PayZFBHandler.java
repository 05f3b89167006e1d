package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.AppHelper;

class PayZFBHandler extends Handler {

    private final PayZFBActivity activity;

    PayZFBHandler(PayZFBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages 1 and 2 mark the payment result as reached and fetch the order status tagged
        // with the matched URL. Message 3 broadcasts resultIntent, and 4 routes by statusSource once
        // that status is in.
        switch (msg.what) {
            case 1:
                // Once resultUrlHit is set, PayZFBWebViewClient stops handling any further navigation.
                activity.resultUrlHit = true;
                activity.requestOrderStatus("successUrl");
                break;
            case 2:
                activity.resultUrlHit = true;
                activity.requestOrderStatus("failUrl");
                break;
            case 3:
                activity.sendBroadcast(activity.resultIntent);
                break;
            case 4:
                // 隐藏dialog
                AppHelper.getInstance().dismissDialog(activity.progressDialog);
                // 支付结果回调页面跳转
                // successUrl
                if (!TextUtils.isEmpty(activity.statusSource) && activity.statusSource.equals("successUrl")) {
                    // The result broadcast is queued before leaving for the success or cancelled
                    // page.
                    activity.handler.sendEmptyMessage(3);
                    // A cancelled order goes to the cancelled page even though the success URL was
                    // hit.
                    if (!TextUtils.isEmpty(activity.orderStatus) && activity.orderStatus.equals(activity.getResources().getString(R.string.order_cancel))) {
                        activity.gotoOffPage();
                    } else {
                        activity.gotoSuccessPage();
                    }
                    // finishStatus
                } else if (!TextUtils.isEmpty(activity.statusSource) && activity.statusSource.equals("finishStatus")) {
                    // Both branches finish; a cancelled order also runs finishPayActivities first.
                    if (!TextUtils.isEmpty(activity.orderStatus) && activity.orderStatus.equals(activity.getResources().getString(R.string.order_cancel))) {
                        AppHelper.getInstance().finishPayActivities();
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                    AppHelper.getInstance().applyExitAnimation(activity);
                } else {
                    // Any other statusSource, including "failUrl" or empty, shows the failure page.
                    activity.gotoFailurePage();
                }
                break;
            default:
                break;
        }
    }
}
