/*
 * Parses a payment-link response into a map. Error statuses 400, 403 and 401 store the "data"
 * message, and 200 stores three URLs read from the "data" object.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class PayUrlParser extends BaseParser<Object> {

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
				JSONObject data = object.getJSONObject("data");
				String failUrl = data.optString("failUrl");
				String payUrl = data.optString("payUrl");
				String successUrl = data.optString("successUrl");
				// The pay URL is stored under "pay_zfbweb", not "payUrl", so readers must use that
				// key. Absent URLs become empty strings.
				map.put("pay_zfbweb", payUrl);
				map.put("failUrl", failUrl);
				map.put("successUrl", successUrl);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
