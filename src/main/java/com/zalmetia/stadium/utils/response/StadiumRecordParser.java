/*
 * Parses a paginated list of stadium records, appending one StadiumItem per record to a
 * caller-supplied list and returning a map with the status, either the error message or the total,
 * and that list. The list is put under mList for every status whose body parses, errors included.
 * A parsing failure leaves the items added so far in the list but omits mList and any keys not yet
 * written.
 */
package com.zalmetia.stadium.utils.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.StadiumItem;

public class StadiumRecordParser extends BaseParser<Object> {

    /**
     * Shared with the caller and never cleared here, so repeated parses keep appending to it.
     */
    ArrayList<StadiumItem> stadiumList;

    public StadiumRecordParser(ArrayList<StadiumItem> stadiumList) {
        this.stadiumList = stadiumList;
    }

    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        HashMap<String, Object> map = null;
        try {
            String status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            // The error statuses handled here are 400, 401 and 403; any other status besides 200
            // produces only the status and mList.
            if (status.equals("400")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("403")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("200")) {

                JSONObject dataJa = jsonObject.getJSONObject("data");
                // optInt yields 0 when total is absent or not numeric.
                int total = dataJa.optInt("total");
                map.put("total", total);
                JSONArray records = dataJa.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject records_obj = records.getJSONObject(i);
                    // property comes from the record wrapper while the other fields come from its
                    // nested stadium object, which must be present.
                    String property = records_obj.optString("property");
                    JSONObject stadium = records_obj.getJSONObject("stadium");
                    String stadium_id = stadium.optString("stadium_id");
                    String name = stadium.optString("name");
                    String thumb = stadium.optString("thumb");
                    String address = stadium.optString("address");
                    String region = stadium.optString("region");
                    String abbreviation = stadium.optString("abbreviation");
                    String min_price = stadium.optString("min_price");
                    String is_book = stadium.optString("is_book");
                    String latitude = stadium.optString("latitude");
                    String longitude = stadium.optString("longitude");
                    String trade_time = stadium.optString("trade_time");
                    String geodist = "", normal_price = "";
                    try {
                        geodist = stadium.optString("geodist");
                        normal_price = stadium.optString("normal_price");
                    } catch (Exception e) {
                    }

                    // normal_price and geodist fill the last two constructor slots in that order,
                    // the same slots the search parser fills with normal_min and geodist.
                    StadiumItem mStadiumItem = new StadiumItem(stadium_id, name, thumb, address, region, abbreviation, min_price, is_book, latitude, longitude, trade_time, property, normal_price, geodist);

                    stadiumList.add(mStadiumItem);
                }
            }
            map.put("mList", stadiumList);
        } catch (Exception e) {

        }
        return map;
    }
}
