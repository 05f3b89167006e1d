/*
 * Turns a login response into a map with "status" plus either the server's "data" string, for 400,
 * 401 and 402, or a filled LoginInfo under "loginInfo", for 200; any other status yields status
 * only.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.LoginInfo;

public class LoginInfoParser extends BaseParser<Object> {

	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		HashMap<String, Object> mHashMap = null;
		try {
			String status = response.getString("status");
			// A missing status throws before the map exists, so the catch returns null; a failure
			// after this point returns the map built so far.
			mHashMap = new HashMap<String, Object>();
			mHashMap.put("status", status);
			if (status.equals("400")) {
				mHashMap.put("data", response.getString("data"));
			} else if (status.equals("402")) {
				mHashMap.put("data", response.getString("data"));
			} else if (status.equals("401")) {
				mHashMap.put("data", response.getString("data"));
			} else if (status.equals("200")) {
				JSONObject dataObject = response.getJSONObject("data");

				// Fields absent from data become empty strings via optString and are written onto
				// the object from LoginInfo.getInstance(), the same object the map then holds.
				LoginInfo loginInfo = LoginInfo.getInstance();
				String uid = dataObject.optString("uid");
				String level = dataObject.optString("level");
				String nick = dataObject.optString("nick");
				String email = dataObject.optString("email");
				String mobile = dataObject.optString("mobile");
				String head_portrait = dataObject.optString("head_portrait");
				loginInfo.setUid(uid);
				loginInfo.setLevel(level);
				loginInfo.setNick(nick);
				loginInfo.setEmail(email);
				loginInfo.setMobile(mobile);
				loginInfo.setHeadPortrait(head_portrait);
				
				mHashMap.put("loginInfo", loginInfo);
			}
		} catch (Exception e) {
		}
		return mHashMap;
	}

}
