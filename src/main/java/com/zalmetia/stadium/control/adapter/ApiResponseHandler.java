/*
 * Handles the server's reply to an order-cancel request made through the adapter. On status "200"
 * it sends message 3 to the adapter's handler and shows the returned data as a toast. On "400" it
 * only shows the toast, and on "403" it opens the logout dialog.
 */
package com.zalmetia.stadium.control.adapter;

import com.zalmetia.stadium.api.CancelOrder;
import com.zalmetia.stadium.control.activity.LogoutDialogManager;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class ApiResponseHandler implements CancelOrder.Callback {

    final OrderListAdapter adapter;

    ApiResponseHandler(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(HashMap<String, Object> returnMap) {
        if (returnMap != null) {
            String data = (String) returnMap.get("data");
            String status = (String) returnMap.get("status");
            if (status.equals("200")) {
                adapter.handler.sendEmptyMessage(3);
                AppHelper.getInstance().showToast(adapter.activity, " " + data);
            } else if (status.equals("400")) {
                AppHelper.getInstance().showToast(adapter.activity, " " + data);
            } else if (status.equals("403")) {
                LogoutDialogManager.getInstance().showLogoutDialog(adapter.activity);
            }
        }
        // These two steps run whatever the reply is, including a null map, so the progress dialog
        // closes and the request data is cleared after every reply.
        AppHelper.getInstance().dismissDialog(adapter.progressDialog);
        AppHelper.getInstance().clearRequestData(adapter.params, returnMap);
    }

}
