/*
 * Fires a check-code verification POST from its constructor. The type string picks one of three
 * endpoints, the params are encrypted, and a CheckCodeJsonRequest is queued. Its success and error
 * listeners both report back through the stored callback, asynchronously via Volley.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class CheckCodeRequest {

	/**
	 * Receives the parsed result map on success, or null when Volley reported an error.
	 */
	public interface CheckCodeCallback {
		public void onResult(HashMap<String, Object> data);
	}

	CheckCodeCallback callback;
	HashMap<String, String> params;
	String type;
	Context context;

	/**
	 * Building the object starts the network call. Every field is assigned first because
	 * sendRequest, the JSON request and both listeners read them.
	 */
	public CheckCodeRequest(Context context,
			HashMap<String, String> params, String type,
			CheckCodeCallback callback) {
		this.callback = callback;
		this.type = type;
		this.context = context;
		this.params = params;
		sendRequest();
	}

	private void sendRequest() {
		String url = "";
		// type must be non-null. It is matched against the AppConfig action strings in order, and
		// the first match picks the endpoint path.
		if (type.equals(AppConfig.getInstance().registAction))
			url = "https://api.sportsvenue.example/1.4.0/user/mobileRegisterCheckCode";
		else if (type.equals(AppConfig.getInstance().findByPhoneAction))
			url = "https://api.sportsvenue.example/1.4.0/user/mobileFindPasswordCheckCode";
		else if (type.equals(AppConfig.getInstance().umengLoginEvent))
			url = "https://api.sportsvenue.example/1.4.0/user/bindMobileCheckCode";

		// Encryption must happen before the request is queued, because getParams on
		// CheckCodeJsonRequest sends whatever map this field holds.
		params = AesCipher.getInstance().encryptMap(params);

		CheckCodeJsonRequest jsonRequest = new CheckCodeJsonRequest(this,
				Method.POST, url, new CheckCodeResponseListener(this),
				new CheckCodeErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
