/*
 * Decrypts the card ticket price reply, parses it as JSON and converts it with DefaultCardParser,
 * the same parser the default card lookup uses, before handing the map to the owner's callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.DefaultCardParser;

import java.util.HashMap;

import org.json.JSONObject;

class CardTicketPriceResponseListener implements Response.Listener<String> {

    final CardTicketPriceLookup owner;

    CardTicketPriceResponseListener(CardTicketPriceLookup _this){
        owner = _this;
    }

    /**
     * Called by Volley only for successful responses; failures go to CardTicketPriceErrorListener
     * instead.
     */
    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);

        HashMap<String, Object> dataObj = new HashMap();
        DefaultCardParser parser = new  DefaultCardParser();
        dataObj = parser.parse(response);
        owner.callback.onResult(dataObj);
    }

}
