/*
 * Handles a successful email password-recovery reply. It decrypts the body, logs the decrypted
 * text, parses it to JSON and converts it with DataStringParser into the map given to the
 * callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.DataStringParser;

import java.util.HashMap;

import org.json.JSONObject;

class FindPasswordEmailResponseListener implements Listener<String> {

	final FindPasswordEmailRequest request;

	FindPasswordEmailResponseListener(FindPasswordEmailRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		String decrypted = AesCipher.getInstance().decrypt(response);
		// Writes the decrypted body at error level under the tag "JsonObjectRequest----".
		Log.e("JsonObjectRequest----", decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		DataStringParser parser = new DataStringParser();
		// Parsing waits until after logging, but the parser instance is created first. Only
		// parseResponse consumes the JSON.
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		returnMsg = parser.parseResponse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
