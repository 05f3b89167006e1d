/*
 * Any Volley failure on the city data request is reported to the owner's callback as a null
 * string.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CityListErrorListener implements ErrorListener {

    final CityList owner;

    CityListErrorListener(CityList owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        owner.callback.onResult(null);

    }

}
