/*
 * Submits user feedback with one encrypted POST that the constructor starts immediately.
 * FeedbackCallback later receives the StatusDataParser map on success or null on failure.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class FeedbackSubmission {

    Context context;

    HashMap<String, String> params;
    FeedbackCallback callback;

    public FeedbackSubmission(Context context, HashMap<String, String> requests, FeedbackCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();

    }
    /**
     * Overwrites params with the encrypted map before queueing, since FeedbackRequest reads the
     * field back from this object to form the body.
     */
    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        FeedbackRequest feedbackRequest = new FeedbackRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/user/addFeedback", new FeedbackResponseListener(this), new FeedbackErrorListener(this));
       ActivityCollector.addToRequestQueue(feedbackRequest, context);
    }


    public interface FeedbackCallback { void onResult(HashMap<String, Object> response); }
}
