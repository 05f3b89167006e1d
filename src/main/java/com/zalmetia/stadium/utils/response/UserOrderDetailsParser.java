/*
 * Parses an order-detail response into a map. Statuses 400, 403 and 401 store the "data" message,
 * and 200 copies fields of the "data" object into a new OrderDetailsInfo stored under
 * "userOrderDetailsInfo".
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

import com.zalmetia.stadium.model.OrderDetailsInfo;

public class UserOrderDetailsParser extends BaseParser<Object> {

	public HashMap<String, Object> parse(JSONObject object) {

		// Returned as null if "status" cannot be read.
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
				OrderDetailsInfo userOrderDetailsInfo = new OrderDetailsInfo();
				// Every field uses optString, so an absent key becomes an empty string and the
				// order object is still stored.
				userOrderDetailsInfo.setExpireTime(data.optString("expire_time"));
				userOrderDetailsInfo.setOrderNumber(data.optString("oid"));
				userOrderDetailsInfo.setUid(data.optString("uid"));
				// Several server keys feed differently named setters: "cid" sets the order type,
				// "item_id" the stadium id, "item_name" the venue name, and "remind" goes into the
				// mobile field.
				userOrderDetailsInfo.setOrderType(data.optString("cid"));
				userOrderDetailsInfo.setStadiumId(data.optString("item_id"));
				userOrderDetailsInfo.setVenueName(data.optString("item_name"));
				userOrderDetailsInfo.setPaymentMethod(data.optString("payment_method"));
				userOrderDetailsInfo.setPayMoney(data.optString("pay_money"));
				userOrderDetailsInfo.setOrderMoney(data.optString("order_money"));
				userOrderDetailsInfo.setMobile(data.optString("remind"));
				userOrderDetailsInfo.setStockType(data.optString("set_stock_type"));
				userOrderDetailsInfo.setManualConfirm(data.optString("is_manual_confirm"));
				map.put("userOrderDetailsInfo", userOrderDetailsInfo);
			}
			return map;
		} catch (Exception e) {
			return map;
		}
	}

}
