/*
 * On any Volley failure, reports null to the owner's callback, so callers must treat null as a
 * failed card ticket price lookup.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CardTicketPriceErrorListener implements Response.ErrorListener {

    final CardTicketPriceLookup owner;

    CardTicketPriceErrorListener(CardTicketPriceLookup _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
