/*
 * Handles the default-card lookup for order creation: status 200 stores the returned card and
 * posts message 1, 403 shows the logout dialog, and a null result marks the order as having no
 * card and shows the base price and discount.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.DefaultCardLookup;
import com.zalmetia.stadium.model.CardInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class DefaultCardInfoCallback implements DefaultCardLookup.DefaultCardCallback {
    final CreatOrdersActivity activity;

    DefaultCardInfoCallback(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        String status;
        if (result != null) {
            status = (String) result.get("status");
            if (!status.equals("400")) {
                if (status.equals("403")) {
                    LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
                } else if (status.equals("200")) {
                    activity.cardTicket = (CardInfo) result.get("mDefautCardInfo");
                    // A freshly loaded default card starts out unselected.
                    activity.cardSelected = false;
                    activity.handler.sendEmptyMessage(1);
                }
            }
        } else {
            activity.hasCard = false;
            activity.showPrices(activity.normalPrice, activity.discount);
        }
        // Runs on every path, including status 400 and statuses not matched above, so the progress
        // dialog is closed and the request params are cleared whatever the outcome.
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        AppHelper.getInstance().clearRequestData(activity.requestParams, null);
    }
}
