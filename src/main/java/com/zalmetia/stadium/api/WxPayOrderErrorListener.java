/*
 * Reports any Volley failure on the payment order request as a null result to the owner's
 * callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class WxPayOrderErrorListener implements ErrorListener {

	final WxPayOrder owner;

	WxPayOrderErrorListener(WxPayOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		owner.callback.onResult(null);

	}

}
