/*
 * Wraps Gson: one method maps JSON text onto a class, the other tests whether text parses as a
 * JSON object or array.
 */
package com.lanrolix.slidingmenu.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * JSON工具类，字段按名字对应（Gson）
 */
public class JsonUtil {

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		// Uses a new Gson per call; malformed JSON throws JsonSyntaxException, while null or empty
		// text gives null.
		return new Gson().fromJson(json, clazz);
	}

	/**
	 * True for a JSON object or array.
	 */
	public static boolean isJson(String str) {
		if (str == null) {
			return false;
		}
		try {
			JsonElement e = JsonParser.parseString(str);
			// A bare number or string still parses, yet returns false here.
			return e.isJsonObject() || e.isJsonArray();
		} catch (JsonParseException e) {
			return false;
		}
	}
}
