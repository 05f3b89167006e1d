/*
 * Turns any Volley error for an OrdersMessageRequest into a null result on its callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class OrdersMessageErrorListener implements ErrorListener {

	final OrdersMessageRequest request;

	OrdersMessageErrorListener(OrdersMessageRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
