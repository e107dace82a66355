/*
 * Keeps a weather summary for the saved city up to date on a repeating timer. onCreate and the
 * binder's AutoUpdateWeatherChanged both go through initAutoUpdateWeather, which cancels any
 * running timer, rereads the city code and the interval in minutes, and schedules a new task. Each
 * run requests the weather and writes the low and high temperatures, a relative update time and
 * the weather text into the "city" preferences. It then broadcasts an update action and passes the
 * same figures to a content provider. On destroy the timer is cancelled, and a notification
 * service is started unless "notificationweather" is false.
 */
package com.lanrolix.slidingmenu.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.WeatherInfoListModel;
import com.lanrolix.slidingmenu.model.WeatherInfoMainModel;
import com.lanrolix.slidingmenu.model.WeatherinfoModel;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动更新天气服务
 */
public class AutoUpdateWeatherServices extends Service {

	/**
	 * One binder per service instance, returned to every client of this instance.
	 */
	private MyBinder mBinder;
	private TimerTask mTimerTask;
	private Timer mTimer;
	/**
	 * -1 means no city code has been read yet; it is only overwritten when the stored code is
	 * non-empty, so an emptied preference keeps the previous code.
	 */
	private int cityCode = -1;
	/**
	 * Delay and period of the timer, in milliseconds.
	 */
	private long autoUpdateTime;
	private boolean flag;

	public class MyBinder extends Binder implements
			IAutoUpdateWeatherStataChanged {

		@Override
		public void AutoUpdateWeatherChanged() {
			// Rereads the settings and restarts the schedule, so the next update again waits a
			// full interval.
			initAutoUpdateWeather();
		}
	}

	public void onCreate() {
		super.onCreate();
		initAutoUpdateWeather();
	};

	public void onDestroy() {
		super.onDestroy();
		mTimer.cancel();
		mTimer = null;
		mTimerTask = null;
		SharedPreferences sharedPreferences = getSharedPreferences("app_info",Context.MODE_PRIVATE);
		// The default is true, so a missing key also starts the notification service.
		if (sharedPreferences.getBoolean("notificationweather", true)) {
			startService(new Intent(this, UpdateNotificationService.class));
		}
	};

	private void initAutoUpdateWeather() {
		// Cancelling first keeps a single timer alive; without it each settings change would add
		// another repeating task.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask = null;
		}
		String cityNumber = new SharePreferenceUtil(this, "city").getCityCode();
		if (!TextUtils.isEmpty(cityNumber)) {
			// A non-numeric stored code throws NumberFormatException here.
			cityCode = Integer.valueOf(cityNumber);
		}

		SharedPreferences preferences = getSharedPreferences("app_info",Context.MODE_PRIVATE);
		// Minutes to milliseconds, e.g. the default 60 gives 60 * 60 * 1000 = 3,600,000 ms; a
		// stored 0 gives a period of 0, which Timer.schedule rejects with
		// IllegalArgumentException.
		autoUpdateTime = preferences.getInt("autoupdateweather", 60) * 60 * 1000;
		DebugUtil.LogInfo("AutoUpdateWeatherServices","自动更新天气时间" + autoUpdateTime +"   城市" + cityCode);
		mTimer = new Timer();
	
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread and skips the request until a city code is known.
				if (cityCode != -1) 
					updateWeather();
			}

		};
		// The first run waits one interval, then it repeats every interval.
		mTimer.schedule(mTimerTask, autoUpdateTime, autoUpdateTime);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Created lazily, so later binds receive the same binder.
		if (mBinder == null) 
			mBinder = new MyBinder();
		return mBinder;
	}
	/**
	 * 更新天气
	 */
	private void updateWeather() {

		// The request is asynchronous; results arrive in the callback below for the cityCode read
		// at the last init.
		HttpRequestFactory.getInstance().getWeather(
				new IHttpTaskCallBack() {

					@Override
					public void TimeOut(String url) {
					}

					@Override
					public void TaskSuccess(String result, int flagNumber) {
						// Only responses tagged 111 are handled.
						if (flagNumber == 111) {
							if (JsonUtil.isJson(result)) {
								Type type = new TypeToken<WeatherInfoMainModel>() {
								}.getType();
								// Set as soon as the reply is valid JSON, before its content is
								// checked.
								GlobleVariable.isWeatherRequstBack = true;
								Gson gson = new Gson();
								WeatherInfoMainModel model = gson.fromJson(
										result, type);
								// Needs at least one city entry with at least one info entry,
								// otherwise nothing is stored or broadcast.
								if (model.getWeatherinfo() != null
										&& !model.getWeatherinfo().isEmpty()
										&& model.getWeatherinfo().get(0)
												.getInfo().size() > 0) {
									// The code from the response, not the field, keys the provider
									// update; a non-numeric value throws NumberFormatException.
									int citycode = Integer.parseInt(model
											.getWeatherinfo().get(0)
											.getCityCode());
									SharePreferenceUtil shareUtil = new SharePreferenceUtil(
											AutoUpdateWeatherServices.this,
											"city");

									// The low temperature goes into SimpleClimate and the high
									// into SimpleTemp, with "暂无" for a missing value.
									shareUtil.setSimpleClimate(checkNull(
											model.getWeatherinfo().get(0)
													.getInfo().get(0)
													.getLowtemp()).trim());
									shareUtil.setSimpleTemp(checkNull(
											model.getWeatherinfo().get(0)
													.getInfo().get(0)
													.getHightemp()).trim());
									// Null when the publish date is missing or unparseable.
									shareUtil.setTime(getUpdateTimeStr(model
											.getWeatherinfo().get(0).getInfo()
											.get(0).getPublishDate()));
									// A non-empty weatherinfo12 with an empty weatherinfo24 is
									// stored as is. The branches below handle the other cases.
									if (!TextUtils.isEmpty(model
											.getWeatherinfo().get(0).getInfo()
											.get(0).getWeatherinfo12())
											&& TextUtils.isEmpty(model
											.getWeatherinfo().get(0).getInfo()
											.get(0).getWeatherinfo24())) {
										shareUtil.setWeatherInfo(model
												.getWeatherinfo().get(0)
												.getInfo().get(0)
												.getWeatherinfo12());
									} else if (checkNull(
											model.getWeatherinfo().get(0)
													.getInfo().get(0)
													.getWeatherinfo12()).trim()
											.equals(checkNull(
													model.getWeatherinfo()
															.get(0).getInfo()
															.get(0)
															.getWeatherinfo24())
													.trim())) {
										// Identical halves are stored once, e.g. "晴" and "晴" give
										// "晴".
										shareUtil.setWeatherInfo(checkNull(
												model.getWeatherinfo().get(0)
														.getInfo().get(0)
														.getWeatherinfo12())
												.trim());
									} else {
										// Different halves are joined, e.g. "晴" and "多云" give
										// "晴转多云"; an empty first half with a set second one gives
										// "暂无转多云".
										shareUtil.setWeatherInfo(checkNull(
												model.getWeatherinfo().get(0)
														.getInfo().get(0)
														.getWeatherinfo12())
												.trim()
												+ "转"
												+ checkNull(
														model.getWeatherinfo()
																.get(0)
																.getInfo()
																.get(0)
																.getWeatherinfo24())
														.trim());
									}
									shareUtil.setcurrentTemp(checkNull(
											model.getWeatherinfo().get(0)
													.getInfo().get(0).getTemp())
											.trim());
									// Sent after the preferences are written so receivers read the
									// new values.
									Intent intent = new Intent();
									intent.setAction("com.way.action.update_weather");
									AutoUpdateWeatherServices.this
											.sendBroadcast(intent);
									// The selection args carry code, high, low and weather text;
									// empty temperatures are sent as "" while empty weather text
									// becomes "暂无".
									Application.getInstance().getApplicationContext().getContentResolver()
									.update(Uri.parse("content://com.lanrolix.usercityprovider/update_user_city"), null, null, 
											new String[]{"" + citycode, 
											TextUtils.isEmpty(model.getWeatherinfo().get(0).getInfo().get(0).getHightemp()) ? "" : model.getWeatherinfo().get(0).getInfo().get(0).getHightemp().trim(),
											TextUtils.isEmpty(model.getWeatherinfo().get(0).getInfo().get(0).getLowtemp()) ? "" : model.getWeatherinfo().get(0).getInfo().get(0).getLowtemp().trim(),
											TextUtils.isEmpty(model.getWeatherinfo().get(0).getInfo().get(0).getWeatherinfo()) ? "暂无" : model.getWeatherinfo().get(0).getInfo().get(0).getWeatherinfo().trim()});
								}
							}
						}
					}

					@Override
					public void TaskFaild(String url) {
					}
				}, cityCode);

	}

	/**
	 * 检测字符串是否为null或空，是则返回"暂无"
	 */
	private String checkNull(String str) {
		// Only null or an empty string are replaced; whitespace-only input is returned unchanged.
		if (str == null || "".equalsIgnoreCase(str)) {
			return "暂无";
		}
		return str;
	}

	/**
	 * 获取更新时间描述
	 */
	private String getUpdateTimeStr(String timeStr) {
	String returnStr = null;
		if (timeStr == null) {
			returnStr = null;
		} else {
			try {

				// 输入Str格式：yyyy-MM-dd HH:mm:ss
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				Date date = sDateFormat.parse(timeStr);// 时间字符串转Date
				Date currentDate = new Date();// 获取系统时间的Date
				// Age of the publish time in milliseconds; a future time makes it negative.
				long dt = currentDate.getTime() - date.getTime();

				// Integer division truncates each unit, e.g. 90 minutes gives minute 90, hour 1,
				// day 0, so "1小时前更新".
				long day = dt / (60 * 60 * 1000 * 24);
				long hour = dt / (60 * 60 * 1000);
				long minute = dt / (60 * 1000);
				// A month counts as 30 days and a year as 365; the long literal keeps these
				// divisors in long.
				long month = dt / (1000L * 60 * 60 * 24 * 30);
				long year = dt / (1000L * 60 * 60 * 24 * 365);

				// Also catches a negative age, so a future publish time reads as just updated.
				if (minute <= 0) {
					returnStr = "刚刚更新";
				} else if (hour < 1) {
					returnStr = minute + "分钟前更新";
				} else if (day < 1) {
					returnStr = hour + "小时前更新";
				} else if (month < 1) {
					returnStr = day + "天前更新";
				} else if (year < 1) {
					returnStr = month + "月前更新";
				} else {
					returnStr = "很久前更新";
				}
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparseable time yields null rather than a message.
				returnStr = null;
			}
		}
		return returnStr;

	}

}
