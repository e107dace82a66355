/*
 * Callback that tells the weather service its auto-update settings changed.
 */
package com.lanrolix.slidingmenu.services;

public interface IAutoUpdateWeatherStataChanged {

	/**
	 * 自动更新天气状态改变 
	 */
	void AutoUpdateWeatherChanged();
	
}
