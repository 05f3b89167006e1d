/*
 * Parses an order-list response, appending one Order per record to the list given at construction
 * and returning that list under "mList" with the "total" count. Statuses 400, 401 and 403 carry
 * the server's "data" string instead. Each record's nested items are folded into its order: their
 * numbers are summed, their play times collected, their detail codes gathered with only the first
 * marked "select", and the last item's day and cid kept.
 */
package com.zalmetia.stadium.utils.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.Order;
import com.zalmetia.stadium.utils.DecimalCalculator;

public class OrderListParser extends BaseParser<Object> {
	/**
	 * Owned by the caller: parse only appends to it, so entries from earlier calls stay unless the
	 * caller clears the list.
	 */
	ArrayList<Order> orderList;

	public OrderListParser(ArrayList<Order> orderList){
		this.orderList = orderList;
	}
	
	@Override
	public HashMap<String, Object> parse(JSONObject response) {
		HashMap<String, Object> mHashMap = null;
		try {
			// A missing status throws before the map exists, so the catch returns null.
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
				JSONObject dataObject = response.getJSONObject("data");
				// total is required; without it the exception skips every record and mList,
				// leaving the map with status only.
				mHashMap.put("total", dataObject.getInt("total"));
				// If records is null or absent, or the array is empty, mList is still put, holding
				// whatever the list already contained.
				if (!dataObject.isNull("records")) {
					JSONArray jsonArray = dataObject.getJSONArray("records");
					if (jsonArray.length() > 0) {
            // Set from a record's items; a record without items keeps null.
            String day = null;
            String cid = null;

						for (int i = 0; i < jsonArray.length(); i++) {
							Order order = new Order();
							// Reset per record so a record without items does not inherit the
							// previous record's day and cid.
							day = null;
							cid = null;
							JSONObject jsonItem = jsonArray.getJSONObject(i);
							String oid = jsonItem.optString("oid");
							String uid = jsonItem.optString("uid");
							String abbreviation = jsonItem.optString("abbreviation");
							String itemName = jsonItem.optString("item_name");
							String phone = jsonItem.optString("phone");
							String latitude = jsonItem.optString("latitude");
							String longitude = jsonItem.optString("longitude");
							String min_price = jsonItem.optString("min_price");
							String address = jsonItem.optString("address");
							String pay_money = jsonItem.optString("pay_money");
							String orderStatus = jsonItem.optString("status");
							String remind = jsonItem.optString("remind");
							String item_id = jsonItem.optString("item_id");
							String paymentMethod = jsonItem.optString("payment_method");
							String cashMoney = jsonItem.optString("cash_money");
							String orderMoney = jsonItem.optString("order_money");
							String expirationTime = jsonItem.optString("expiration_time");
							String setStockType = jsonItem.optString("set_stock_type");
							String manualConfirm = jsonItem.optString("is_manual_confirm");
							
							String expire_time = jsonItem.optString("expire_time");
							String current_time = jsonItem.optString("current_time");
							order.setOid(oid);
							order.setUserId(uid);
							order.setAbbreviation(abbreviation);
							order.setItemName(itemName);
							order.setTel(phone);
							order.setLatitude(latitude);
							order.setLongitude(longitude );
							order.setMinPrice(min_price);
							order.setAddress(address );
							order.setPrepayAmount(pay_money);
							order.setOrderStatus(orderStatus);
							order.setRemind(remind);
							order.setStadiumId(item_id);
							order.setPayType(paymentMethod);
							order.setPayOnline(cashMoney);
							order.setSumPrice(orderMoney);
							order.setUseTimes(expirationTime);
              order.setStockType(setStockType);
							order.setManualConfirm(manualConfirm);

							order.setPayDeadline(expire_time);// 现在时间流逝倒计时
							order.setServerTime(current_time);// 现在时间流逝倒计时
              String createTime = jsonItem.optString("create_time");
              order.setCreateTime(createTime);
							
							
							
							// When items is null or absent, order count, codes and play times are
							// never set on this order.
							if (!jsonItem.isNull("items")) {
								JSONArray itemsArray = jsonItem.optJSONArray("items");
								if (itemsArray.length() > 0) {
									// sum of the item numbers
									String number = "0";
									ArrayList<String> playTimes = new ArrayList<String>();
									ArrayList<Order> details = new ArrayList<Order>();
									for (int j = 0; j < itemsArray.length(); j++) {
										JSONObject itemObject = itemsArray.getJSONObject(j);
										// Overwritten on each item, so after the loop day and cid
										// hold the last item's values.
										day = itemObject.getString("day");
										cid = itemObject.getString("cid");
										String itemNumber = itemObject.getString("number");
										// Empty number strings are skipped; the running total
										// starts from the string "0" and each value is added
										// through DecimalCalculator.
										if (!TextUtils.isEmpty(itemNumber)){
											number = DecimalCalculator.getInstance().add(number, itemNumber);
										}
										String play_time = itemObject.getString("play_time");
										playTimes.add(play_time);
										if (!itemObject.isNull("details")) {
											JSONArray detailsArray = itemObject.getJSONArray("details");
											for (int k = 0; k < detailsArray.length(); k++) {
												JSONObject detailObject = detailsArray.getJSONObject(k);
												// details is created once per record, so only the
												// first code across all its items is "select"; e.g.
												// one item with codes A and B and another with C
												// give select, noselect, noselect.
												if (details != null && details.size() == 0) {
													details.add(new Order(detailObject.optString("code"), "select"));
												} else {
													details.add(new Order(detailObject.optString("code"), "noselect"));
												}
											}
										}
									}
									order.setOrderCount(number);
									order.setCodes(details);
									order.setPlayTimes(playTimes);
								}
							}

              // 添加day，cid字段
              order.setPlayDay(day);
              order.setCid(cid);
							// An exception on any record ends the loop; orders already added stay
							// in the caller's list, but mList is not put into the map.
							orderList.add(order);
						}

					}
				}
				mHashMap.put("mList", orderList);
			} 
		} catch (Exception e) {
		}
		return mHashMap;
	}

}
