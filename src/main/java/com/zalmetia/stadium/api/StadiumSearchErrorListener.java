/*
 * Any Volley failure on a stadium search reaches the owner's callback as null, with the error
 * details dropped.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class StadiumSearchErrorListener implements ErrorListener {

	final StadiumSearch owner;

	StadiumSearchErrorListener(StadiumSearch owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		owner.callback.onResult(null);

	}

}
