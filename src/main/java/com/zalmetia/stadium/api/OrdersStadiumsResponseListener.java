/*
 * Handles a successful orders response. The body arrives encrypted and is decrypted with the
 * shared AesCipher, then parsed to JSON. An OrderListParser built over owner.orders turns the JSON
 * into a map, and that map goes to the owner's callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.OrderListParser;

import java.util.HashMap;

import org.json.JSONObject;

class OrdersStadiumsResponseListener implements Response.Listener<String> {

    final OrdersStadiumsRequest owner;

    OrdersStadiumsResponseListener(OrdersStadiumsRequest _this){
        owner = _this;
    }

    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);
        HashMap<String, Object> dataObj = new HashMap();
        OrderListParser parser = new OrderListParser(owner.orders);
        dataObj = parser.parse(response);
        owner.callback.onResult(dataObj);
    }

}
