/*
 * Reads an answer object into a map with its "status" text and, for 400, 403, 401 and 200, its
 * "data" text.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class FavoriteRowParser extends BaseParser<Object> {

    /**
     * Unlike DataStringParser, this parser recognises error status 403 instead of 402. For 200, a
     * missing "data" gives an empty string. Any other status leaves only "status" in the map.
     */
    @Override
    public HashMap<String, Object> parseResponse(JSONObject jsonObject) {
        // Stays null only when "status" cannot be read, since the map is made right after that.
        HashMap<String, Object> map = null;
        String status;
        try {
            status = jsonObject.getString("status");
            map = new HashMap<String, Object>();
            map.put("status", status);
            if (status.equals("400")) {

                // On error codes getString throws for a missing "data", and the empty catch then
                // returns the map holding "status" alone.
                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("403")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("401")) {

                map.put("data", jsonObject.getString("data"));
            } else if (status.equals("200")) {

                map.put("data", jsonObject.optString("data"));
            }
        } catch (Exception e) {

        }
        return map;
    }
}
