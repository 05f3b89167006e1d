/*
 * Fires a verification-code send POST from its constructor. The type string picks one of three
 * endpoints, the params are encrypted, and a SendCodeJsonRequest is queued. Its listeners deliver
 * a MixedStatusDataParser map or null through the stored callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.EventBus;

import java.util.HashMap;

public class SendCodeRequest {

	/**
	 * Receives the parsed map on success, or null on any Volley error.
	 */
	public interface SendCodeCallback {
		public void onResult(HashMap<String, Object> data);
	}

	SendCodeCallback callback;
	HashMap<String, String> params;
	String type;
	Context context;

	/**
	 * Constructing the object sends the request. type must be non-null and should equal one of the
	 * three AppConfig action strings.
	 */
	public SendCodeRequest(Context context,
			HashMap<String, String> params, String type,
			SendCodeCallback callback) {
		this.callback = callback;
		this.params = params;
		this.type = type;
		this.context = context;
		sendRequest();
	}

	private void sendRequest() {
		String url = "";
		// The checks run in order and the first match wins. It mirrors the endpoint choice in
		// CheckCodeRequest, with send-code paths instead of check-code paths.
		if (type.equals(AppConfig.getInstance().registAction))
			url = "https://api.sportsvenue.example/1.4.0/user/mobileRegisterSendCode";
		else if (type.equals(AppConfig.getInstance().findByPhoneAction))
			url = "https://api.sportsvenue.example/1.4.0/user/mobileFindPasswordSendCode";
		else if (type.equals(AppConfig.getInstance().umengLoginEvent))
			url = "https://api.sportsvenue.example/1.4.0/user/bindMobileSendCode";

		// Encrypted before the JSON request is created, because getParams posts whatever this
		// field holds.
		params = AesCipher.getInstance().encryptMap(params);

		SendCodeJsonRequest jsonRequest = new SendCodeJsonRequest(this,
				Method.POST, url, new SendCodeResponseListener(this),
				new SendCodeErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
