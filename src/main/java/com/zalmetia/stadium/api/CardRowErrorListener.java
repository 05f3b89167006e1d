/*
 * Reports any Volley failure for a CardRow request as a null result to the owner's callback,
 * discarding the error.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CardRowErrorListener implements ErrorListener {

    final CardRow owner;

    CardRowErrorListener(CardRow owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        owner.callback.onResult(null);

    }

}
