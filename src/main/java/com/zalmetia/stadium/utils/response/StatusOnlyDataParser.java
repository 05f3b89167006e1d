/*
 * Parses a response into a map holding "status" and, for 400, 403, 401 and 200, the "data" value
 * read with getString.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class StatusOnlyDataParser extends BaseParser<Object> {

    public HashMap<String, Object> parse(JSONObject object) {

        // Null is returned when "status" cannot be read, because the map is created only after
        // that read.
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
                // A missing "data" throws here as in the error branches. The result is a map with
                // only "status", which callers cannot tell apart from an unhandled status.
                String data = object.getString("data");
                map.put("data", data);
            }
            return map;
        } catch (Exception e) {
            return map;
        }

    }

}
