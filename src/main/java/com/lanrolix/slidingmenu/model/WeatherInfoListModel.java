/*
 * Serializable per-city weather entry: a city name and a list of WeatherinfoModel items.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;
import java.util.List;

public class WeatherInfoListModel implements Serializable {

	
	private static final long serialVersionUID = 1L;
	private String cityname;
	private List<WeatherinfoModel> info;
	
	/**
	 * Returns the cityname field; there is no setter for it here.
	 */
	public String getCityCode() {
		return cityname;
	}
	public List<WeatherinfoModel> getInfo() {
		return info;
	}
	public void setInfo(List<WeatherinfoModel> info) {
		this.info = info;
	}
}
