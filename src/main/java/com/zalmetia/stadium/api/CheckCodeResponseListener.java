/*
 * Handles a successful check-code reply. It decrypts the raw body, parses the text to JSON,
 * converts it with OptStatusDataParser into a map and passes that map to the request's callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.OptStatusDataParser;

import java.util.HashMap;

import org.json.JSONObject;

class CheckCodeResponseListener implements Listener<String> {

	final CheckCodeRequest request;

	CheckCodeResponseListener(CheckCodeRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		// The whole response body is encrypted, so it is decrypted before any JSON parsing.
		String decrypted = AesCipher.getInstance().decrypt(response);
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		OptStatusDataParser parser = new OptStatusDataParser();
		returnMsg = parser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
