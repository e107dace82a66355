/*
 * An auto-scrolling image carousel: a ViewPager with a row of indicator dots, where tapping a page
 * opens the matching news or video screen. Callers add pictures (local bitmaps, or URLs with
 * content ids) and optional jump types, then call init(). init() sets up the shared image loader
 * once, builds one dot per picture, attaches the adapter and posts the first timed message. Each
 * page change reschedules that message, so the pager moves on every scrollTime ms and wraps back
 * to the first page. Live items also send an HTTP query, and the JSON reply is cached by content
 * id in mLives.
 */
package com.lanrolix.slidingmenu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.NewDetailText1;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.NewsBean;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VideoLiveModel;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 页面滚动控件
 */
public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener, IHttpTaskCallBack {

	// 使用universal-image-loader读取网络图片
	ImageLoaderConfiguration imgConfig;
	ImageLoader imgloader;

	private ViewPager mPager;

	/**
	 * The adapter reads mPictureList directly, so the list must be filled before init(), which
	 * sets up the dots and refreshes the page count.
	 */
	private VideoInfoPagerAdapter mAdapter = new VideoInfoPagerAdapter();
	/**
	 * List order is page order; an index here is also the index of the indicator dot and of the
	 * mIntentTypes entry for that page.
	 */
	private ArrayList<Picture> mPictureList = new ArrayList<Picture>();        // 传递进来的图片信息集合
	private ArrayList<ImageView> mIndicator = new ArrayList<ImageView>();
	private Messenger mMsg = new Messenger(new PageHandler());

	/**
	 * Index of the page on screen: set by onPageSelected and read by the tap handler and
	 * getNextPage().
	 */
	private int currentPostion = 0;
	private int nextPage = 0;

	// 点击后的跳转类型：videotype 或 newstype
	private String intentType = "videotype";
	/**
	 * Jump type for each page, indexed by position; when it has at least one entry it is used
	 * instead of intentType.
	 */
	private ArrayList<String> mIntentTypes = new ArrayList<String>();
	/**
	 * Keys are Integer content ids (the flag passed to TaskSuccess), values are parsed
	 * VideoLiveModel objects.
	 */
	Map mLives = new HashMap();          // 存储直播id和直播信息的对应
	private Bitmap mDefaultImage;
	private Context context;
	private VideoSlideShowModel mSlideShowModel;

	private Timer mTimer;
	/**
	 * Milliseconds between automatic page advances.
	 */
	private long scrollTime = 5000;           // 滚动间隔

	// 控制定时循环滚动的Handler
	Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each timed message moves one page; the next message is posted by onPageSelected, so
			// the loop only goes on while setCurrentItem actually changes the page. Example: with
			// 3 pictures on page 2, getNextPage() returns 0.
			mPager.setCurrentItem(getNextPage(), true);   // 平滑滚动到下一页
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout must contain rl_indicator, indicator_holder and slide_show_pager,
		// which are looked up later by id.
		inflater.inflate(R.layout.slide_show_frame, this);
	}

	/**
	 * Shown as the background of online pictures, behind the image that the loader fills in.
	 */
	public void setDefaultImage(Bitmap defaultImage) {
		mDefaultImage = defaultImage;
	}

	public void addPic(Bitmap bm) {                         // 设置滚动区域的本地资源静态图片
		SlideShowView.Picture p = new SlideShowView.Picture();
		p.setPic(bm);
		mPictureList.add(p);
	}

	public void addType(String type) {
		// One jump type for all pages, used only while mIntentTypes is empty.
		intentType = type;
	}

	public void addEveryType(String type) {
		mIntentTypes.add(type);
	}

	public void addObject(VideoSlideShowModel mSlideShowModel) {    // 设置滚动区域参数的结构类
		this.mSlideShowModel = mSlideShowModel;
	}

	/**
	 * For live items contentId must parse as an int, because queryLiveProperty calls
	 * Integer.parseInt and would throw NumberFormatException.
	 */
	public void addOnlinePic(String url, String contentId, boolean isLive) {  //滚动区在线新闻视频图片的设置
		Picture p = new Picture();
		p.setOnlinePic(url, contentId, isLive);
		mPictureList.add(p);

		if (isLive) {
			queryLiveProperty(contentId);           // 如果是直播的话查询直播信息
		}
	}

	public void addOnlinePic(String url, String contentId, boolean isLive, String title) {  //滚动区在线新闻视频图片的设置
		Picture p = new Picture();
		p.setOnlinePic(url, contentId, isLive);
		p.setTitle(title);
		mPictureList.add(p);

		if (isLive) {
			queryLiveProperty(contentId);           // 如果是直播的话查询直播信息
		}
	}

	private void queryLiveProperty(String contentId) {              // 按id查询直播信息
		QueryObject conditions = new QueryObject();
		conditions.setFiledname("id");
		// Asks for the record whose id equals contentId; the same int is passed as the last
		// argument, and TaskSuccess uses its flag as the key into mLives.
		conditions.setFiledvalue_int(Integer.parseInt(contentId));
		conditions.setOperator("=");

		List<QueryObject> conditionsList = new ArrayList<QueryObject>();
		conditionsList.add(conditions);
		HttpRequestFactory.getInstance().getQueryobject(SlideShowView.this, "4", null, null, true, conditionsList, false, "", false, 0, Integer.parseInt(contentId));
	}

	/**
	 * Views, adapter and mLives are left as they are; call init() again to rebuild the dots for
	 * the new list.
	 */
	public void clear() {
		mIndicator.clear();
		mPictureList.clear();
		mIntentTypes.clear();
	}

	public void bringIndicatorToTop() {
		// 将指示圆点置于最上层，避免被布局中的其他控件遮挡
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_indicator);
		rl.bringToFront();
	}

	/**
	 * Returns true only when a cached model exists and the current time lies between its start and
	 * stop times; in every other case it shows a toast. Example: start 20:00, stop 22:00, now
	 * 21:00 gives true.
	 */
	private boolean isLiveReady(Integer contentID) {
		boolean ret = false;
		VideoLiveModel model = (VideoLiveModel) mLives.get(contentID);
		if (model == null) {
			// 暂无数据
			Utils.ShowToast(Application.getInstance(), "暂无数据", 3000);
		} else {
			Time tnow = new Time();
			tnow.setToNow();
			Time tstart = new Time();
			tstart.set(Utils.time2Long(model.getStartTime(), null));
			tstart.normalize(false);
			Time tend = new Time();
			tend.set(Utils.time2Long(model.getStopTime(), null));
			tend.normalize(false);

			model.getStartTime();
			if (tnow.before(tstart)) {
				Utils.ShowToast(Application.getInstance(), "直播未开始，请稍候", 3000);
			} else if (tnow.after(tend)) {
				Utils.ShowToast(Application.getInstance(), "直播未开始，请稍候", 3000); // 直播已结束
			} else {
				ret = true;
			}
		}
		return ret;
	}

	// 添加每屏滚动内容的圆点
	public void init() {

		// 图片读取工具类
		if (!ImageLoader.getInstance().isInited()) {
			// The image loader is a process-wide singleton, so only the first init() configures
			// it: disk and memory caching, RGB_565 bitmaps, power-of-two sampling and a 200 ms
			// fade-in.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.displayer(new FadeInBitmapDisplayer(200)).bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(1 * 1024 * 1024)).memoryCacheSizePercentage(10)
					.memoryCacheExtraOptions(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels)
					.memoryCache(new UsingFreqLimitedMemoryCache(1 * 1024 * 1024))
					.defaultDisplayImageOptions(defaultOptions)
					.build();
			ImageLoader.getInstance().init(config);
		}

		//指示圆点控件初始化
		LinearLayout ll = (LinearLayout) findViewById(R.id.indicator_holder);
		// Removing the old dots lets init() run again after clear() without duplicating them.
		ll.removeAllViews();
		mIndicator.clear();

		for (int i = 0; i < mPictureList.size(); i++) {
			ImageView img = new ImageView(getContext());

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each dot is 15x15 px with 5 px side margins.
			lp.width = 15;
			lp.height = 15;
			lp.setMargins(5, 0, 5, 0);

			img.setBackgroundResource(R.drawable.indicator_notsel);
			ll.addView(img, lp);
			mIndicator.add(img);
		}

		mPager = (ViewPager) findViewById(R.id.slide_show_pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		// Setting the offscreen limit to the page count keeps every page alive, so images are not
		// reloaded when paging back.
		mPager.setOffscreenPageLimit(mPictureList.size());
		mAdapter.notifyDataSetChanged();


		// Starts the first automatic advance; after this, onPageSelected keeps it going.
		timerHandler.sendEmptyMessageDelayed(0, scrollTime);
		currentPostion = 0;         // 从第一屏开始
		setCurrentDot(currentPostion);


		// 监听滚动内容被点击后的下一界面跳转
		mPager.setOnTouchListener(new OnTouchListener() {
			float startX;   //记录开始时坐标
			float startY;
			float offsetX;  //手指移动的距离
			float offsetY;

			public boolean onTouch(View v, MotionEvent event) {
				// 通知父控件不要拦截触摸事件
				getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
					//当手指按下去的时候 我们会记录当前的x,y
					case MotionEvent.ACTION_DOWN:
						startX = event.getX();
						startY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:

						break;
					//当手指离开的时候 同样会拿现在的x,y和刚刚按下去的startX,startY进行比较
					case MotionEvent.ACTION_UP:
						// UP falls through to the CANCEL branch, which computes the offsets for
						// the tap check.
					case MotionEvent.ACTION_CANCEL:        // 滑动后手指离开时系统可能返回CANCEL动作
						// Offsets are measured from the DOWN point. Under 5 px on both axes counts
						// as a tap: down at (100,50) and up at (103,52) is a tap, while up at
						// (140,52) is a swipe and opens nothing.
						offsetX = event.getX() - startX;
						offsetY = event.getY() - startY;
						//通过偏移量判断是否执行滑动
						if (Math.abs(offsetX) < 5 && Math.abs(offsetY) < 5) {   // 偏移很小时视为点击而不是滑动

							Intent intent = null;
							String contentId = mPictureList.get(currentPostion).getContentId();
							String newsTitle = mPictureList.get(currentPostion).getTitle();
							if (!TextUtils.isEmpty(contentId)) {        // 当前点击的内容id存在
								int iContentId = Integer.parseInt(contentId);
								// Per-page types win as soon as at least one has been added with
								// addEveryType.
								if (mIntentTypes != null && mIntentTypes.size() >= 1) {    // 如果每张图片单独设置了跳转类型，按此执行
									if ("newstype".endsWith(mIntentTypes.get(currentPostion))) {
										intent = new Intent(context, NewDetailText1.class);
										NewsBean NewsBean1 = new NewsBean();
										NewsBean1.setContentID(contentId);
										NewsBean1.setNewsTitle(newsTitle);
										intent.putExtra("data", NewsBean1);
									} else if ("videotype".endsWith(mIntentTypes.get(currentPostion))) {
										if (mPictureList.get(currentPostion).isLive()) {              // 判断当前图片是否为直播
											if (mSideCallback != null) {
												mSideCallback.playLive();
											}
											// This break leaves the switch, so for live items no
											// activity starts and the log line is skipped;
											// playback is left to the callback.
											break;
										} else {
											intent = new Intent(context, VideoInfoActivity.class);
											intent.putExtra("live", false);
										}
										intent.putExtra("contentid", String.valueOf(iContentId));
										intent.putExtra("sourcetype", 0);
										intent.putExtra("title", "加载中...");
										intent.putExtra("logo_url", mPictureList.get(currentPostion).getOnlinePic());
									}

								} else {
									if ("newstype".endsWith(intentType)) {
										intent = new Intent(context, NewDetailText1.class);
										NewsBean NewsBean1 = new NewsBean();
										NewsBean1.setContentID(contentId);
										NewsBean1.setNewsTitle(newsTitle);
										intent.putExtra("data", NewsBean1);
									} else if ("videotype".endsWith(intentType)) {
										if (mPictureList.get(currentPostion).isLive()) {
											if (mSideCallback != null) {
												mSideCallback.playLive();
											}
											break;
										} else {
											intent = new Intent(context, VideoInfoActivity.class);
											intent.putExtra("live", false);
										}
										intent.putExtra("contentid", String.valueOf(iContentId));
										intent.putExtra("sourcetype", 0);
										intent.putExtra("title", "加载中...");
										intent.putExtra("logo_url", mPictureList.get(currentPostion).getOnlinePic());
									}
								}

								DebugUtil.LogInfo("", "当前点击进入的contentId为:" + contentId);
								// Started from the view's context with the extras set above.
								context.startActivity(intent);
							}
						}

						break;
				}
				// Returning false lets the ViewPager get the same events, so swiping keeps working
				// alongside tap detection.
				return false;
			}
		});

	}

	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

	}

	/**
	 * Removing and reposting the message makes the full interval count from each page change,
	 * whether manual or automatic.
	 */
	public void onPageSelected(int position) {
		currentPostion = position;
		timerHandler.removeMessages(0);
		timerHandler.sendEmptyMessageDelayed(0, scrollTime);
		setCurrentDot(position);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mPager is only set by init(), so auto-scrolling resumes on reattach only after init has
		// run.
		if (mPager != null) {
			timerHandler.removeMessages(0);
			timerHandler.sendEmptyMessageDelayed(0, scrollTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timed messages so a detached pager is not driven.
		timerHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/**
	 * Highlights only the dot at position and resets all the others.
	 */
	private void setCurrentDot(int position) {

		for (int i = 0; i < mIndicator.size(); i++) {
			if (i == position) {
				mIndicator.get(i).setBackgroundResource(R.drawable.indicator_sel);
			} else {
				mIndicator.get(i).setBackgroundResource(R.drawable.indicator_notsel);
			}
		}
	}

	public void onPageScrollStateChanged(int state) {

	}

	private class PageHandler extends Handler {
		public void handleMessage(Message msg) {
		}
	}

	private class VideoInfoPagerAdapter extends PagerAdapter {

		public int getCount() {

			return mPictureList.size();
		}

		public Object instantiateItem(ViewGroup collection, int position) {
			// Each page is inflated fresh from the image layout.
			View view = ((LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image, null);
			ImageView img = (ImageView) view.findViewById(R.id.imageView);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			if (mPictureList.get(position).isOnline()) {
				// The default bitmap goes in the background and the loaded image is set as the
				// image bitmap on top of it.
				img.setBackgroundDrawable(new BitmapDrawable(getResources(),mDefaultImage));// 设置默认图片
				String url = mPictureList.get(position).getOnlinePic();
				if (url != null && url.length() > 0 )
				 {
					loadImage(url, img);

				}
			} else {
				img.setBackgroundDrawable(new BitmapDrawable(getResources(),mPictureList.get(position).getPic()));// 设置本地图片
			}

			// The page is added to the pager here and removed again in destroyItem.
			collection.addView(view, 0);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		public void finishUpdate(ViewGroup arg0) {

		}

		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		public void restoreState(Parcelable p, ClassLoader c) {

		}

		public Parcelable saveState() {
			// Returning null means the pager restores no adapter state.
			return null;
		}

		public void startUpdate(ViewGroup arg0) {

		}

		/**
		 * Shows a loading placeholder on start and an error image on failure or cancel; on success
		 * the loader's own display (with fade-in) is kept.
		 */
		private void loadImage(String url, ImageView view) {
			  if (TextUtils.isEmpty(url)) {
				view.setImageBitmap(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.loaderror_preview));
			} else {
				ImageLoader.getInstance().displayImage(url, view,

						new ImageLoadingListener() {
					        @Override
							public void onLoadingStarted(String imageUri, View view) {
								((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.loading_preview));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.loaderror_preview));
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								if (view != null) {
									((ImageView) view).setImageBitmap(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.loaderror_preview));
								}
							}

						});

			}
		}
	}

	/**
	 * A picture is either local or online: setPic and setOnlinePic clear the other kind's fields.
	 * mTitle is set only by the four-argument addOnlinePic.
	 */
	private class Picture {
		private String mBitmapUrl;
		private Bitmap mBitmap;
		private String mContentId;

		private boolean mIsOnline;
		private boolean mIsLive;


		private String mTitle;

		public Picture() {

		}

		public void setPic(Bitmap bm) {
			mBitmap = bm;
			mBitmapUrl = null;
			mContentId = null;
			mIsOnline = false;
		}

		public boolean isLive() {
			return mIsLive;
		}

		public void setOnlinePic(String url, String orderid, boolean isLive) {
			mBitmap = null;
			mBitmapUrl = url;
			mContentId = orderid;
			mIsOnline = true;
			mIsLive = isLive;
		}

		public boolean isOnline() {
			return mIsOnline;
		}

		public Bitmap getPic() {
			return mBitmap;
		}

		public String getOnlinePic() {
			return mBitmapUrl;
		}

		public String getContentId() {
			return mContentId;
		}

		public String getTitle() {
			return mTitle;
		}

		public void setTitle(String mTitle) {
			this.mTitle = mTitle;
		}


	}

	public void TaskFaild(String result) {

	}

	/**
	 * The JSON reply is parsed into a VideoLiveModel, and loadProperties() runs on it before
	 * caching; replies whose objects are null are dropped.
	 */
	private void LiveObjectSuccess(String result, Integer contentID) {
		Type t = new TypeToken<VideoLiveModel>() {
		}.getType();
		Gson gson = new GsonBuilder().serializeNulls().create();
		VideoLiveModel model = (VideoLiveModel) gson.fromJson(result, t);
		if (model != null && model.getObjects() != null) {
			model.loadProperties();
			mLives.put(contentID, model);
		}
	}

	public void TaskSuccess(String result, int flag) {

		// The int flag is boxed to Integer, which matches the keys looked up in isLiveReady.
		LiveObjectSuccess(result, flag);
	}

	public void TimeOut(String result) {

	}

	/**
	 * Wraps to the start: with 4 pictures, page 3 gives 0 and page 1 gives 2.
	 */
	public int getNextPage() {
		if (currentPostion == mPictureList.size() - 1) {
			nextPage = 0;
		} else {
			nextPage = currentPostion + 1;
		}
		return nextPage;
	}

	public void setSideCallback(SideCallback callback) {
		mSideCallback = callback;
	}

	/**
	 * Optional; when null, tapping a live item does nothing.
	 */
	private SideCallback mSideCallback;

	public interface SideCallback {
		public void playLive();
	}

}
