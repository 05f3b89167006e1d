/*
 * Decrypts an order creation reply, parses the JSON and converts it with UserOrderDetailsParser,
 * so every order type's result reaches the callback through the same parser.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.UserOrderDetailsParser;

import java.util.HashMap;

import org.json.JSONObject;

class OrderResponseListener implements Response.Listener<String> {

    final OrderCreation owner;

    OrderResponseListener(OrderCreation _this){
        owner = _this;
    }

    /**
     * Runs on success only; this one parser handles replies from all five order endpoints.
     */
    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);

        HashMap<String, Object> formatedResponse = new HashMap();
        UserOrderDetailsParser parser = new UserOrderDetailsParser();
        formatedResponse = parser.parse(response);

        owner.callback.onResult(formatedResponse);
    }

}
