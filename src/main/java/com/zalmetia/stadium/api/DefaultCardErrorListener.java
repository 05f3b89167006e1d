/*
 * Any Volley error for the default card lookup becomes a null result on the owner's callback, and
 * the error itself is discarded.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DefaultCardErrorListener implements Response.ErrorListener {

    final DefaultCardLookup owner;

    DefaultCardErrorListener(DefaultCardLookup _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
