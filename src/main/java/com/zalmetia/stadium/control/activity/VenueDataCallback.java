/*
 * Receives venue price data for the chosen date: status 200 resets the activity's state, stores
 * the pricing mode, the selected date item and its sub-items, and redraws the venue grid, while
 * 400 toasts the server text and 403 shows the logout dialog.
 */
package com.zalmetia.stadium.control.activity;

import android.util.Log;

import com.zalmetia.stadium.api.VenuePriceLookup;
import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

class VenueDataCallback implements VenuePriceLookup.VenuePriceCallback {
    final CreatOrdersGetVenuePYLWActivity activity;

    VenueDataCallback(CreatOrdersGetVenuePYLWActivity creatOrdersGetVenuePYLWActivity) {
        activity = creatOrdersGetVenuePYLWActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> hashMap) {
        String status;
        Log.e("afterDataGet-----------", "" + hashMap);
        if (hashMap != null) {
            status = (String) hashMap.get("status");
            if (status.equals("400")) {
                AppHelper.getInstance().showToast(activity, (String) hashMap.get("data"));
            } else if (status.equals("403")) {
                // Setting initialized here keeps the tip dialog below from opening on top of the
                // logout dialog.
                activity.initialized = true;
                LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
            } else if (status.equals("200")) {
                // resetState runs before the new fields are assigned; when no date item is
                // returned, dayItems keeps whatever value it holds after resetState.
                activity.resetState();
                activity.pricingMode = (String) hashMap.get("is_card");
                activity.selectedItem = (BookingItem) hashMap.get("mSelectDateInfo");
                if (activity.selectedItem != null) {
                    activity.dayItems = activity.selectedItem.getSubItems();
                }
                activity.renderVenueItems();
            }
        }
        AppHelper.getInstance().dismissDialog(activity.loadingDialog);
        AppHelper.getInstance().clearRequestData(activity.requestParams, hashMap);
        // The tip dialog opens after every response while initialized is still false, including
        // null and failed responses; in this callback only the 403 branch sets it.
        if (!activity.initialized) {
            activity.showTipDialog();
        }
    }
}
