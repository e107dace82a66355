/*
 * Splash screen that slides a wide background image across the display for 3 s while it finds a
 * city, requests that city's weather and fetches version data, then opens SlidingActivity. On
 * first run (no stored "version") it starts Baidu location; otherwise it loads weather for a
 * stored city at once. JumpPageHandler joins the two paths: the animation's end posts
 * ANIMATIONEND, and ACTIVITYEND leaves only once isAnimationEnd is set. Most results go into
 * static GlobleVariable fields, which SlidingActivity receives in place of intent extras.
 */
package com.lanrolix.slidingmenu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.manager.WeatherManager;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserSavaBean;
import com.lanrolix.slidingmenu.model.VersionModel;
import com.lanrolix.slidingmenu.model.WeatherInfoMainModel;
import com.lanrolix.slidingmenu.util.AddPointsUtil;
import com.lanrolix.slidingmenu.util.ProfileUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class IndexActivity extends Activity implements IHttpTaskCallBack{
	/**
	 * Key under which TaskSuccess stores the weather model in the "weatherobj" preferences, and
	 * which isDataExist reads back.
	 */
	private static final String SPNAME = "weather_obj";
	HorizontalScrollView hscv;
	ImageView iv;
	private Animation animation_rotate;
	private AnimationSet animationset;
	/**
	 * Message codes for JumpPageHandler. ANIMATIONEND is sent once per pan, and ACTIVITYEND may be
	 * sent by several paths.
	 */
	private static final int ACTIVITYEND = 1;
	private static final int ANIMATIONEND = 0;
	View firstguide;
	private SharedPreferences appinfo;
	private int screenW;
	/**
	 * Set only in onAnimationEnd. Any ACTIVITYEND handled before this flag is set does nothing.
	 */
	boolean isAnimationEnd;
	/**
	 * Filled asynchronously by checkVersion. It is still null at the jump if the reply has not
	 * arrived or failed.
	 */
	VersionModel versionModel;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = null;
	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 */
	Handler JumpPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The two checks exclude each other. If weather is already back, the activity leaves
			// now; otherwise the weather request is retried.
			case ANIMATIONEND:
				initAppInfo();

				if (GlobleVariable.isWeatherRequstBack) {
					JumpPageHandler.sendEmptyMessage(ACTIVITYEND);
				}
				if (!GlobleVariable.isWeatherRequstBack) {
					loadWeatherData();
				}
				break;
			case ACTIVITYEND:
				// Guards against leaving before the pan ends, and against leaving twice. A weather
				// reply that comes in during the animation lands here and is ignored.
				if (isAnimationEnd && !isFinishing()) {
					Intent intent = new Intent(IndexActivity.this,
							SlidingActivity.class);
					Bundle mBundle = new Bundle();
					// The bundle stays empty, and the version data travels through GlobleVariable.
					GlobleVariable.versionModel = versionModel;
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		hscv = (HorizontalScrollView) findViewById(R.id.backscroll);
		iv = (ImageView) findViewById(R.id.bg);
		appinfo = getSharedPreferences("app_info", 0);
		firstguide = findViewById(R.id.firstguide);
		firstguide.setVisibility(View.GONE);
		initV();
		initJGPush();
		checkVersion();
		GlobleVariable.guessId = Utils
				.getSystemId(this);

		// runFrist stays true for this whole launch until initAppInfo writes "version" at the end
		// of the animation.
		if (runFrist()) {
			initBaiDuLocation();
		}
		if (!runFrist()) {
			loadWeatherData();
		}

		// Re-initialise the profile prompts when the last login was on an earlier day
		long lastTime = Long.valueOf(getSharedPreferences("app_info", 0)
				.getString("lastlogin", "0"));
		Long currentTime = System.currentTimeMillis();
		if (currentTime > lastTime && !AddPointsUtil.isSameDayOfMillis(currentTime, lastTime)) {
			ProfileUtil.initCommentProfile(this);
			ProfileUtil.initAppraiseProfile(this);
		}
		MobclickAgent.setDebugMode(false);
	}

	private void initV() {
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, used as the end point of the pan in startScroll.
		screenW = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Returns false and hides the guide when the stored flag is nonzero. For 0 it returns true and
	 * makes a tap on the guide hide it and restart the pan.
	 */
	private boolean checkIsFirstComing() {
		SharePreferenceUtil shareUtil = new SharePreferenceUtil(this,
				"firstCome");
		int isFirstComing = shareUtil.getFirstComing();
		if (isFirstComing != 0) {
			firstguide.setVisibility(View.GONE);
			return false;
		} else {
			firstguide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					firstguide.setVisibility(View.GONE);
					startScroll();
				}
			});
			return true;
		}
	}

	/**
	 * Chooses the display city. An exact match of the located name in the app city list wins and
	 * is added to the user's cities. Otherwise the first stored city is used, and if there is
	 * none, showCityNumber keeps its earlier value.
	 */
	private void loadWeatherData() {
		if (!TextUtils.isEmpty(GlobleVariable.locationCity)) {
			List<City> allCity = Application.getInstance().getCityList();
			boolean isLocationedCity = false;
			// Matches the raw located name, whose weather is then requested below.
			for (City c : allCity) {
				if (GlobleVariable.locationCity.equals(c.getCity())) {

					City locationCity = new City();
					locationCity.setCity(Utils
							.parseCityName(c.getCity()));
					locationCity.setNumber(c.getNumber());
					locationCity.setFirstPY("0");
					GlobleVariable.showCityNumber = c.getNumber();
					GlobleVariable.showCityName = Utils
							.parseCityName(GlobleVariable.locationCity);
					if (!GlobleVariable.locationCity
							.equals(UserCityDBManger.getInstance()
									.queryFistCityName())) {
						// Caps the user list at seven. With 7 cities already stored, size() < 7
						// fails and the located city is not saved.
						if (UserCityDBManger.getInstance().queryAllUserCity()
								.size() < 7) {
							UserCityDBManger.getInstance().addCity("usercity",
									locationCity);
						}
					}
					isLocationedCity = true;
					break;
				}
			}
			if (!isLocationedCity) {
				String cityName = UserCityDBManger.getInstance()
						.queryFistCityName();
				if (!TextUtils.isEmpty(cityName)) {
					GlobleVariable.showCityNumber = UserCityDBManger
							.getInstance().queryNumberByCity(cityName);
					GlobleVariable.showCityName = Utils
							.parseCityName(cityName);
				}
			}
		} else {
			String cityName = UserCityDBManger.getInstance()
					.queryFistCityName();
			if (!TextUtils.isEmpty(cityName)) {
				GlobleVariable.showCityNumber = UserCityDBManger.getInstance()
						.queryNumberByCity(cityName);
				GlobleVariable.showCityName = Utils
						.parseCityName(cityName);
			}
		}

		// parseInt throws on a non-numeric city number. With no number, no request is made and the
		// splash leaves on the post-animation timer.
		if (GlobleVariable.showCityNumber != null)
			WeatherManager.getInstance().getWeather(
					Integer.parseInt(GlobleVariable.showCityNumber));
		// Overwrites locationCity with the first stored name, which TaskSuccess then passes to
		// updateUserCity.
		if (UserCityDBManger.getInstance().isHaveLocationCity()) {
			GlobleVariable.locationCity =UserCityDBManger.getInstance().queryFistCityName();
		}
	}
	
	/**
	 * Queries with a single equality condition on the field "code". Timeout and failure leave
	 * versionModel as it was.
	 */
	private void checkVersion(){
		List<QueryObject> conditions =new LinkedList<QueryObject>();
		QueryObject code =new QueryObject();
		code.setFiledname("code");
		code.setFiledvalue_str("BANBENGENGXIN");
		code.setOperator("=");
		conditions.add(code);
		HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {
			
			@Override
			public void TimeOut(String result) {
				
			}
			
			@Override
			public void TaskSuccess(String result, int flag) {
				Type t = new TypeToken<VersionModel>() {
				}.getType();
				Gson gson = new Gson();
				versionModel = gson.fromJson(result, t);
			}
			
			@Override
			public void TaskFaild(String result) {
				
			}
		}, "4", null, null, true, conditions, false, null, false, 0, 0); 
	}

	/**
	 * A 5000 ms scan span repeats fixes every 5 s. The client stops once a city name arrives or the
	 * splash is destroyed, so until then each null or cityless fix triggers another
	 * loadWeatherData() from stored cities.
	 */
	private void initBaiDuLocation() {
		// Uses the client owned by Application, so onDestroy must unregister this listener from
		// it.
		mLocationClient = ((Application) getApplication()).mLocationClient;
		myListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location == null) {
					loadWeatherData();
					return;
				} else {
					// Set for any non-null fix, even one with no city name.
					GlobleVariable.isLocationBack = true;
				}
				if (TextUtils.isEmpty(location.getCity())) {
					loadWeatherData();
				} else {
					GlobleVariable.locationCity = location.getCity();
					Log.v("LocationCity", GlobleVariable.locationCity);
					// Stopped before loading weather so no further fixes re-run the city
					// selection.
					mLocationClient.stop();
					loadWeatherData();
				}
			}
		};
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		// Requests address data so fixes can carry a city name.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initJGPush() {
		// Push is on unless the user saved "messagepush" as false.
		boolean isPush = appinfo.getBoolean("messagepush", true);

		if (isPush) {
			JPushInterface.init(getApplicationContext());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning to this activity restarts the pan from the left.
		startScroll();
	}

	private void startScroll() {
		// 重写scrollview中view的滑动事件
		hscv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Posted so iv.getRight() is read after layout. For screenW 1080 and a right edge of 2160,
		// the image moves by -1080 px and ends flush with the screen's right edge.
		hscv.post(new Runnable() {
			public void run() {
				animation_rotate = new TranslateAnimation(0, screenW
						- iv.getRight(), 0, 0);
				animation_rotate.setDuration(3000);
				animationset = new AnimationSet(false);
				animationset.addAnimation(animation_rotate);
				// Keeps the image at its end position instead of snapping back.
				animationset.setFillAfter(true);
				iv.startAnimation(animationset);

				animationset.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Set before the message is queued, so the resulting ACTIVITYEND passes
						// its gate.
						isAnimationEnd = true;
						JumpPageHandler
								.sendEmptyMessage(ANIMATIONEND);
						// Fallback: without a weather reply, the activity still leaves 200 ms
						// after the pan ends. isFinishing() stops a second departure if a reply
						// also triggers one.
						if (!GlobleVariable.isWeatherRequstBack) {
							JumpPageHandler.sendEmptyMessageDelayed(
									ACTIVITYEND, 200);
						}

					}
				});
			}
		});
	}

	/**
	 * True when a weather model is cached under the same file and key that TaskSuccess writes.
	 */
	private boolean isDataExist() {
		WeatherInfoMainModel model = (WeatherInfoMainModel) SharePreferenceUtil
				.getObjectFromShare(this, "weatherobj", "weather_obj");
		if (model == null) {
			return false;
		}
		return true;
	}

	private void initAppInfo() {

		// On later launches this restores the saved login. The catch covers a missing user object,
		// whose null getUsertoken call throws NullPointerException.
		if (!runFrist()) {
			try {
				Utils.getUserInfo();
				UserSavaBean userBean = (UserSavaBean) SharePreferenceUtil
						.getObjectFromShare(this, "app_info", "userobj");
				if (!TextUtils.isEmpty(userBean.getUsertoken())) {
					GlobleVariable.userBean = userBean;
					GlobleVariable.isLogined = true;
				}
			} catch (NullPointerException e) {

			}
			if (TextUtils.isEmpty(GlobleVariable.locationCity)) {
				GlobleVariable.showCityName = Utils.parseCityName(UserCityDBManger
						.getInstance().queryFistCityName());
			}
		} else {

			// Storing the version makes runFrist false for every later launch.
			SharedPreferences.Editor editor = appinfo.edit();
			editor.putString("version",
					Utils.getCurrentVsesion(getApplicationContext()));
			editor.commit();
			// On first run with no located city there is no weather to wait for, so the activity
			// leaves now.
			if (TextUtils.isEmpty(GlobleVariable.locationCity)) {
				JumpPageHandler.sendEmptyMessage(ACTIVITYEND);
			}
		}
	}

	/**
	 * True until initAppInfo has stored a version string.
	 */
	private boolean runFrist() {
		if (TextUtils.isEmpty(appinfo.getString("version", ""))) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The client and its listener outlive the splash when no city was located, so they are
		// released here.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void TimeOut(String result) {

	}

	@Override
	public void TaskSuccess(String result, int flag) {
		switch (flag) {
		case 111:

			Type t = new TypeToken<WeatherInfoMainModel>() {
			}.getType();
			// Set before the data check, so a later ANIMATIONEND still leaves directly even when
			// this reply has no usable data.
			GlobleVariable.isWeatherRequstBack = true;
			Gson gson = new Gson();
			WeatherInfoMainModel model = gson.fromJson(result, t);

			// Only a reply with at least one day of info is cached and written to the user city
			// row. The row gets the first day's high and low, trimmed or "", and a fixed
			// placeholder text when the description is empty.
			if (model.getWeatherinfo() != null
					&& !model.getWeatherinfo().isEmpty()
					&& model.getWeatherinfo().get(0).getInfo().size() > 0) {
				SharePreferenceUtil.saveObjectToShare(this, "weatherobj",
						SPNAME, model);
				UserCityDBManger
						.getInstance()
						.updateUserCity(
								GlobleVariable.locationCity,
								(TextUtils.isEmpty(model.getWeatherinfo()
										.get(0).getInfo().get(0).getHightemp()) ? ""
										: model.getWeatherinfo().get(0)
												.getInfo().get(0).getHightemp()
												.trim()),
								(TextUtils.isEmpty(model.getWeatherinfo()
										.get(0).getInfo().get(0).getLowtemp()) ? ""
										: model.getWeatherinfo().get(0)
												.getInfo().get(0).getLowtemp()
												.trim()),
								(TextUtils.isEmpty(model.getWeatherinfo()
										.get(0).getInfo().get(0)
										.getWeatherinfo()) ? "暂无"
										: model.getWeatherinfo().get(0)
												.getInfo().get(0)
												.getWeatherinfo().trim()));
				JumpPageHandler.sendEmptyMessage(ACTIVITYEND);
			}
			break;
		}
	}

	@Override
	public void TaskFaild(String result) {

	}

	/**
	 * Builds JSON holding the MAC and a device id. The id falls back from the telephony id to the
	 * MAC, then to ANDROID_ID, and the method returns null if any step throws.
	 */
	private String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Static flag, true between onResume and onPause.
	 */
	public static boolean isForeground = false;

}
