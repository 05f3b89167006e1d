package com.zalmetia.stadium.api;

import com.android.volley.Response.Listener;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;
import com.zalmetia.stadium.utils.response.StadiumRecordParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles a successful favorite-stadiums reply. It decrypts the body and parses it to JSON, then
 * StadiumRecordParser, built with the request's stadiums list, turns it into a map for the
 * callback.
 */
class FavoriteStadiumsResponseListener implements Listener<String> {

	final FavoriteStadiumsRequest request;

	FavoriteStadiumsResponseListener(FavoriteStadiumsRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String response) {
		String decrypted = AesCipher.getInstance().decrypt(response);
		JSONObject jsonObject = EventBus.ActivityCollector
				.parseJson(decrypted);
		HashMap<String, Object> returnMsg = new HashMap<String, Object>();
		// The parser gets the same list object the caller passed to FavoriteStadiumsRequest, not a
		// copy made here.
		StadiumRecordParser parser = new StadiumRecordParser(request.stadiums);
		returnMsg = parser.parseResponse(jsonObject);
		request.callback.onResult(returnMsg);
	}
}
