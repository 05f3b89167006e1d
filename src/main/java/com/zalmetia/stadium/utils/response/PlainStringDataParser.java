/*
 * Parses a response whose "data" is a plain string, storing "status" and "data" in a map.
 */
package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

public class PlainStringDataParser extends BaseParser<Object> {
    public PlainStringDataParser() {

    }

    /**
     * 只返回data的String类型的字符串
     */
    public HashMap<String, Object> parse(JSONObject object) {
        // Stays null if "status" cannot be read, and the catch then returns that null.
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
                // Unlike the error branches, 200 uses optString, so a missing "data" stores an
                // empty string instead of aborting. For 400, 403 and 401, a missing "data" throws
                // and leaves only "status" in the map.
                String content = object.optString("data");
                hashMap.put("data", content);
            }
            return hashMap;
        } catch (Exception err) {
            return hashMap;
        }
    }
}
