/*
 * Volley string request for the send-code call. Its POST form body is the owning request's params
 * map and its headers are the shared AppHelper headers, both read lazily at send time.
 */
package com.zalmetia.stadium.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.zalmetia.stadium.utils.AppHelper;

import java.util.HashMap;
import java.util.Map;

class SendCodeJsonRequest extends StringRequest {

	final SendCodeRequest request;

	SendCodeJsonRequest(SendCodeRequest request, int method, String url,
			Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.request = request;
	}

	/**
	 * Called by Volley when building the HTTP request, so header values come from AppHelper at
	 * that moment.
	 */
	@Override
	public Map getHeaders() throws AuthFailureError {
		return getCommonHeaders();
	}

	@Override
	protected Map getParams() throws AuthFailureError {
		return getRequestParams();
	}

	/**
	 * Returns the live field, which sendRequest has already swapped for the encrypted map.
	 */
	protected HashMap<String, String> getRequestParams() {
		return request.params;
	}

	public HashMap<String, String> getCommonHeaders() {
		return AppHelper.getInstance().getCommonHeaders();
	}
}
