/*
 * Handles a successful third-party login reply. It decrypts the body, parses it to JSON and
 * converts it with LoginInfoParser, the same parser the plain login uses, into the map passed to
 * the callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.LoginInfoParser;

import java.util.HashMap;

import org.json.JSONObject;

class ThirdPartyLoginResponseListener implements Listener<String> {

	final ThirdPartyLoginRequest request;

	ThirdPartyLoginResponseListener(ThirdPartyLoginRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		// The response is encrypted as a whole, so decryption comes before JSON parsing.
		String decrypted = AesCipher.getInstance().decrypt(response);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		LoginInfoParser userInfoParser = new LoginInfoParser();
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		returnMsg = userInfoParser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
