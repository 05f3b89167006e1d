/*
 * Reports any Volley error for a ThirdPartyLoginRequest by handing null to its callback; the error
 * is not forwarded.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ThirdPartyLoginErrorListener implements ErrorListener {

	final ThirdPartyLoginRequest request;

	ThirdPartyLoginErrorListener(ThirdPartyLoginRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
