/*
 * Signals a failed AlipayTradeNoLookup request by passing null to the owner's callback; the
 * VolleyError itself is not forwarded.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class AlipayTradeNoLookupErrorListener implements ErrorListener {

	final AlipayTradeNoLookup owner;

	AlipayTradeNoLookupErrorListener(AlipayTradeNoLookup owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		owner.callback.onResult(null);

	}

}
