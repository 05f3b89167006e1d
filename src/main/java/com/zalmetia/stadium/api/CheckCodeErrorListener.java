/*
 * Turns any Volley error for a CheckCodeRequest into a null result on that request's callback, so
 * callers must read null as failure.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CheckCodeErrorListener implements ErrorListener {

	final CheckCodeRequest request;

	CheckCodeErrorListener(CheckCodeRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
