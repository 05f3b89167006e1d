/*
 * Turns an order-detail answer into a map of the "status" text and either an error message or, on
 * 200, one OrderDetailsInfo filled from the "data" object. The order's own fields, its time-slot
 * items with the codes of all items, the player block, the top-level venue and money fields and
 * the services list are read in that order into the same object. That object goes into the map
 * only at the end, so a throw anywhere in the outer try leaves "status" alone.
 */
package com.zalmetia.stadium.utils.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.model.OrderDetailsInfo;

/**
 * Builds one OrderDetailsInfo under "userOrderDetailsInfo" on 200. Error codes keep their "data"
 * message instead.
 */
public class OrdersRowParser extends BaseParser<Object> {

	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		HashMap<String, Object> mHashMap = null;
			try {
				// A missing "status" throws before the map exists, so the method then returns
				// null.
				String status = response.getString("status");
				mHashMap = new HashMap<String, Object>();
				mHashMap.put("status", status);
				// The three error codes store the message text and stop; getString throws for a
				// missing "data", so the map then holds "status" alone.
				if (status.equals("400")) {
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("403")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("401")){
					mHashMap.put("data", response.getString("data"));
				} else if (status.equals("200")) {
					// If "data" is not an object, the map holds only "status".
					JSONObject dataObject = response.getJSONObject("data");
					// optString gives an empty string for a missing key, so absent fields become
					// empty strings instead of throwing.
					String uid = dataObject.optString("uid");
					String type = dataObject.optString("type");
					String orderStatus = dataObject.optString("status");
					String contain = dataObject.optString("contain");
					String setStockType = dataObject.optString("set_stock_type");
					String isManualConfirm = dataObject.optString("is_manual_confirm");
					String expirationTime = dataObject.optString("expiration_time");
					String reduceMoney = dataObject.optString("reduce_money");
					String isNote = dataObject.optString("is_note");
					String oid = dataObject.optString("oid");
					String cid = dataObject.optString("cid");
					
					// A new object per answer; fields whose block is skipped, such as items when
					// there is no array, stay unset.
					OrderDetailsInfo orderDetailsInfo = new OrderDetailsInfo();
					orderDetailsInfo.setUid(uid);
					orderDetailsInfo.setType(type);
					// Several JSON keys feed setters with other names, such as "expiration_time"
					// into setUseTimes, "is_note" into setNeedsAddress and "cid" into
					// setOrderType; keep each pair together when renaming either side.
					orderDetailsInfo.setOrderStatus(orderStatus);
					orderDetailsInfo.setContainInfo(contain);
					orderDetailsInfo.setStockType(setStockType);
					orderDetailsInfo.setManualConfirm(isManualConfirm);
					orderDetailsInfo.setUseTimes(expirationTime);
					orderDetailsInfo.setDeduction(reduceMoney);
					orderDetailsInfo.setNeedsAddress(isNote);
					orderDetailsInfo.setOrderNumber(oid);
					orderDetailsInfo.setOrderType(cid);
					
					// A missing, null or non-array "items" leaves items and codes unset.
					if (!dataObject.isNull("items")) {
						// optJSONArray gives null for a value that is present but not an array,
						// which the next check skips.
						JSONArray jsonArray = dataObject.optJSONArray("items");
						if (jsonArray != null) {
							// items
							ArrayList<OrderDetailsInfo> items = new ArrayList<OrderDetailsInfo>();
							// details
							ArrayList<String> details = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								// A non-object element aborts the whole parse, and the map gets no
								// "userOrderDetailsInfo".
								JSONObject jsonItem = jsonArray.getJSONObject(i);
								String startTime = jsonItem.optString("start_time");
								String endTime = jsonItem.optString("end_time");
								String playTime = jsonItem.optString("play_time");
								String number = jsonItem.optString("number");
								// Each item becomes its own OrderDetailsInfo that holds only the
								// start, end, play time and number.
								OrderDetailsInfo orderDetailsInfoItems = new OrderDetailsInfo(startTime, endTime, playTime, number);
								items.add(orderDetailsInfoItems);
								
								// These are overwritten per item, so day and sub-item name come
								// from the last item.
								orderDetailsInfo.setBookTime(jsonItem.optString("day"));
								orderDetailsInfo.setItemName(jsonItem.optString("item_name"));
								
								// Codes from all items go into one flat list in item order.
								if (!jsonItem.isNull("details")) {
									JSONArray jsonArrayDetail = jsonItem.optJSONArray("details");
									for (int j = 0; j < jsonArrayDetail.length(); j++) {
										JSONObject jsonItemDetail = jsonArrayDetail.optJSONObject(j);
										details.add(jsonItemDetail.optString("code"));
									}
								}
							}
							// Both lists are set even when "items" is an empty array, which leaves
							// empty lists rather than unset ones.
							orderDetailsInfo.setItems(items);
							orderDetailsInfo.setCodes(details);
						}
					}
					JSONObject jsonItemPlayer = dataObject.optJSONObject("player");
					// Without a "player" object, players and note are both set to empty strings.
					String strPlayers = ""; String note = "";
					if (jsonItemPlayer != null) {
						strPlayers = jsonItemPlayer.optString("players");
						// Only the note is trimmed; the players text is kept as sent.
						note = jsonItemPlayer.optString("note").trim();
					}
					orderDetailsInfo.setPersons(strPlayers);
					orderDetailsInfo.setNote(note);
					
					// These are top-level keys: "number" here is the order's count rather than an
					// item's number, and the top-level "item_name" feeds setVenueName while each
					// item's "item_name" feeds setItemName.
					String number = dataObject.optString("number");
					String remind = dataObject.optString("remind");
					String itemId = dataObject.optString("item_id");
					String itemName = dataObject.optString("item_name");
					String abbreviation = dataObject.optString("abbreviation");
					String address = dataObject.optString("address");
					String recommendReason = dataObject.optString("recommend_reason");
					String phone = dataObject.optString("phone");
					String latitude = dataObject.optString("latitude");
					String longitude = dataObject.optString("longitude");
					String minPrice = dataObject.optString("min_price");
					String expireTime = dataObject.optString("expire_time");
					String currentTime = dataObject.optString("current_time");
					String payment_method = dataObject.optString("payment_method");
					String payMoney = dataObject.optString("pay_money");
					String orderMoney = dataObject.optString("order_money");
					String cashMoney = dataObject.optString("cash_money");
					orderDetailsInfo.setCount(number);
					orderDetailsInfo.setMobile(remind);
					orderDetailsInfo.setStadiumId(itemId);
					orderDetailsInfo.setVenueName(itemName);
					orderDetailsInfo.setStadiumName(abbreviation);
					orderDetailsInfo.setStadiumAddress(address);
					orderDetailsInfo.setRecommendReason(recommendReason);
					orderDetailsInfo.setStadiumPhone(phone);
					orderDetailsInfo.setLatitude(latitude);
					orderDetailsInfo.setLongitude(longitude );
					orderDetailsInfo.setMinPrice(minPrice);
					orderDetailsInfo.setExpireTime(expireTime);// 现在时间流逝倒计时
					orderDetailsInfo.setServerTime(currentTime);// 现在时间流逝倒计时
					orderDetailsInfo.setPaymentMethod(payment_method);
					orderDetailsInfo.setPayMoney(payMoney);
					orderDetailsInfo.setOrderMoney(orderMoney);
					orderDetailsInfo.setCashMoney(cashMoney);
					
					ArrayList<DetailItem> list;
					// This has its own catch. A missing or non-array "services" leaves services
					// unset but still returns the rest of the order.
					try {
						JSONArray servicesArray = dataObject.getJSONArray("services");
						list = new ArrayList<DetailItem>();
						// Each service becomes a DetailItem holding the "name" and "uri" texts, in
						// array order.
						for (int i = 0; i < servicesArray.length(); i++) {
							JSONObject serviceObject = servicesArray.getJSONObject(i);
							DetailItem detailItem = new DetailItem();
							detailItem.setServiceName(serviceObject.optString("name"));
							detailItem.setServiceIconUrl(serviceObject.optString("uri"));
							list.add(detailItem);
						}
						// This is set only after the whole array is read, so a failure midway
						// stores no partial list.
						orderDetailsInfo.setServices(list);
					} catch (Exception e) {
					}
					// Reached only when nothing outside the services block threw; the map then
					// holds "status" and this object, with no "data" key.
					mHashMap.put("userOrderDetailsInfo", orderDetailsInfo);
				} 
			} catch (Exception e) {
			}
		return mHashMap;
	}

}
