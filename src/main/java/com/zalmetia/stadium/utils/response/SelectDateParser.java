/*
 * Builds the booking grid for one day from a select-date response. For status 200 it walks the
 * "count" array of venues and turns each entry of a venue's "prices" array into a BookingItem
 * slot. Each venue's slots are wrapped in a venue-level BookingItem, and all venues are wrapped
 * with the day and week in a top-level BookingItem stored under "mSelectDateInfo", with "is_card"
 * stored beside it. Error statuses 400, 403 and 401 store the "data" message instead.
 */
package com.zalmetia.stadium.utils.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.BookingItem;
import com.zalmetia.stadium.utils.TimeUtils;

public class SelectDateParser extends BaseParser<Object> {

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
				ArrayList<BookingItem> venueList = new ArrayList<BookingItem>();
				JSONObject jsonObject = object.getJSONObject("data");
				String day = jsonObject.optString("day");
				String week = jsonObject.optString("week");
				String isCard = jsonObject.optString("is_card");
				map.put("is_card", isCard);
				// optJSONArray returns null when "count" is missing. The length() call then
				// throws, and the catch returns the map holding only "status" and "is_card".
				JSONArray countArray = jsonObject.optJSONArray("count");
				for (int i = 0; i < countArray.length(); i++) {
					JSONObject venueJsonObject = countArray.optJSONObject(i);
					String venueId = venueJsonObject.optString("stadium_venue_piece_id");
					String venueName = venueJsonObject.optString("name");
					// A venue without "prices" fails the same way. Any venues built before it are
					// dropped, because the top-level item is never created.
					JSONArray dateArray = venueJsonObject.optJSONArray("prices");
					ArrayList<BookingItem> selectDateInfolist = new ArrayList<BookingItem>();
					for (int j = 0; j < dateArray.length(); j++) {
						JSONObject info = dateArray.getJSONObject(j);
						String startHour = info.optString("start_hour");
						String endHour = info.optString("end_hour");
						// Hours must be integer strings. An empty or non-numeric value throws
						// NumberFormatException, and parsing ends in the catch without
						// "mSelectDateInfo".
						int startHourint = Integer.parseInt(startHour);
						int endHourint = Integer.parseInt(endHour);
						// A single-digit hour gets a leading zero before formatHour sees it, so
						// "9" becomes "09" while "14" stays "14".
						if (startHourint < 10) {
							startHour = "0" + startHour;
						}
						if (endHourint < 10) {
							endHour = "0" + endHour;
						}
						startHour = TimeUtils.getInstance().formatHour(startHour);
						endHour = TimeUtils.getInstance().formatHour(endHour);
						String payment_method = info.optString("payment_method");
						String price_tennis_detail_id = info.optString("price_tennis_detail_id");
						String prepay_price = info.optString("prepay_price");
						String cashprice = info.optString("cash_price");
						String normalprice = info.optString("normal_price");
						String is_book = info.optString("is_book");
						// venueId is passed in two positions. Every slot starts in the
						// "no_selecting" state.
						BookingItem item = new BookingItem(day, startHour, endHour, price_tennis_detail_id, prepay_price, is_book, venueId,
								payment_method, cashprice, "no_selecting", venueId, venueName);
						item.setNormalPrice(normalprice);
						selectDateInfolist.add(item);
					}
					BookingItem venueitem = new BookingItem(selectDateInfolist);
					venueList.add(venueitem);
				}
				BookingItem timeitem = new BookingItem(day, week, venueList);
				map.put("mSelectDateInfo", timeitem);

			}
			return map;
		} catch (Exception e) {
			return map;
		}

	}

}
