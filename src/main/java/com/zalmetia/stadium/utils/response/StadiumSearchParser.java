/*
 * Parses a stadium search response, appending one StadiumItem per entry of data.stadiums to a
 * caller-supplied list and returning a map with the status, either the error message or the total,
 * and that list under mList. Stadium fields are read with optString, so missing ones become empty
 * strings. Only a missing data object, a missing stadiums array or a non-object entry aborts
 * parsing; items already appended then stay in the list, but mList is omitted.
 */
package com.zalmetia.stadium.utils.response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zalmetia.stadium.model.StadiumItem;

public class StadiumSearchParser extends BaseParser<Object> {

    /**
     * Owned by the caller and appended to without clearing, so reusing one list across pages
     * accumulates results.
     */
    ArrayList<StadiumItem> stadiumList;

    public StadiumSearchParser(ArrayList<StadiumItem> stadiumList) {
        this.stadiumList = stadiumList;
    }

    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        HashMap<String, Object> map = null;
        String status;
        try {
            status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            // This parser handles 400, 401 and 402 as error statuses, where the record parser uses
            // 403 in place of 402.
            if (status.equals("400")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("402")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("200")) {

                JSONObject dataJa = jsonObject.getJSONObject("data");

                // Defaults to 0 when total is absent or not numeric.
                int total = dataJa.optInt("total");

                map.put("total", total);
                JSONArray stadiumsJa = dataJa.getJSONArray("stadiums");
                for (int i = 0; i < stadiumsJa.length(); i++) {
                    JSONObject stadiums = stadiumsJa.getJSONObject(i);

                    String stadium_id = stadiums.optString("stadium_id");
                    String name = stadiums.optString("name");
                    String thumb = stadiums.optString("thumb");
                    String address = stadiums.optString("address");
                    String region = stadiums.optString("region");
                    String abbreviation = stadiums.optString("abbreviation");
                    String min_price = stadiums.optString("min_price");
                    String is_book = stadiums.optString("is_book");
                    String latitude = stadiums.optString("latitude");
                    String longitude = stadiums.optString("longitude");
                    String trade_time = stadiums.optString("trade_time");
                    String property = stadiums.optString("property");
                    // normal_min fills the constructor slot where the record parser passes
                    // normal_price.
                    String normal_min = stadiums.optString("normal_min");
                    String geodist = stadiums.optString("geodist");
                    StadiumItem mStadiumItem = new StadiumItem(stadium_id, name, thumb, address, region, abbreviation, min_price, is_book, latitude, longitude, trade_time, property,normal_min,geodist);

                    stadiumList.add(mStadiumItem);
                }
            }
            map.put("mList", stadiumList);
        } catch (Exception e) {

        }
        return map;
    }
}
