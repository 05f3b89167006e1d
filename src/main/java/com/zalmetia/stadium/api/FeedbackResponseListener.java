/*
 * Decrypts the feedback reply, logs the plain text under the JsonObjectRequest---- tag, parses it
 * as JSON and converts it with StatusDataParser before calling the owner's callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import com.android.volley.Response;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.StatusDataParser;

import java.util.HashMap;

import org.json.JSONObject;

class FeedbackResponseListener implements Response.Listener<String> {

    final FeedbackSubmission owner;

    FeedbackResponseListener(FeedbackSubmission _this){
        owner = _this;
    }

    @Override
    public void onResponse(String encrypted) {
        String decryptedResString = AesCipher.getInstance().decrypt(encrypted);
        // Logged before parsing, so the decrypted reply appears in logcat before any parsing is
        // attempted.
        Log.e("JsonObjectRequest----", decryptedResString);
        JSONObject response = ActivityCollector.parseJson(decryptedResString);

        HashMap<String, Object> formatedResponse = new HashMap();
        StatusDataParser parser = new StatusDataParser();
        formatedResponse = parser.parse(response);

        owner.callback.onResult(formatedResponse);
    }

}
