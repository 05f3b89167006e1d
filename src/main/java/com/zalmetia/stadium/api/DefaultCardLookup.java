/*
 * Requests the user's default card with one encrypted POST started in the constructor. The outcome
 * comes back through DefaultCardCallback as a parsed map, or as null on a network or server error.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class DefaultCardLookup {

    Context context;

    /**
     * Replaced by its encrypted form in send; DefaultCardRequest reads this field when Volley
     * builds the body.
     */
    HashMap<String, String> params;
    DefaultCardCallback callback;

    public DefaultCardLookup(Context context, HashMap<String, String> requests, DefaultCardCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();
    }

    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        DefaultCardRequest defaultCardRequest = new DefaultCardRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/user/card/getDefaultCard", new DefaultCardResponseListener(this), new DefaultCardErrorListener(this));
        ActivityCollector.addToRequestQueue(defaultCardRequest, context);
    }


    public interface DefaultCardCallback { void onResult(HashMap<String, Object> response); }
}
