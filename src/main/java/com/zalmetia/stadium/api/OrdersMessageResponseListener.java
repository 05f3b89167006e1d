/*
 * Handles a successful orders-message reply. It decrypts the body, logs it, parses it to JSON and
 * converts it with StayOffParser into the map given to the callback.
 */
package com.zalmetia.stadium.api;

import android.util.Log;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.StayOffParser;

import java.util.HashMap;

import org.json.JSONObject;

class OrdersMessageResponseListener implements Listener<String> {

	final OrdersMessageRequest request;

	OrdersMessageResponseListener(OrdersMessageRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		String decrypted = AesCipher.getInstance().decrypt(response);
		// Concatenating with an empty string means a null decrypt result is logged as the text
		// "null".
		Log.e("/ordersMessage", decrypted+"");
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		StayOffParser parser = new StayOffParser();
		returnMsg = parser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
