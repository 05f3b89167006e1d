/*
 * Maps every Volley error of an OrdersStadiumsRequest to onResult(null) on the owner's callback
 * and discards the VolleyError, so null is the only failure signal.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrdersStadiumsErrorListener implements Response.ErrorListener {

    final OrdersStadiumsRequest owner;

    OrdersStadiumsErrorListener(OrdersStadiumsRequest _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
