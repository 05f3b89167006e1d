/*
 * Handles a successful payment order reply: the body is decrypted with AesCipher, parsed to JSON
 * by ActivityCollector and converted by WxPayOrderMapper.parse, and that map is delivered to the
 * owner's callback.
 */
package com.zalmetia.stadium.api;

import java.util.HashMap;

import org.json.JSONObject;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus.ActivityCollector;
import com.zalmetia.stadium.utils.response.WxPayOrderMapper;

class WxPayOrderResponseListener implements Listener<String> {

	final WxPayOrder owner;

	WxPayOrderResponseListener(WxPayOrder owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {

		JSONObject jsonResponse = ActivityCollector
				.parseJson(AesCipher
						.getInstance()
						.decrypt(response));

		HashMap<String, Object> dataResult = new HashMap<String, Object>();

		WxPayOrderMapper parser = new WxPayOrderMapper();

		dataResult = parser.parse(jsonResponse);

		// The mapper's result is passed on unchanged.
		owner.callback.onResult(dataResult);

	}
}
