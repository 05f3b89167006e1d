/*
 * Fires a favorite-stadiums POST from its constructor, using a fixed endpoint and encrypted
 * params. It keeps the caller's stadiums list so the response listener can hand it to the parser,
 * and either listener reports the outcome through the callback.
 */
package com.zalmetia.stadium.api;

import android.content.Context;

import com.android.volley.Request.Method;
import com.zalmetia.stadium.model.StadiumItem;
import com.zalmetia.stadium.utils.AesCipher;
import com.zalmetia.stadium.utils.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteStadiumsRequest {
	public interface FavoriteStadiumsCallback {
		public void onResult(HashMap<String, Object> data);
	}

	FavoriteStadiumsCallback callback;
	HashMap<String, String> params;
	/**
	 * Held only so FavoriteStadiumsResponseListener can pass it to StadiumRecordParser. The
	 * request itself never reads it.
	 */
	ArrayList<StadiumItem> stadiums;
	Context context;

	public FavoriteStadiumsRequest(Context context,
			HashMap<String, String> params,ArrayList<StadiumItem> stadiums,
			FavoriteStadiumsCallback callback) {
		this.callback = callback;
		this.params = params;
		this.stadiums = stadiums;
		this.context = context;
		// Called last so the fields above are set before the listeners and the JSON request
		// reference this object.
		sendRequest();
	}

	private void sendRequest() {
		// Encrypted before the JSON request exists, so getParams posts only encrypted values.
		params = AesCipher.getInstance().encryptMap(params);

		FavoriteStadiumsJsonRequest jsonRequest = new FavoriteStadiumsJsonRequest(this,
				Method.POST, "https://api.sportsvenue.example/1.4.0/user/favorite/stadiums",
				new FavoriteStadiumsResponseListener(this),
				new FavoriteStadiumsErrorListener(this));

		EventBus.ActivityCollector.addToRequestQueue(jsonRequest, context);
	}

}
