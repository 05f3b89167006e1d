/*
 * Turns the encrypted success body of the trade number call into a map for the owner's callback:
 * decrypt, parse as JSON, then convert with PayUrlParser.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.PayUrlParser;

import java.util.HashMap;

import org.json.JSONObject;

class AlipayTradeNoResponseListener implements Response.Listener<String> {

    final AlipayTradeNoLookup owner;

    AlipayTradeNoResponseListener(AlipayTradeNoLookup _this){
        owner = _this;
    }

    /**
     * Runs once per successful response, and the map PayUrlParser returns is passed to the
     * callback unchanged.
     */
    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);

        HashMap<String, Object> dataObj = new HashMap();
        PayUrlParser parser = new  PayUrlParser();
        dataObj = parser.parse(response);
        owner.callback.onResult(dataObj);
    }

}
