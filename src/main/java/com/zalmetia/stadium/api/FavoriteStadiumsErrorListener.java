/*
 * Turns any Volley error for a FavoriteStadiumsRequest into a null result on its callback; the
 * VolleyError itself is discarded.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FavoriteStadiumsErrorListener implements ErrorListener {

	final FavoriteStadiumsRequest request;

	FavoriteStadiumsErrorListener(FavoriteStadiumsRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		request.callback.onResult(null);
	}

}
