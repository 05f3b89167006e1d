/*
 * Sends one encrypted POST for an Alipay trade number and reports the parsed reply through a
 * callback. The constructor stores its inputs and starts the request at once, so each instance
 * serves a single call.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class AlipayTradeNoLookup {

    Context context;

    /**
     * Holds the caller's map until send swaps in the encrypted copy, which is the map the request
     * body is later read from.
     */
    HashMap<String, String> params;
    AlipayTradeNoCallback callback;

    public AlipayTradeNoLookup(Context context, HashMap<String, String> requests, AlipayTradeNoCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();
    }

    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        AlipayTradeNoLookupRequest tradeNoRequest = new AlipayTradeNoLookupRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/payment/alipay/getTradeNo", new AlipayTradeNoResponseListener(this), new AlipayTradeNoLookupErrorListener(this));
        ActivityCollector.addToRequestQueue(tradeNoRequest, context);
    }


    public interface AlipayTradeNoCallback { void onResult(HashMap<String, Object> response); }
}
