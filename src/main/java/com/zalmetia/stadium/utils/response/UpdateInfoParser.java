/*
 * Parses an update-check response. Status 200 stores "url", "description", "version" and "level"
 * from the "data" object, while 400 and 201 store the "data" message. Any other status, including
 * 403 and 401, leaves only "status".
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateInfoParser extends BaseParser<Object> {

	public HashMap<String, Object> parse(JSONObject object) {
		HashMap<String, Object> map = null;
		try {
			String status = object.getString("status");
			map = new HashMap<String, Object>();
			map.put("status", status);
			if (status.equals("400")) {
				String msg = object.getString("data");
				map.put("data", msg);
			} else if (status.equals("200")) {
				JSONObject data = object.getJSONObject("data");
				// All four fields use getString, and every read comes before any put. So one
				// missing field leaves the map with only "status".
				String url = data.getString("url");
				String description = data.getString("description");
				String version = data.getString("version");
				String levelString = data.getString("level");
				map.put("url", url);
				map.put("description", description);
				map.put("version", version);
				map.put("level", levelString);
			} else if (status.equals("201")) {
				String msg = object.getString("data");
				map.put("data", msg);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
