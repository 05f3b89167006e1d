/*
 * Parses a counts response: for 200 it returns "stayOffTotal" and "nonPaymentTotal" from the data
 * object as strings, empty when missing; for 400, 401 and 403 it returns the server's "data"
 * string; a missing status gives null.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class StayOffParser extends BaseParser<Object> {

	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		HashMap<String, Object> mHashMap = null;
			try {
				String status = response.getString("status");
				mHashMap = new HashMap<String, Object>();
				mHashMap.put("status", status);
				if (status.equals("400")) {
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("403")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("401")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("200")) {
					// data must be a JSON object here; otherwise the catch returns a map holding
					// only status.
					JSONObject dataObject = response.getJSONObject("data");
					String nonPaymentTotal = dataObject.optString("nonPaymentTotal");
					mHashMap.put("stayOffTotal", dataObject.optString("stayOffTotal"));
					mHashMap.put("nonPaymentTotal", nonPaymentTotal);
				} 
			} catch (Exception e) {
			}
		return mHashMap;
	}

}
