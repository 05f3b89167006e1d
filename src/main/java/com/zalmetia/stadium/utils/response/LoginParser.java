/*
 * Parses a login response into a map keyed by "status". For 400, 403 or 401 it adds the error
 * message, and for 200 it adds the LoginInfo object filled from the "data" object.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.LoginInfo;

public class LoginParser extends BaseParser<Object> {

	/**
	 * A missing "status" returns null. On 200, a missing or non-object "data" returns the map with
	 * only "status".
	 */
	public HashMap<String, Object> parse(JSONObject object) {
		HashMap<String, Object> map = null;
		try {
			String status = object.getString("status");
			map = new HashMap<String, Object>();
			map.put("status", status);
			if (status.equals("400")) {
				String msg = object.getString("data");
				map.put("data", msg);
			} else if (status.equals("403")) {
				String msg = object.getString("data");
				map.put("data", msg);
			} else if (status.equals("401")) {
				String msg = object.getString("data");
				map.put("data", msg);
			} else if (status.equals("200")) {
				JSONObject jsonObject = object.getJSONObject("data");
				// The object comes from LoginInfo.getInstance() and is updated in place through
				// its setters. Each setter gets an empty string when its key is absent, since
				// optString returns "" then.
				LoginInfo info = LoginInfo.getInstance();
				String uid = jsonObject.optString("uid");
				String level = jsonObject.optString("level");
				String nick = jsonObject.optString("nick");
				String email = jsonObject.optString("email");
				String mobile = jsonObject.optString("mobile");
				String head_portrait = jsonObject.optString("head_portrait");
				info.setUid(uid);
				info.setLevel(level);
				info.setNick(nick);
				info.setEmail(email);
				info.setMobile(mobile);
				info.setHeadPortrait(head_portrait);
				map.put("loginInfo", info);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
