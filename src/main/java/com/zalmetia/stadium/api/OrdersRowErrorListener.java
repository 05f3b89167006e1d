/*
 * Reports any Volley error for an OrdersRowRequest by handing null to its callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class OrdersRowErrorListener implements ErrorListener {

	final OrdersRowRequest request;

	OrdersRowErrorListener(OrdersRowRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
