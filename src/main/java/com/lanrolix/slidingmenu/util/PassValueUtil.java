package com.lanrolix.slidingmenu.util;

import java.util.HashMap;

/**
 * 在activity之间传递变量工具类
 */
public class PassValueUtil {
	/**
	 * One static map shared by the whole process and not synchronized; entries stay until cleared.
	 */
	private static HashMap<String, Object> values = new HashMap<String, Object>();


	/**
	 * 加值
	 * @param key
	 * @param value
	 */
	public static void putValue(String key,Object value){
		values.put(key, value);
	}
	
	/**
	 * 取值
	 * @param key
	 */
	public static Object getValue(String key){
		return values.get(key);
	}

	/**
	 *  清值
	 * @param key
	 */
	public static void clearValue(String key){
		// Stores null instead of removing the key, so getValue returns null for cleared and
		// never-set keys alike.
		values.put(key, null);
	}
	
	/**
	 *  获值
	 * @param key
	 */
	public static Object getValue(String key, boolean isClear){
		final Object ojb = values.get(key);
		if (isClear){
			values.put(key, null);
		}
		return ojb;
	}
	
}
