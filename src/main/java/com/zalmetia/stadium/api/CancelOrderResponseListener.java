/*
 * Processes a successful CancelOrder reply by decrypting it with AesCipher, parsing the text to
 * JSON through ActivityCollector and reducing it with StatusOnlyDataParser before the owner's
 * callback receives the map.
 */
package com.zalmetia.stadium.api;

import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.StatusOnlyDataParser;

class CancelOrderResponseListener implements Listener<String> {

	final CancelOrder owner;

	CancelOrderResponseListener(CancelOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {

		JSONObject jsonResponse = ActivityCollector
				.parseJson(AesCipher.getInstance()
						.decrypt(response));

		HashMap<String, Object> dataResult = new HashMap<String, Object>();

		StatusOnlyDataParser parser = new StatusOnlyDataParser();

		dataResult = parser.parse(jsonResponse);

		// The parsed map is the only value this listener ever passes to the callback.
		owner.callback.onResult(dataResult);

	}
}
