/*
 * Turns any Volley error for a LoginRequest into a null result on its callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class LoginErrorListener implements ErrorListener {

	final LoginRequest request;

	LoginErrorListener(LoginRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
