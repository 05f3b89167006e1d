/*
 * Turns any Volley error for a SendCodeRequest into a null result on its callback, so null signals
 * failure.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class SendCodeErrorListener implements ErrorListener {

	final SendCodeRequest request;

	SendCodeErrorListener(SendCodeRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
