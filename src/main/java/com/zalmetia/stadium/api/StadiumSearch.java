/*
 * Searches stadiums by posting to the stadium search endpoint as soon as an instance is built. The
 * caller's stadiums list is kept by reference and handed to StadiumSearchParser when the reply
 * arrives, while params is swapped for AesCipher's encryptMap result before StadiumSearchRequest
 * is queued.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class StadiumSearch {

    public interface Callback {
        void onResult(HashMap<String, Object> result);
    }

    Context context;

    HashMap<String, String> params;

    /**
     * The caller's own list object, not a copy; StadiumSearchResponseListener passes it into the
     * parser.
     */
    ArrayList<StadiumItem> stadiums;

    Callback callback;

    public StadiumSearch(Context context, HashMap<String, String> params,
                         ArrayList<StadiumItem> stadiums, Callback callback) {
        this.callback = callback;
        this.stadiums = stadiums;
        this.context = context;
        this.params = params;
        sendRequest();
    }

    private void sendRequest() {

        params = AesCipher.getInstance().encryptMap(params);

        ActivityCollector.addToRequestQueue(new StadiumSearchRequest(
                this,
                Method.POST,
                "https://api.venues.example/1.4.0/stadium/search",
                new StadiumSearchResponseListener(this),
                new StadiumSearchErrorListener(this)
        ), context);

    }

}
