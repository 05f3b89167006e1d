/*
 * Checks for an Android app update with one encrypted POST started in the constructor.
 * VersionCheckCallback receives the UpdateInfoParser map on success or null on failure.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class VersionCheck {

    Context context;

    HashMap<String, String> params;
    VersionCheckCallback callback;

    /**
     * Unlike the other lookups this one assigns callback last, but all fields are set before send
     * runs, which is all the listeners need.
     */
    public VersionCheck(Context context, HashMap<String, String> requests, VersionCheckCallback inCallback) {

        params = requests;
        this.context = context;
        callback = inCallback;

        send();
    }

    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        VersionRequest versionRequest = new VersionRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/version/androidVersion", new VersionResponseListener(this), new VersionErrorListener(this));
        ActivityCollector.addToRequestQueue(versionRequest, context);
    }


    public interface VersionCheckCallback { void onResult(HashMap<String, Object> response); }
}
