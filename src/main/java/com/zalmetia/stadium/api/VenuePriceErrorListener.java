/*
 * Reports any failed venue price request to the owner's callback as null and drops the
 * VolleyError.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VenuePriceErrorListener implements Response.ErrorListener {

    final VenuePriceLookup owner;

    VenuePriceErrorListener(VenuePriceLookup _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
