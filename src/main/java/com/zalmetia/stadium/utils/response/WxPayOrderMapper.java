/*
 * Turns the answer to a WeChat unified-order request into a map of the status and either the error
 * text or the payment fields.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.WxPayInfo;

/**
 * 微信统一下单结果解析
 */
public class WxPayOrderMapper extends BaseParser<Object> {

	/**
	 * Null without "status". Codes 400, 403 and 401 store the "data" text. On 200 the unified
	 * order's appid, partnerid, prepayid and noncestr go into a WxPayInfo under "mPayInfo".
	 */
	@Override
	public HashMap<String, Object> parse(JSONObject object) {
		HashMap<String, Object> map = null;
		try {
			String status = object.getString("status");
			map = new HashMap<String, Object>();
			map.put("status", status);
			if (status.equals("400") || status.equals("403") || status.equals("401")) {
				String msg = object.getString("data");
				map.put("data", msg);
			} else if (status.equals("200")) {
				// A "data" that is missing or not an object throws here, and the catch returns the
				// map holding "status" alone.
				JSONObject data = object.getJSONObject("data");
				WxPayInfo payInfo = new WxPayInfo();
				payInfo.setAppId(data.optString("appid"));
				payInfo.setPartnerId(data.optString("partnerid"));
				payInfo.setPrepayId(data.optString("prepayid"));
				// optString stores an empty string for any absent field, so payInfo is put into
				// the map even when the answer lacks these fields.
				payInfo.setNonceStr(data.optString("noncestr"));
				map.put("mPayInfo", payInfo);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
