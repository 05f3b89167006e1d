/*
 * Parses a response into a map holding "status" and, for 400, 403, 401 and 200, the "data" value
 * read as a string.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class StatusDataParser extends BaseParser<Object> {

    public HashMap<String, Object> parse(JSONObject object) {

        // Stays null when "status" is missing, and that null is returned.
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
                // getString makes a missing "data" throw even on 200. The catch then returns the
                // map holding only "status".
                String data = object.getString("data");
                map.put("data", data);
            }
            return map;
        } catch (Exception e) {
            return map;
        }

    }

}
