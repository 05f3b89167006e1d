/*
 * Maps a response to "status" and, for 400, 401, 402 or 200, a "data" string that is empty when
 * absent; other statuses yield status only, and a missing status yields null.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class OptStatusDataParser extends BaseParser<Object> {

	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		HashMap<String, Object> mHashMap = null;
		try {
			String status = response.getString("status");
			mHashMap = new HashMap<String, Object>();
			mHashMap.put("status", status);
			if (status.equals("400")) {
				mHashMap.put("data", response.optString("data"));
			} else if (status.equals("402")) {
				mHashMap.put("data", response.optString("data"));
			} else if (status.equals("401")) {
				mHashMap.put("data", response.optString("data"));
			} else if (status.equals("200")) {
				mHashMap.put("data", response.optString("data"));
			}
		} catch (Exception e) {
		}
		return mHashMap;
	}

}
