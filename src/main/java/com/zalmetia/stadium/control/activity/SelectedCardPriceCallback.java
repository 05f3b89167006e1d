/*
 * Takes the result of the card ticket price lookup and writes it into CreatOrdersActivity's
 * fields. A success stores the default card and posts message 1 to the activity's handler. A
 * missing result falls back to the base prices. Whatever the outcome, the activity's progress
 * dialog is closed and its request parameters are cleared afterwards.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.CardTicketPriceLookup;
import com.zalmetia.stadium.model.CardInfo;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;

/**
 * Handles the card ticket price result for the order screen.
 */
class SelectedCardPriceCallback implements CardTicketPriceLookup.CardTicketPriceCallback {
    /**
     * The order screen whose cardTicket, cardSelected, hasCard, handler and dialog fields this
     * callback changes.
     */
    final CreatOrdersActivity activity;

    SelectedCardPriceCallback(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        String status;
        if (result != null) {
            status = (String) result.get("status");
            // A "400" and unknown statuses leave the state as it is. A "403" opens the logout
            // dialog. A "200" takes the default card and sends message 1.
            if (!status.equals("400")) {
                if (status.equals("403")) {
                    LogoutDialogManager.getInstance().showLogoutDialog(activity.context);
                } else if (status.equals("200")) {
                    // The default card replaces any earlier one, and cardSelected goes back to
                    // false. Both are set before message 1 is posted, so the handler sees the new
                    // values when it runs later on the message queue.
                    activity.cardTicket = (CardInfo) result.get("mDefautCardInfo");
                    activity.cardSelected = false;
                    activity.handler.sendEmptyMessage(1);
                }
            }
        } else {
            // With no response, hasCard is cleared and the base prices are shown.
            activity.hasCard = false;
            activity.showPrices(activity.normalPrice, activity.discount);
        }
        AppHelper.getInstance().dismissDialog(activity.progressDialog);
        // Passes null here whatever the response was.
        AppHelper.getInstance().clearRequestData(activity.requestParams, null);
    }
}
