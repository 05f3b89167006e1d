/*
 * Loads a list of sport categories from a JSON asset chosen by a key and turns it into SportItem
 * objects. loadSports picks one of three asset files by comparing the key with keys held by
 * AppConfig. It then hands the parsed object to parseSports, which reads "cid" and "name" from
 * each entry of "data" when "status" is "200".
 */
package com.zalmetia.stadium.utils.response;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

public class SportListParser {

    private static SportListParser instance;

    /**
     * Creates the single instance on first use. It is synchronized so that concurrent first calls
     * cannot create two.
     */
    public static synchronized SportListParser getInstance() {
        if (instance == null) {
            instance = new SportListParser();
        }
        return instance;
    }

    public ArrayList<SportItem> loadSports(Context context, String sportKey) {

        String sportInfo = "";
        JSONObject object = null;
        try {
            // sportKey must not be null, since only JSONException is caught. A key matching none
            // of the three leaves sportInfo empty, so new JSONObject throws, object stays null,
            // and parseSports returns an empty list.
            if (sportKey.equals(AppConfig.getInstance().mainSportKey)) {
                sportInfo = AppHelper.getInstance().readAssetFile(context, "mainsportlist.json");
            } else if (sportKey.equals(AppConfig.getInstance().stadiumListSportKey)) {
                sportInfo = AppHelper.getInstance().readAssetFile(context, "stadiumlistsport.json");
            } else if (sportKey.equals(AppConfig.getInstance().orderListSportKey)) {
                sportInfo = AppHelper.getInstance().readAssetFile(context, "orderlistsport.json");
            }
            object = new JSONObject(sportInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseSports(object);
    }

    public ArrayList<SportItem> parseSports(JSONObject object) {

        ArrayList<SportItem> list = new ArrayList<>();
        try {
            // A null object or a malformed entry throws here or in the loop, and the exception is
            // swallowed. Items added before the failure stay in the returned list.
            String status = object.getString("status");
            if (status.equals("200")) {
                JSONArray dataArray = object.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    String id = dataObj.getString("cid");
                    String text = dataObj.getString("name");
                    SportItem item = new SportItem(id, text);
                    list.add(item);
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
