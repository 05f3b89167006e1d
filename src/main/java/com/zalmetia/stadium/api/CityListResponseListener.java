/*
 * Decrypts the getCityData reply with AesCipher, logs it under the endpoint path and hands the raw
 * text to the owner's callback, leaving any JSON parsing to the caller.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;

class CityListResponseListener implements Listener<String> {

    final CityList owner;

    CityListResponseListener(CityList owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {

        String result = AesCipher.getInstance()
                .decrypt(response);

        Log.e("/getCityData", result);

        owner.callback.onResult(result);
    }
}
