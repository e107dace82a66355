/*
 * Builds a video page with a slideshow on top, a two-tab bar that switches between two child
 * fragments, and content filled from three network columns. The tab bar exists twice, once inside
 * the scrolling content and once pinned at the top. After the first layout pass the slideshow
 * height is measured, and onScrollChanged shows whichever copy fits the scroll position.
 * sendPageRequest asks for each column until a matching GlobleVariable flag says its answer
 * arrived, and TaskSuccess routes each reply by its flag. Flag 107 fills WeatherHouse, flag 108
 * builds LiveData entries for WeatherMsg, and any other flag refills the slideshow.
 */
package com.lanrolix.slidingmenu.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.videofragment.WeatherHouse;
import com.lanrolix.slidingmenu.fragment.videofragment.WeatherMsg;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.listeners.ScrollViewListener;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.GeneralProperties;
import com.lanrolix.slidingmenu.model.LiveData;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VideoSlideShowModel;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.ObservableScrollView;
import com.lanrolix.slidingmenu.view.SlideShowView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoFragment extends BaseFragment implements View.OnClickListener, ScrollViewListener, IHttpTaskCallBack {
	
	/**
	 * Set only by initScroll after layout, so it is 0 until then.
	 */
	private int mSlideShowHeight;
	private static final int NAV_PARENT_TOP = 1;
	private static final int NAV_PARENT_SUB = 2;
	/**
	 * Tracks which nav copy is shown and starts at NAV_PARENT_SUB, so scrolling that stays within
	 * the slideshow height toggles nothing.
	 */
	private int mNavParent = NAV_PARENT_SUB;
	/**
	 * A non-null mSlideShowModel also stops sendPageRequest from requesting the slideshow column
	 * again.
	 */
	private VideoSlideShowModel mSlideShowModel = null;
	private VideoSlideShowModel mATQ_JCModel = null;
	private VideoSlideShowModel mATQ_BBModel = null;
	private LinearLayout ll_nav,ll_nav_top;
	
	private String videoId;
	private String videoLogo;
	private String videoTitle;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView() must already exist here, and the placeholder slideshow is built before the
		// layout listener is registered.
		super.onActivityCreated(savedInstanceState);
		ll_nav = (LinearLayout) getView().findViewById(R.id.nav_video);
		ll_nav_top = (LinearLayout) getView().findViewById(R.id.nav_video_top);
		
		initSlideshow();
		initLayout();
	}
	
	/**
	 *组件大小确定后在初始化滚动条
	 * 
	 */
	private void initLayout() {
		// Heights are 0 before layout, so measuring waits for the first global layout of this
		// frame.
		final FrameLayout fl = (FrameLayout) getView().findViewById(R.id.video_frame);
		@SuppressWarnings("deprecation")
		ViewTreeObserver vto = fl.getViewTreeObserver();
		assert vto != null;//non-null
		
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				initScroll();
				ViewTreeObserver obs = fl.getViewTreeObserver();
				// Removing the listener makes initScroll run once, so later layout passes do not
				// re-measure or re-attach the scroll listener.
				obs.removeGlobalOnLayoutListener(this);
			}
		});
	}

	private void initScroll() {
		SlideShowView vss = (SlideShowView) getView().findViewById(R.id.slid_show);
		vss.setFocusable(true);
		vss.setFocusableInTouchMode(true);
		vss.requestFocus();
		mSlideShowHeight = vss.getHeight();
		vss.bringIndicatorToTop();
		ObservableScrollView sv = (ObservableScrollView) getView().findViewById(R.id.video_scrollView);
		// The listener is attached only after mSlideShowHeight is measured, so every comparison in
		// onScrollChanged uses a real height.
		sv.setScrollViewListener(this);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		//处理滚动操作
		scrollView.setScrollViewListener(null);
		// The listener is detached while handling and re-attached on every exit path. Example with
		// height 300: at y=350 in SUB state the top copy is shown and TOP is recorded, then at
		// y=200 this reverses. y=300 counts as still within the slideshow.
		if (y > mSlideShowHeight) {
			// Already in the matching state, so nothing needs toggling.
			if (mNavParent == NAV_PARENT_TOP) {
				scrollView.setScrollViewListener(this);
				return;
			}
			ll_nav_top.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the inner bar's layout space, so the scroll content does not shift
			// when the copies swap.
			ll_nav.setVisibility(View.INVISIBLE);
			mNavParent = NAV_PARENT_TOP;
		} else {
			if (mNavParent == NAV_PARENT_SUB) {
				scrollView.setScrollViewListener(this);
				return;
			}
			ll_nav_top.setVisibility(View.INVISIBLE);
			ll_nav.setVisibility(View.VISIBLE);
			mNavParent = NAV_PARENT_SUB;
		}
		
		scrollView.setScrollViewListener(this);
	}

	@Override
	public void onScrollStopped() {
		//处理滚动停止动作
		
	}
	
	/**
	 * Holds the child fragment last shown, and stays null until the first changeBtnState call.
	 */
	private Fragment oldFragment;
	private Button playhouseBtn;
	private Button weatherBtn;
	private Button playhouseBtn_top;
	private Button weatherBtn_top;
	/**
	 * Indices match both button lists: 0 is the playhouse tab and 1 is the weatherMsg tab.
	 */
	private List<Fragment> fList;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private List<Button> btnsList;
	private List<Button> btnsList_top;

	/**
	 * The order of the add calls defines the indices used by changeBtnState and onClick, so both
	 * lists must be added in the same order.
	 */
	private void initViews(View paramView) {

		this.btnsList = new ArrayList<Button>();
		this.playhouseBtn = (Button) paramView.findViewById(R.id.playhouse);
		this.weatherBtn = (Button) paramView.findViewById(R.id.weatherMsg);
		this.playhouseBtn.setOnClickListener(this);
		this.weatherBtn.setOnClickListener(this);		
		this.btnsList.add(playhouseBtn);
		this.btnsList.add(weatherBtn);
		
		this.btnsList_top = new ArrayList<Button>();
		this.playhouseBtn_top = (Button) paramView.findViewById(R.id.playhouse_top);
		this.weatherBtn_top = (Button) paramView.findViewById(R.id.weatherMsg_top);
		this.playhouseBtn_top.setOnClickListener(this);
		this.weatherBtn_top.setOnClickListener(this);
		this.btnsList_top.add(playhouseBtn_top);
		this.btnsList_top.add(weatherBtn_top);
	}
	
	/**
	 * position must be 0 or 1. Both bars are painted identically so they stay in sync, background
	 * resource 0 clears the unselected look, and the chosen fragment is then shown even if it is
	 * already visible.
	 */
	private void changeBtnState(int position) {
		for (int i = 0 ; i < btnsList.size(); i ++) {
			if (i== position) {
				btnsList.get(i).setBackgroundResource(R.drawable.btn_chose_color);
				btnsList.get(i).setTextColor(getResources().getColor(R.color.white));
				btnsList_top.get(i).setBackgroundResource(R.drawable.btn_chose_color);
				btnsList_top.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				btnsList.get(i).setBackgroundResource(0);
				btnsList.get(i).setTextColor(getResources().getColor(R.color.black));
				btnsList_top.get(i).setBackgroundResource(0);
				btnsList_top.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
		fragmentChange(fList.get(position));
	}

	private void createFragments() {
		
		this.fList = new ArrayList<Fragment>();
		this.fragmentManager = getFragmentManager();
		// This transaction is never committed, because fragmentChange starts a fresh one.
		this.fragmentTransaction = fragmentManager.beginTransaction();
		
		// Both entries come from getInstance, the same objects that TaskSuccess later feeds.
		fList.add(WeatherHouse.getInstance());
		fList.add(WeatherMsg.getInstance());
	}

	@Override
	public void onClick(View v) {
		  // The top and inner copies of each tab map to the same index.
		  switch (v.getId()) {
		    case R.id.playhouse :
		    case R.id.playhouse_top:
		      changeBtnState(0);
		      break;
		    case R.id.weatherMsg :
		    case R.id.weatherMsg_top:
			      changeBtnState(1);
		      break;
		  }
	}
	
	private void fragmentChange(Fragment paramFragment) {
		
		// A committed FragmentTransaction cannot be committed again, so each switch needs a new
		// one.
		this.fragmentTransaction = fragmentManager.beginTransaction();
		// The first switch adds into the empty container, and later switches remove the previous
		// fragment and replace the container content.
		if (oldFragment != null) {
			fragmentTransaction.remove(oldFragment);
			fragmentTransaction.replace(R.id.fragmentsLayout, paramFragment);
		} else {
			fragmentTransaction.add(R.id.fragmentsLayout, paramFragment);
		}
		// Each switch goes on the back stack unnamed, so Back undoes switches one at a time.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		oldFragment = paramFragment;
	}
	
	private void initSlideshow() {
		// A single placeholder with null url and id, shown with the loaderror_preview default
		// image, fills the slideshow until the slideshow column returns. An OutOfMemoryError here
		// is swallowed, which leaves the view uninitialised.
		SlideShowView sv = (SlideShowView) getView().findViewById(R.id.slid_show);
		Bitmap img = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.loaderror_preview)).getBitmap();
		sv.setDefaultImage(img);
		try {
			sv.addOnlinePic(null, null, false);
			sv.init();
		}
		catch(OutOfMemoryError e){
		}
	}
	@Override
	public void TaskSuccess(String result, int flag) {
		
		//处理后台返回的结果，
		if(107 == flag){
			// Gson yields null for empty input, hence the null check below.
			mATQ_JCModel = new Gson().fromJson(result, 
					new TypeToken<VideoSlideShowModel>() {}.getType());
			// The flag is set only on result code 0, so a failed reply is requested again on the
			// next sendPageRequest.
			if (mATQ_JCModel != null && mATQ_JCModel.getResultCode() == 0) {
				WeatherHouse.getInstance().initList(mATQ_JCModel.getCrds());
				GlobleVariable.isVideoJCBack = true;	
			}
			
		}else if(108 == flag){
			mATQ_BBModel = new Gson().fromJson(result,
					new TypeToken<VideoSlideShowModel>() {}.getType());
			if (mATQ_BBModel != null&&mATQ_BBModel.getResultCode()==0) {
				// The flag is set before any detail query runs, so failed per-item queries are not
				// retried.
				GlobleVariable.isVideoBBBack = true;
				List<VideoSlideShowModel.SlideShowItem> crds = mATQ_BBModel.getCrds();
				for(final VideoSlideShowModel.SlideShowItem slideShowItem:crds){
					// Cards whose type is neither "4" nor "0" are skipped.
					if("4".equals(slideShowItem.getType())){
						//需要请求detail方法
						List<QueryObject> conditions = new LinkedList<QueryObject>();
						
						QueryObject videoid = new QueryObject();
						videoid.setFiledname("id");
						// A non-numeric contentid throws NumberFormatException out of TaskSuccess.
						videoid.setFiledvalue_int(Integer.parseInt(slideShowItem.getContentid()));
						videoid.setOperator("=");
						conditions.add(videoid);
						
						// One detail query per type "4" card. Its reply arrives in this anonymous
						// callback, which ignores the flag and does nothing on failure or timeout.
						HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {
							
							@Override
							public void TimeOut(String result) {
								
							}
							
							@Override
							public void TaskSuccess(String result, int flag) {
								GeneralObjectMode  mGeneralObjectMode = new Gson()
								.fromJson(result,
										new TypeToken<GeneralObjectMode>() {
								}.getType());
								
								// "0000" short-circuits, and any other code must parse to 0. A
								// non-numeric code throws NumberFormatException.
								if(mGeneralObjectMode!=null&&(mGeneralObjectMode.getResultcode().equals("0000")||Integer.parseInt(mGeneralObjectMode.getResultcode())==0)){
									
									for(GeneralObjects generalObjects:mGeneralObjectMode.getObjects()){
										// These fragment fields are overwritten for each object,
										// but each LiveData copies them right away.
										videoId = generalObjects.getId();
										videoLogo = generalObjects.getLogourl();
										videoTitle = generalObjects.getTitlecn();
										
										String playStartTime = null;
										String playUrl = null;
										// Missing time properties leave 0, so the Time objects
										// below fall back to the epoch.
										long timeStart2Long = 0;
										long timeStopt2Long = 0;
										
										// If a field id repeats, the last occurrence wins.
										for(GeneralProperties introduceProModel: generalObjects.getProperties()){
											if("playstarttime".equals(introduceProModel.getFieldid())){
												playStartTime = introduceProModel.getFieldvalue();//开始播放时间
												timeStart2Long = Utils.time2Long(playStartTime, null);
											}else if("playstoptime".equals(introduceProModel.getFieldid())){
												String playStopTime = introduceProModel.getFieldvalue();//结束播放时间
												timeStopt2Long = Utils.time2Long(playStopTime, null);
											}else if("channel".equals(introduceProModel.getFieldid())){
												playUrl = introduceProModel.getFieldvalue();
											}
										}
										
										// ld is final so the image listener can update it later.
										// It is handed to WeatherMsg at the end of this loop body,
										// possibly before the image finishes loading, and the
										// listener then replaces the head image on the same
										// object.
										final LiveData ld = new LiveData();
										if(TextUtils.isEmpty(videoLogo)){
											ld.setHeadImg(BitmapFactory.decodeResource(
													Application.getInstance().getResources(), R.drawable.loaderror_usrhead));
										}else{
											ImageLoader.getInstance().loadImage(
													videoLogo, new ImageLoadingListener() {

														@Override
														public void onLoadingStarted(String arg0, View arg1) {
															ld.setHeadImg(BitmapFactory.decodeResource(
																	Application.getInstance().getResources(), R.drawable.loading_usrhead));
														}
														@Override
														public void onLoadingFailed(String arg0, View arg1,
																FailReason arg2) {
															ld.setHeadImg(BitmapFactory.decodeResource(
																	Application.getInstance().getResources(), R.drawable.loaderror_usrhead));
														}
														@Override
														public void onLoadingComplete(String arg0, View arg1,
																Bitmap arg2) {
															ld.setHeadImg(arg2);
														}
														@Override
														public void onLoadingCancelled(String arg0, View arg1) {
															ld.setHeadImg(BitmapFactory.decodeResource(
																	Application.getInstance().getResources(), R.drawable.loaderror_usrhead));
														}
													});
										}
										
										// Every LiveData built in this method gets the same 1200
										// length.
										ld.setLiveLen(1200);
										ld.setTitle(videoTitle);
										Time startTime = new Time();
										startTime.set(timeStart2Long);
										// normalize recomputes the derived calendar fields from
										// the millisecond value just set.
										startTime.normalize(false);
										
										Time stopTime = new Time();
										stopTime.set(timeStopt2Long);
										stopTime.normalize(false);
										
										ld.setStartTime(startTime);
										ld.setPlayTime(playStartTime);
										ld.setPlayStartLongTime(timeStart2Long);
										ld.setPlayStopLongTime(timeStopt2Long);
										ld.setStopTime(stopTime);
										ld.setId(videoId);
										ld.setLogoUrl(videoLogo);
										ld.setUrl(playUrl);
										WeatherMsg.getInstance().addLiveNew(ld);
									}
									
									
								}
							}
							@Override
							public void TaskFaild(String result) {
								
							}
						}, "4", null, null, true, conditions, false, null, false, 0, 999);
						
						
					}else if("0".equals(slideShowItem.getType())){
						// Type "0" cards become entries without play times or URL, with the start
						// time taken from the publish date, and go through addLiveOld instead of
						// addLiveNew.
						LiveData ld5 = new LiveData();
						ld5.setTitle(slideShowItem.getTitle());
						ld5.setId(slideShowItem.getContentid());
						ld5.setLogoUrl(slideShowItem.getLogourl());
						Time t5 = new Time();
						DebugUtil.LogInfo("", "时间"+ Utils.timeFormat(slideShowItem.getPublishdate()));
						t5.set(Utils.timeFormat(slideShowItem.getPublishdate()));
						ld5.setLiveLen(1200);
						ld5.setStartTime(t5);
						WeatherMsg.getInstance().addLiveOld(ld5);
					}
					
				}
			}
		}else {
			// Covers every flag other than 107 and 108. The slideshow column request in
			// sendPageRequest uses the overload without a 107/108 argument. The flag is set before
			// parsing, so even a failed reply is not re-requested.
			GlobleVariable.isMainVideoBack = true;
			//根据返回结果更新UI
			Type t = new TypeToken<VideoSlideShowModel>() {}.getType();
	    	Gson gson = new Gson();
	    	mSlideShowModel = gson.fromJson(result, t);
	    	// The reply can arrive after the view is gone, hence the getView() check.
	    	if (mSlideShowModel != null&&mSlideShowModel.getResultCode()==0 && getView() != null) {
	    		int size = mSlideShowModel.getSize();
				SlideShowView sv = (SlideShowView) getView().findViewById(R.id.slid_show);
				// Clearing drops the placeholder added by initSlideshow.
				sv.clear();
				for (int i = 0; i < size; i ++) {
					DebugUtil.LogInfo("", mSlideShowModel.getLogoUrl(i));
					boolean isLive;
					// Only type "0" counts as not live, and any other type string is treated as
					// live.
					if(mSlideShowModel.getType(i).equals("0")){
						isLive = false;
					}else{
						isLive  = true;
					}
					// Each logo URL is paired with the content id of the card at the same index i.
					sv.addOnlinePic(mSlideShowModel.getLogoUrl(i), 
							((VideoSlideShowModel.SlideShowItem)mSlideShowModel.getCrds().get(i)).getContentid(), isLive);
				}
				// init runs once after all pictures are added, as in initSlideshow.
				sv.init();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		
	}

	@Override
	public void TimeOut(String result) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are not applied.
		View localView = inflater.inflate(R.layout.video_fragment, null);
		// initViews and createFragments must run before changeBtnState, which reads both button
		// lists and fList.
		initViews(localView);
		createFragments();
		
		// Selects the first tab, which commits a transaction showing WeatherHouse while the view
		// is being created.
		changeBtnState(0);
		
		return localView;
	}

	@Override
	public void sendPageRequest(int position) {
		//判断请求后台数据
    	if(mSlideShowModel == null&& !GlobleVariable.isMainVideoBack){
			HttpRequestFactory.getInstance().getColumnres(this, "atq_shipin_tj", 
					"0",null,null);
		}
    	
    	if(!GlobleVariable.isVideoJCBack){
    		HttpRequestFactory.getInstance().getColumnres(this, "atq_shipin_jc", 
					"0",107);
    	}
    	
    	if(!GlobleVariable.isVideoBBBack){
    		HttpRequestFactory.getInstance().getColumnres(this, "atq_shipin_bb", 
					"0",108);
    	}
	}



}
