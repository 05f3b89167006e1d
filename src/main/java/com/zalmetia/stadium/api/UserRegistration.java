/*
 * Registers a user by sending one encrypted POST from the constructor. UserRegistrationCallback
 * later gets the LoginParser result on success or null on error.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;

import java.util.HashMap;

public class UserRegistration {
    Context context;

    UserRegistrationCallback callback;
    public UserRegistration(Context context, HashMap<String, String> requests, UserRegistrationCallback inCallback ) {

        callback = inCallback;
        params = requests;
        this.context = context;

        send();

    }

    /**
     * Declared after the constructor but assigned in it before send runs, then replaced with the
     * encrypted copy that RegistrationRequest reads.
     */
    HashMap<String, String> params;

    /**
     * Must run after params is set, which the constructor guarantees by assigning all fields
     * first.
     */
    private void send() {
        // Parameters are sent encrypted.
        params = AesCipher.getInstance().encryptMap(params);
        RegistrationRequest registrationRequest = new RegistrationRequest(this, Request.Method.POST, "https://api.sportsbooking.example/1.4.0/user/register", new RegistrationResponseListener(this), new RegistrationErrorListener(this));
        ActivityCollector.addToRequestQueue(registrationRequest, context);
    }

    public interface UserRegistrationCallback { void onResult(HashMap<String, Object> response); }
}
