/*
 * Either activates a card or fetches one card's details, depending on cardAction, and sends the
 * request as soon as the object is built. sendRequest picks the endpoint, replaces params with
 * AesCipher's encryptMap result and queues a CardRowRequest whose listeners report to callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class CardRow {

    Context context;
    HashMap<String, String> params;
    String cardAction;

    public interface Callback {
        void onResult(HashMap<String, Object> result);
    }

    public CardRow(Context context, HashMap<String, String> params,
                   String cardAction, Callback callback) {
        this.callback = callback;
        this.cardAction = cardAction;
        this.context = context;
        this.params = params;
        sendRequest();
    }

    Callback callback;

    private void sendRequest() {
        // cardAction must be non-null, because equals is called on it; a value equal to
        // AppConfig's activateAction selects activateCard, and any other value selects row.
        String url;

        // The activate action uses its own endpoint; otherwise the card details are fetched
        if (cardAction.equals(AppConfig.getInstance().activateAction)) {
            url = "https://api.venues.example/1.4.0/user/card/activateCard";
        } else {
            url = "https://api.venues.example/1.4.0/user/card/row";
        }

        params = AesCipher.getInstance().encryptMap(params);

        ActivityCollector.addToRequestQueue(new CardRowRequest(this,
                Method.POST,
                url,
                new CardRowResponseListener(this),
                new CardRowErrorListener(this)), context);

    }

}
