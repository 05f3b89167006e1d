/*
 * Handles a successful mobile bind or recovery reply. It decrypts the body, logs the decrypted
 * text, parses it to JSON and converts it with MobileBindParser into the map given to the
 * callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.MobileBindParser;

import java.util.HashMap;

import org.json.JSONObject;

class MobileBindResponseListener implements Listener<String> {

	final MobileBindRequest request;

	MobileBindResponseListener(MobileBindRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		String decrypted = AesCipher.getInstance().decrypt(response);
		// Logs the decrypted body at error level under the tag "JsonObjectRequest----".
		Log.e("JsonObjectRequest----", decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		MobileBindParser parser = new MobileBindParser();
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		returnMsg = parser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
