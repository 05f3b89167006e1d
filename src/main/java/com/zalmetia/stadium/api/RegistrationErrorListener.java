/*
 * Turns any failed registration request into a null result on the owner's callback; the
 * VolleyError is not passed on.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegistrationErrorListener implements Response.ErrorListener {

    final UserRegistration owner;

    RegistrationErrorListener(UserRegistration _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
