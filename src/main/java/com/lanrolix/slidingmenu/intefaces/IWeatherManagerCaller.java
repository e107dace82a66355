/*
 * Observer registered with WeatherManager, which calls OnWeatherChanged after storing fetched
 * weather and OnCityChanged from changeCity.
 */
package com.lanrolix.slidingmenu.intefaces;

public interface IWeatherManagerCaller {
	void OnWeatherChanged();

	void OnCityChanged();
}
