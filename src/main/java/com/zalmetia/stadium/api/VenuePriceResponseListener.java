/*
 * Decrypts the venue price reply, parses it as JSON and turns it into a map with SelectDateParser
 * before handing it to the owner's callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.SelectDateParser;

import java.util.HashMap;

import org.json.JSONObject;

class VenuePriceResponseListener implements Response.Listener<String> {

    final VenuePriceLookup owner;

    VenuePriceResponseListener(VenuePriceLookup _this){
        owner = _this;
    }

    /**
     * Called only for successful responses; failures go to VenuePriceErrorListener.
     */
    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);

        HashMap<String, Object> dataObj = new HashMap();
        SelectDateParser parser = new SelectDateParser();
        dataObj = parser.parse(response);
        owner.callback.onResult(dataObj);
    }

}
