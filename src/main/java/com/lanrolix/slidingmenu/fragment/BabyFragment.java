/*
 * Shows a two-tab baby screen: a hot-picture waterfall list, and a ranking view with three
 * featured entries above a grid. initViews wires both tabs and fires the first request for each.
 * Hot pages come through CacheManager into hotPicListListener; rank pages come through
 * HttpRequestFactory into the callback built in sendRankRequest. Each appends into its own list
 * before notifying its adapter. hot_page_index and rank_page_index are advanced before each
 * load-more request and stepped back when a response brings nothing usable, so each index tracks
 * the last page actually shown.
 */
package com.lanrolix.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.activity.ZoneGiftShopActivity;
import com.lanrolix.slidingmenu.adapter.BabyRankAdapter;
import com.lanrolix.slidingmenu.adapter.WaterfallAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.MultiColumnPullToRefreshListView;
import com.lanrolix.slidingmenu.model.BabyHotPicModel;
import com.lanrolix.slidingmenu.model.GiftShopIntentPassModel;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.BabyRankPicView;
import com.lanrolix.slidingmenu.view.LineLayerBox_Baby;
import com.lanrolix.slidingmenu.view.ScrollGridView;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshBase;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lanbenex.android.cache.CacheListener;
import net.lanbenex.android.cache.CacheManager;
import net.lanbenex.android.cache.CacheObject;
import net.lanbenex.android.cache.CacheTask;
import net.lanbenex.android.cache.lanrolix.CacheTask_HotPicList;

public class BabyFragment extends BaseFragment implements View.OnClickListener {
	private List<Button> btnsList;
	private Button hotPicBtn;
	private Button topListBtn;

	private View rankView;

	BabyRankPicView baby1, baby2, baby3;
	private View na_view;
	
	private MultiColumnPullToRefreshListView waterfallView;
	private WaterfallAdapter mAdapter;
	/**
	 * Hot-tab items in page order: a successful page 1 replaces the contents, later pages append
	 * to them.
	 */
	private ArrayList<BabyHotPicModel.BabyHotPicItemModel> mHotBabyList = new ArrayList<BabyHotPicModel.BabyHotPicItemModel>();
	/**
	 * One-based page number of the hot list; onLoadMore raises it before the request and the
	 * failure paths lower it again.
	 */
	private int hot_page_index = 1;
	// 是否是第一次加载数据
	boolean is_first_loading_hot = true;
	boolean is_first_loading_rank = true;
	// loading页面
	FrameLayout frame_loading_loading_hot;
	FrameLayout frame_loading_loading_rank;
	
	private ScrollGridView gridView_rank;
	
	private int rank_page_index = 1;
	
	/**
	 * Items asked for per page by both the hot and the rank request.
	 */
	private final int pageSize = 20;
	
	private BabyRankAdapter rankAdapter;
	
	private PullToRefreshScrollView refreshscrollview;
	
	/**
	 * Rank items in server order: page 1 clears the list in the rank callback, later pages append.
	 */
	private List<BabyHotPicModel.BabyHotPicItemModel> mBabyList = new ArrayList<BabyHotPicModel.BabyHotPicItemModel>();
	
	private View iv_rank1;
	
	private View iv_rank2;
	
	private View iv_rank3;
	

	// 是否上次刷新中
	private boolean hot_refreshing = false;

	@Override
	public void sendPageRequest(int type) {
	}

	private void initViews(View paramView) {
		
		// Both loading overlays are found here, but only the rank one is hidden now;
		// fragmentChange decides later which one shows.
		frame_loading_loading_hot = (FrameLayout) paramView.findViewById(R.id.frame_loading_loading_hot);
		frame_loading_loading_rank = (FrameLayout) paramView.findViewById(R.id.frame_loading_loading_rank);
		frame_loading_loading_rank.setVisibility(View.GONE);
		
		// The root view is cast to LineLayerBox_Baby, so the inflated layout's root must be that
		// class or this throws ClassCastException.
		na_view = paramView.findViewById(R.id.nav_box);
		((LineLayerBox_Baby) paramView).hotNavView = na_view;
		
		((LineLayerBox_Baby) paramView).frameLayout = (FrameLayout) paramView.findViewById(R.id.babyfragmentsLayout);

		// Holds the tab buttons in tab order, so index 0 is the hot tab and 1 is the rank tab, as
		// changeBtnState expects.
		btnsList = new ArrayList<Button>();
		
		hotPicBtn = (Button) paramView.findViewById(R.id.hot_pic);
		topListBtn = (Button) paramView.findViewById(R.id.top_list);
		hotPicBtn.setOnClickListener(this);
		topListBtn.setOnClickListener(this);
		
		btnsList.add(hotPicBtn);
		btnsList.add(topListBtn);
		
		waterfallView = (MultiColumnPullToRefreshListView) paramView.findViewById(R.id.pullview_hot);
		mAdapter = new WaterfallAdapter(mHotBabyList, paramView.getContext());
		waterfallView.setAdapter(mAdapter);
		
		waterfallView.setXListViewListener(new MultiColumnPullToRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull-down restarts from page 1 and sets hot_refreshing, so the listener calls
				// stopRefresh and replaces the list.
				hot_page_index = 1;
				hot_refreshing = true;
				sendHotRequest();
			}

			@Override
			public void onLoadMore() {
				hot_page_index++;
				sendHotRequest();
			}
		});
		
		rankView = paramView.findViewById(R.id.rank_view);
		baby1 = (BabyRankPicView) rankView.findViewById(R.id.imageBaby1);
		baby2 = (BabyRankPicView) rankView.findViewById(R.id.imageBaby2);
		baby3 = (BabyRankPicView) rankView.findViewById(R.id.imageBaby3);
		
		iv_rank1 = paramView.findViewById(R.id.iv_rank1);
		iv_rank2 = paramView.findViewById(R.id.iv_rank2);
		iv_rank3 = paramView.findViewById(R.id.iv_rank3);
		
		refreshscrollview = (PullToRefreshScrollView) paramView.findViewById(R.id.baby_rank_scroll);
		gridView_rank = (ScrollGridView) paramView.findViewById(R.id.baby_rank_gridview);
		rankAdapter = new BabyRankAdapter(getActivity(), mBabyList);
		gridView_rank.setAdapter(rankAdapter);
		rankAdapter.setCallback(new BabyRankAdapter.Callback() {
			@Override
			public void sendGift(int position) {
				Intent intent = new Intent(getActivity(),ZoneGiftShopActivity.class);
				// The gift shop reads its input from a shared singleton, so it is cleared before
				// the new values go in and before the activity starts.
				GiftShopIntentPassModel.getInstance().clear();
				GiftShopIntentPassModel.getInstance().setId(1);
				GiftShopIntentPassModel.getInstance().setValue(111);
				GiftShopIntentPassModel.getInstance().setContentid(mBabyList.get(position).getContentid());
				startActivity(intent);
			}
		});
		
		// 设置热图每项的事件
		mAdapter.setCallback(new WaterfallAdapter.WaterCallback() {

			@Override
			public void clickLike(final int position) {
				// When the user is not logged in, no request is sent; the user is sent to the
				// login screen instead.
				if (GlobleVariable.isLogined) {
					HttpRequestFactory.getInstance().addApproveRequest(
							new IHttpTaskCallBack() {
								@Override
								public void TimeOut(String result) {}
								@SuppressLint("NewApi")
								@Override
								public void TaskSuccess(String result, int flag) {
									QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil
											.jsonToBean(result,QQCResponseApproveModel.class);
									// Only result code "0000" marks the item supported and raises
									// its count locally, so the server is not asked again for the
									// new total.
									if (qqcResponseApproveModel.getResultcode().equals("0000")) {
										
										mHotBabyList.get(position).setIs_support(1);
										String count = mHotBabyList.get(position).getPraisecount();
										// A missing, empty or "null" count counts as 0, so it
										// becomes 1; "12" becomes 13.
										int c = count == null || count.isEmpty() || count.equals("null")?0:Integer.parseInt(count);
										c++;
										mHotBabyList.get(position).setPraisecount(c + "");
										Toast.makeText(getActivity(), "\u70b9\u8d5e\u6210\u529f",
												Toast.LENGTH_SHORT).show();
										waterfallView.requestLayout();// 重新布局
									} else {
										if(qqcResponseApproveModel.getResultcode().equals("303039")){// 点过赞再点赞
											mHotBabyList.get(position).setIs_support(1);
										}
										Toast.makeText(getActivity(),
												qqcResponseApproveModel.getResultdesc(),
												Toast.LENGTH_SHORT).show();
									}
									// Runs for both outcomes, so the is_support change made in the
									// else branch is also redrawn.
									mAdapter.notifyDataSetChanged();
								}
								@Override
								public void TaskFaild(String result) {}
							}, "1",
							String.valueOf(mHotBabyList.get(position)
									.getContentid()), 200);
				} else {
					Utils.goToLogin(getActivity(), LoginActivity.class);
				}
			}

			@Override
			public void clickItem(final int position) {
				// 点击了事件 跳转到该图片详情
				BabyHotPicModel.BabyHotPicItemModel bhpi = mHotBabyList.get(position);
				// 跳转到图文详情
				Intent intent = new Intent(getActivity(),BabyBrowsePicActivity.class);
				intent.putExtra("baby_pic_type", 0);// 是热图
				intent.putExtra("subcontentid", bhpi.getContentid());// 带该图片的id过去
				// The description field is parsed as an integer content id, so a non-numeric
				// description throws NumberFormatException here.
				intent.putExtra("contentid", Integer.valueOf(bhpi.getDescription()));
				intent.putExtra("title", bhpi.getTitle());
				intent.putExtra("logo_url", bhpi.getLogourl());
				startActivity(intent);
			}

		});

		// 排行前三名单独显示，网格从第四名开始
		gridView_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> prent, View v, int pos, long id) {
				Intent intent = new Intent(getActivity(), VideoZoneActivity.class);
				intent.putExtra("contentid", mBabyList.get(pos+3).getContentid());
				startActivity(intent);
			}
		});
		
		refreshscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				rank_page_index = 1;
				sendRankRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				rank_page_index++;
				sendRankRequest();
			}
			
		});
		
		// Both tabs load at once when the view is built, whichever tab is visible, so switching
		// tabs does not start a request.
		sendHotRequest();
		sendRankRequest();
	}

	private void initHotData(BabyHotPicModel mModel) {
		List<BabyHotPicModel.BabyHotPicItemModel> list = mModel.getModelList();
		// A null list means the page brought nothing, so the load-more increment is undone.
		if (list == null) {
			hot_page_index--;
		} else {
			mHotBabyList.addAll(list);
			mAdapter.notifyDataSetChanged();
			if (mHotBabyList.size() > 0) {
				// Load-more is switched on only once the list holds at least one item.
				waterfallView.setPullLoadEnable(true);// 有数据时再使能加载
			}
		}
	}

	public void initRankData(BabyHotPicModel mModel){
		List<BabyHotPicModel.BabyHotPicItemModel> list = mModel.getModelList();
		if(list==null){
			rank_page_index--;
		}else{
			mBabyList.addAll(list);
			int bbsize = mBabyList.size();
			// The three featured views and their rank badges are filled only for as many items as
			// exist, so with two items the third badge stays hidden.
			if(bbsize>=1){
				baby1.init(getActivity(),mBabyList.get(0));
				iv_rank1.setVisibility(View.VISIBLE);
			}
			if(bbsize>=2){
				baby2.init(getActivity(),mBabyList.get(1));
				iv_rank2.setVisibility(View.VISIBLE);
			}
			if(bbsize>=3){
				baby3.init(getActivity(),mBabyList.get(2));
				iv_rank3.setVisibility(View.VISIBLE);
			}
			
			rankAdapter.notifyDataSetChanged();
			// Pulling in both directions is turned on only after a successful page, so refresh and
			// load-more become available once data has arrived.
			refreshscrollview.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.hot_pic:
			changeBtnState(0);
			break;
		case R.id.top_list:
			changeBtnState(1);
			break;
		}
	}
	
	/**
	 * For position 1 the rank button gets the chosen background and white text, while the hot
	 * button loses its background and turns black.
	 */
	private void changeBtnState(int position) {
		for(int i = 0 ;i < btnsList.size();i++){
			if(i == position){
				btnsList.get(i).setBackgroundResource(R.drawable.btn_chose_color);
				btnsList.get(i).setTextColor(getResources().getColor(R.color.white));
			}else{
				btnsList.get(i).setBackgroundResource(0);
				btnsList.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
		fragmentChange(position);
	}
	
	private void fragmentChange(int position){
		if(position == 0){
			rankView.setVisibility(View.GONE);
			waterfallView.setVisibility(View.VISIBLE);
			frame_loading_loading_rank.setVisibility(View.GONE);
			// The loading overlay appears only until the first response for that tab has arrived;
			// is_first_loading_hot and is_first_loading_rank are cleared by the callbacks.
			if(is_first_loading_hot)
				frame_loading_loading_hot.setVisibility(View.VISIBLE);
		}else{
			rankView.setVisibility(View.VISIBLE);
			waterfallView.setVisibility(View.GONE);
			frame_loading_loading_hot.setVisibility(View.GONE);
			if(is_first_loading_rank)
				frame_loading_loading_rank.setVisibility(View.VISIBLE);
		}
	}
	
	private void sendHotRequest(){
		CacheTask_HotPicList task = new CacheTask_HotPicList(hot_page_index, pageSize);
		
		CacheManager.getSingleInstance().startCache(hotPicListListener, task, getActivity());
	}
	
	CacheListener hotPicListListener = new CacheListener(){
		@Override
		public void cacheListenerCallback(CacheObject finishCacheObj, CacheTask task) {
			// Any response, even an empty one, ends the first-load state, so the hot overlay stays
			// hidden from now on.
			is_first_loading_hot = false;
			frame_loading_loading_hot.setVisibility(View.GONE);
			
			String result = (String)finishCacheObj.resultData;
			if(result==null || "".equals(result.trim())){
				// An empty result on page 1 only stops the refresh; on later pages it also steps
				// the index back so the next load-more asks for the same page.
				if(hot_page_index == 1)
					waterfallView.stopRefresh();
				else {
					waterfallView.stopLoadMore();
					hot_page_index--;
				}
				Toast.makeText(getActivity(), "\u672a\u80fd\u83b7\u53d6\u5230\u70ed\u56fe\u6570\u636e", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Type t = new TypeToken<BabyHotPicModel>() {}.getType();
			Gson gson = new Gson();
			BabyHotPicModel mHotModel = gson.fromJson(result, t);
			
			// The list is cleared only after a successful result code, so a failed page-1 reload
			// keeps the hot list as it was.
			if (hot_page_index == 1) {
				// stopRefresh is called only if a pull-down started the request, not for the first
				// load at view creation.
				if(hot_refreshing)
					waterfallView.stopRefresh();
			} else {
				waterfallView.stopLoadMore();
			}
			
			if (mHotModel != null && mHotModel.getResultCode() == 0) {
				if (hot_page_index == 1)
					mHotBabyList.clear();
				initHotData(mHotModel);
			} else if (hot_page_index > 1) {
				hot_page_index--;
			}
		}
	};
	
	
	/**
	 * Shared by the timeout and failure callbacks; it never lowers the index below 1.
	 */
	private void onRankRequestFailed(){
		is_first_loading_rank = false;
		frame_loading_loading_rank.setVisibility(View.GONE);
		refreshscrollview.onRefreshComplete();
		if(rank_page_index > 1)
			rank_page_index--;
	}
	
	/**
	 * rank_page_index is read when the request is built, so the pull listeners change it before
	 * calling this method.
	 */
	private void sendRankRequest(){
		HttpRequestFactory.getInstance().getColumnres(new IHttpTaskCallBack() {

					@Override
					public void TimeOut(String result) {
						onRankRequestFailed();
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						is_first_loading_rank = false;
						frame_loading_loading_rank.setVisibility(View.GONE);
						Type t = new TypeToken<BabyHotPicModel>() {}.getType();
						Gson gson = new Gson();
						BabyHotPicModel mModel = gson.fromJson(result, t);

						// Unlike the hot list, page 1 clears the rank list before the result code
						// is checked.
						if(rank_page_index == 1){
							mBabyList.clear();
						}
						 refreshscrollview.onRefreshComplete();
						if (mModel != null && mModel.getResultCode() == 0) {
							initRankData(mModel);
						} else {
							rank_page_index--;
						}
					}
					@Override
					public void TaskFaild(String result) {
						onRankRequestFailed();
					}
				},"atq_tianqibaobei_ph", "0", rank_page_index, pageSize);
	}
	
	
	
	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with no parent means the root's layout_* attributes are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.baby_fragment, null);
		initViews(view);
		// Selects the hot tab at start, which also sets up the visibility of both views and
		// overlays.
		changeBtnState(0);
		return view;
	}

}
