/*
 * Shows a profile page for one content item, picked by the "contentid" extra, with a photo grid
 * and a video list under two switchable tabs, plus buttons to follow, send a gift or open personal
 * data. onCreate reads the id and starts four separate HTTP requests: the profile, the first photo
 * page, the videos and the follow state. It then wires up the views. Each callback fills the
 * adapters' backing lists or the header labels when its response arrives. The photo page index,
 * the follow flag and the relation id are shared between click handlers and callbacks. Every
 * follow toggle and every gift-shop result that comes back OK reloads the profile so the counts
 * shown are current.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.TaPhotoApapter;
import com.lanrolix.slidingmenu.adapter.TaVideoAdapter;
import com.lanrolix.slidingmenu.fragment.zonefragment.ZonePersonalDataFragment;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.listeners.ScrollViewListener;
import com.lanrolix.slidingmenu.model.AttentionModel;
import com.lanrolix.slidingmenu.model.BabyInfo;
import com.lanrolix.slidingmenu.model.GiftShopIntentPassModel;
import com.lanrolix.slidingmenu.model.OpenObject;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VideZoneModel;
import com.lanrolix.slidingmenu.model.WeatherBaby;
import com.lanrolix.slidingmenu.model.baby.BabyWatchResp;
import com.lanrolix.slidingmenu.model.baby.ObjAlbumResp;
import com.lanrolix.slidingmenu.model.baby.ObjVideo2Resp;
import com.lanrolix.slidingmenu.model.baby.VideoObj2;
import com.lanrolix.slidingmenu.util.PassValueUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.ObservableScrollView;
import com.lanrolix.slidingmenu.view.ScrollGridView;
import com.lanrolix.slidingmenu.view.ScrollListView;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshBase;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the tab buttons in both the inline and the sticky tab bar reach
 * onClick, which picks the tab by view id.
 */
public class VideoZoneActivity extends FragmentActivity implements View.OnClickListener{
	private ScrollGridView gridview;
	private ScrollListView listview;
	/**
	 * Pull-to-refresh wrapper; scrollView below is its inner refreshable view, not a separate
	 * layout view.
	 */
	private PullToRefreshScrollView portrait_pull_scroll_view;
	private ObservableScrollView scrollView;
	private ImageButton taBack;
	private ImageView im_logo;
	private TextView tv_qianming;
	private TextView tv_name;
	private TextView tv_meilizhi;
	private TextView tv_fensi;
	private Button btn_attention;
	private Button btn_giveGift;
	private Button btn_personalData;
	private LinearLayout ll_charm;
	/**
	 * First object of the profile response; null until that response arrives, which is why the
	 * photo click checks it before reading the logo.
	 */
	WeatherBaby weatherBaby;
	/**
	 * Id used in every request; the photo and video column requests append "_P" and "_V" to it.
	 */
	private int mContentID;

	private LinearLayout	photoBtn, videoBtn;
	private LinearLayout	photoBtnTop, videoBtnTop;
	private TaPhotoApapter photoAdapter;
	private TaVideoAdapter videoAdapter;
	private View topHead;
	private List<ImageView>  selIconList;
	private List<ImageView>  selIconListTop;
	private List<TextView> selTitleList;
	private List<TextView> selTitleListTop;
	private LinearLayout topView;
	/**
	 * Measured lazily on the first scroll event, because views report a height of 0 before layout;
	 * 0 means not yet measured.
	 */
	private int topHeight;
	/**
	 * Latest photo page response, handed to the picture browser together with the clicked photo.
	 */
	private ObjAlbumResp homeResp;
	private View topTabView;
	private int topTitleHeight;
	/**
	 * Request code for the gift shop, matched in onActivityResult.
	 */
	private final int FLAG_GIFT = 1024;
	
	/**
	 * One-based photo page number, fetched 15 items per page: reset to 1 on pull-down, incremented
	 * on pull-up, and a page-1 response clears albumList.
	 */
	int portrait_page_index = 1;
	/**
	 * Both lists are handed to their adapters by reference in initView, so callbacks mutate them
	 * and then call notifyDataSetChanged.
	 */
	private ArrayList<VideoObj2> albumList = new ArrayList<>();
	private ArrayList<VideoObj2> videoList = new ArrayList<>();

	private VideZoneModel model;

	/**
	 * Passed as the request flag to getOperateObject and returned in TaskSuccess, where it selects
	 * the follow or unfollow branch of mIHttpTaskCallBack.
	 */
	private  final int		SEND_ATTENTION = 1;
	private  final int		CANCEL_ATTENTION = 2;

	/**
	 * Stays -1 until the profile supplies a "meili" property; the gift shop receives it as the id.
	 */
	private   int meiliId  =  -1;
	private   int  fensiId;
	/**
	 * Kept as text for the label and parsed to int when opening the gift shop; defaults to "0"
	 * when the property is empty.
	 */
	private   String  meiliValue = "0";
	private   String  babyName;
	private   boolean isAttention;
	/**
	 * Id of the follow record; the DELETE request needs it to name the record to remove.
	 */
	private   String  relationId; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videozone);
		Intent intent = getIntent();
		// The id may come as an int or a string extra. getIntExtra gives 0 when the key is absent
		// or holds a string. A parseable string wins, so "42" gives 42, while "abc" keeps the int
		// value.
		mContentID = intent.getIntExtra("contentid", 0);
		String  id_str = intent.getStringExtra("contentid");
		if (id_str != null && id_str.length() > 0) {
			try {
				mContentID = Integer.parseInt(id_str);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		loadBabyData();
		// First page of 15 photos; videos are requested without paging arguments.
		HttpRequestFactory.getInstance().getColumnres(photoCallback, (mContentID) + "_P", "1",
				portrait_page_index, 15);
		HttpRequestFactory.getInstance().getColumnres(videoCallback, (mContentID)+ "_V", "0",
				null, null);
		initView();
		bindView();
		// Starts on the photo tab, which also sets tab_position to 0 for the refresh listener.
		setPressState(0);
		getWatchState(String.valueOf(mContentID));
	}

	private void loadBabyData() {
		// Single condition id = mContentID; the response comes back under flag 103 and is handled
		// in mIHttpTaskCallBack.
		QueryObject conditions = new QueryObject();
		conditions.setFiledname("id");
		conditions.setFiledvalue_int(mContentID);
		conditions.setOperator("=");
		List<QueryObject> conditionsList = new ArrayList<QueryObject>();
		conditionsList.add(conditions);
		// 初始化接口http
		HttpRequestFactory.getInstance().getQueryobject(mIHttpTaskCallBack, "4", null, null, true,
				conditionsList, false, "", false, 0, 103);
	}

	private IHttpTaskCallBack mIHttpTaskCallBack = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {

		}

		@Override
		public void TaskSuccess(String result, int flag) {
			// 103 matches the last argument passed by loadBabyData, so profile responses land
			// here.
			if (flag == 103) {
				Type t = new TypeToken<VideZoneModel>() {
				}.getType();
				Gson gson = new Gson();
				model = gson.fromJson(result, t);
				if (model != null) {
				  // Only result code "0000" fills the header; other codes leave the labels
				  // unchanged.
				  if (model.getResultcode().equals("0000"))	{
					  GlobleVariable.isBabyInfoBack = true;
                      initDate();
				  }
				}
			} else if (flag == SEND_ATTENTION) {
				Gson gson = new Gson();
				BabyWatchResp resp = gson.fromJson(result, BabyWatchResp.class);
				if (resp != null) {
					// Code "303039" is treated as already followed, without a relation id.
					// Otherwise the first returned object becomes the relation id used for a later
					// unfollow.
					if (resp.getResultcode().equals("303039")) {
						isAttention = true;
						Toast.makeText(getApplicationContext(), "已关注", Toast.LENGTH_SHORT).show();
					} else {
						if (resp.getObjects() != null && resp.getObjects().size() > 0) {
							isAttention = true;
							relationId = String.valueOf(resp.getObjects().get(0));
							Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// The button image is refreshed and the profile reloaded whether or not the follow
				// succeeded, so the fan count tracks the server.
				setupWatchText();
				loadBabyData();
			} else if (flag == CANCEL_ATTENTION) {
				Gson gson = new Gson();
				BabyWatchResp resp = gson.fromJson(result, BabyWatchResp.class);
				if (resp != null) {
					// Only "0000" clears the flag; on any other code the button keeps its followed
					// state.
					if ("0000".equals(resp.getResultcode())) {
						isAttention = false;
						Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
					}
				}
				setupWatchText();
				loadBabyData();
			}
		}

		@Override
		public void TaskFaild(String result) {

		}
	};

	private IHttpTaskCallBack photoCallback = new IHttpTaskCallBack() {


		@Override
		public void TimeOut(String result) {
			// Every outcome of the photo request ends the refresh spinner, so a pull never stays
			// stuck.
			portrait_pull_scroll_view.onRefreshComplete();
		}

		@Override
		public void TaskSuccess(String result, int flag) {
			portrait_pull_scroll_view.onRefreshComplete();
			Gson gson = new Gson();
			Type t=new TypeToken<ObjAlbumResp>(){}.getType();
			try {
				ObjAlbumResp resp = gson.fromJson(result, ObjAlbumResp.class);
				if (resp != null) {
					if (resp.getObjects() != null) {
						// Page 1 replaces the list and later pages append. After two pull-ups,
						// pages 2 and 3 follow page 1's 15 items.
						if (portrait_page_index == 1) {
							albumList.clear();
						}
						albumList.addAll(resp.getObjects());
						homeResp = resp;
						photoAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void TaskFaild(String result) {
			portrait_pull_scroll_view.onRefreshComplete();
		}
	};

	private IHttpTaskCallBack videoCallback = new IHttpTaskCallBack() {
		@Override
		public void TimeOut(String result) {
		}

		@Override
		public void TaskSuccess(String result, int flag) {
			Gson	gson = new Gson();
			ObjVideo2Resp resp = gson.fromJson(result, ObjVideo2Resp.class);
			if (resp != null) {
				if (resp.getObjects() != null) {
					// Each video response appends without clearing, so a repeated request would
					// add the items again.
					videoList.addAll(resp.getObjects());
					videoAdapter.notifyDataSetChanged();
				}
			}

		}

		@Override
		public void TaskFaild(String result) {

		}
	};

	private void initDate() {
		// Only the first object is used; an empty or null list leaves the header as laid out.
		List<WeatherBaby> objects = model.getObjects();
		if(objects != null && !objects.isEmpty()) {
			weatherBaby = objects.get(0);
			if(weatherBaby != null) {
				 //头像
				String logourl = weatherBaby.getLogourl();
				ImageLoader.getInstance().loadImage(logourl, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						// On a failed download the default head image is shown instead.
						im_logo.setImageResource(R.drawable.head_default_logined);
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						im_logo.setImageBitmap(arg2);
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
				//签名,姓名,美丽值
				List<BabyInfo> properties = weatherBaby.getProperties();
				// Properties are matched by field id. If an id repeats, the later entry overwrites
				// the label and stored values. Empty values show "0" for counts and "" for the
				// name.
				for (BabyInfo babyInfo : properties) {
					if("remark".equals(babyInfo.getFieldid())) {
						tv_qianming.setText(babyInfo.getFieldvalue());
					}
					if("meili".equals(babyInfo.getFieldid())) {
						meiliId = babyInfo.getId();
						meiliValue = TextUtils.isEmpty(babyInfo.getFieldvalue()) ? "0" : babyInfo.getFieldvalue();
						tv_meilizhi.setText(meiliValue);
					}
					if ("name".equals(babyInfo.getFieldid())) {
						babyName = TextUtils.isEmpty(babyInfo.getFieldvalue()) ? "" : babyInfo.getFieldvalue();
						tv_name.setText(babyName);
					}
					if ("Fanshit".equals(babyInfo.getFieldid())) {
						fensiId = babyInfo.getId();
						tv_fensi.setText(TextUtils.isEmpty(babyInfo.getFieldvalue()) ? "0" : babyInfo.getFieldvalue());
					}
				}
			}
		}
	}
	
	
	
	private void bindView() {
		taBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_giveGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoZoneActivity.this,ZoneGiftShopActivity.class);
				// The gift shop reads its arguments from this shared singleton rather than the
				// intent, so it is cleared first to drop values left by an earlier visit.
				GiftShopIntentPassModel.getInstance().clear();
				GiftShopIntentPassModel.getInstance().setId(meiliId);
				GiftShopIntentPassModel.getInstance().setValue(Integer.parseInt(meiliValue));
				GiftShopIntentPassModel.getInstance().setContentid(String.valueOf(mContentID));
				GiftShopIntentPassModel.getInstance().setObjectName(babyName);
				// Started for a result so onActivityResult can reload the profile after a gift.
				startActivityForResult(intent, FLAG_GIFT);
			}
		});

		btn_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is asynchronous and does not change isAttention before returning, so
				// exactly one of these two branches runs per click.
				if (isAttention) {
					attentionHttpSend(String.valueOf(mContentID),"DELETE", CANCEL_ATTENTION, relationId);
				}
				if (!isAttention) {
					attentionHttpSend(String.valueOf(mContentID), "REGIST", SEND_ATTENTION, null);
				}
			}
		});

		btn_personalData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile object is passed through PassValueUtil under this key. The fragment
				// replaces the whole content view and goes on the back stack, which onKeyDown
				// pops.
				PassValueUtil.putValue("ZonePersonalDataFragment_weatherbabyinfo", weatherBaby);
				ZonePersonalDataFragment fragment = new ZonePersonalDataFragment();
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(android.R.id.content, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

	}
	
	private void initView() {
		photoBtn = (LinearLayout)this.findViewById(R.id.photoBtn);
		videoBtn = (LinearLayout)this.findViewById(R.id.videoBtn);
		im_logo = (ImageView) this.findViewById(R.id.im_logo);
		tv_qianming = (TextView) this.findViewById(R.id.tv_qianming);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_meilizhi = (TextView) this.findViewById(R.id.tv_meilizhi);
		tv_fensi = (TextView) this.findViewById(R.id.tv_fensi);
		photoBtn.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		selIconList = new ArrayList<ImageView>();
		selIconList.add((ImageView) this.findViewById(R.id.video_tab_1));
		selIconList.add((ImageView) this.findViewById(R.id.video_tab_2));
		selTitleList = new ArrayList<TextView>();
		selTitleList.add((TextView) this.findViewById(R.id.ta_writeTure));
		selTitleList.add((TextView) this.findViewById(R.id.ta_video));
		taBack = (ImageButton) this.findViewById(R.id.ta_back);
		btn_giveGift = (Button) this.findViewById(R.id.send_good);
		btn_attention = (Button) this.findViewById(R.id.send_attention);
		btn_personalData = (Button) this.findViewById(R.id.btn_videozone_personaldata);
		ll_charm = (LinearLayout) this.findViewById(R.id.ll_videozone_charm);
		topTabView = this.findViewById(R.id.top_tab);
		portrait_pull_scroll_view = (PullToRefreshScrollView) this.findViewById(R.id.portrait_pull_scroll_view);
		// Only the pull-up gesture is enabled, which loads the next photo page.
		portrait_pull_scroll_view.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		scrollView = (ObservableScrollView) portrait_pull_scroll_view.getRefreshableView();
		portrait_pull_scroll_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Paging applies only to the photo tab; on the video tab the spinner is ended at
				// once.
				if (tab_position == 0) {
					portrait_page_index = 1;
					HttpRequestFactory.getInstance().getColumnres(photoCallback,
							(mContentID) + "_P", "1", portrait_page_index, 15);
				} else {
					portrait_pull_scroll_view.onRefreshComplete();
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (tab_position == 0) {
					portrait_page_index++;
					HttpRequestFactory.getInstance().getColumnres(photoCallback,
							(mContentID) + "_P", "1", portrait_page_index, 15);
				} else {
					portrait_pull_scroll_view.onRefreshComplete();
				}
			}
		});
		gridview = (ScrollGridView) this.findViewById(R.id.portrait_gridview);
		listview = (ScrollListView) this.findViewById(R.id.video_list);
		photoAdapter = new TaPhotoApapter(albumList, this);
		videoAdapter = new TaVideoAdapter(videoList, this);
		gridview.setAdapter(photoAdapter);
		listview.setAdapter(videoAdapter);
		topView = (LinearLayout) this.findViewById(R.id.topview);
		topHead = this.findViewById(R.id.top_head_rl);
		photoBtnTop = (LinearLayout)topTabView.findViewById(R.id.photoBtn);
		videoBtnTop = (LinearLayout)topTabView.findViewById(R.id.videoBtn);
		photoBtnTop.setOnClickListener(this);
		videoBtnTop.setOnClickListener(this);
		selIconListTop = new ArrayList<ImageView>();
		selIconListTop.add((ImageView) topTabView.findViewById(R.id.video_tab_1));
		selIconListTop.add((ImageView) topTabView.findViewById(R.id.video_tab_2));
		selTitleListTop = new ArrayList<TextView>();
		selTitleListTop.add((TextView) topTabView.findViewById(R.id.ta_writeTure));
		selTitleListTop.add((TextView) topTabView.findViewById(R.id.ta_video));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(VideoZoneActivity.this, BabyBrowsePicActivity.class);
				intent.putExtra("baby_pic_type", 1);
				intent.putExtra("baby_name", babyName);
				intent.putExtra("baby_logo", weatherBaby != null ? weatherBaby.getLogourl() : null);
				
				// The clicked position indexes albumList directly, matching the adapter's order.
				PassValueUtil.putValue("baby_pic_obj", albumList.get(arg2));
				PassValueUtil.putValue("baby_pic_album", homeResp);
				startActivity(intent);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(VideoZoneActivity.this, VideoInfoActivity.class);
				intent.putExtra("title", videoList.get(arg2).getTitle());
				intent.putExtra("contentid", videoList.get(arg2).getContentid());
				intent.putExtra("logo_url", videoList.get(arg2).getLogourl());
				intent.putExtra("sourcetype", 0);
				intent.putExtra("live", false);
				startActivity(intent);
			}
		});
		scrollView.setScrollViewListener(new ScrollViewListener(){
			
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
				// Heights are read once, on the first scroll, after layout has given them real
				// values.
				if (topHeight == 0) {
					topHeight = topView.getHeight();
					topTitleHeight = topHead.getHeight();
				}
				// Within 10 pixels of the top the header is transparent; further down it gets the
				// blue background.
				if (t <= 10) {
					topHead.setBackgroundColor(0);
				} else {
					topHead.setBackgroundColor(getResources().getColor(R.color.blue1));
				}
				// The sticky tab bar appears once the scroll passes the header minus the title
				// bar. For example, topHeight 600 and topTitleHeight 100 show it when t exceeds
				// 500.
				topTabView.setVisibility(t <= topHeight - topTitleHeight ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onScrollStopped() {
				
			}});
	}
	
	/**
	 * 0 is the photo tab and 1 the video tab; read by the pull-to-refresh listener.
	 */
	private int	tab_position = 0;
	
	/**
	 * Updates the inline and sticky tab bars in parallel by index, so both lists must hold the
	 * same two entries. It returns early, after storing the position, if initView has not yet
	 * built the lists.
	 */
	private void setPressState(int position) {
		tab_position = position;
		if (selIconList == null || selIconList.size() <= 0)
			return;
		for (int i = 0; i < selIconList.size(); i++) {
			if (position == i) {
				selIconList.get(i).setVisibility(View.VISIBLE);
				selTitleList.get(i).setTextColor(Color.rgb(0x17, 0x94, 0xef));
				selIconListTop.get(i).setVisibility(View.VISIBLE);
				selTitleListTop.get(i).setTextColor(Color.rgb(0x17, 0x94, 0xef));
			} else {
				selIconList.get(i).setVisibility(View.GONE);
				selTitleList.get(i).setTextColor(Color.rgb(0x22, 0x26, 0x31));
				selIconListTop.get(i).setVisibility(View.GONE);
				selTitleListTop.get(i).setTextColor(Color.rgb(0x22, 0x26, 0x31));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The sticky bar reuses the same view ids, so its buttons land in the same cases as the
		// inline ones.
		switch (v.getId()) {
		case R.id.videoBtn: {
			setPressState(1);
			listview.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}
		break;
		case R.id.photoBtn: {
			setPressState(0);
			listview.setVisibility(View.GONE);
			gridview.setVisibility(View.VISIBLE);
		}
		break;
		}
	}
	
	/**
	 * Builds one OpenObject of name/value fields linking the current user to this item and sends
	 * it with the given action and flag. The "id" field is added only when a relation id is given,
	 * as for DELETE. Users who are not logged in are sent to login instead.
	 */
	private void attentionHttpSend(String babyID,String action, int requestFlag, String ralationId) {
		if (GlobleVariable.isLogined) {
			try {
				List<OpenObject> openObject = new ArrayList<OpenObject>();
				OpenObject object = new OpenObject();
				OpenObject.OpenObjectBean objbean;

				List<OpenObject.OpenObjectBean> listObj = new ArrayList<OpenObject.OpenObjectBean>(5);
				objbean = object.new OpenObjectBean();
				objbean.setObjectName("mainobjid");
				objbean.setObjectValue_str(Utils.getUserInfo().getUserid());
				listObj.add(objbean);

				objbean = object.new OpenObjectBean();
				objbean.setObjectName("mainobjtype");
				objbean.setObjectValue_str("6");
				listObj.add(objbean);

				objbean = object.new OpenObjectBean();
				objbean.setObjectName("subobjid");
				objbean.setObjectValue_str(babyID);
				listObj.add(objbean);

				objbean = object.new OpenObjectBean();
				objbean.setObjectName("subobjtype");
				objbean.setObjectValue_str("4");
				listObj.add(objbean);

				if(!TextUtils.isEmpty(ralationId)) {
					objbean =  object.new OpenObjectBean();
					objbean.setObjectName("id");
					objbean.setObjectValue_str(ralationId);
					listObj.add(objbean);
				}

				objbean = object.new OpenObjectBean();
				objbean.setObjectName("updatetime");
				// Both timestamps come from the same time helper, called once for each field.
				objbean.setObjectValue_str(TimeUtil.getAllStringTime());
				listObj.add(objbean);

				objbean = object.new OpenObjectBean();
				objbean.setObjectName("createddate");
				objbean.setObjectValue_str(TimeUtil.getAllStringTime());
				listObj.add(objbean);

				object.setListObj(listObj);
				openObject.add(object);
				HttpRequestFactory.getInstance().getOperateObject(
						mIHttpTaskCallBack, action, "9", openObject, requestFlag);
			} catch (NullPointerException e) {
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Passes this activity's class to the login helper.
			Utils.goToLogin(this, VideoZoneActivity.class);
		}
	}

	private void getWatchState(String babyid) {
		HttpRequestFactory.getInstance().getWatchBabyList(new IHttpTaskCallBack() {
			@Override
			public void TimeOut(String result) {

			}

			@Override
			public void TaskSuccess(String result, int flag) {
				AttentionModel attentionModel = new Gson().fromJson(result,
						new TypeToken<AttentionModel>() {
						}.getType());
				// Accepts "0000" or any code that parses to zero, such as "0" or "00".
				if (attentionModel != null &&
						("0000".equalsIgnoreCase(attentionModel.getResultcode()) || Integer.parseInt(attentionModel.getResultcode()) == 0)) {
					GlobleVariable.isAttentionBack = true;
					// A total count above zero means followed, and the first object's id becomes
					// the relation id for a later unfollow.
					isAttention =  attentionModel.getTotalcount() <= 0 ? false : true;
					if (isAttention) {
						relationId = String.valueOf(attentionModel.getObjects().get(0).getId());
					}
				}
				// The button is refreshed even when the response is rejected, reflecting whatever
				// isAttention holds.
				setupWatchText();
			}

			@Override
			public void TaskFaild(String result) {

			}
		},0,babyid);
	}


	private void setupWatchText() {
		// Only the background changes; the text is left alone.
		btn_attention.setBackgroundResource(isAttention ? R.drawable.baby_watched : R.drawable.baby_watch);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当前处于底部回退的情况
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the personal-data fragment if one is on the stack; otherwise the
			// activity finishes.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
				return true;
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the gift shop reloads the profile so the charm value and counts update.
		if (requestCode == FLAG_GIFT && resultCode == RESULT_OK) {
			//说明更新数据
			loadBabyData();
		}
	}
}
