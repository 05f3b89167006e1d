/*
 * Turns a default-card response into a result map. The "status" string goes in first. Statuses
 * 400, 403 and 401 add the "data" message, and 200 adds a CardInfo under "mDefautCardInfo". Any
 * other status yields a map holding only "status".
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.CardInfo;

public class DefaultCardParser extends BaseParser<Object> {

	/**
	 * Overrides parse, so a call to parseResponse reaches it too. If "status" cannot be read, the
	 * catch returns null, so callers must handle a null result. A later failure returns the partly
	 * filled map.
	 */
	public HashMap<String, Object> parse(JSONObject object) {
		HashMap<String, Object> map=null;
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
                // A missing or non-object "card" leaves mDefautCardInfo null.
                JSONObject cardobject = data.optJSONObject("card");
                CardInfo mDefautCardInfo=null;
                if (null!=cardobject){
                    // The price comes from the outer data object, not from the card. Any absent
                    // field becomes an empty string through optString.
                    String price=data.optString("price");
                    String user_card_ticket_id = cardobject.optString("user_card_ticket_id");
                    String price_id = cardobject.optString("price_id");
                    String serial_number = cardobject.optString("serial_number");
                    String name = cardobject.optString("name");
                    String balance = cardobject.optString("balance");
                    String type = cardobject.optString("type");
                    mDefautCardInfo = new CardInfo(user_card_ticket_id,price_id,serial_number,name,balance,type,price);
                }
                map.put("mDefautCardInfo",mDefautCardInfo);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
