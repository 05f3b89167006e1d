/*
 * Requests a payment order from the wxpay unifiedorder endpoint as soon as the object is
 * constructed. Callback, params and context are set first because sendRequest and the queued
 * WxPayOrderRequest read them from this instance.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class WxPayOrder {

    Context context;
    HashMap<String, String> params;

    public interface Callback {
        void onResult(HashMap<String, Object> result);
    }

    public WxPayOrder(Context context, HashMap<String, String> params,
                      Callback callback) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        sendRequest();
    }

    Callback callback;

    private void sendRequest() {

        // getParams returns this field, so the body carries the encryptMap result rather than the
        // caller's map.
        params = AesCipher.getInstance().encryptMap(params);

        ActivityCollector.addToRequestQueue(new WxPayOrderRequest(this, Method.POST, "https://api.venues.example/1.4.0/payment/wxpay/unifiedorder", new WxPayOrderResponseListener(this), new WxPayOrderErrorListener(this)), context);

    }

}
