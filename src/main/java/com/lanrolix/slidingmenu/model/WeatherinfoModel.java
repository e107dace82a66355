package com.lanrolix.slidingmenu.model;

import java.io.Serializable;

/**
 * The weather of one day of a city. isforcast is "0" for the current conditions (temp, windd,
 * windLevel, humidity, publishDate), anything else for a forecast day (hightemp, lowtemp,
 * weatherinfo, weatherinfo12/24 for the two half days, windd12, windv12).
 */
public class WeatherinfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String isforcast;
	private String date;
	private String temp;
	private String publishDate;
	private String windd;
	private String windLevel;
	private String humidity;
	private String hightemp;
	private String lowtemp;
	private String weatherinfo;
	private String weatherinfo12;
	private String weatherinfo24;
	/** Wind direction without "风" (e.g. "东南"), or "微" for a breeze with no set direction. */
	private String windd12;
	/** Wind force, e.g. "3级" or "3-4级". */
	private String windv12;

	public String getIsforcast() {
		return isforcast;
	}

	public String getDate() {
		return date;
	}

	public String getTemp() {
		return temp;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getWindd() {
		return windd;
	}

	public String getWindLevel() {
		return windLevel;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getHightemp() {
		return hightemp;
	}

	public String getLowtemp() {
		return lowtemp;
	}

	public String getWeatherinfo() {
		return weatherinfo;
	}

	public String getWeatherinfo12() {
		return weatherinfo12;
	}

	public String getWeatherinfo24() {
		return weatherinfo24;
	}

	public String getWindd12() {
		return windd12;
	}

	public String getWindv12() {
		return windv12;
	}

	/**
	 * A breeze (微风) has no set direction; its force is then shown as below windv12.
	 */
	public boolean isBreeze() {
		return windd12 != null && windd12.trim().startsWith("微");
	}
}
