/*
 * Fetches venue price pieces with one encrypted POST started from the constructor.
 * VenuePriceCallback receives the SelectDateParser map when the call succeeds, or null when it
 * fails.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class VenuePriceLookup {

    Context context;

    HashMap<String, String> params;
    VenuePriceCallback callback;

    public VenuePriceLookup(Context context, HashMap<String, String> requests, VenuePriceCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();
    }

    /**
     * Encrypts params in place before building the request, since VenuePriceRequest reads them
     * back from this object for the body.
     */
    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        VenuePriceRequest venuePriceRequest = new VenuePriceRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/stadium/getVenuePricePieces", new VenuePriceResponseListener(this), new VenuePriceErrorListener(this));
        ActivityCollector.addToRequestQueue(venuePriceRequest, context);
    }


    public interface VenuePriceCallback { void onResult(HashMap<String, Object> response); }
}
