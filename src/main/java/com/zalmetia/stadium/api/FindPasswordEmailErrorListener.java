/*
 * Reports any Volley error for a FindPasswordEmailRequest by handing null to its callback; the
 * error details are not forwarded.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FindPasswordEmailErrorListener implements ErrorListener {

	final FindPasswordEmailRequest request;

	FindPasswordEmailErrorListener(FindPasswordEmailRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
