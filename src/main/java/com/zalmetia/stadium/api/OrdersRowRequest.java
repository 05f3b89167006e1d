/*
 * Fires an orders-row POST from its constructor to a fixed endpoint with encrypted params. Its
 * listeners send either an OrdersRowParser map or null to the stored callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class OrdersRowRequest {

	public interface OrdersRowCallback {
		public void onResult(HashMap<String, Object> data);
	}

	OrdersRowCallback callback;
	HashMap<String, String> params;
	Context context;

	public OrdersRowRequest(Context context, HashMap<String, String> params,
			OrdersRowCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		// All fields are assigned before this call because the JSON request and the listeners read
		// them.
		sendRequest();
	}

	private void sendRequest() {
		// Encrypting first ensures the body Volley posts contains only encrypted values.
		params = AesCipher.getInstance().encryptMap(params);
		OrdersRowJsonRequest jsonRequest = new OrdersRowJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/orders/row",
				new OrdersRowResponseListener(this), new OrdersRowErrorListener(
						this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
