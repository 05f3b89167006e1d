/*
 * Handles a successful send-code reply. It decrypts the body, parses it to JSON and converts it
 * with MixedStatusDataParser into the map passed to the callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.MixedStatusDataParser;

import java.util.HashMap;

import org.json.JSONObject;

class SendCodeResponseListener implements Listener<String> {

	final SendCodeRequest request;

	SendCodeResponseListener(SendCodeRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		// The server body is encrypted, so it is decrypted before parseJson reads it.
		String decrypted = AesCipher.getInstance().decrypt(response);
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		MixedStatusDataParser parser = new MixedStatusDataParser();
		returnMsg = parser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
