/*
 * Fires an email password-recovery POST from its constructor. The params are encrypted and a
 * FindPasswordEmailJsonRequest is queued, and its listeners deliver either a parsed map or null to
 * the stored callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class FindPasswordEmailRequest {
	/**
	 * Gets a map parsed by DataStringParser on success, or null on any Volley error.
	 */
	public interface FindPasswordEmailCallback {
		public void onResult(HashMap<String, Object> data);
	}

	FindPasswordEmailCallback callback;
	HashMap<String, String> params;
	Context context;

	public FindPasswordEmailRequest(Context context,
			HashMap<String, String> params,
			FindPasswordEmailCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		// Starts the request immediately, so all fields must already be assigned.
		sendRequest();
	}

	private void sendRequest() {
		// Must precede construction of the JSON request, whose getParams posts this field as is.
		params = AesCipher.getInstance().encryptMap(params);
		FindPasswordEmailJsonRequest jsonRequest = new FindPasswordEmailJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/findPasswordByEmail",
				new FindPasswordEmailResponseListener(this),
				new FindPasswordEmailErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
