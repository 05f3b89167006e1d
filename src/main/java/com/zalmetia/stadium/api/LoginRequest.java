/*
 * Fires a login POST from its constructor. The params are encrypted, a LoginJsonRequest is built
 * with success and error listeners, and it is queued; the callback later receives a parsed map or
 * null.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class LoginRequest {
	public interface LoginCallback {
		public void onResult(HashMap<String, Object> data);
	}

	LoginCallback callback;
	HashMap<String, String> params;
	Context context;

	public LoginRequest(Context context, HashMap<String, String> params,
			LoginCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		// Constructing the object is what sends the login, so all fields are set first.
		sendRequest();
	}

	private void sendRequest() {
		// Encrypting before building the JSON request ensures getParams posts only encrypted
		// values.
		params = AesCipher.getInstance().encryptMap(params);
		LoginJsonRequest loginRequest = new LoginJsonRequest(this, Method.POST,
				"https://api.sportsvenue.example/1.4.0/user/login",
				new LoginResponseListener(this), new LoginErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(loginRequest, context);
	}

}
