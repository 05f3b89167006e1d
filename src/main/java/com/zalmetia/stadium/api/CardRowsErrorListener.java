/*
 * Any Volley failure on the card list request reaches the owner's callback as null, with the error
 * details dropped.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CardRowsErrorListener implements ErrorListener {

    final CardRows owner;

    CardRowsErrorListener(CardRows owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        owner.callback.onResult(null);

    }

}
