package com.zalmetia.stadium.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OwnerErrorListener implements Response.ErrorListener {

    final OrdersStadiumsRequest owner;

    OwnerErrorListener(OrdersStadiumsRequest _this){
        owner = _this;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.callback.onResult(null);
    }

}
