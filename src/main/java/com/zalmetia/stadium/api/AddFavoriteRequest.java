/*
 * Volley string request for AddFavorite that attaches the app's common headers and posts the
 * owner's params as the form body.
 */
package com.zalmetia.stadium.api;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.zalmetia.stadium.utils.AppHelper;

class AddFavoriteRequest extends StringRequest {

	final AddFavorite owner;

	AddFavoriteRequest(AddFavorite owner, int method, String url,
			Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.owner = owner;
	}

	@Override
	public Map getHeaders() throws AuthFailureError {
		return getCommonHeaders();
	}

	@Override
	protected Map<String, String> getParams() {

		// Read when Volley builds the body, so it returns whatever owner.params holds then, which
		// is the map AddFavorite stored after encryptMap.
		return owner.params;

	};

	public HashMap<String, String> getCommonHeaders() {
		return AppHelper.getInstance().getCommonHeaders();
	}
}
