/*
 * Wraps one named private preference file with typed getters and setters for a city, weather text,
 * timestamps and login flags, each setter committing at once. Two static helpers store any object
 * in a given file and key by Java-serializing it and Base64-encoding the bytes into a string, and
 * read it back the same way. An empty string is the marker for an absent object: saving null
 * writes it and reading it returns null.
 */
package com.lanrolix.slidingmenu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 共享偏好文件操作类
 */
public class SharePreferenceUtil {
	
	
	private static final String CASH_CITY = "_city";
	private static final String CASH_CITYCODE = "_citycode";
	private static final String SIMPLE_CLIMATE = "simple_climate";
	private static final String SIMPLE_TEMP = "simple_temp";
	private static final String CURRENTTEMP = "currentremp";
	private static final String TIME = "time";
	private static final String WEATHERINFO = "weatherinfo";
	private static final String TIMESAMP = "timesamp";
	/**
	 * Same key string as WEATHER_OBJ, so within one file both constants name a single entry.
	 */
	public static final String LIVEENTRY_OBJ = "weatherobj";
	public static final String NEWS_OBJ = "newsobj";
	public static final String USER_OBJ = "userobj";
	public static final String USERINFO_OBJ = "userinfoobj";
	public static final String WEATHER_OBJ = "weatherobj";
	public static final String CITY_SHAREPRE_FILE = "city";
	public static final String ISFIRSTCOMEING = "firstCome";  
	public static final String ONLYFLAG = "onlyflag";
	public static final String FIRSTLOGINTODAYINFO = "firstlogintoday"; 
	
	/**
	 * One editor, made in the constructor, is reused by every setter, and each put is followed by
	 * its own commit.
	 */
	private SharedPreferences sp;
    private SharedPreferences.Editor editor;
	
	
	
	public SharePreferenceUtil(Context context, String db_name){
		
		sp = context.getSharedPreferences(db_name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	

	/**
	 * 唯一标识
	 */
	public void setOnlyFlag(String str){
		editor.putString(ONLYFLAG, str);
		editor.commit();
	}
	
	public String getOnlyflag(){
		return sp.getString(ONLYFLAG, "");
	}
	
	/**
	 * 直辖市
	 */
	public void setCity(String city){
		editor.putString(CASH_CITY, city);
		editor.commit();
	}

	public String getCity(){
		return sp.getString(CASH_CITY, "");	
	}

	public void setCityCode(String citycode){
		editor.putString(CASH_CITYCODE, citycode);
		editor.commit();
	}

	public String getCityCode(){
		return sp.getString(CASH_CITYCODE, "");	
	}

	
	/**
	 * 温度
	 */
	public void setSimpleClimate(String climate){
		editor.putString(SIMPLE_CLIMATE, climate);
		editor.commit();
	}

	public String getSimpleClimate(){
		// An unset climate reads as "N/A" rather than the empty string the other getters return.
		return sp.getString(SIMPLE_CLIMATE, "N/A");	
	}

	
	/**
	 * 天气信息
	 */
	public void setWeatherInfo(String temp){
		editor.putString(WEATHERINFO, temp);
		editor.commit();
	}

	public String getWeatherInfo(){
		return sp.getString(WEATHERINFO, "");	
	}
	
	
	/**
	 * 气温
	 */
	public void setSimpleTemp(String temp){
		editor.putString(SIMPLE_TEMP, temp);
		editor.commit();
	}

	public String getSimpleTemp(){
		return sp.getString(SIMPLE_TEMP, "");	
	}

	/**
	 * 实感温度
	 */
	public void setcurrentTemp(String temp){
		editor.putString(CURRENTTEMP, temp);
		editor.commit();
	}

	public String getcurrentTemp(){
		return sp.getString(CURRENTTEMP, "");	
	}

	
	/**
	 * 天气更新时间
	 */
	public void setTimeSamp(long time){
		editor.putLong(TIMESAMP, time);
		editor.commit();
	}

	public long getTimeSamp(){
		// When never set, this returns the current time, so an age computed against now comes out
		// near zero.
		return sp.getLong(TIMESAMP, System.currentTimeMillis());	
	}
	
	
	/**
	 * 天气更新时间
	 */
	public void setTime(String time){
		editor.putString(TIME, time);
		editor.commit();
	}

	public String getTime(){
		return sp.getString(TIME, "");	
	}
	
	/**
	 * 是否第一次进入
	 */
	public void setFirstComing(){
		// Only ever writes 1; getFirstComing returns 0 until this has run once.
		editor.putInt(ISFIRSTCOMEING, 1);
		editor.commit();
	}
	
	public int getFirstComing(){
		return sp.getInt(ISFIRSTCOMEING, 0);
	}

	/**
	 * 是否第一次登录今天
	 */
	public void setFirstLoginToday(String date){
		editor.putString(FIRSTLOGINTODAYINFO, date);
		editor.commit();
	}

	public String getFirstlogintodayinfo(){
		return sp.getString(FIRSTLOGINTODAYINFO, "");
	}
	
	/**
	 * Returns null when the key is missing or empty, or when decoding or deserializing throws; the
	 * cast to T is unchecked, so a wrong stored type surfaces as ClassCastException at the
	 * caller's assignment, outside this try.
	 */
	public static <T> T getObjectFromShare (Context context,String shareFileName,String spName){
		T t = null;
		try {
			String payCityMapBase64 = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE).getString(spName, "");
			// The empty string is what saveObjectToShare writes for null, so both cases come back
			// as null.
			if(payCityMapBase64.length() == 0) {
				return t;
			}
			//读取字节
				byte[] base64Bytes = Base64.decode(payCityMapBase64, Base64.DEFAULT);
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				//恢复对象
				t = (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return t;
		
	}
	
	public static <T> boolean saveObjectToShare (Context context,String shareFileName,String spName,T t){
		boolean isSuccess = true;
		try {
			SharedPreferences sp = context.getSharedPreferences(shareFileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A null object is stored as the empty string and reported as success.
			if(t == null) {
				editor.putString(spName, "");
				editor.commit();
				return true;
			}
			ByteArrayOutputStream toByte = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(toByte);
			// An object that is not Serializable throws here, an IOException, so nothing is
			// written and false is returned.
			oos.writeObject(t);
			String payCityMapBase64 = new String(Base64.encode(toByte.toByteArray(), Base64.DEFAULT));
			editor.putString(spName, payCityMapBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}
}
