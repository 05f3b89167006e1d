/*
 * Turns a status/data JSON response into a map holding the status and, for statuses 400, 401, 402
 * and 200, the data field as a string; parse errors are swallowed.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class DataStringParser extends BaseParser<Object>{

	@Override
	public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
		// Stays null only if the status cannot be read; once created, the map is returned even
		// when reading data throws.
		HashMap<String, Object> map=null;
		String status;
		try {
			status=jsonObject.getString("status");
			map = new HashMap<String, Object>();
			map.put("status", status);
			if(status.equals("400")){
				
				map.put("data", jsonObject.getString("data"));
			}else if(status.equals("402")){
				
				map.put("data", jsonObject.getString("data"));
			}else if(status.equals("401")){
				
				map.put("data", jsonObject.getString("data"));
			}else if(status.equals("200")){
				
				// Unlike the error branches, a missing data field here gives an empty string
				// instead of an exception.
				map.put("data",jsonObject.optString("data"));
			}
		} catch (Exception e) {
			
		}
		return map;
	}

}
