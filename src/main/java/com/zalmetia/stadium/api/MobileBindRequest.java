/*
 * Fires one of two mobile POSTs from its constructor, chosen by type. The params are encrypted and
 * a MobileBindJsonRequest is queued, and its listeners give the stored callback either a
 * MobileBindParser map or null.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class MobileBindRequest {
	public interface MobileBindCallback {
		public void onResult(HashMap<String, Object> data);
	}

	MobileBindCallback callback;
	HashMap<String, String> params;
	Context context;
	/**
	 * Selects the endpoint. It must be non-null, since sendRequest calls equals on it.
	 */
	String type;

	public MobileBindRequest(Context context,
			HashMap<String, String> params, String type,
			MobileBindCallback callback) {
		this.callback = callback;
		this.params = params;
		this.context = context;
		this.type = type;
		sendRequest();
	}

	private void sendRequest() {
		// Encrypted before the URL is chosen. The order does not matter here because the URL is
		// not encrypted; it only has to come before the JSON request is built.
		params = AesCipher.getInstance().encryptMap(params);
		String url = "";
		// Only an exact match with AppConfig's umengLoginEvent selects bindMobile. Every other
		// type, including unexpected ones, goes to findPasswordByMobile.
		if (type.equals(AppConfig.getInstance().umengLoginEvent))
			url = "https://api.sportsvenue.example/1.4.0/user/bindMobile";
		else
			url = "https://api.sportsvenue.example/1.4.0/user/findPasswordByMobile";

		MobileBindJsonRequest jsonRequest = new MobileBindJsonRequest(this,
				Method.POST, url, new MobileBindResponseListener(this),
				new MobileBindErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
