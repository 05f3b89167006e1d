package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Parses a response into a map of "status" and its "data" string for statuses 400, 403, 401 and
 * 200.
 */
public class StringDataParser extends BaseParser<Object> {
    public StringDataParser() {

    }

    public HashMap<String, Object> parse(JSONObject object) {
        // Remains null when reading "status" fails, and the catch returns it as is.
        HashMap<String, Object> hashMap = null;
        try {
            String status = object.getString("status"); // 状态
            hashMap = new HashMap<>();
            hashMap.put("status", status);
            if (status.equals("400")) {
                String data = object.getString("data");
                hashMap.put("data", data);
            } else if (status.equals("403")) {
                String data = object.getString("data");
                hashMap.put("data", data);
            } else if (status.equals("401")) {
                String data = object.getString("data");
                hashMap.put("data", data);
            } else if (status.equals("200")) {
                // Only the success branch uses optString, so a 200 without "data" stores an empty
                // string. An error status without "data" throws and keeps just "status".
                String data = object.optString("data");
                hashMap.put("data", data);
            }
            return hashMap;
        } catch (Exception err) {
            return hashMap;
        }
    }
}
