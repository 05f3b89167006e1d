/*
 * Handles a successful orders-row reply. It decrypts the body, parses it to JSON and converts it
 * with OrdersRowParser into the map passed to the callback.
 */
package com.zalmetia.stadium.api;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.OrdersRowParser;

import java.util.HashMap;

import org.json.JSONObject;

class OrdersRowResponseListener implements Listener<String> {

	final OrdersRowRequest request;

	OrdersRowResponseListener(OrdersRowRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		// The body is encrypted as a whole, so decryption must come before JSON parsing.
		String decrypted = AesCipher.getInstance().decrypt(response);
		JSONObject jsonObject = EventBus.ActivityCollector.parseJson(decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		OrdersRowParser parser = new OrdersRowParser();
		returnMsg = parser.parse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
