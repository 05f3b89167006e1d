/*
 * Fires an orders-stadiums POST from its constructor to a fixed endpoint with encrypted params. It
 * uses the OrdersStadiums JSON request and listener types, which report back through the stored
 * callback, and keeps the caller's orders list alongside the request.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.model.Order;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class OrdersStadiumsRequest {
	public interface OrdersStadiumsCallback {
		public void onResult(HashMap<String, Object> data);
	}

	OrdersStadiumsCallback callback;
	HashMap<String, String> params;
	Context context;
	/**
	 * The caller's list, stored as given. Within this class it is only kept on the object, where
	 * the listeners that reference this request can reach it.
	 */
	ArrayList<Order> orders;


	public OrdersStadiumsRequest(Context context,
			HashMap<String, String> params,ArrayList<Order> orders,
			OrdersStadiumsCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		this.orders = orders;
		// Runs last so the callback, params, context and orders are all set before any listener is
		// created.
		sendRequest();
	}

	private void sendRequest() {
		// Replaces params with the encrypted map before the JSON request is built, so the
		// encrypted values are what get posted.
		params = AesCipher.getInstance().encryptMap(params);

		OrdersStadiumsJsonRequest jsonRequest = new OrdersStadiumsJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/orders/stadiums",
				new OrdersStadiumsResponseListener(this),
				new OrdersStadiumsErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
