/*
 * Keeps two recent-first histories in one private SharedPreferences file, each stored as a JSON
 * array string. One holds keyword strings; the other holds city objects with id, name, pinyin and
 * keystring. Every save reads the stored array, puts the new entry in front, drops any older copy,
 * truncates the array and writes it back with commit, so writes are synchronous. Malformed JSON is
 * printed, and loading returns whatever was parsed before the error.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.bean.CityItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 搜索历史：关键字搜索页的关键字（最近 10 个）与城市选择页选过的城市（最近 3 个），
 * 最近的在前、不重复，保存在本地 SharedPreferences 中.
 */
class SearchHistoryStore {

	private static final String PREFS_NAME = "search_history";
	private static final String KEY_KEYWORDS = "keywords";
	private static final String KEY_CITIES = "cities";
	private static final int MAX_KEYWORDS = 10;
	private static final int MAX_CITIES = 3;

	private final Context context;
	private final SharedPreferences prefs;

	SearchHistoryStore(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 保存一个关键字，空的不保存 */
	void saveHistory(String keyword) {
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		keyword = keyword.trim();
		ArrayList<String> keywords = loadHistory();
		// remove(Object) drops the older copy of the same trimmed keyword; the comparison is
		// exact, so keywords that differ only in case are kept as separate entries.
		keywords.remove(keyword);
		keywords.add(0, keyword);
		JSONArray array = new JSONArray();
		// Truncation happens while writing: with 10 stored keywords plus a new one, the eleventh
		// and oldest is left out.
		for (int i = 0; i < keywords.size() && i < MAX_KEYWORDS; i++) {
			array.put(keywords.get(i));
		}
		prefs.edit().putString(KEY_KEYWORDS, array.toString()).commit();
	}

	/** 保存过的关键字，最近的在前 */
	ArrayList<String> loadHistory() {
		ArrayList<String> keywords = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_KEYWORDS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				keywords.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keywords;
	}

	/** 清除关键字历史 */
	void clearHistory() {
		prefs.edit().remove(KEY_KEYWORDS).commit();
	}

	/** 保存一个选过的城市（按城市编号去重） */
	void addHistory(CityItem city) {
		if (city == null || TextUtils.isEmpty(city.getId())) {
			return;
		}
		try {
			JSONArray old = new JSONArray(prefs.getString(KEY_CITIES, "[]"));
			JSONArray array = new JSONArray();
			// A null pinyin or key string is stored as the text "null" because of the + ""
			// concatenation.
			array.put(new JSONObject()
					.put("id", city.getId())
					.put("name", city.getName())
					.put("pinyin", city.getPinyin() + "")
					.put("keystring", city.getKeyString() + ""));
			// The loop stops once three entries exist and skips any old entry with the same id:
			// stored [A,B,C] plus B gives [B,A,C].
			for (int i = 0; i < old.length() && array.length() < MAX_CITIES; i++) {
				JSONObject item = old.getJSONObject(i);
				if (!city.getId().equals(item.optString("id"))) {
					array.put(item);
				}
			}
			prefs.edit().putString(KEY_CITIES, array.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 选过的城市，最近的在前；排序键为“#”，归入“历史选择”一栏 */
	ArrayList<CityItem> loadCities() {
		ArrayList<CityItem> cities = new ArrayList<CityItem>();
		try {
			JSONArray array = new JSONArray(prefs.getString(KEY_CITIES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				String name = item.optString("name");
				cities.add(new CityItem(item.optString("id"), name, name, item.optString("pinyin"),
						item.optString("keystring"), context.getString(R.string.unit_fuhao_jinghao),
						context.getString(R.string.search_city_history)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cities;
	}
}
