/*
 * Any failure of the order creation request is reported to the owner's callback as null.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrderErrorListener implements Response.ErrorListener {

    final OrderCreation owner;

    OrderErrorListener(OrderCreation _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
