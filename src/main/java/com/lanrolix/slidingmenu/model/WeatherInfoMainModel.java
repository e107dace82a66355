/*
 * Serializable root object wrapping a list of WeatherInfoListModel city entries, each of which
 * holds its own WeatherinfoModel list.
 */
package com.lanrolix.slidingmenu.model;

import java.io.Serializable;
import java.util.List;

public class WeatherInfoMainModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<WeatherInfoListModel> weatherinfo;

	public List<WeatherInfoListModel> getWeatherinfo() {
		return weatherinfo;
	}

	public void setWeatherinfo(List<WeatherInfoListModel> weatherinfo) {
		this.weatherinfo = weatherinfo;
	}

}
