/*
 * Application-wide state for the weather app: at start it shows an ongoing weather notification,
 * loads the bundled city database, groups its cities by first letter on a worker thread, maps
 * climate text to icons, listens for broadcasts that refresh or hide the notification, and sets up
 * the image loader. The city grouping fills mSections, mMap, mPositions and mIndexer off the main
 * thread. It then posts to mHandler, which sets isCityListComplite and calls every registered
 * EventHandler. Other code reaches this state through getInstance(), which returns null until
 * onCreate has assigned it.
 */
package com.lanrolix.slidingmenu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.db.CityDB;
import com.lanrolix.slidingmenu.globle.BabyConfig;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.services.AutoUpdateWeatherServices;
import com.lanrolix.slidingmenu.util.DensityUtil;
import com.lanrolix.slidingmenu.util.NetUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.daltarix.ImageMgr;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanbenex.android.cache.CacheManager;

public class Application extends android.app.Application {
	/**
	 * Message code the city-loading thread posts to mHandler once grouping is done.
	 */
	private static final int CITY_LIST_SCUESS = 0;
	/**
	 * One notification id is used to show, update and cancel, so each notify replaces the same
	 * notification instead of adding another.
	 */
	private final int NF_ID = 1111;
	private CityDB mCityDB;
	private List<String> mSections;//存放存在的汉语拼音首字母
	private List<City> mCityList;//所有城市列表
	private Map<String, List<City>> mMap;//存放首字母对应的城市列表
	private List<Integer> mPositions;//首字母对应的位置列表
	private Map<String, Integer> mIndexer;//首字母对应的位置索引
	/**
	 * Starts true, but initCityList sets it false before the loading thread starts, and only
	 * mHandler sets it back to true.
	 */
	private boolean isCityListComplite=true;//城市列表加载完了吗
	private SharePreferenceUtil mSpUtil;
	private Map<String, Integer> mWidgetWeatherIcon;//天气状况和图片
	private NotificationManager nm;
	private Notification nf;
	private RemoteViews notificationRemoteViews;
	private static String NET_CHANGE_ACTION="android.net.conn.CONNECTIVITY_CHANGE";
	private static final String FORMAT = "^[a-z,A-Z].*$";
	private static Application mApplication;
	/**
	 * Refreshed by netChangeReceiver on every broadcast it receives.
	 */
	public static int mNetWorkState;
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public interface EventHandler{
		void onCityComplite();
		void onNetChange();
	}
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;
	

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	public void onCreate(){
		super.onCreate();
		Utils.initShareTextData();
		mLocationClient = new LocationClient(getApplicationContext());
		SharedPreferences sharedPreferences = getSharedPreferences("app_info",Context.MODE_PRIVATE);
		// The notification is shown unless the notificationweather preference was turned off; the
		// preference defaults to on.
		if(sharedPreferences.getBoolean("notificationweather", true)){
			showNotification();
		}
		// Assigned after showNotification, so getInstance() still returns null during that call.
		mApplication = this;
		// Opens the city database on this thread and starts the grouping on a worker thread.
		initCityList();
		initWidgetWeather();
		registerMessageReceiver();
		// autoupdateweather defaults to 60, so the update service starts unless a value of 0 or
		// less was stored.
		if(getSharedPreferences("app_info", MODE_PRIVATE).getInt("autoupdateweather", 60)>0){
			startService(new Intent(this,AutoUpdateWeatherServices.class));
		}
		// Must run before initImageLoader, which reads CacheManager's imageCacheDir for the disk
		// cache directory.
		CacheManager.getSingleInstance().init(new HashMap<String,String>(), this);
		initImageLoader(getApplicationContext());
		BabyConfig.device_width = DensityUtil.getDisplayWidth(this);
		// Uses half the display width with a fixed large height; for example, a 1080-pixel-wide
		// screen gives "?spec=540x1000000".
		BabyConfig.suffix_img_lite = "?spec=" + BabyConfig.device_width/2 + "x" + 1000000;
	}
	
	/**
	 * Static and synchronized on the class; returns null until onCreate sets the instance.
	 */
	public synchronized static Application getInstance() {
		return mApplication;
	}
	
	/**
	 * Lazily creates one preferences helper on the "city" file; synchronized so concurrent first
	 * calls share the same instance.
	 */
	public synchronized SharePreferenceUtil getSharePreferenceUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this, "city");
		}
		return mSpUtil;
	}
	
	/**
	 * Builds and posts the ongoing weather notification, with its icon chosen from the stored
	 * weather info.
	 */
	void showNotification() {
		// Any exception while reading the weather info or building the notification falls back to
		// the sunny icon.
		try {
          nf = new Notification(getWidgetWeatherIcon(getSharePreferenceUtil().getWeatherInfo()), 
        		  "美天天气", System.currentTimeMillis());
			nf.icon = getWidgetWeatherIcon(getSharePreferenceUtil().getWeatherInfo());
		} catch (Exception e) {
			nf = new Notification(R.drawable.db_sunny, 
		        		  "美天天气", System.currentTimeMillis());
			nf.icon = R.drawable.db_sunny;
		}
		// FLAG_NO_CLEAR keeps "clear all" from removing the notification, while FLAG_AUTO_CANCEL
		// still dismisses it when the user taps it.
		nf.flags |= Notification.FLAG_AUTO_CANCEL;
		nf.flags |= Notification.FLAG_NO_CLEAR;
		nf.flags |= Notification.FLAG_SHOW_LIGHTS;
		// The RemoteViews is reused across calls, so updateNotification writes into the same view
		// object that this notification shows.
		notificationRemoteViews = notificationRemoteViews == null
				? new RemoteViews(getPackageName(), R.layout.notification) : notificationRemoteViews;
		nf.contentView = notificationRemoteViews;
		nf.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SlidingActivity.class), 0);
		// The manager is fetched once and cached for updateNotification and the no_show broadcast.
		nm = nm == null ? (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE) : nm;
		nm.notify(NF_ID, nf);
	}
	
	
	/**
	 * 获取CityDB实例
	 * 避免多线程的问题，使用sychronized关键字
	 * @return
	 */
	public synchronized CityDB getCityDB(){
		// initCityList already assigns mCityDB, so this opens the database only while the field is
		// still null.
		if(mCityDB==null){
			mCityDB=openCityDB();
		}
		return mCityDB;
	}
	/**
	 * 加载本地的数据库文件
	 * @return
	 */
	private CityDB openCityDB(){
		// When the data directory is /data, this gives
		// /data/data/com.lanrolix.slidingmenu/city.db.
		String path= "/data"
                + Environment.getDataDirectory().getAbsolutePath() + File.separator;
		
		path=path+"com.lanrolix.slidingmenu"+File.separator+"city.db";
	    File db = new File(path);
	    // The bundled asset is copied only when no file exists; an existing file is used as is and
	    // is not refreshed from the asset.
	    if (!db.exists()){
	        InputStream is = null;
	        FileOutputStream fos = null;
	        try {		        	
	            is = this.getAssets().open("city/city.db");		            
	            fos = new FileOutputStream(db);	
	            int len = -1;
	            byte[] buffer = new byte[1024];
	            // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
	            while ((len = is.read(buffer)) != -1) {
	               fos.write(buffer, 0, len);
	               fos.flush();
	            }
	            fos.close();
	            is.close();		            
	        } catch (IOException e) {
                e.printStackTrace();
                // Deletes a partly written file, so the next call finds it missing and copies
                // again.
                db.delete();
	        } finally {
	            // Closes the streams when an exception skipped the explicit close calls above.
	            closeQuietly(fos);
	            closeQuietly(is);
	        }	        
	    }	    
	    return new CityDB(this, path);
	}

	/**
	 * Closes a possibly null stream and prints any IOException instead of throwing it, so cleanup
	 * never replaces the original error.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 城市列表在子线程中准备好，因为要对数据库进行操作，数据量有点大
	 */
	private void initCityList(){
		// Fresh collections are made on each call and filled by the worker thread, so readers must
		// wait for isCityListComplite or onCityComplite before using them.
		mCityList=new ArrayList<City>();
		mSections=new ArrayList<String>();
		mMap=new HashMap<String, List<City>>();
		mPositions=new ArrayList<Integer>();
		mIndexer=new HashMap<String, Integer>();
		// Opened on the calling thread so mCityDB is ready before the worker uses it.
		mCityDB=openCityDB();
		isCityListComplite=false;
		new Thread(new Runnable(){
			public void run(){
				isCityListComplite=false;
				prepareCityList();
				// Posts to mHandler so the completion flag and listener callbacks run on the
				// handler's thread rather than on this worker.
				mHandler.sendEmptyMessage(CITY_LIST_SCUESS);
			}
		}).start();
	}
	/**
	 * 对城市列表进行一些处理，顺便做一些分类处理
	 * @return
	 */
	private boolean prepareCityList(){
		// Replaces the list with every city from the database, then files each city under its
		// getFirstPY value.
		mCityList=mCityDB.getAllCity();
		for(City city:mCityList){
			String firstName = city.getFirstPY();
			// Values matching FORMAT become their own section, keyed by the whole value; all
			// others share the "#" section.
			if(firstName.matches(FORMAT)){
				if(mSections.contains(firstName)){
					mMap.get(firstName).add(city);
				}else{
					mSections.add(firstName);
					List<City> list=new ArrayList<City>();
					list.add(city);
					mMap.put(firstName, list);
				}
			}else{
				if(mSections.contains("#")){
					mMap.get("#").add(city);
				}else{
					mSections.add("#");
					List<City> list=new ArrayList<City>();
					list.add(city);
					mMap.put("#", list);
				}
			}
		}
		//地址升序排列
		Collections.sort(mSections);
		// Positions are running totals of section sizes in sorted order. For example, "#" with 2
		// cities, "A" with 3 and "B" with 4 give offsets 0, 2 and 5; "#" sorts first because its
		// character code, 35, is below every letter.
		int position = 0;
        for (int i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();
        }
		// Always returns true, and the caller ignores the result.
		return true;
	}
	/**
	 * Created on the thread that constructs the Application, so handleMessage runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case CITY_LIST_SCUESS:
				// Marks the list ready before notifying, so a listener that checks
				// isCityListComplite sees true.
				isCityListComplite=true;
				if(mListeners.size()>0){
					for(EventHandler handler:mListeners){
						handler.onCityComplite();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 网络状态变化时通知监听者并更新网络状态
	 */
	BroadcastReceiver netChangeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			// Listeners are called only for the connectivity action when any are registered, but
			// the stored network state is refreshed for every intent this receiver gets.
			if(intent.getAction().equals(NET_CHANGE_ACTION) && mListeners.size()>0){
				for(EventHandler handler:mListeners){
					handler.onNetChange();
				}
			}
			mNetWorkState = NetUtil.getNetworkState(mApplication);
		}
	};
	
	public boolean isCityListComplite(){
		return isCityListComplite;
	}
	
	/**
	 * These getters return the live collections that the worker thread fills, not copies; read
	 * them only after isCityListComplite returns true.
	 */
	public List<City> getCityList(){
		return mCityList;
	}
	
	public List<String> getSections(){
		return mSections;
	}
	
	public Map<String, List<City>> getMap(){
		return mMap;
	}
	
	/**
	 * Start index of each section in grouped order, parallel to getSections().
	 */
	public List<Integer> getPositions(){
		return mPositions;
	}
	
	/**
	 * Maps a section key to its start index; these are the same values as in getPositions().
	 */
	public Map<String,Integer> getIndexer(){
		return mIndexer;
	}
	
	private void initWidgetWeather() {
		// Keys are single climate words; getWidgetWeatherIcon reduces compound forecast text to
		// one word before looking it up here.
		mWidgetWeatherIcon = new HashMap<String, Integer>();
		mWidgetWeatherIcon.put("暴雪", R.drawable.db_snow10);
		mWidgetWeatherIcon.put("暴雨", R.drawable.nb_rain5_rain6);
		mWidgetWeatherIcon.put("大暴雨", R.drawable.db_rain6_rain7);
		mWidgetWeatherIcon.put("大雪", R.drawable.nb_snow6);
		mWidgetWeatherIcon.put("大雨", R.drawable.nb_rain5);
		mWidgetWeatherIcon.put("多云", R.drawable.db_cloudy);
		mWidgetWeatherIcon.put("雷阵雨", R.drawable.nb_thuner_shower);
		mWidgetWeatherIcon.put("雷阵雨冰雹", R.drawable.nb_thunder_shower_hail_);
		mWidgetWeatherIcon.put("晴", R.drawable.db_sunny);
		mWidgetWeatherIcon.put("沙尘暴", R.drawable.db_raise_dust);
		mWidgetWeatherIcon.put("特大暴雨", R.drawable.db_rain7);
		mWidgetWeatherIcon.put("雾", R.drawable.db_fog);
		mWidgetWeatherIcon.put("小雪", R.drawable.db_snow4);
		mWidgetWeatherIcon.put("小雨", R.drawable.db_rain2);
		mWidgetWeatherIcon.put("阴", R.drawable.db_overcast);
		mWidgetWeatherIcon.put("雨夹雪", R.drawable.db_ice_rain);
		mWidgetWeatherIcon.put("阵雪", R.drawable.db_snow_shower);
		mWidgetWeatherIcon.put("阵雨", R.drawable.db_shower);
		mWidgetWeatherIcon.put("中雪", R.drawable.db_snow4_snow6);
		mWidgetWeatherIcon.put("中雨", R.drawable.db_rain4);
	}
	
	/**
	 * Maps climate text to a drawable and defaults to sunny for empty or unknown text. A change
	 * forecast keeps the part before 转, so 多云转晴 becomes 多云 and yields db_cloudy; a range keeps the
	 * part after 到, so 小雨到中雨 becomes 中雨 and yields db_rain4.
	 */
	public int getWidgetWeatherIcon(String climate) {
		int weatherRes = R.drawable.db_sunny;
		if (!TextUtils.isEmpty(climate)) {
			String[] ss = {"晴", "晴"};
			if (climate.contains("转")) {
				climate = climate.split("转")[0];
			}
			if (climate.contains("到")) {
				climate = climate.split("到")[1];
			}
			if (mWidgetWeatherIcon.containsKey(climate)) {
				weatherRes = mWidgetWeatherIcon.get(climate);
			}
		}
		return weatherRes;
	}
	
	/**
	 * 注册接受者
	 */
	public void registerMessageReceiver(){
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects delivery order for ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction("com.way.action.update_weather");
		filter.addAction("com.way.action.no_show");
		registerReceiver(mMessageReceiver, filter);
	}
	/**
	 * Checks the intent's action against each of the three registered actions in turn.
	 */
	public class MessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			if(MESSAGE_RECEIVED_ACTION.equals(intent.getAction())){
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge+"\n");
				if(!Utils.isEmpty(extras)){
					showMsg.append(KEY_EXTRAS + " : " + extras+"\n");
				}
			}
			if("com.way.action.update_weather".equals(intent.getAction())){
				// update_weather redraws the notification from the saved weather data.
				updateNotification();
			}
			if("com.way.action.no_show".equals(intent.getAction())){
				// no_show removes the notification by its fixed id.
				nm.cancel(NF_ID);
			}
		}
	}
	/**
	 * Refreshes the notification from saved preferences while notificationweather is on, creating
	 * the notification first if it was never shown; notify with the same id replaces it in place.
	 */
	private void updateNotification() {
		if (getSharedPreferences("app_info", MODE_PRIVATE).getBoolean("notificationweather", true)) {
			// showNotification also sets nm and notificationRemoteViews, which the lines below
			// depend on.
			if(nf==null){
				showNotification();
			}
			nf.icon = getWidgetWeatherIcon(getSharePreferenceUtil().getWeatherInfo());
			nf.flags |= Notification.FLAG_NO_CLEAR;
			// For example, city X with a current temperature of 20 gives the title "X 20°c".
			notificationRemoteViews.setTextViewText(R.id.notification_weather_title, 
					getSharePreferenceUtil().getCity() + " " + getSharePreferenceUtil().getcurrentTemp() + "°c");
			notificationRemoteViews.setTextViewText(R.id.notification_weather_content, 
					getSharePreferenceUtil().getSimpleClimate() + "~" + getSharePreferenceUtil().getSimpleTemp() 
					+ "℃" + "  " + getSharePreferenceUtil().getWeatherInfo());
			notificationRemoteViews.setTextViewText(R.id.notification_weather_time, getSharePreferenceUtil().getTime());
			notificationRemoteViews.setImageViewResource(R.id.notification_weather_image, 
					getWidgetWeatherIcon(getSharePreferenceUtil().getWeatherInfo()));
			nf.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SlidingActivity.class), 0);
			nm.notify(NF_ID, nf);
		}
	}
	
	/**
	 * Initializes ImageMgr on every call, but configures the global ImageLoader only on the first
	 * call, because isInited guards that block.
	 */
	public static void initImageLoader(Context context) {
        ImageMgr.getInstance().init(context);
        boolean isInited = ImageLoader.getInstance().isInited();
        if(isInited == false) {
        	File cacheDirClick = new File(CacheManager.getSingleInstance().imageCacheDir);
        	// Display defaults: a placeholder while loading or for an empty URI, an error image on
        	// failure, memory and disk caching, EXIF orientation, RGB_565 at 2 bytes per pixel,
        	// and power-of-two downsampling.
        	DisplayImageOptions options = new DisplayImageOptions.Builder()
	        	.showImageOnLoading(R.drawable.loading_usrhead) // 设置图片在下载期间显示的图片
	    		.showImageForEmptyUri(R.drawable.loading_usrhead) // 设置图片Uri为空或是错误的时候显示的图片
	    		.showImageOnFail(R.drawable.loaderror_usrhead) // 设置图片加载/解码过程中错误时候显示的图片
	    		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	    		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
	            .considerExifParams(true)
	    		.cacheOnDisk(true)
	    		.displayer(new SimpleBitmapDisplayer()) 
	    		.displayer(new FadeInBitmapDisplayer(50))
	    		.bitmapConfig(Bitmap.Config.RGB_565)
        	    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	    		.build(); // 创建配置过得DisplayImageOption对象
	    	
	    	// 2 * 1024 * 1024 * 8 = 16,777,216 bytes, the same 16 MB figure that is passed to
	    	// memoryCacheSize below.
	    	com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = new UsingFreqLimitedMemoryCache(2 * 1024 * 1024 * 8);
	    	// Unlimited disk cache rooted at CacheManager's image directory, with file names made
	    	// by Base64FileNameGenerator.
	    	DiskCache diskCache  = new UnlimitedDiscCache(cacheDirClick) ;
	    	
	    	//初始化ImageLoder
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            		.memoryCache(memoryCache)
            		.threadPoolSize(10)//10个线程            		
            		.diskCacheFileNameGenerator(new Base64FileNameGenerator ())
	                .threadPriority(Thread.NORM_PRIORITY - 2 )//线程优先级
	                .diskCache(diskCache)
	                .memoryCacheSize(16 * 1024 * 1024)	                
	                .diskCacheFileCount(100)
	                .diskCacheSize(50 * 1024 * 1024)
	                .memoryCacheExtraOptions(800, 1280)
	                .denyCacheImageMultipleSizesInMemory()
	                .imageDownloader( new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
	                .tasksProcessingOrder(QueueProcessingType.LIFO)
	                .defaultDisplayImageOptions(options)
	                .build();//开始构建
            // The loader runs 10 threads at priority NORM_PRIORITY - 2 = 3, takes the newest
            // request first (LIFO), and downloads with a 5-second connect timeout and a 30-second
            // read timeout.
            ImageLoader.getInstance().init(config);
        }
    }
}
