/*
 * Reports any Volley error for a MobileBindRequest by passing null to its callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class MobileBindErrorListener implements ErrorListener {

	final MobileBindRequest request;

	MobileBindErrorListener(MobileBindRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
