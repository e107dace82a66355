/*
 * Fetches the weather for one city and caches it per city. For example, city code 101 is cached as
 * weather_101.
 */
package net.lanbenex.android.cache.lanrolix;

import com.lanrolix.slidingmenu.http.HttpRequestFactory;

import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;

public class CacheTask_WeatherInfo extends CacheTask_Comm { 
	 int cityCode;
	public CacheTask_WeatherInfo(int cityCode) {
		// cityCode is kept so that startTask can send the request later.
		this.cityCode=cityCode; 
		cacheObj = new CacheObject("weather_"+cityCode);
		cacheObj.cacheDir=CacheManager.getSingleInstance().weatherCacheDir;
	}//end init
	 
	@Override
	public void startTask() {
		HttpRequestFactory.getInstance().getWeather(this, cityCode);
	}

}
