/*
 * Turns an answer object into a map of its "status" text and its "data" text.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Maps "status" and, for 400, 402, 401 and 200, the "data" text. Any other code yields only
 * "status".
 */
public class MobileBindParser extends BaseParser<Object> {

	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		// Null is returned only when reading "status" throws, for a null response or a missing
		// key; after that point the map always exists.
		HashMap<String, Object> mHashMap = null;
			try {
				String status = response.getString("status");
				mHashMap = new HashMap<String, Object>();
				mHashMap.put("status", status);
				// On an error code a missing "data" leaves only "status" in the map. On 200 it
				// becomes "".
				if (status.equals("400")) {
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("402")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("401")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("200")) {
					mHashMap.put("data", response.optString("data"));
				} 
			} catch (Exception e) {
			}
		return mHashMap;
	}

}
