/*
 * Fires a third-party login POST from its constructor. The params are encrypted and a
 * ThirdPartyLoginJsonRequest is queued, and its listeners give the stored callback either a
 * LoginInfoParser map or null.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class ThirdPartyLoginRequest {
	public interface ThirdPartyLoginCallback {
		public void onResult(HashMap<String, Object> data);
	}

	ThirdPartyLoginCallback callback;
	HashMap<String, String> params;
	Context context;

	public ThirdPartyLoginRequest(Context context,
			HashMap<String, String> params,
			ThirdPartyLoginCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		// Starting the request here means every field must already be assigned, since the
		// listeners and JSON request read them.
		sendRequest();
	}

	private void sendRequest() {
		// Must come before the JSON request is built so that only encrypted values are posted.
		params = AesCipher.getInstance().encryptMap(params);
		ThirdPartyLoginJsonRequest loginRequest = new ThirdPartyLoginJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/thirdpartyLogin",
				new ThirdPartyLoginResponseListener(this),
				new ThirdPartyLoginErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(loginRequest, context);
	}
}
