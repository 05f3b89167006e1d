/*
 * Cancels an order by posting to the orders cancel endpoint when constructed. The constructor
 * assigns params and callback before calling sendRequest, since the queued CancelOrderRequest and
 * its listeners read them from this object.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class CancelOrder {

    Context context;
    HashMap<String, String> params;

    public interface Callback {
        void onResult(HashMap<String, Object> result);
    }

    public CancelOrder(Context context, HashMap<String, String> params,
                       Callback callback) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        sendRequest();
    }

    Callback callback;

    private void sendRequest() {

        // getParams returns this field, so the encryptMap result, not the caller's original map,
        // becomes the body.
        params = AesCipher.getInstance().encryptMap(params);

        ActivityCollector.addToRequestQueue(new CancelOrderRequest(this, Method.POST, "https://api.venues.example/1.4.0/user/orders/cancel", new CancelOrderResponseListener(this), new CancelOrderErrorListener(this)), context);

    }

}
