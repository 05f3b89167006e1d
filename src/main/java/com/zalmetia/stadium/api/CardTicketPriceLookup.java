/*
 * Fetches the user's card ticket price with one encrypted POST started from the constructor. The
 * reply arrives asynchronously through CardTicketPriceCallback, carrying the parsed map on success
 * or null on failure.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class CardTicketPriceLookup {

    Context context;

    HashMap<String, String> params;
    CardTicketPriceCallback callback;

    public CardTicketPriceLookup(Context context, HashMap<String, String> requests, CardTicketPriceCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();
    }

    /**
     * Encryption must happen before the request is queued, because CardTicketPriceRequest reads
     * params back from this object when it builds its body.
     */
    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        CardTicketPriceRequest cardTicketPriceRequest = new CardTicketPriceRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/user/card/getUserCardTicketPrice", new CardTicketPriceResponseListener(this), new CardTicketPriceErrorListener(this));
        ActivityCollector.addToRequestQueue(cardTicketPriceRequest, context);
    }


    public interface CardTicketPriceCallback { void onResult(HashMap<String, Object> response); }
}
