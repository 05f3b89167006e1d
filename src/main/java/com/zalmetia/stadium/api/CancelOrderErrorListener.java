/*
 * Reports any Volley failure of the owning CancelOrder call as a null result to its callback, and
 * drops the error details.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CancelOrderErrorListener implements ErrorListener {

	final CancelOrder owner;

	CancelOrderErrorListener(CancelOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		owner.callback.onResult(null);

	}

}
