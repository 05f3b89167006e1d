/*
 * Order-creation callback that, for the "pylw" order type, first broadcasts the activity's
 * venue-update intent and then passes every result, including null, to
 * CreatOrdersActivity.dispatchOrderResponse.
 */
package com.zalmetia.stadium.control.activity;

import com.zalmetia.stadium.api.OrderCreation;

import java.util.HashMap;

class OrderDataCallback implements OrderCreation.OrderCreationCallback {
    final CreatOrdersActivity activity;
    private final String type;

    OrderDataCallback(CreatOrdersActivity creatOrdersActivity, String orderType) {
        activity = creatOrdersActivity;
        type = orderType;
    }

    @Override
    public void onResult(HashMap<String, Object> result) {
        if (type.equals("pylw")) {
            activity.sendBroadcast(activity.updateVenueIntent);
        }
        CreatOrdersActivity.dispatchOrderResponse(activity, result);
    }
}
