/*
 * Builds a map from a stadium-detail response: the status always, the data message for statuses
 * 400, 401 and 402, and for 200 a set of model objects under fixed keys (weather, stadium info,
 * services, album, properties, nearby areas, venues with prices). Each section is read in its own
 * try block, so a section that fails is left out of the map while the others still appear. The
 * stadium object read in the info section is shared with every later section, and if it could not
 * be read, all of those sections drop out. Venue time slots go through parseTimeSlot and
 * nearby-area lists through buildNumberedList.
 */
package com.zalmetia.stadium.utils.response;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.DetailItem;
import com.zalmetia.stadium.model.TimeSlot;
import com.zalmetia.stadium.model.Venue;

public class StadiumDetailParser extends BaseParser<Object> {

    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        // Stays null only if the status field cannot be read; after that the map is returned even
        // when later parsing throws.
        HashMap<String, Object> map = null;
        String status;
        try {
            status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            // The three error statuses return at once with the data message; any status other than
            // these and 200 yields a map holding just the status.
            if (status.equals("400")) {

                map.put("data", jsonObject.getString("data"));
                return map;
            } else if (status.equals("402")) {

                map.put("data", jsonObject.getString("data"));
                return map;
            } else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
                return map;
            } else if (status.equals("200")) {

                // A missing or non-object data field throws here into the outer catch, so the map
                // then carries only the status.
                JSONObject dataJa = jsonObject.getJSONObject("data");
                // Created before parsing and stored under weatherInfo whether or not the weather
                // object exists; without it the item has none of these values set.
                DetailItem weatherItem = new DetailItem();
                try {
                    JSONObject weather = dataJa.getJSONObject("weather");
                    String date = weather.optString("date");
                    String weatherStr = weather.optString("weather");
                    String wind = weather.optString("wind");
                    String temperature = weather.optString("temperature");
                    // The weather date goes through setLastBookableDate, while the top-level date
                    // below uses setDate.
                    weatherItem.setLastBookableDate(date);
                    weatherItem.setWeather(weatherStr);
                    weatherItem.setWind(wind);
                    weatherItem.setTemperature(temperature);
                } catch (Exception e) {
                }

                map.put("weatherInfo", weatherItem);

                try {
                   // optString gives an empty string when is_note is absent, so userAddInputStatus
                   // is present whenever the data object was read.
                   String is_note = dataJa.optString("is_note");
                   map.put("userAddInputStatus", is_note);
                }catch (Exception e){}


                // Declared outside the block so the later sections can use them; isOrder stays
                // empty and stadium stays null if the stadium object is missing.
                String isOrder="";
                JSONObject stadium=null;
                try {
                    // This date is taken from the data object, not from the stadium object.
                    String date = dataJa.optString("date");
                    stadium = dataJa.getJSONObject("stadium");
                    isOrder= stadium.optString("is_order");
                    String cid = stadium.optString("cid");
                    String stadium_id = stadium.optString("stadium_id");
                    String name = stadium.optString("name");
                    String abbreviation = stadium.optString("abbreviation");
                    String address = stadium.optString("address");
                    String latitude = stadium.optString("latitude");
                    String longitude = stadium.optString("longitude");
                    String phone = stadium.optString("phone");
                    String trade_time = stadium.optString("trade_time");
                    String thumb = stadium.optString("thumb");
                    String description = stadium.optString("description");
                    String min_price = stadium.optString("min_price");
                    String is_favorite = stadium.optString("is_favorite");
                    DetailItem mStadiumDetailInfo = new DetailItem();
                    mStadiumDetailInfo.setIsOrder(isOrder);
                    // The stadium's cid is stored as its type.
                    mStadiumDetailInfo.setStadiumType(cid);
                    mStadiumDetailInfo.setDate(date);
                    mStadiumDetailInfo.setStadiumId(stadium_id);
                    mStadiumDetailInfo.setName(name);
                    mStadiumDetailInfo.setShortName(abbreviation);
                    mStadiumDetailInfo.setAddress(address);
                    mStadiumDetailInfo.setLatitude(latitude);
                    mStadiumDetailInfo.setLongitude(longitude);
                    mStadiumDetailInfo.setTelephone(phone);
                    mStadiumDetailInfo.setThumbUrl(thumb);
                    mStadiumDetailInfo.setTradeTime(trade_time);
                    mStadiumDetailInfo.setDescription(description);
                    mStadiumDetailInfo.setMinPrice(min_price);
                    mStadiumDetailInfo.setCollectFlag(is_favorite);
                    // Reached only when the whole block runs, so mStadiumDetailInfo is absent if
                    // the stadium object is missing.
                    map.put("mStadiumDetailInfo", mStadiumDetailInfo);
                } catch (Exception e) {
                }


                try {
                    ArrayList<DetailItem> mservicesList = new ArrayList<DetailItem>();
                    // getJSONArray throws when services is absent, so the key is omitted rather
                    // than stored empty; an entry missing name or uri likewise discards the whole
                    // list.
                    JSONArray servicesJa = stadium.getJSONArray("services");
                    for (int i = 0; i < servicesJa.length(); i++) {
                        JSONObject services = servicesJa.getJSONObject(i);
                        String name = services.getString("name");
                        String uri = services.getString("uri");
                        DetailItem mservices = new DetailItem();
                        mservices.setServiceName(name);
                        mservices.setServiceIconUrl(uri);
                        mservicesList.add(mservices);
                    }
                    map.put("mservicesList", mservicesList);
                } catch (Exception e) {
                }
                try {
                    ArrayList<DetailItem> mstadiumAlbumList = new ArrayList<DetailItem>();
                    // Each album entry needs all three fields; one incomplete entry throws and
                    // drops the whole album list.
                    JSONArray stadiumAlbumJa = stadium.getJSONArray("stadiumAlbum");
                    for (int i = 0; i < stadiumAlbumJa.length(); i++) {
                        JSONObject stadiumAlbum = stadiumAlbumJa.getJSONObject(i);
                        String stadium_album_id = stadiumAlbum.getString("stadium_album_id");
                        String file = stadiumAlbum.getString("file");
                        String description = stadiumAlbum.getString("description");
                        DetailItem mstadiumAlbum = new DetailItem();
                        mstadiumAlbum.setAlbumId(stadium_album_id);
                        mstadiumAlbum.setAlbumFile(file);
                        mstadiumAlbum.setAlbumDescription(description);
                        mstadiumAlbumList.add(mstadiumAlbum);
                    }
                    map.put("mstadiumAlbumList", mstadiumAlbumList);
                } catch (Exception e) {
                }
                try {
                    ArrayList<DetailItem> mdisplayStadiumPropertiesList = new ArrayList<DetailItem>();
                    JSONArray displayStadiumPropertiesJa = stadium.getJSONArray("displayStadiumProperties");
                    for (int i = 0; i < displayStadiumPropertiesJa.length(); i++) {
                        JSONObject displayStadiumProperties = displayStadiumPropertiesJa.getJSONObject(i);
                        String name = displayStadiumProperties.getString("name");
                        String value = displayStadiumProperties.getString("value");
                        // Entries with an empty name or value are skipped here, whereas the
                        // stadiumProperties list below keeps every entry it reads.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            DetailItem mdisplayStadiumProperties = new DetailItem();
                            mdisplayStadiumProperties.setPropertyName(name);
                            mdisplayStadiumProperties.setPropertyValue(value);
                            mdisplayStadiumPropertiesList.add(mdisplayStadiumProperties);
                        }
                    }
                    map.put("mdisplayStadiumPropertiesList", mdisplayStadiumPropertiesList);
                } catch (Exception e) {
                }
                try {
                    ArrayList<DetailItem> mStadiumPropertiesList = new ArrayList<DetailItem>();
                    // Same shape as the display list but without the empty check, so empty names
                    // and values are kept.
                    JSONArray stadiumPropertiesJa = stadium.getJSONArray("stadiumProperties");
                    for (int i = 0; i < stadiumPropertiesJa.length(); i++) {
                        JSONObject stadiumProperties = stadiumPropertiesJa.getJSONObject(i);
                        String name = stadiumProperties.getString("name");
                        String value = stadiumProperties.getString("value");
                        DetailItem mstadiumProperties = new DetailItem();
                        mstadiumProperties.setPropertyName(name);
                        mstadiumProperties.setPropertyValue(value);
                        mStadiumPropertiesList.add(mstadiumProperties);
                    }
                    map.put("mStadiumPropertiesList", mStadiumPropertiesList);
                } catch (Exception e) {
                }

                //解析最近场地数据
                try {
                    ArrayList<DetailItem> ball_nearlyList = new ArrayList<DetailItem>();
                    // optJSONArray returns null when ball_nearly is absent; the length call then
                    // throws and ball_nearlyList is left out.
                    JSONArray ball_nearly = stadium.optJSONArray("ball_nearly");

                    for (int i = 0; i < ball_nearly.length(); i++) {

                        JSONObject ball_nearly_obj = ball_nearly.getJSONObject(i);
                        String key = ball_nearly_obj.optString("key");
                        // Either inner array may be missing; buildNumberedList then returns null,
                        // so that list on the item is null rather than empty.
                        JSONArray ball_data = ball_nearly_obj.optJSONArray("ball_data");
                        JSONArray nearly_data = ball_nearly_obj.optJSONArray("nearly_data");

                        DetailItem ball_nearly_item = new DetailItem();

                        ArrayList<DetailItem> ball_dataList = buildNumberedList(ball_data);
                        ArrayList<DetailItem> nearly_dataList = buildNumberedList(nearly_data);
                        // optString gives an empty string for a missing key, so upper-casing never
                        // sees null; for example key "a" becomes area name "A".
                        ball_nearly_item.setAreaName(key.toUpperCase());
                        ball_nearly_item.setBallList(ball_dataList);
                        ball_nearly_item.setSecondaryList(nearly_dataList);
                        ball_nearlyList.add(ball_nearly_item);
                    }
                    map.put("ball_nearlyList", ball_nearlyList);
                } catch (Exception e) {
                }

                try {
                    // When the stadium's is_order is "1" the venue section is skipped and the map
                    // is returned without mVenuesList.
                    if (isOrder.equals("1"))
                        return map;
                    JSONArray venues = stadium.optJSONArray("venues");
                    if (venues.equals(null))
                        return map;
                    // The list is stored only after every venue is processed; an exception outside
                    // the inner price-map try drops all venues, not just the failing one.
                    ArrayList<Venue> mVenuesList = new ArrayList<Venue>();
                    for (int i = 0; i < venues.length(); i++) {
                        JSONObject venues_obj = venues.getJSONObject(i);
                        String stadium_venue_id = venues_obj.optString("stadium_venue_id");
                        String stadium_id = venues_obj.optString("stadium_id");
                        String name = venues_obj.optString("name");
                        String cid = venues_obj.optString("cid");
                        String expiration_time = venues_obj.optString("expiration_time");
                        String contain = venues_obj.optString("contain");
                        String is_order = venues_obj.optString("is_order");
                        String set_stock_type = venues_obj.optString("set_stock_type");
                        String used_stadium_manage=venues_obj.optString("used_stadium_manage");

                        Venue mVenuesInfo = new Venue();
                        mVenuesInfo.setExpirationTime(expiration_time);
                        mVenuesInfo.setVenueId(stadium_venue_id);
                        mVenuesInfo.setUsedStadiumManage(used_stadium_manage);
                        mVenuesInfo.setStockType(set_stock_type);
                        mVenuesInfo.setStadiumId(stadium_id);
                        mVenuesInfo.setVenueName(name);
                        mVenuesInfo.setCid(cid);
                        mVenuesInfo.setContain(contain);
                        // The venue's is_order value is stored as its status.
                        mVenuesInfo.setStatus(is_order);
                        ArrayList<TimeSlot> prices = new ArrayList<TimeSlot>();
                        JSONArray venuePrices = venues_obj.optJSONArray("venuePrices");
                        // A missing venuePrices array leaves the venue with an empty time-slot
                        // list.
                        if (venuePrices != null) {
                            for (int k = 0; k < venuePrices.length(); k++) {
                                // optJSONObject returns null for a non-object entry, and the
                                // exception from reading it reaches the venue-level catch, so
                                // mVenuesList is not stored.
                                JSONObject venuePrices_obj = venuePrices.optJSONObject(k);
                                String day = venuePrices_obj.optString("day");
                                String week = venuePrices_obj.optString("week");
                                String min_price = venuePrices_obj.optString("min_price");
                                String max_price = venuePrices_obj.optString("max_price");
                                String stock_total = venuePrices_obj.optString("stock_total");
                                String stock_surplus = venuePrices_obj.optString("stock_surplus");
                                String normal_price = venuePrices_obj.optString("normal_price");
                                TimeSlot price = new TimeSlot();
                                price.setDay(day);
                                price.setWeekDay(week);
                                // The slot's main price is min_price; normal_price is kept
                                // separately as the original price.
                                price.setOriginPrice(normal_price);
                                price.setPrice(min_price);
                                price.setMaxPrice(max_price);
                                price.setStockTotal(stock_total);
                                price.setRemainCount(stock_surplus);
                                prices.add(price);
                            }
                        }
                        mVenuesInfo.setTimeSlots(prices);

                        ArrayList<Venue> mVenue_stadium_venue_pricesList = new ArrayList<Venue>();
                        // Maps payment-method keys to arrays of time slots; each visited key
                        // becomes one sub-venue of this venue.
                        JSONObject stadium_venue_prices =venues_obj.optJSONObject("stadium_venue_prices");
                        try {
                            if (stadium_venue_prices != null) {
                                Iterator<String> venue_prices_iterator = stadium_venue_prices.keys();
                                // Copying the keys into a TreeMap sorts them as strings, so they
                                // are visited in lexical order; the values are placeholders that
                                // are never read.
                                TreeMap<String, String> venue_prices_treeMap = new TreeMap<String, String>();
                                while (venue_prices_iterator.hasNext()) {
                                    String key_str = venue_prices_iterator.next();
                                    venue_prices_treeMap.put(key_str, "mpricesObj_key");
                                }

                                Iterator venue_prices_keys = venue_prices_treeMap.keySet().iterator();
                                while (venue_prices_keys.hasNext()) {
                                    String key = (String) venue_prices_keys.next();

                                    String venue_name=name;
                                    // Key "1" gets the fixed label as its name; reaching "2" or
                                    // "3" ends the loop, so with keys {"1","2","3"} only the "1"
                                    // sub-venue is built and any key sorting after "2" (such as
                                    // "4") is dropped too, while "10" sorts before "2" and is
                                    // kept. Other keys, including an empty one, use the venue's
                                    // own name.
                                    if (!TextUtils.isEmpty(key)) {
                                        if (key.equals("1"))
                                            venue_name="全额预付";
                                        else if (key.equals("2"))
                                            break;
                                        else if (key.equals("3"))
                                            break;
                                    }
                                    // Each sub-venue carries the parent venue's id and contain
                                    // value.
                                    Venue mStadiumVenuePricesInfo = new Venue();
                                    mStadiumVenuePricesInfo.setVenueId(stadium_venue_id);
                                    // The raw key is stored as the payment method.
                                    mStadiumVenuePricesInfo.setPaymentMethod(key);
                                    mStadiumVenuePricesInfo.setPriceKeyName(venue_name);
                                    mStadiumVenuePricesInfo.setContain(contain);

                                    ArrayList<Venue> mpricesList=new ArrayList<Venue>();
                                    try {
                                        // If this key's value is not an array, the catch leaves
                                        // the sub-venue with an empty child list instead of
                                        // dropping it.
                                        JSONArray stadium_venue_pricesArray = stadium_venue_prices.getJSONArray(key);
                                        for (int k = 0; k < stadium_venue_pricesArray.length(); k++) {
                                            JSONObject mprices = stadium_venue_pricesArray.getJSONObject(k);
                                            // parseTimeSlot never returns null, so an incomplete
                                            // slot comes back as an empty Venue, which is skipped.
                                            Venue mpricesInfo = parseTimeSlot(mprices);
                                            if (mpricesInfo.getStartTime() == null) continue;
                                            mpricesList.add(mpricesInfo);
                                        }
                                    } catch (Exception e) {
                                    }

                                    mStadiumVenuePricesInfo.setChildVenues(mpricesList);
                                    mVenue_stadium_venue_pricesList.add(mStadiumVenuePricesInfo);
                                }
                            }

                            // Runs even when stadium_venue_prices is missing, giving the venue an
                            // empty sub-venue list.
                            mVenuesInfo.setSubVenues(mVenue_stadium_venue_pricesList);
                        } catch (Exception e) {
                        }


                        // The venue is added even if its price map failed, because that failure is
                        // caught inside.
                        mVenuesList.add(mVenuesInfo);
                    }
                    map.put("mVenuesList", mVenuesList);
                } catch (Exception e) {
                }


            }
        } catch (Exception e) {

        }
        return map;
    }


    /**
     * Wraps each entry of the array in an item numbered from 1; returns null if reading fails.
     */
    private ArrayList<DetailItem> buildNumberedList(JSONArray jArrayItems) {

        ArrayList<DetailItem> items = new ArrayList<DetailItem>();
        try {

            // optString turns each entry into text, so entries that are not strings are stored in
            // text form rather than rejected.
            for (int i = 0; i < jArrayItems.length(); i++) {
                String content = jArrayItems.optString(i);

                DetailItem item = new DetailItem();
                item.setContent(content);
                item.setIndex((i + 1) + "");
                items.add(item);
            }
        } catch (Exception ignore) {

            // A null array fails at the length call and lands here, so callers get null rather
            // than an empty list.
            items = null;
        }
        return items;
    }

    /**
     * Reads one time slot into a Venue; price_id, start_hour, end_hour, prepay_price and
     * cash_price are required and all are read before any setter runs, so if one is missing none
     * of the fields is set, while normal_price may be absent and becomes an empty string.
     */
    private Venue parseTimeSlot(JSONObject jo) {
        Venue mVenuePrices=new Venue();
        try {
            String price_id = jo.getString("price_id");
            String start_hour = jo.getString("start_hour");
            String end_hour = jo.getString("end_hour");
            String prepay_price = jo.getString("prepay_price");
            String cash_price = jo.getString("cash_price");
            String normal_price=jo.optString("normal_price");
            mVenuePrices.setPriceId(price_id);
            mVenuePrices.setOriginPrice(normal_price);
            mVenuePrices.setStartTime(start_hour);
            mVenuePrices.setEndHour(end_hour);
            // The prepay price becomes the slot's main price, and cash_price is kept alongside it.
            mVenuePrices.setPrice(prepay_price);
            mVenuePrices.setCashPrice(cash_price);
        } catch (Exception e) {

        }
        return mVenuePrices;
    }
}
