/*
 * Shows the signed-in user's collected items in two tabs, a picture grid and a video list, both
 * inside one pull-to-refresh scroll view. initView finds the views, installs the refresh and
 * item-click listeners and requests the first page of both lists; initData then enables pulling in
 * both directions, and bindView attaches the tab clicks. Whichever list is visible decides which
 * request a pull sends and which page counter it changes. Both requests call
 * HttpRequestFactory.getCollect with type "1" for pictures or "0" for videos, a page size of 20
 * and the token in GlobleVariable.userBean. Each callback ends the refresh and merges the parsed
 * CollectModel into its list.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.CollPicAdapter;
import com.lanrolix.slidingmenu.adapter.CollVideoAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.lanrolix.slidingmenu.view.ScrollGridView;
import com.lanrolix.slidingmenu.view.ScrollListView;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshBase;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	private Button back;
	
	private TextView title;

	private Button enter;
	
	private LinearLayout collArea1,collArea2;
	
	private List<TextView> titleSet;
	
	private List<ImageView> selectSet;
	private List<Fragment> collPages;
	private PullToRefreshScrollView refreshscrollview;
	private ScrollGridView collection_picture_gridview;
	private ScrollListView collection_video_listview;
	
	private CollPicAdapter picAdapter;
	/**
	 * Changed only in place, by clear and addAll followed by notifyDataSetChanged, and the grid's
	 * item click reads it by position, so it must keep the same order as the adapter's items.
	 */
	private List<CollectModel.Collect> picsList;
	/**
	 * 1-based page numbers. Pull-down resets to 1, pull-up adds 1, and an empty later page steps
	 * it back by 1.
	 */
	private int pic_page_no = 1;
	
	private CollVideoAdapter videoAdapter;
	private List<CollectModel.Collect> videosList;
	/**
	 * Follows the same rules as pic_page_no, but for the video list.
	 */
	private int video_page_no = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save);
		
		// initView must run before initData and bindView, because both use views that initView
		// looks up.
		initView();
		
		initData();
		
		bindView();
		
		
	}
	/**
	 * 界面初始化相关操作
	 */
	private void initView(){
		back = (Button)findViewById(R.id.showLeft);
		title = (TextView)findViewById(R.id.cityName);
		enter = (Button) findViewById(R.id.showRight);	
		title.setText("我的收藏");
		enter.setVisibility(View.GONE);
		back.setBackgroundResource(R.drawable.titlebar_back_selector);
		
		collArea1 = (LinearLayout) findViewById(R.id.coll_area_1);
		collArea2 = (LinearLayout) findViewById(R.id.coll_area_2);
		titleSet = new ArrayList<TextView>();
		titleSet.add((TextView) findViewById(R.id.coll_title_1));
		titleSet.add((TextView) findViewById(R.id.coll_title_2));
		
		selectSet = new ArrayList<ImageView>();
		selectSet.add((ImageView) findViewById(R.id.coll_line_1));
		selectSet.add((ImageView) findViewById(R.id.coll_line_2));
		
		findViewById(R.id.nav_baby).setVisibility(View.GONE);			
		collection_picture_gridview = (ScrollGridView)findViewById(R.id.baby_rank_gridview);
		collection_picture_gridview.setVisibility(View.VISIBLE);
		collection_video_listview =(ScrollListView) findViewById(R.id.coll_video_list);
		
		refreshscrollview = (PullToRefreshScrollView) findViewById(R.id.baby_rank_scroll);
		collection_video_listview.setVisibility(View.GONE);

		// Page example: after pages 1 and 2 are loaded, a pull-up asks for page 3. If page 3 comes
		// back empty, the callback steps the counter back to 2, so the next pull-up asks for page
		// 3 again.
		refreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The grid's visibility is the only record of the selected tab; onClick switches
				// it.
				if(collection_picture_gridview.getVisibility() == View.VISIBLE){
					CollectionActivity.this.pic_page_no=1;
					sendPicRequest();
				}else{
					CollectionActivity.this.video_page_no=1;
					sendVideoRequest();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if(collection_picture_gridview.getVisibility() == View.VISIBLE){
					CollectionActivity.this.pic_page_no++;
					sendPicRequest();
				}else{
					CollectionActivity.this.video_page_no++;
					sendVideoRequest();
				}
			}
		});
		
		picsList = new ArrayList<CollectModel.Collect>();
		picAdapter = new CollPicAdapter(this, picsList);
		collection_picture_gridview.setAdapter(picAdapter);
		
		collection_picture_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CollectionActivity.this, BabyBrowsePicActivity.class);
				// Opens the picture browser with type 3 and the tapped item's ids, title and logo.
				intent.putExtra("baby_pic_type", 3);
				intent.putExtra("contentid", picsList.get(position).getObjectid());
				intent.putExtra("sourceId", picsList.get(position).getSourceid());
				intent.putExtra("title", picsList.get(position).getTitle());
				intent.putExtra("logo_url", picsList.get(position).getLogo());
				CollectionActivity.this.startActivity(intent);
			}
		});
		
		videosList = new ArrayList<CollectModel.Collect>();
		videoAdapter = new CollVideoAdapter(this, videosList);
		collection_video_listview.setAdapter(videoAdapter);
		
		collection_video_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CollectionActivity.this, VideoInfoActivity.class);
				// The video screen gets objectid as a String, while the picture screen gets it
				// unconverted.
				intent.putExtra("contentid", String.valueOf(videosList.get(position).getObjectid()));
				intent.putExtra("sourcetype", 0);
				intent.putExtra("title",videosList.get(position).getTitle());
				intent.putExtra("logo_url", videosList.get(position).getLogo());
				intent.putExtra("live", false);
				CollectionActivity.this.startActivity(intent);
			}
		});
		
		// Both lists load at start so that either tab has data before any pull. Tab 0 is
		// highlighted to match the grid, which is the list visible at start.
		sendPicRequest();

		setPressState(0, true);
		
		sendVideoRequest();
	}
	
	/**
	 * Sends pic_page_no as it is at call time, so callers must set the counter before calling.
	 */
	private void sendPicRequest() {
		HttpRequestFactory.getInstance().getCollect(
				new IHttpTaskCallBack() {

					public void TimeOut(String result) {
						// A timeout or failure only ends the refresh animation. The list and the
						// page counter stay as they were, so a pull-up that fails still leaves the
						// counter raised.
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						// Ends the refresh before parsing, so the spinner stops even when the
						// reply has no list.
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						CollectModel picModel = null;
						Type t = new TypeToken<CollectModel>() {}.getType();  
			            Gson gson = new Gson();  
						picModel = gson.fromJson(result, t); 
						// If the model or its list is null, nothing changes, including the page
						// counter.
						if(picModel != null && picModel.getCollectlist()!=null){
							// The list is cleared only for page 1; later pages are appended to the
							// items already shown.
							if(CollectionActivity.this.pic_page_no == 1){
								CollectionActivity.this.picsList.clear();
							}else if(picModel.getCollectlist().isEmpty()){
								// An empty later page undoes the increment from onPullUpToRefresh.
								// The addAll that follows then adds nothing.
								CollectionActivity.this.pic_page_no--;
							}
							CollectionActivity.this.picsList.addAll(picModel.getCollectlist());
							picAdapter.notifyDataSetChanged();
						}
						
					}

					@Override
					public void TaskFaild(String result) {
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						
					}
					
		}, "1", GlobleVariable.userBean.getUsertoken(), pic_page_no, 20);
	}
	/**
	 * Same flow as sendPicRequest, but with type "0", video_page_no and the video list and
	 * adapter.
	 */
	private void sendVideoRequest() {
		HttpRequestFactory.getInstance().getCollect(
				new IHttpTaskCallBack() {

					public void TimeOut(String result) {
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						CollectModel videoModel = null;
						Type t = new TypeToken<CollectModel>() {}.getType();  
			            Gson gson = new Gson();  
			            videoModel = gson.fromJson(result, t); 
						if(videoModel != null && videoModel.getCollectlist()!=null){
							if(CollectionActivity.this.video_page_no == 1){
								CollectionActivity.this.videosList.clear();
							}else if(videoModel.getCollectlist().isEmpty()){
								CollectionActivity.this.video_page_no--;
							}
							CollectionActivity.this.videosList.addAll(videoModel.getCollectlist());
							videoAdapter.notifyDataSetChanged();
						}
						
						
					}

					@Override
					public void TaskFaild(String result) {
						CollectionActivity.this.refreshscrollview.onRefreshComplete();
						
					}
					
		}, "0", GlobleVariable.userBean.getUsertoken(), video_page_no, 20);
	}
	private void initData(){
		// BOTH lets the view raise pull-down and pull-up events, which the listener in initView
		// maps to reload and next page.
		refreshscrollview.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	/**
	 * 监听事件绑定
	 */
	private void bindView(){

		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		collArea1.setOnClickListener(this);
		collArea1.setOnClickListener(this);
		
		findViewById(R.id.coll_area_1).setOnClickListener(this);
		findViewById(R.id.coll_area_2).setOnClickListener(this);
	}
	
	/**
	 * Highlights tab position with a blue title and a visible underline, and greys the others with
	 * their underlines hidden. The loop is bounded by titleSet, so selectSet needs at least as
	 * many entries in the same order.
	 */
	private void setPressState(int position,boolean isSetPage){
		if(titleSet != null && titleSet.size() > 0){
			int countTitele = titleSet.size();
			for(int i = 0;i < countTitele;i++){
				if(i == position){
					titleSet.get(i).setTextColor(0xff65acee);
					selectSet.get(i).setVisibility(View.VISIBLE);
				}else{
					titleSet.get(i).setTextColor(0xff212730);
					selectSet.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}


	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int position) {
		// Mirrors a pager page change into the tab highlight.
		setPressState(position,false);
		
	}
	
	@Override
	public void onClick(View v) {
		// Switching tabs changes both the highlight and which list is visible. This also redirects
		// later pulls to that list's request and counter.
		switch (v.getId()) {
		case R.id.coll_area_1:
			setPressState(0,true);
			collection_picture_gridview.setVisibility(View.VISIBLE);
			collection_video_listview.setVisibility(View.GONE);
			break;
		case R.id.coll_area_2:
			setPressState(1,true);
			collection_picture_gridview.setVisibility(View.GONE);
			collection_video_listview.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
	        super.onResume();
	        // Reports the page's resume to the analytics agent; onPause reports the matching
	        // pause.
	        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	}
	
	/**
	 * Pager adapter that serves fragments from collPages by index and reports its size as the page
	 * count.
	 */
	private class CollPageAdp extends FragmentPagerAdapter{

		public CollPageAdp(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return collPages.get(arg0);
		}

		@Override
		public int getCount() {
			return collPages.size();
		}
		
	}
}
