/*
 * Any failed version check is reported to the owner's callback as null, and the error details are
 * dropped.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {

    final VersionCheck owner;

    VersionErrorListener(VersionCheck _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
