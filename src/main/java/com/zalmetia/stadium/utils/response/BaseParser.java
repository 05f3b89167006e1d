package com.zalmetia.stadium.utils.response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 返回数据解析器，直接转化
 * <p>
 * parse and parseResponse are one job under two names: each parser overrides one of them, and a
 * call under the other name reaches it.
 */

public abstract class BaseParser<T> {

	public HashMap<String, Object> parseResponse(JSONObject response) {
		return parse(response);
	}

	public HashMap<String, Object> parse(JSONObject response) {
		return parseResponse(response);
	}

}
