/*
 * Fires an orders-message POST from its constructor to a fixed endpoint with encrypted params.
 * Success and error listeners deliver a StayOffParser map or null through the stored callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class OrdersMessageRequest {

	public interface OrdersMessageCallback {
		public void onResult(HashMap<String, Object> data);
	}

	OrdersMessageCallback callback;
	HashMap<String, String> params;
	Context context;

	public OrdersMessageRequest(Context context,
			HashMap<String, String> params, OrdersMessageCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		// Sending starts here, so callers get no chance to change fields before the request is
		// queued.
		sendRequest();
	}

	private void sendRequest() {
		// Must run before the JSON request is built, since getParams posts this map unchanged.
		params = AesCipher.getInstance().encryptMap(params);

		OrdersMessageJsonRequest jsonRequest = new OrdersMessageJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/orders/ordersMessage",
				new OrdersMessageResponseListener(this),
				new OrdersMessageErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
