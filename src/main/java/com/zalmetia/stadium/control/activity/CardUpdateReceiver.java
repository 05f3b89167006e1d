/*
 * Broadcast receiver that stores the card ticket id carried by the create-order card-update action
 * on the activity, then signals the activity's handler so it can refresh the card display.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmetia.stadium.R;

class CardUpdateReceiver extends BroadcastReceiver {
    final CreatOrdersActivity activity;

    CardUpdateReceiver(CreatOrdersActivity creatOrdersActivity) {
        activity = creatOrdersActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; message 3 is sent when the extra is missing or empty, and
        // message 2 when an id arrived.
        if (intent.getAction().equals(activity.getString(R.string.action_CreateOrderUpdateCard))) {
            activity.userCardTicketId = intent.getStringExtra("user_card_ticket_id");
            if (TextUtils.isEmpty(activity.userCardTicketId)) {
                activity.handler.sendEmptyMessage(3);
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
