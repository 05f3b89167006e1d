package com.zalmetia.stadium.api;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class CallbackErrorListener implements ErrorListener {

	final CancelOrder callback;

	CallbackErrorListener(CancelOrder callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

		callback.callback.onResult(null);

	}

}
