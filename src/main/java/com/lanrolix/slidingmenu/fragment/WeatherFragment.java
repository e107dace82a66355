/*
 * Shows the selected city's current weather and five-day forecast from the WeatherManager cache,
 * with a live-stream banner and a slideshow above it. The view is inflated in getFragmentView,
 * wired in onActivityCreated and redrawn in OnWeatherChanged and onResume. Weather data flows
 * through updateData into the text views, the shared share text, the "city" preferences and the
 * forecast grid. getWeatherInfo turns today's daytime text into a code in currentWeather, which
 * then picks both the animated background fragment and the title colours. HTTP results arrive in
 * TaskSuccess under flags 109, 110 and 112, and GlobleVariable flags decide which requests are
 * still sent.
 */
package com.lanrolix.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.VideoLivePlayingActivity;
import com.lanrolix.slidingmenu.adapter.pillarAdapter;
import com.lanrolix.slidingmenu.fragment.dynamicweather.CloudyDayFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.CloudyNightFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.DynamicWeatherFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.NightFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.RainFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.SnowFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.SunnyFragment;
import com.lanrolix.slidingmenu.fragment.dynamicweather.ThunderFragment;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.intefaces.IWeatherManagerCaller;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.manager.WeatherManager;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VersionModel;
import com.lanrolix.slidingmenu.model.VideoEntryModel;
import com.lanrolix.slidingmenu.model.VideoLiveModel;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel;
import com.lanrolix.slidingmenu.model.WeatherInfoListModel;
import com.lanrolix.slidingmenu.model.WeatherInfoMainModel;
import com.lanrolix.slidingmenu.model.WeatherinfoModel;
import com.lanrolix.slidingmenu.model.WeekDate;
import com.lanrolix.slidingmenu.services.AutoUpdateWeatherServices;
import com.lanrolix.slidingmenu.services.IAutoUpdateWeatherStataChanged;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CountDownButton;
import com.lanrolix.slidingmenu.view.Panel;
import com.lanrolix.slidingmenu.view.SlideShowView;
import com.lanrolix.slidingmenu.widget.MySimplePopMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives HTTP results through IHttpTaskCallBack and weather events through
 * IWeatherManagerCaller; it registers as a weather caller in getFragmentView and unregisters in
 * onDestroyView.
 */
public class WeatherFragment extends BaseFragment implements
		IHttpTaskCallBack, IWeatherManagerCaller{

	/**
	 * Taken from GlobleVariable.versionModel, which versionUp clears straight away, so each value
	 * placed there is handled by only one fragment.
	 */
	private VersionModel versionModel;
	
	/**
	 * Runs topPannelTimerTask once, 15000 ms after initTopPanel; onDestroyView cancels it.
	 */
	private Timer topPanelTimer; 

	private TextView tv_title;

	private TextView tv_state;

	private TextView tv_countdown;
	private Button weatherPlay;
	
	private Button btn_shareWeather;
	
	private TextView headWeather;
	private TextView tv_wet;
	
	private TextView tv_date;
	private TextView weatherInfo;
	private TextView tv_sendTime;
	private TextView tv_temp_low_high;
	private TextView tv_wind;
	private GridView gridPillar;
	
	/**
	 * Weather code written by getWeatherInfo, one of 8101, 8102, 8103, 8104, 8106 or 8107; while
	 * still 0 it falls into the default branch of every switch.
	 */
	private int currentWeather;
	/**
	 * Live object parsed from the flag 110 response; initLive reads its times and showLivePlaying
	 * reads its url and first object id.
	 */
	VideoLiveModel model;

	private String mLiveLogourl;
	private static final String ENTRY_NAME = "live_entry_obj";
	private static final String SPNAME = "weather_obj";

	/**
	 * True while the bottom panel is closed; getDate uses it to choose which weekday format
	 * TimeUtil gives.
	 */
	private boolean	weatherBottom = true;
	private FragmentTransaction t;
	/**
	 * The animated background placed in R.id.center; each new one replaces the last, and onDestroy
	 * removes whichever is current.
	 */
	private DynamicWeatherFragment dynFragment;
	
	private VideoSlideShowModel mSlideShowModel = null;

	private SlideShowView sv;
	/**
	 * Live state read by both play handlers: 1 opens the player, 0 means the live has ended and -1
	 * means it is counting down to the start. Being static, its value is shared by every instance
	 * and outlives this fragment.
	 */
	private static  int playType;

	private Panel topPanel,buttomPanel;
	private PopupWindow mPopupWindow;
	private MySimplePopMenu popMenu;

	private ImageView upDownArrow;

	/**
	 * Number of forecast rows needed; FORECAST_DAY - 5, - 4 and - 3 index rows 0, 1 and 2, which
	 * updateData treats as today, tomorrow and the day after.
	 */
	public static final int FORECAST_DAY = 5;
	
	/**
	 * Text passed to the share board; it stays empty until updateData builds it, and the share
	 * button only shows a toast until then.
	 */
	private static String shareContent;
	
	/**
	 * Set when AutoUpdateWeatherServices connects; until then updateData skips the change notice.
	 */
	private IAutoUpdateWeatherStataChanged mIAutoChanged;
	/**
	 * Non-null once bindService has been called, so updateData binds only once and onDestroy
	 * unbinds only if a bind happened.
	 */
	private  Intent intentServices;
	
	/**
	 * Publish time and city last drawn by OnWeatherChanged; a change in either triggers a redraw.
	 */
	private String oldPublishTime;
	private String oldCityCode;
	
	/**
	 * The service's binder is cast to IAutoUpdateWeatherStataChanged, so the bound service must
	 * return a binder of that type; a disconnect leaves the field unchanged.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, 
				IBinder service) {
			mIAutoChanged = 
					(IAutoUpdateWeatherStataChanged) service;
		}
	};
	
	/**
	 * Runs on the Timer thread, so closing the panel is posted to the view's thread, while
	 * sendHttpRequest is called directly and re-sends any request whose GlobleVariable flag is
	 * still unset.
	 */
	private TimerTask topPannelTimerTask = new TimerTask() {
		
		@Override
		public void run() {
			topPanel.post(new Runnable() {
				@Override
				public void run() {
					topPanel.setOpen(false, true);
				}
			});
			sendHttpRequest();
		}
	};

	/**
	 * Redraws only the date line, so that the weekday format follows the bottom panel state; it
	 * uses the same data guard as updateData.
	 */
	private void updateWeek() {
		WeatherinfoModel model = WeatherManager.getInstance().getCurModel();
		if (model == null
				|| WeatherManager.getInstance().getModel().getWeatherinfo().size() == 0
				|| WeatherManager.getInstance().getModel().getWeatherinfo()
						.get(0).getInfo().size() == 0) {
			DebugUtil.LogInfo("WeatherFragment", "天气数据有问题");
			return;
		}
		// getDate returns "" for a short string, and checkNull turns that into the placeholder.
		tv_date.setText(checkNull(getDate(model.getDate().trim())));

	}

	/**
	 * Fills the header from two rows: the current model for temperature, wind, humidity and
	 * publish time, and forecast row 0 for today's text and low and high. It then builds the share
	 * text, saves a summary, broadcasts, starts the auto-update service and rebuilds the forecast
	 * grid. A missing field can throw part-way through, so callers may see only some views
	 * updated.
	 */
	private void updateData() {
		
		WeatherinfoModel model = WeatherManager.getInstance().getCurModel();
		if (model == null
				|| WeatherManager.getInstance().getModel().getWeatherinfo().size() == 0
				|| WeatherManager.getInstance().getModel().getWeatherinfo()
						.get(0).getInfo().size() == 0) {
			DebugUtil.LogInfo("WeatherFragment", "天气数据有问题");
			return;
		}

		// FORECAST_DAY - 5 is 0, so model2 is the first forecast row.
		WeatherinfoModel model2 = WeatherManager.getInstance().getModel()
				.getWeatherinfo().get(0).getInfo().get(FORECAST_DAY - 5);

		// The degree sign is removed so that, for example, "23℃" is shown as "23".
		String temp = checkNull(model.getTemp()).trim();
		if (temp != null && temp.contains("℃")) {
			temp = temp.replace("℃", "");
		}
		headWeather.setText(temp);
		weatherInfo.setText(checkNull(model2.getWeatherinfo12()).trim());

		// Shows how old the data is, such as "1小时前更新", or null when there is no publish date.
		tv_sendTime.setText(getUpdateTimeStr(model.getPublishDate()));
		tv_date.setText(checkNull(getDate(model.getDate().trim())));

 		tv_temp_low_high.setText(checkNull(model2.getLowtemp().trim()) + "~"
				+ checkNull(model2.getHightemp()).trim() + "℃");
 		
 		tv_wind.setText(checkNull(model.getWindd()).trim() + "风"
 				+ model.getWindLevel());
 		tv_wet.setText("湿度" + checkNull(model.getHumidity()).trim());
 		
 		// The full text also reads rows 1 and 2; if the list is shorter or a field there is null,
 		// the exception switches to a text with today's row only.
 		try{
 		shareContent = "嗨，注意天气变化哟～" + GlobleVariable.showCityName + " " +"今天"
 					+ " " + model2.getWeatherinfo() + " " + model2.getLowtemp().trim() + "~" 
 					+ model2.getHightemp().trim() + "℃" + " "/*风向风级*/ + model.getWindd().trim()
 					+ "风"+ model.getWindLevel() + " ;"
 					+ "明天"
 					+ " "+WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 4).getWeatherinfo() + " " 
 							+ WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 4).getLowtemp() + "~" 
 							+ WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 4).getHightemp() + "℃  " + ";"
 					+ "后天" 
 					 + " "+WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 3).getWeatherinfo() + " " 
 							+ WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 3).getLowtemp() + "~" 
 							+ WeatherManager.getInstance().getModel().getWeatherinfo()
 					.get(0).getInfo().get(FORECAST_DAY - 3).getHightemp() + "℃" + " "
 					+ getUpdateDataStr(model.getPublishDate());
 		}catch (Exception e){
 			shareContent = "嗨，注意天气变化哟～" + GlobleVariable.showCityName + " " + "今天"
 					+ " " + model2.getWeatherinfo() + " " + model2.getLowtemp().trim() + "~" 
 					+ model2.getHightemp().trim() + "℃" + " "/*风向风级*/ + model.getWindd().trim()
 					+ "风" + model.getWindLevel()
 					 + getUpdateDataStr(model.getPublishDate());
 		}
 		
 		// Saves the shown city, its code, today's low and high, the age text and the weather text
 		// under the "city" preferences.
 		SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(
				getActivity(), "city");
		mSharePreferenceUtil.setCity(GlobleVariable.showCityName);
		mSharePreferenceUtil.setCityCode(GlobleVariable.showCityNumber);
		mSharePreferenceUtil.setSimpleClimate(checkNull(model2.getLowtemp())
				.trim());
		mSharePreferenceUtil.setSimpleTemp(checkNull(model2.getHightemp())
				.trim());
		mSharePreferenceUtil.setTime(getUpdateTimeStr(model.getPublishDate()));

		// Prefers row 0's daytime text; otherwise it builds one from the current model's two
		// halves, so halves A and B give "A转B" and two equal halves give A alone.
		if (!TextUtils.isEmpty(model2.getWeatherinfo12()))
			mSharePreferenceUtil.setWeatherInfo(model2.getWeatherinfo12());
		else {// 如果不存在12点前天气,进行12点前,12点后拼接
			if (checkNull(model.getWeatherinfo12()).trim().equals(
					checkNull(model.getWeatherinfo24()).trim()))
				mSharePreferenceUtil
						.setWeatherInfo(checkNull(model.getWeatherinfo12())
								.trim());
			else
				mSharePreferenceUtil.setWeatherInfo(checkNull(
						model.getWeatherinfo12()).trim()
						+ "转"
						+ checkNull(model.getWeatherinfo24()).trim());
		}
		// 添加当前温度
		mSharePreferenceUtil
				.setcurrentTemp(checkNull(model.getTemp()).trim());

		/* 发送天气更新广播 */
		Intent intent = new Intent();
		// Announces the stored update with a broadcast of this action once the preferences are
		// written.
		intent.setAction("com.way.action.update_weather");
		getActivity().sendBroadcast(intent);
		
		/*启动天气自动更新服务*/
		if (getActivity().getSharedPreferences("app_info", 
				Context.MODE_PRIVATE).getInt("autoupdateweather", 60) > 0){
			if (intentServices ==null){
				intentServices = new Intent(getActivity(), AutoUpdateWeatherServices.class);
				getActivity().bindService(intentServices, 
						conn, Context.BIND_AUTO_CREATE);
			}
			if (mIAutoChanged != null)
			mIAutoChanged.AutoUpdateWeatherChanged();
		}
		
		setList();

	}

	/**
	 * Formats a publish time as month and day plus "发布。", with the zero-based month shifted up by
	 * one; an unparsable time falls back to the current moment, and a null time returns null.
	 */
	private String getUpdateDataStr(String publishDate) {

		if (publishDate == null) {
			return null;
		}
		Date d1 = null;
		Calendar dCalendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			d1 = (Date) df.parse(publishDate);
		} catch (ParseException e) {
			e.printStackTrace();
			d1 = new Date();
		}
		dCalendar.setTime(d1);
		String dateStr = (dCalendar.get(Calendar.MONTH) + 1) + " 月 "
				+ dCalendar.get(Calendar.DATE) + " 日 发布。";

		return dateStr;
	}

	/**
	 * Turns the time since publication into a relative label, using whole units with a month taken
	 * as 30 days and a year as 365. For example, 90 minutes gives minute 90, hours 1 and days 0,
	 * so "1小时前更新". 45 days gives month 1 and year 0, so "1月前更新". A publish time in the future
	 * makes minute negative and gives "刚刚更新"; a parse failure returns null.
	 */
	private String getUpdateTimeStr(String publishDate) {
		if (publishDate == null) {
			return null;
		}
		Date d1 = null;
		Date d2 = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 发布时间
		try {
			d1 = (Date) df.parse(publishDate);
			// 此刻时间
			d2 = new Date();
			// 此刻时间与发布时间比较
			long diff = d2.getTime() - d1.getTime();
			long year = diff / (24L * 60 * 60 * 1000 * 365);
			long month = diff / (24L * 60 * 60 * 1000 * 30);
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = diff / (1000 * 60 * 60);
			long minute = diff / (60 * 1000);

			if (minute <= 0) {
				return "刚刚更新";
			} else if (hours < 1) {
				return String.valueOf(minute) + "分钟前更新";
			} else if (days < 1) {
				return String.valueOf(hours) + "小时前更新";
			} else if (month < 1) {
				return String.valueOf(days) + "天前更新";
			} else if (year < 1) {
				return String.valueOf(month) + "月前更新";
			} else {
				return "很久前更新";
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Parses with android.text.format.Time, whose parse throws TimeFormatException on a malformed
	 * string; normalize fills in the weekday that TimeUtil formats. Strings of six characters or
	 * fewer return "" without parsing.
	 */
	private String getDate(String str) {
		String date = "";
		if (str == null || str.length() <= 6)
			return date;
		Time t = new Time();
		t.parse(str);
		t.normalize(false);
		date = String.valueOf(t.month + 1) + "月" + String.valueOf(t.monthDay)
				+ "日";
		if (weatherBottom == true) {
			date += " " + TimeUtil.getWeekOfDate(t);
		} else {
			date += " " + TimeUtil.getWeekOfDate2(t);
		}

		return date;
	}

	/**
	 * Only null and "" are replaced by the placeholder; a blank string of spaces is returned
	 * unchanged.
	 */
	private String checkNull(String str) {
		if (null == str || "".equalsIgnoreCase(str))
			return "暂无";
		return str;
	}

	/**
	 * The slideshow is set up before sendHttpRequest because the flag 112 response fills sv.
	 * updateData runs inside a try, so bad weather data ends in a toast instead of stopping the
	 * setup of the panels and the version check.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridPillar = (GridView) getView().findViewById(R.id.grid_pillar);
		
		weatherPlay = (Button) getView().findViewById(R.id.weather_play);

		tv_title = (TextView) getView().findViewById(R.id.send_msg_time);
		tv_state = (TextView) getView().findViewById(R.id.live_msg1);
		tv_countdown = (TextView) getView().findViewById(R.id.textStartTime);

		btn_shareWeather = (Button) getView().findViewById(R.id.btn_weatherfragment_share);
		
		
		headWeather = (TextView) getView().findViewById(R.id.textTemp);
		weatherInfo = (TextView) getView().findViewById(R.id.textView4);
		tv_sendTime = (TextView) getView().findViewById(R.id.sendtime);
		tv_date = (TextView) getView().findViewById(R.id.date);
		tv_temp_low_high = (TextView) getView()
				.findViewById(R.id.temp_low_high);
		tv_wind = (TextView) getView().findViewById(R.id.wind);
		tv_wet = (TextView) getView().findViewById(R.id.wet);

		headWeather.setTypeface(Utils.typeFace(getActivity(), 1));

		tv_title.setText("——");
		tv_state.setText("");
		tv_countdown.setText("");

		weatherPlay.setVisibility(View.VISIBLE);
		initSlideShow();
		sendHttpRequest();
		// shareBitmap starts as the launcher icon and is replaced by the screenshot only when the
		// listener gets a non-null bitmap. openShareBoard is called right after takeScrShot, so it
		// uses whichever bitmap the field holds at that moment.
		btn_shareWeather.setOnClickListener(new View.OnClickListener() {
			
			private Bitmap shareBitmap;

			@Override
			public void onClick(View v) {
				
				if(TextUtils.isEmpty(shareContent)){
					Toast.makeText(getActivity(), "天气信息加载未完成，请稍候再试！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				shareBitmap = BitmapFactory.decodeResource(
						Application.getInstance().getResources(), 
							R.drawable.ic_launcher);
				
				
				UMAppAdapter appAdapter = new UMAppAdapter(getActivity());
				UMShakeService mShakeController = UMShakeServiceFactory.getShakeService("com.umeng.share");
				mShakeController.takeScrShot(getActivity(), appAdapter, 
						new UMScrShotController.OnScreenshotListener() {
					
					@Override
					public void onComplete(Bitmap bmp) {
						if (bmp != null)
							shareBitmap = bmp;
					}
				});
								
				Utils.openShareBoard(getActivity(), null, shareContent
						, new UMImage(getActivity(), shareBitmap)
					, null, "99",  "0" , 1);
			}
		});
		
		try {
			updateData();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "天气数据未刷新成功", Toast.LENGTH_SHORT).show();
		}
		
		//初始化下拉框
		initTopPanel();
		//天气预报列表控件
		initButtonPanel();

		//显示版本更新框
		versionUp();
	}
	
	/**
	 * Opens the top panel and schedules the single task that closes it after 15000 ms.
	 */
	private void initTopPanel(){
		topPanel = (Panel) getView().findViewById(R.id.topPanel);
		upDownArrow = (ImageView) getView().findViewById(R.id.upDownArrow);
		topPanel.setOpen(true, false);
		//15秒后，收回顶部panel框
		topPanelTimer = new Timer();
		topPanelTimer.schedule(topPannelTimerTask, 15000);
	}
	
	/**
	 * Opening the bottom panel hides the top panel, switches the weekday format and flips the
	 * arrow; closing it reverses all three. OnWeatherChanged calls this method again, which sets a
	 * new panel listener and adds another one-shot layout listener.
	 */
	private void initButtonPanel(){
		buttomPanel = (Panel) getView().findViewById(R.id.buttomPanel);
		buttomPanel.setOnPanelListener(new Panel.OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				weatherBottom = false;
				updateWeek();
				topPanel.setVisibility(View.GONE);
				upDownArrow.setBackgroundResource(R.drawable.downbtn);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				weatherBottom = true;
				updateWeek();
				topPanel.setVisibility(View.VISIBLE);
				upDownArrow.setBackgroundResource(R.drawable.upbtn);
			}
		});


		final FrameLayout fl = (FrameLayout)getView().findViewById(R.id.center);  
		final ViewTreeObserver vto = fl.getViewTreeObserver();
		// After layout, the holder is given the center frame's height minus the bar's height, for
		// example 800 - 120 = 680 px, so the open panel fills the frame below its bar. The
		// listener removes itself, so this runs once per call.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

			@SuppressWarnings("deprecation")
			@Override 
			public void onGlobalLayout() { 
				int flHeight = fl.getMeasuredHeight();
				RelativeLayout.LayoutParams layoutParams = 
					(RelativeLayout.LayoutParams) fl.getLayoutParams();
				LinearLayout llbar = (LinearLayout) getView()
												.findViewById(R.id.buttomPanelBar);
				int barHeight = llbar.getMeasuredHeight();

				LinearLayout ll = (LinearLayout)getView()
						          .findViewById(R.id.buttom_pannel_holder);
				LinearLayout.LayoutParams llp = 
					(LinearLayout.LayoutParams) ll.getLayoutParams();
				llp.height = flHeight - barHeight;				
				ll.setLayoutParams(llp);
				ViewTreeObserver obs = fl.getViewTreeObserver();  
				obs.removeGlobalOnLayoutListener(this);  
			} 
		});    
		
		final ScrollView hsv = (ScrollView)getView().findViewById(R.id.sv_pillar);
		// Lifting a finger in the forecast scroll view closes the bottom panel; returning false
		// leaves the touch to the ScrollView, so scrolling still works.
		hsv.setOnTouchListener( new  View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction()==MotionEvent.ACTION_UP){
					buttomPanel.setOpen(false, true);
				}
				
				return false;
			}
		});	
		
	}
	/**
	 * Builds a new adapter from initWeekDate on each call, which may be null when there are fewer
	 * than FORECAST_DAY rows.
	 */
	private void setList() {
		List<WeekDate> weekDateList = initWeekDate();
		pillarAdapter pAdp = new pillarAdapter(getActivity(), weekDateList);
		gridPillar.setAdapter(pAdp);
		gridPillar.requestDisallowInterceptTouchEvent(false);
	}
	
	/**
	 * Makes one WeekDate for each of the first FORECAST_DAY rows, then adds the bar sizes from
	 * getPillarHeight. Day i's date is today plus i days, and normalize carries past the month
	 * end, so monthDay 30 plus 2 moves into the next month. It returns null if the list has fewer
	 * than FORECAST_DAY rows.
	 */
	List<WeekDate> initWeekDate(){
		
		List<WeekDate> weekDateList = new ArrayList<WeekDate>();

			List<WeatherinfoModel> weatherList = WeatherManager.getInstance()
					.getModel().getWeatherinfo().get(0).getInfo();
			if (weatherList.size() >= FORECAST_DAY) {
				for (int i = 0; i < FORECAST_DAY; i++) {
					Time now = new Time();
					now.setToNow();
					now.monthDay += i;
					now.normalize(false);

					WeatherinfoModel model = weatherList.get(i);
					WeekDate date = new WeekDate();
					date.setDate(now);
					date.setTempMax(checkNull( model.getHightemp()).trim());
					date.setTempMin(checkNull(model.getLowtemp()).trim());
					date.setWeatherDay(WeekDate
							.weatherToDate(model.getWeatherinfo12()));
					date.setWeatherNight(WeekDate
							.weatherToDate(model.getWeatherinfo24()));
					date.setWing(model.getWindd12().trim() + "风");
					// A breeze row gets "<" before its wind scale.
					if (model.isBreeze())
					{
						date.setWingScale("<"+checkNull( model.getWindv12().trim()));
					}
					else
					{
						date.setWingScale(checkNull( model.getWindv12().trim()));
					}
					weekDateList.add(date);
				}

				PillarInfo[] ph = getPillarHeight(weekDateList);
				for (int i = 0; i < FORECAST_DAY; i++) {
					weekDateList.get(i).setPillarHeight(ph[i].getHeight());
					weekDateList.get(i).setPillarTopHeight(
							ph[i].getTopHeight());
					weekDateList.get(i).setPillarBottomtHeight(
							ph[i].getBottomHeight());
				}

				return weekDateList;
			}
			return null;

	}
	/**
	 * Redraws only when the cache holds data for the shown city and either the publish time or the
	 * city differs from the last one drawn. On the first call oldPublishTime is null, so the
	 * publish-time test is true and oldCityCode, still null, is never read. Integer.parseInt
	 * throws if showCityNumber is not numeric.
	 */
	@Override
	public void OnWeatherChanged() {
		WeatherInfoMainModel model = WeatherManager.getInstance()
				.getWeatherInfoMainModel(
						Integer.parseInt(GlobleVariable.showCityNumber));
		if (model != null) {
			WeatherinfoModel curModel = WeatherManager.getInstance()
					.getCurModel();
			if (curModel != null
					&& (!curModel.getPublishDate().equals(oldPublishTime) || !oldCityCode
							.equals(GlobleVariable.showCityNumber))) {
				oldCityCode = GlobleVariable.showCityNumber;
				oldPublishTime = curModel.getPublishDate();
				// The running and request-back flags are set before updateData so that other code
				// reading GlobleVariable sees the request as finished.
				GlobleVariable.IsRunning = false;
				GlobleVariable.isWeatherRequstBack = true;
				updateData();
				createWeatherPage();
				initButtonPanel();
				GlobleVariable.isCityChanged = false;
			}
		}
	}

	/**
	 * With no cached data for the shown city, showDefault is called; otherwise the change goes
	 * through the same gate as a weather update.
	 */
	@Override
	public void OnCityChanged() {
		WeatherInfoMainModel model = WeatherManager.getInstance()
				.getWeatherInfoMainModel(
						Integer.parseInt(GlobleVariable.showCityNumber));
		if (model == null) {
			showDefault();
		} else {
			OnWeatherChanged();
		}
	}

	private void showDefault() {
		
	}

	/**
	 * Holds one day's bar length and the gaps above and below it, all scaled so that the week's
	 * full range spans 100.
	 */
	private class PillarInfo {
		private int height = 0;
		private int top_height, bottom_height;

		public void setHeight(int val) {
			height = val;
		}

		public int getHeight() {
			return height;
		}

		public void setTopHeight(int val) {
			top_height = val;
		}

		public int getTopHeight() {
			return top_height;
		}

		public void setBottomHeight(int val) {
			bottom_height = val;
		}

		public int getBottomHeight() {
			return bottom_height;
		}
	}

	/**
	 * Scales each day's bar against the week's range, with the whole range mapped to 100. For
	 * example, max 30 and min 20 give x = 10. A day of 22~28 then gets h = 60, b = 20 and t = 20,
	 * which adds back to 100. Any temperature that is not an integer, including the checkNull
	 * placeholder, leaves every bar at 0. If every high and low are equal, x is infinite
	 * and each product is NaN, which casts to 0.
	 */
	private PillarInfo[] getPillarHeight(List<WeekDate> weekDateList) {
		int max, min;
		if (weekDateList != null) {
			// One entry per day is created before any parsing, so even the NumberFormatException
			// path returns a full array.
			PillarInfo[] pi = new PillarInfo[weekDateList.size()];
			for (int i = 0; i < weekDateList.size(); i++) {
				pi[i] = new PillarInfo();
			}

			try {
			max = Integer.valueOf(weekDateList.get(0).getTempMax());
			min = Integer.valueOf(weekDateList.get(0).getTempMin());

			for (int i = 1; i < weekDateList.size(); i++) {
				int t_max = Integer.valueOf(weekDateList.get(i).getTempMax());
				int t_min = Integer.valueOf(weekDateList.get(i).getTempMin());
				if (t_max > max)
					max = t_max;
				if (t_min < min)
					min = t_min;
			}
			float x = (float) (100.0 / (max - min));
			for (int i = 0; i < weekDateList.size(); i++) {
				int h = (int) ((Integer.parseInt(weekDateList.get(i).getTempMax()) - Integer
						.parseInt(weekDateList.get(i).getTempMin())) * x);
				int b = (int) ((Integer.parseInt(weekDateList.get(i).getTempMin()) - min) * x);
				int t = (int) ((max - Integer.parseInt(weekDateList.get(i)
						.getTempMax())) * x);
				pi[i].setHeight(h);
				pi[i].setTopHeight(t);
				pi[i].setBottomHeight(b);
			}
			} catch (NumberFormatException e) {
				return pi;
			}

			return pi;
		}
		return null;
	}

	/**
	 * Everything, including super.onResume, happens in createWeatherPage; Fragment throws
	 * SuperNotCalledException if super.onResume is not called.
	 */
	@Override
	public void onResume() {
		//resume时重新刷新下
		createWeatherPage();
		

	}

	/**
	 * getWeatherInfo must run first so that currentWeather is current before the background is
	 * chosen. The time of day is read as the number hour.minute: 7:05 gives 7.05 and 18:29 gives
	 * 18.29, both day, while 18:30 and 6:59 give night. This method also calls super.onResume,
	 * including when OnWeatherChanged calls it.
	 */
	private void createWeatherPage() {
		GlobleVariable.IsRunning = true;
		// 获取天气的状态
		getWeatherInfo();

		Time tNow = new Time();
		tNow.setToNow();
		// 分钟补零，使 "时.分" 可按小数比较
		String currentTime = tNow.hour + "." + (tNow.minute < 10 ? "0" : "") + tNow.minute;
		Double dCurrentTime = Double.valueOf(currentTime);
		if (dCurrentTime >= 07.00 && dCurrentTime < 18.30) {
			setDynamicWeatherDay();
		} else {
			setDynamicWeatherNight();
		}

		// 用来调整布局
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				buttomPanel.setPanelLevelMin();
			}
		};
		if (buttomPanel.isOpen()) {
			handler.postDelayed(r, 50);
		}
		super.onResume();

	}

	/**
	 * Replaces the background with the day fragment for currentWeather, where 8103 and 8106 share
	 * the cloudy scene and 0 or any other code gets the sunny one. The new fragment also becomes
	 * the bottom panel's move listener. commitAllowingStateLoss allows the commit after the
	 * activity has saved its state, and the title colour follows 200 ms later through message 0.
	 */
	private void setDynamicWeatherDay() {
		t = getActivity().getSupportFragmentManager().beginTransaction();

		switch (currentWeather) {

		case 8101:
			dynFragment = new SunnyFragment();

			break;

		case 8102:
			dynFragment = new RainFragment(false);

			break;

		case 8104:
			dynFragment = new SnowFragment(false);

			break;
		case 8103:
			dynFragment = new CloudyDayFragment();

			break;
		case 8106:
			dynFragment = new CloudyDayFragment();

			break;
		case 8107:
			dynFragment = new ThunderFragment();

			break;

		default:

			dynFragment = new SunnyFragment();

			break;
		}

		buttomPanel.setMoveListener(dynFragment);
		t.replace(R.id.center, dynFragment);
		t.commitAllowingStateLoss();
		changeColorHandler.sendEmptyMessageDelayed(0, 200);
	}
	
	

	/**
	 * Message 0 sets day title colours and message 1 sets night colours; it does nothing once the
	 * fragment has no activity, because the messages are delayed.
	 */
	@SuppressLint("HandlerLeak")
	Handler changeColorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null)
				return;
			switch (msg.what) {
			case 0:
				setDayTitleColor();
				break;
			case 1:
				setNightWeatherTitleColor();
				break;
			}
		};
	};

	/**
	 * Each code matches the day background picked in setDynamicWeatherDay; the cast needs the host
	 * activity to be a SlidingActivity.
	 */
	private void setDayTitleColor() {

		switch (currentWeather) {
		case 8101:
			((SlidingActivity) getActivity()).viewPageFragment
					.initTitleColor(R.color.sunday, R.color.sunday_line);
			break;
		case 8102:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.rainday, R.color.rainday_line);
			break;
		case 8104:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.snowday, R.color.snowday_line);
			break;
		case 8103:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.cloudy, R.color.cloudy_line);
			break;
		case 8106:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.cloudy, R.color.cloudy_line);
			break;
		case 8107:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.thunder, R.color.thunder_line);
			break;
		default:
			((SlidingActivity) getActivity()).viewPageFragment
					.initTitleColor(R.color.sunday, R.color.sunday_line);
			break;

		}
	}

	/**
	 * Same code mapping as the day version, except that clear weather gets NightFragment and rain
	 * and snow get their night forms; thunder uses the same fragment by day and by night.
	 */
	private void setDynamicWeatherNight() {
		t = getActivity().getSupportFragmentManager().beginTransaction();

		switch (currentWeather) {

		case 8101:
			dynFragment = new NightFragment();

			break;

		case 8102:
			dynFragment = new RainFragment(true);

			break;

		case 8104:
			dynFragment = new SnowFragment(true);

			break;
		case 8103:
			dynFragment = new CloudyNightFragment();

			break;
		case 8106:
			dynFragment = new CloudyNightFragment();

			break;
		case 8107:
			dynFragment = new ThunderFragment();

			break;

		default:

			dynFragment = new NightFragment();

			break;
		}

		buttomPanel.setMoveListener(dynFragment);
		t.replace(R.id.center, dynFragment);
		t.commitAllowingStateLoss();
		changeColorHandler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * Night colours for each code; thunder keeps its day colours.
	 */
	private void setNightWeatherTitleColor() {
		switch (currentWeather) {
		case 8101:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.sunday_night, R.color.sunday_night_line);
			break;
		case 8102:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.rainday_night, R.color.rainday_night_line);
			break;
		case 8104:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.snowday_night, R.color.snowday_night_line);
			break;
		case 8103:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.cloudy_night, R.color.cloudy_night_line);
			break;
		case 8106:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.cloudy_night, R.color.cloudy_night_line);
			break;
		case 8107:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.thunder, R.color.thunder_line);
			break;
		default:
			((SlidingActivity) getActivity()).viewPageFragment.initTitleColor(
					R.color.sunday_night, R.color.sunday_night_line);
			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Shows one entry with no url and the error image until the slideshow response arrives. If
	 * init runs out of memory, the method returns before the play callback is set, so the
	 * slideshow then has no play action.
	 */
	private void initSlideShow() {
		sv = (SlideShowView)getView().findViewById(R.id.slid_show_main);
		Bitmap img = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.loaderror_preview)).getBitmap();
		sv.setDefaultImage(img);

		try {
			sv.addOnlinePic(null, null,false);
			sv.init();
		} catch (OutOfMemoryError e) {
			return;
		}

		sv.setSideCallback(new SlideShowView.SideCallback() {

			// Only playType 1 opens the player; the other states show the same "not started"
			// toast.
			@Override
			public void playLive() {
				if (playType == 1) {
					showLivePlaying();
				}else if(playType == 0 ){
					Toast.makeText(getActivity(), "直播未开始，请稍候！", Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(getActivity(), "直播未开始，请稍候！", Toast.LENGTH_SHORT).show();
					

			}
		});
	}

	/**
	 * Cancelling the timer stops a pending panel close after the view is gone, and removing the
	 * caller undoes the registration made in getFragmentView.
	 */
	@Override

	public void onDestroyView() {
		super.onDestroyView();
		if (topPanelTimer != null)
			topPanelTimer.cancel();
		WeatherManager.getInstance().delWeatherManagerCaller(this);
		
	}

	/**
	 * Removes the background fragment from the activity's fragment manager, then unbinds the
	 * service only if updateData bound it.
	 */
	@Override
	public void onDestroy() {
		t = getActivity().getSupportFragmentManager().beginTransaction();
		t.remove(dynFragment);
		t.commitAllowingStateLoss();
		/*解绑天气自动更新服务*/
		if (intentServices != null){
			getActivity().unbindService(conn);
			intentServices = null;
		}
		super.onDestroy();
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	/**
	 * Asks WeatherManager to load the shown city, if one is set, and registers for its callbacks,
	 * so OnWeatherChanged may run before onActivityCreated.
	 */
	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GlobleVariable.IsRunning = true;
		View view = inflater.inflate(R.layout.weatherfragment, null);
		if (!TextUtils.isEmpty(GlobleVariable.showCityNumber))
			WeatherManager.getInstance().getWeather(
					Integer.parseInt(GlobleVariable.showCityNumber));

		WeatherManager.getInstance().addWeatherManagerCaller(this);
		return view;
	}

	@Override
	public void sendPageRequest(int pagePosition) {

	}

	/**
	 * Reads row 0's daytime text and keeps the first keyword that matches, so a text with both 雷
	 * and 雨 gives 8107 because 雷 is tested first. 云 shares 8101 with 晴, and 雾 shares 8103 with 阴.
	 * With no match, or no data, currentWeather keeps its previous value.
	 */
	private void getWeatherInfo() {
		WeatherInfoMainModel mainModel = WeatherManager.getInstance()
				.getModel();
		if (mainModel == null || mainModel.getWeatherinfo() == null
				|| mainModel.getWeatherinfo().size() == 0
				|| mainModel.getWeatherinfo().get(0).getInfo() == null
				|| mainModel.getWeatherinfo().get(0).getInfo().size() == 0) {
			return;
		}
		WeatherinfoModel model2 = mainModel.getWeatherinfo().get(0).getInfo()
				.get(0);

		if (model2 == null || model2.getWeatherinfo12() == null)
			return;
		String weather = model2.getWeatherinfo12();
		if (weather.contains("雷")) {
			currentWeather = 8107;
		} else if (weather.contains("晴")) {
			currentWeather = 8101;
		} else if (weather.contains("阴")) {
			currentWeather = 8103;
		} else if (weather.contains("云")) {
			currentWeather = 8101;
		} else if (weather.contains("雨")) {
			currentWeather = 8102;
		} else if (weather.contains("雪")) {
			currentWeather = 8104;
		} else if (weather.contains("风")) {
			currentWeather = 8106;
		} else if (weather.contains("雾")) {
			currentWeather = 8103;
		} 

	}

	/**
	 * Accepts a result code of "0000" or any number equal to 0; any other non-numeric code makes
	 * Integer.valueOf throw. On success it keeps the entry logo and asks for the object whose id
	 * equals contentid, and that reply returns under flag 110.
	 */
	private void indexTjSuccess(String result) {
		Type t = new TypeToken<VideoEntryModel>() {
		}.getType();
		Gson gson = new Gson();
		VideoEntryModel model = gson.fromJson(result, t);
		if ((model.getResultcode().equals("0000") ||
				Integer.valueOf(model.getResultcode()) == 0) && 
				model.getEntry() != null) {
			mLiveLogourl = model.getEntry().getLogourl();
			int contentid = model.getContentid();

			QueryObject conditions = new QueryObject();
			conditions.setFiledname("id");
			conditions.setFiledvalue_int(contentid);
			conditions.setOperator("=");
			List<QueryObject> conditionsList = new ArrayList<QueryObject>();
			conditionsList.add(conditions);

			HttpRequestFactory.getInstance().getQueryobject(this,
					"4", null, null, true, conditionsList, false, "", false, 0,
					110);
		}
	}

	/**
	 * A reply with no objects leaves the live area with placeholder text and a hidden play button.
	 * Otherwise isIndexTjRequstBack stops further flag 109 requests, and loadProperties runs
	 * before initLive, which reads the model's start and stop times.
	 */
	private void LiveObjectSuccess(String result) {
	
		Type t = new TypeToken<VideoLiveModel>() {
		}.getType();
		Gson gson = new GsonBuilder().serializeNulls().create();
		
		model = gson.fromJson(result, t);
		if (model == null || model.getObjects() == null) {
			// 标题 直播按钮
			tv_title.setText("暂无直播信息");
			tv_countdown.setText("");
			tv_state.setText("");
			weatherPlay.setVisibility(View.INVISIBLE);
			return;
		}
		GlobleVariable.isIndexTjRequstBack = true;
		model.loadProperties();
		initLive();
	}
	
	/**
	 * Start and stop are read as Asia/Shanghai times, and a time that fails to parse stays at now.
	 * Before the start, a countdown shows the time left every second with playType -1, then sets 1
	 * when it ends. After the stop, playType is 0; in between it is 1, with a timer that sets 0 at
	 * the stop. If now equals the start, or both times failed to parse, no branch matches and
	 * playType is left as it was.
	 */
	private void initLive(){
		Date dNow = new Date(); 
		Date dStart = dNow, dStop = dNow;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try { 
        	dStart = simpleDateFormat.parse(model.getStartTime()); 
        	dStop = simpleDateFormat.parse(model.getStopTime());
        	
         } catch (ParseException ex) { 
                 ex.printStackTrace(); 
         }
        DebugUtil.LogInfo("", "开始时间" + simpleDateFormat.format(dStart) + 
        		"现在时间" +  simpleDateFormat.format(dNow) + 
        		"结束时间" + simpleDateFormat.format(dStop) );
        DebugUtil.LogInfo("", "当前时间在开始时间" + (dNow.before(dStart)?"前":"后") + "  当前时间在结束时间" + 
        (dNow.before(dStop) ? "前":"后") );
		
	
		// 标题 直播按钮
		tv_title.setText(model.getTitle());
		weatherPlay.setVisibility(View.VISIBLE);
		weatherPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (playType == 1) {
					showLivePlaying();
				}else if(playType == 0 ){
					Toast.makeText(getActivity(), "直播未开始，请稍候！", Toast.LENGTH_SHORT).show();
				}else
					Toast.makeText(getActivity(), "直播未开始，请稍候！", Toast.LENGTH_SHORT).show();
					
			}
		});
		
		if (dNow.before(dStart)){
			
			tv_state.setText("距离下一场");
			tv_countdown.setVisibility(View.VISIBLE);
			new CountDownButton(dStart.getTime() - dNow.getTime(),
					1000, null,
					new CountDownButton.IsetViewText() {

						@Override
						public void setText(long millisUntilFinished, String text) {
							if (millisUntilFinished != -1) {
								tv_countdown.setText(TimeUtil
										.getHMSbyMs(millisUntilFinished));
								playType = -1;
							} else if (millisUntilFinished == -1) {
								playType = 1;
								tv_countdown.setVisibility(View.GONE);
								tv_state.setText("正在直播");
							}
						}
					}).start();
		} else if (dNow.after(dStop)) {
			tv_countdown.setVisibility(View.GONE);
			tv_state.setText("直播已结束");
			playType = 0;
		} else if (dNow.after(dStart) && dNow.before(dStop)) {
			tv_countdown.setVisibility(View.GONE);
			playType = 1;
			tv_state.setText("正在直播");
			// The interval equals the full remaining time, so the callback fires once at the start
			// and once at the stop.
			new CountDownButton(dStop.getTime() - dNow.getTime(), dStop.getTime() - dNow.getTime(), null,
					new CountDownButton.IsetViewText() {

						@Override
						public void setText(long millisUntilFinished, String text) {
							// only the end (-1) ends the live: the countdown also ticks once at its start
							if (millisUntilFinished != -1) return;
							tv_state.setText("直播已结束");
							playType = 0;
						}
					}).start();
		}
	}

	/**
	 * Starts the player with the live url, the entry logo and the first object's id, so model must
	 * hold a non-empty object list.
	 */
	private void showLivePlaying() {
		DebugUtil.LogError("WeatherFragment", "showLivePlaying");
		Intent i = new Intent(getActivity(),
				VideoLivePlayingActivity.class);
		i.putExtra("uri", model.getUrl());
		i.putExtra("sourcetype", 1);
		i.putExtra("logo_url", mLiveLogourl);
		i.putExtra("live", true);
		i.putExtra("contentid", String.valueOf(model.getObjects().get(0).getId()));
		startActivity(i);
	}

	/**
	 * Flag 109 is handled only once, guarded by isMainAtqTjBack. For flag 112, a null reply keeps
	 * the current slides, while an empty list returns at once, leaving isMainObjBack unset so a
	 * later sendHttpRequest asks again. Slides of type "4", "7" and "0" are added, and any other
	 * type is skipped. After init, sendHttpRequest re-sends the 109 request if the live data has
	 * not yet come back.
	 */
	@Override
	public void TaskSuccess(String result, int flag) {
		if (flag == 109) {
			// 首页推荐对象有推荐对象则直播跟随推荐对象
			if (!GlobleVariable.isMainAtqTjBack) {
				indexTjSuccess(result);
				GlobleVariable.isMainAtqTjBack = true;
			}

		}else if (flag == 110) {
			LiveObjectSuccess(result);
		}else if (flag == 112) {
		
			Type t = new TypeToken<VideoSlideShowModel>() {
			}.getType();
			Gson gson = new Gson();
			mSlideShowModel = gson.fromJson(result, t);
			if (mSlideShowModel == null || mSlideShowModel.getCrds() == null)
			{
			}
			else if (mSlideShowModel.getCrds().size() < 1){
				return;
			}
			else {
				sv.clear();
				for (int i = 0; i < mSlideShowModel.getCrds().size(); i++) {
					String url = mSlideShowModel.getCrds().get(i).getLogourl();
					String contentId = mSlideShowModel.getCrds().get(i).getContentid();
					if ("4".equals(mSlideShowModel.getCrds().get(i).getType())) {
						sv.addEveryType("videotype");
						sv.addOnlinePic(url, contentId, true);
					}else if("7".equals(mSlideShowModel.getCrds().get(i).getType())) {
						sv.addEveryType("newstype");
						sv.addOnlinePic(url, contentId, false,mSlideShowModel.getCrds().get(i).getTitle());
					}else if("0".equals(mSlideShowModel.getCrds().get(i).getType())) {
						sv.addEveryType("videotype");
						sv.addOnlinePic(url, contentId, false);
					}
				}
			}
			sv.init();
			GlobleVariable.isMainObjBack = true;
			sendHttpRequest();
		}
		
	}

	@Override
	public void TaskFaild(String result) {
		
	}

	@Override
	public void TimeOut(String result) {
		
	}
	
	public void reCreateWeatherPage(){
		sendPageRequest(0);
	}
	//请求首页推荐和轮播图
	private void sendHttpRequest() {
		
		if (!GlobleVariable.isIndexTjRequstBack)
			HttpRequestFactory.getInstance().getColumnres(this, 
					"atq_index_tj",
					"0", 109);
				
		if (!GlobleVariable.isMainObjBack)
			HttpRequestFactory.getInstance().getColumnres(this, 
					"atq_index_lb", null, 112);
				
	}
	
	/**
	 * Reads the first object's properties: isForceUpdate "0" clears the force flag, any other
	 * non-empty value sets it, and an empty value leaves it unchanged. The popup shows only when
	 * innerVersion, parsed as an integer, is above the installed versionCode, for example 12
	 * against 11, and the version number is appended to APKName. A non-numeric innerVersion makes
	 * parseInt throw.
	 */
	private void versionUp() {
		String title = "";
		String value = "";
		String versionName = "0";
		String ForceUpdate = "0";
		versionModel = GlobleVariable.versionModel;
		GlobleVariable.versionModel = null;
		if (versionModel == null || versionModel.getObjects() == null)
			return;
		List<VersionModel.Objects> obList = versionModel.getObjects();
		if (versionModel != null && obList != null && obList.size() > 0) {
			title = obList.get(0).getTitlecn();
			List<VersionModel.Objects.Properties> proList = obList.get(0)
					.getProperties();
			if (proList != null && proList.size() > 0) {
				for (int i = 0; i < proList.size(); i++) {
					//强制更新
					if ("isForceUpdate".equalsIgnoreCase(proList.get(i)
							.getFieldid())) {
						ForceUpdate = proList.get(i).getFieldvalue();
					
					//更新描述
					} else if ("description".equalsIgnoreCase(proList.get(i)
							.getFieldid())) {
						value = proList.get(i).getFieldvalue();
					//版本号
					} else if ("innerVersion".equalsIgnoreCase(proList.get(i)
							.getFieldid())) {
						versionName = proList.get(i).getFieldvalue();
					//下载地址
					} else if ("downloadURL".equalsIgnoreCase(proList.get(i)
							.getFieldid())) {
						GlobleVariable.updateUrl = proList.get(i).getFieldvalue();
					}
				}
				
				if (ForceUpdate != null && !"".equalsIgnoreCase(ForceUpdate)) {
					if ("0".equalsIgnoreCase(ForceUpdate))
						GlobleVariable.isForceUpdate = false;
					else
						GlobleVariable.isForceUpdate = true;
				}
				
				if (versionName != null && !"".equalsIgnoreCase(versionName)) {
					int iVersion = Integer.parseInt(versionName);
					if (iVersion > getVersionCode()) {// 如果服务器版本号大于客户端则可以更新

						GlobleVariable.APKName = GlobleVariable.APKName + versionName;
						popMenu = new MySimplePopMenu(getActivity(), title,
								value);
						mPopupWindow = popMenu.getMenu();
						mPopupWindow.setOutsideTouchable(false);
						if (mPopupWindow != null) {
							if (mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();

							} else {
								mPopupWindow.showAtLocation(getView(),
										Gravity.CENTER, 0, 0);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns the installed versionCode, or 0 if the package cannot be found.
	 */
	public int getVersionCode() {
		int i = 0;
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			i = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}
}
