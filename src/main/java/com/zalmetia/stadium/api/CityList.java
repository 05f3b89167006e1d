/*
 * Requests the city data by posting to getCityData as soon as it is constructed, with no
 * caller-supplied parameters. The reply reaches Callback as a decrypted string rather than a map,
 * or as null on failure.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import java.util.HashMap;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

public class CityList {

    Context context;
    /**
     * Never assigned in this class, so CityListRequest.getParams returns null and Volley sends no
     * form body.
     */
    HashMap<String, String> params;

    public interface Callback {
        public void onResult(String result);
    }

    public CityList(Context context, Callback callback) {
        this.callback = callback;
        this.context = context;
        sendRequest();
    }

    Callback callback;

    private void sendRequest() {
        ActivityCollector.addToRequestQueue(new CityListRequest(
                this,
                Method.POST,
                "https://api.venues.example/1.4.0/stadium/getCityData",
                new CityListResponseListener(this),
                new CityListErrorListener(this)
        ), context);

    }

}
