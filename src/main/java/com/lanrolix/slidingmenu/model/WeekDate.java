/*
 * Holds one day of a forecast for drawing: a Time date, min and max temperature text, wind
 * direction and force text, three bar heights for a column chart, and day and night weather codes.
 * The WEATHER_ constants number 33 weather kinds from 0x00 to 0x20. The static weatherToDate turns
 * a Chinese weather description into the same numbers, so its result fits setWeatherDay and
 * setWeatherNight. getWing swaps "无风" (no wind) for "微风" (light breeze) on the way out.
 */
package com.lanrolix.slidingmenu.model;

import android.text.format.Time;

public class WeekDate {
	/**
	 * Each constant equals the value weatherToDate returns for the matching text, e.g.
	 * WEATHER_RAIN5 is 0x0A, the 10 returned for "暴雨", and WEATHER_HAZE is 0x20, the 32 returned
	 * for "霾".
	 */
	public static final int WEATHER_SUNNY = 0x00;
	public static final int WEATHER_CLOUDY = 0x01;
	public static final int WEATHER_OVERCAST = 0x02;
	public static final int WEATHER_SHOWER = 0x03;
	public static final int WEATHER_THUNDER_SHOWER = 0x04;
	public static final int WEATHER_THUNDER_SHOWER_HAIL = 0x05;
	public static final int WEATHER_RAIN_SNOW = 0x06;
	public static final int WEATHER_RAIN2 = 0x07;    	//小雨
	public static final int WEATHER_RAIN3 = 0x08;    	//中雨
	public static final int WEATHER_RAIN4 = 0x09;    	//大雨
	public static final int WEATHER_RAIN5 = 0x0A;    		//暴雨
	public static final int WEATHER_RAIN6 = 0x0B;  	  //大暴雨
	public static final int WEATHER_RAIN7 = 0x0C;   	//特大暴雨
	public static final int WEATHER_SNOW_SHOWER = 0x0D;//阵雪
	public static final int WEATHER_SNOW4 = 0x0E;       //小雪
	public static final int WEATHER_SNOW6 = 0x0F;       //中雪
	public static final int WEATHER_SNOW8 = 0x10;       //大雪
	public static final int WEATHER_SNOW10 = 0x11;      //暴雪
	public static final int WEATHER_FOG = 0x12;				//雾
	public static final int WEATHER_ICE_RAIN = 0x13;//冻雨
	public static final int WEATHER_DUST_STORM = 0x14;  //沙尘暴
	public static final int WEATHER_RAIN2_RAIN3 = 0x15;//小雨到中雨
	public static final int WEATHER_RAIN3_RAIN4 = 0x16;//中雨到大雨
	public static final int WEATHER_RAIN4_RAIN5 = 0x17;//大雨到暴雨
	public static final int WEATHER_RAIN5_RAIN6 = 0x18;//暴雨到大暴雨
	public static final int WEATHER_RAIN6_RAIN7 = 0x19;//大暴雨到特大暴雨
	public static final int WEATHER_SNOW4_SNOW6 = 0x1A;//小雪到中雪
	public static final int WEATHER_SNOW6_SNOW8 = 0x1B;//中雪到大雪
	public static final int WEATHER_SNOW8_SNOW10 = 0x1C;//大雪到暴雪
	public static final int WEATHER_FLY_DUST = 0x1D;//浮尘
	public static final int WEATHER_RAISE_DUST = 0x1E;//扬尘
	public static final int WEATHER_STRONG_SANDSTORM = 0x1F;//强沙尘暴
	public static final int WEATHER_HAZE = 0x20;//霾
	private Time date; // 日期；
	/**
	 * Temperatures are kept as text; nothing here parses or compares them.
	 */
	private String temp_min; //最低气温
	private String temp_max; //最高气温
	private String wing; //风向  南风\北风
	private String wind_scale;   //风力\风速  xxxx级
	/**
	 * The three heights are stored as given; nothing here checks that top and bottom agree with
	 * the total.
	 */
	private int pillar_height;//柱装图的高度
	private int pillar_top_height;//柱装图上端高度
	private int pillar_bottom_height;//柱装图下端高度
	private int weather_day;//白天天气
	private int weather_night;//夜间天气
	
	public Time getDate() {
		return date;
	}
	public void setDate(Time date) {
		this.date = date;
	}
	public void setTempMax(String maxVale) {
		temp_max = maxVale;
	}
	public void setTempMin(String minVale) {
		temp_min = minVale;
	}
	public String getTempMax() {
		return temp_max;
	}
	public String getTempMin() {
		return temp_min;
	}
	public void setWing(String wing) {
		this.wing = wing;
	}
	/**
	 * wing must be set before this is called, since equals is invoked on it and a null wing throws
	 * NullPointerException; any text other than "无风" is returned unchanged.
	 */
	public String getWing() {
		if(wing.equals("无风")){
			return "微风";
		}else{
			return wing;
		}
		
	}
	public void setWingScale(String scale) {
		this.wind_scale = scale;
	}
	public String getWingScale() {
		return wind_scale;
	}
	public void setPillarHeight(int value) {
		pillar_height = value;
	}
	public int getPillarHeight() {
		return pillar_height;
	}
	public void setPillarTopHeight(int value) {
		pillar_top_height = value;
	}
	public int getPillarTopHeight() {
		return pillar_top_height;
	}
	/**
	 * Pairs with getPillarBottomHeight.
	 */
	public void setPillarBottomtHeight(int value) {
		pillar_bottom_height = value;
	}
	public int getPillarBottomHeight() {
		return pillar_bottom_height;
	}
	/**
	 * Stores any int without checking it against the WEATHER_ range; weatherToDate only yields
	 * values inside it.
	 */
	public void setWeatherDay(int date){
		weather_day = date;
	}
	public int getWeatherDay(){
		return weather_day;
	}
	public void setWeatherNight(int night){
		weather_night = night;
	}
	public int getWeatherNight(){
		return weather_night;
	}
	/**
	 * Matches the whole text exactly with equals and no trimming, so "小雨到中雨" gives 21, not the 7
	 * of "小雨". Text matching no branch returns 0, the same as WEATHER_SUNNY, so unknown and sunny
	 * weather look alike to callers. A null argument throws NullPointerException at the first
	 * comparison.
	 */
	public static int weatherToDate(String sweather){
		// Default kept when no branch matches.
		int iWeather = 0;
		if (sweather.equals("晴")) {
			iWeather = 0;
		}else if (sweather.equals("多云")) {
			iWeather = 1;
		}else if (sweather.equals("阴")) {
			iWeather = 2;
		}else if (sweather.equals("阵雨")) {
			iWeather = 3;
		}else if (sweather.equals("雷阵雨")) {
			iWeather = 4;
		}else if (sweather.equals("雷阵雨伴有冰雹")) {
			iWeather = 5;
		}else if (sweather.equals("雨加雪")) {
			iWeather = 6;
		}else if (sweather.equals("小雨")) {
			iWeather = 7;
		}else if (sweather.equals("中雨")) {
			iWeather = 8;
		}else if (sweather.equals("大雨")) {
			iWeather = 9;
		}else if (sweather.equals("暴雨")) {
			iWeather = 10;
		}else if (sweather.equals("大暴雨")) {
			iWeather = 11;
		}else if (sweather.equals("特大暴雨")) {
			iWeather = 12;
		}else if (sweather.equals("阵雪")) {
			iWeather = 13;
		}else if (sweather.equals("小雪")) {
			iWeather = 14;
		}else if (sweather.equals("中雪")) {
			iWeather = 15;
		}else if (sweather.equals("大雪")) {
			iWeather = 16;
		}else if (sweather.equals("暴雪")) {
			iWeather = 17;
		}else if (sweather.equals("雾")) {
			iWeather = 18;
		}else if(sweather.equals("冻雨")) {
			iWeather = 19;
		}else if(sweather.equals("沙尘暴")) {
			iWeather = 20;
		}else if (sweather.equals("小雨到中雨")) {
			iWeather = 21;
		}else if (sweather.equals("中雨到大雨")) {
			iWeather = 22;
		}else if (sweather.equals("大雨到暴雨")) {
			iWeather = 23;
		}else if (sweather.equals("暴雨到大暴雨")) {
			iWeather = 24;
		}else if (sweather.equals("大暴雨到特大暴雨")) {
			iWeather = 25;
		}else if (sweather.equals("小雪到中雪")) {
			iWeather = 26;
		}else if (sweather.equals("中雪到大雪")) {
			iWeather = 27;
		}else if (sweather.equals("大雪到暴雪")) {
			iWeather = 28;
		}else if (sweather.equals("浮尘")) {
			iWeather = 29;
		}else if (sweather.equals("扬尘")) {
			iWeather = 30;
		}else if (sweather.equals("强沙尘暴")) {
			iWeather = 31;
		}else if (sweather.equals("霾")) {
			iWeather = 32;
		}
		return iWeather;
	}
	
}
