/*
 * Process-wide singleton that fetches, caches and hands out weather per city code. getWeather
 * starts a CacheManager task whose listener parses the JSON with Gson, stores the model in memory
 * and SharedPreferences, splits out the current-condition entry via resetInfoPlace, notifies
 * registered IWeatherManagerCaller observers and pushes first-entry temperatures and condition to
 * a content provider. Readers key on GlobleVariable.showCityNumber: getModel and getCurModel read
 * memory only, while getWeatherInfoMainModel falls back to storage. changeCity loads or requests
 * the shown city, then notifies observers.
 */
package com.lanrolix.slidingmenu.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.intefaces.IWeatherManagerCaller;
import com.lanrolix.slidingmenu.model.WeatherInfoListModel;
import com.lanrolix.slidingmenu.model.WeatherInfoMainModel;
import com.lanrolix.slidingmenu.model.WeatherinfoModel;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanbenex.android.cache.CacheListener;
import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;
import net.lanbenex.android.cache.CacheTask;
import net.lanbenex.android.cache.lanrolix.CacheTask_WeatherInfo;

public class WeatherManager {
	private static WeatherManager ourInstance = new WeatherManager();
	/**
	 * Notified in insertion order; duplicates are not filtered, so adding one observer twice
	 * notifies it twice.
	 */
	List<IWeatherManagerCaller> listeners = new ArrayList<IWeatherManagerCaller>();
	/**
	 * City code to full weather model, filled by the cache listener, setWeatherInfoMainModel and
	 * getWeatherInfoMainModel.
	 */
	Map<Integer, WeatherInfoMainModel> map = new HashMap<Integer, WeatherInfoMainModel>();
	/**
	 * City code to the info entry whose isforcast equals "0", pulled out of the model's list by
	 * resetInfoPlace.
	 */
	Map<Integer, WeatherinfoModel> curModel = new HashMap<Integer, WeatherinfoModel>();
	private int curCityCode;

	public static WeatherManager getInstance() {
		return ourInstance;
	}

	private WeatherManager() {
	}

	/**
	 * Returns null when showCityNumber is empty or that city has no current entry yet; a
	 * non-numeric showCityNumber throws NumberFormatException.
	 */
	public WeatherinfoModel getCurModel() {
		WeatherinfoModel model = null;
		int citynum = 0;
		if (!TextUtils.isEmpty(GlobleVariable.showCityNumber)) {
			citynum = Integer.parseInt(GlobleVariable.showCityNumber);
			model = curModel.get(citynum);
		}
		return model;
	}

	/**
	 * Memory-only lookup for the shown city; unlike getWeatherInfoMainModel it never reads
	 * SharedPreferences, so it is null until the city was fetched or loaded.
	 */
	public WeatherInfoMainModel getModel() {
		WeatherInfoMainModel infoMainModel = null;

		if (!TextUtils.isEmpty(GlobleVariable.showCityNumber)) {
			infoMainModel = map.get(new Integer(
					GlobleVariable.showCityNumber));
		}
		return infoMainModel;
	}

	/**
	 * Stores without calling resetInfoPlace, so curModel is not updated and the info list keeps
	 * its current-condition entry.
	 */
	public void setWeatherInfoMainModel(int cityCode,
			WeatherInfoMainModel weatherInfoMainModel) {
		map.put(cityCode, weatherInfoMainModel);
	}

	public void addWeatherManagerCaller(IWeatherManagerCaller listener) {
		listeners.add(listener);
	}

	public void delWeatherManagerCaller(IWeatherManagerCaller listener) {
		listeners.remove(listener);
	}

	/**
	 * Observers must not add or remove themselves inside the callback, since the for-each runs
	 * over the live list.
	 */
	public void weatherChanged() {
		for (IWeatherManagerCaller listener : listeners) {
			listener.OnWeatherChanged();
		}
	}

	public void cityChanged() {
		for (IWeatherManagerCaller listener : listeners) {
			listener.OnCityChanged();
		}
	}

	/**
	 * The result reaches weatherCacheListener rather than being returned; nothing is stored by
	 * this call itself.
	 */
	public void getWeather(int cityCode) {
		CacheTask_WeatherInfo task = new CacheTask_WeatherInfo(cityCode);
		CacheManager.getSingleInstance().startCache(weatherCacheListener,
				task, Application.getInstance().getApplicationContext());
	}

	/**
	 * Reads the object saved under String.valueOf(citycode) in the "weatherobj" store; the freshly
	 * constructed model is overwritten, so the result is whatever getObjectFromShare returns,
	 * which the caller checks for null.
	 */
	private WeatherInfoMainModel loadWeatherFromFile(int citycode) {
		WeatherInfoMainModel model = new WeatherInfoMainModel();
		model = (WeatherInfoMainModel) SharePreferenceUtil.getObjectFromShare(
				Application.getInstance(), "weatherobj",
				String.valueOf(citycode));

		return model;
	}

	/**
	 * Same store name and key format as loadWeatherFromFile, so a saved model is found again by
	 * city code.
	 */
	private void saveWeatherInfoMainModel(int citycode,
			WeatherInfoMainModel model) {
		SharePreferenceUtil.saveObjectToShare(Application.getInstance(),
				"weatherobj", String.valueOf(citycode), model);
	}

	private CacheListener weatherCacheListener = new CacheListener() {
		@Override
		public void cacheListenerCallback(CacheObject finishCacheObj,
				CacheTask task) {
			try {
				// Only a positive resultCode counts as success; anything else is dropped without
				// notifying observers.
				if (task.resultCode > 0) {
					String result = (String) finishCacheObj.resultData;
					Type t = new TypeToken<WeatherInfoMainModel>() {
					}.getType();
					// Set before parsing and validation, so it is true even when the response
					// holds no usable data.
					GlobleVariable.isWeatherRequstBack = true;
					Gson gson = new Gson();
					WeatherInfoMainModel model = gson.fromJson(result, t);
					// Needs at least one city block whose info list has entries; otherwise nothing
					// is stored or broadcast, and a null info list throws and is caught below.
					if (model.getWeatherinfo() != null
							&& !model.getWeatherinfo().isEmpty()
							&& model.getWeatherinfo().get(0).getInfo().size() > 0) {
						// The key is the response's own city code, not the code passed to
						// getWeather.
						int citycode = Integer.parseInt(model.getWeatherinfo().get(0).getCityCode());
						map.put(citycode, model);
						saveWeatherInfoMainModel(citycode, model);
						// Runs after saving; getWeatherInfoMainModel also applies it after loading
						// from storage, so both paths end with the same split.
						resetInfoPlace(model);

						// Observers are told before the content provider is updated.
						weatherChanged();
						// Sends city code, high, low and condition of info entry 0 as it stands
						// after resetInfoPlace; empty temperatures become "" and an empty
						// condition becomes 暂无. If resetInfoPlace emptied the list, get(0) throws
						// and the catch skips this update.
						Application
								.getInstance()
								.getApplicationContext()
								.getContentResolver()
								.update(
										Uri.parse("content://com.lanrolix.usercityprovider/update_user_city"),
										null,
										null,
										new String[] {
												citycode + "",
												TextUtils.isEmpty(model
														.getWeatherinfo()
														.get(0)
														.getInfo()
														.get(0)
														.getHightemp()) ? ""
														: model.getWeatherinfo()
																.get(0)
																.getInfo()
																.get(0)
																.getHightemp()
																.trim(),
												TextUtils.isEmpty(model
														.getWeatherinfo()
														.get(0)
														.getInfo()
														.get(0)
														.getLowtemp()) ? ""
														: model.getWeatherinfo()
																.get(0)
																.getInfo()
																.get(0)
																.getLowtemp()
																.trim(),
												TextUtils.isEmpty(model
														.getWeatherinfo()
														.get(0)
														.getInfo()
														.get(0)
														.getWeatherinfo()) ? "暂无"
														: model.getWeatherinfo()
																.get(0)
																.getInfo()
																.get(0)
																.getWeatherinfo()
																.trim(), });
					}
				}
			} catch (Exception e) {
				// Any parse or lookup failure, including a non-numeric city code, is only printed;
				// observers are not notified.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Memory first, then SharedPreferences; a stored model is cached in map and passed through
	 * resetInfoPlace so curModel is filled as on a fresh fetch, and null means neither source has
	 * the city.
	 */
	public WeatherInfoMainModel getWeatherInfoMainModel(Integer cityCode) {
		WeatherInfoMainModel model = null;
		model = map.get(cityCode);
		if (model == null) {
			model = loadWeatherFromFile(cityCode);
			if (model == null) {
				return null;
			} else {
				map.put(cityCode, model);
				resetInfoPlace(model);
			}
		}
		return model;
	}

	/**
	 * Walks the first city's info list from the end, puts each entry whose isforcast is "0" into
	 * curModel and rebuilds the list from the rest in reverse. Example: [A(0), B(1), C(1)] becomes
	 * [C, B] with A in curModel. With several "0" entries the earliest in the list is put last and
	 * wins; applying this twice to one model flips the order back.
	 */
	private void resetInfoPlace(WeatherInfoMainModel model) {
		List<WeatherinfoModel> weatherNewList = new ArrayList<WeatherinfoModel>();

		List<WeatherinfoModel> weatherModelNewList = new ArrayList<WeatherinfoModel>();

		List<WeatherinfoModel> weatherModelList = model
				.getWeatherinfo().get(0).getInfo();

		Integer cityCode = Integer.parseInt(model.getWeatherinfo().get(0)
				.getCityCode());

		// A null or empty list leaves curModel as it was, so an older current entry for that city
		// stays.
		if (weatherModelList != null && weatherModelList.size() > 0) {
			for (int i = weatherModelList.size() - 1; i >= 0; i--) {
				if ("0"
						.equalsIgnoreCase(weatherModelList.get(i).getIsforcast())) {
					curModel.put(cityCode, weatherModelList.get(i));
				} else {
					weatherModelNewList.add(weatherModelList.get(i));
				}
			}
			// Edits the model's own list in place, so every holder of this model sees the
			// filtered, reversed list.
			weatherModelList.clear();
			weatherModelList.addAll(weatherModelNewList);
		}
	}

	/**
	 * showCityNumber must be numeric. A fetch starts only when neither memory nor storage has the
	 * city, yet observers are notified at once, so after a fetch they see no model until
	 * OnWeatherChanged follows.
	 */
	public void changeCity() {
		WeatherInfoMainModel model = getWeatherInfoMainModel(Integer
				.parseInt(GlobleVariable.showCityNumber));
		if (model == null) {
			getWeather(Integer.parseInt(GlobleVariable.showCityNumber));
		}
		cityChanged();
	}
}
