/*
 * Plays a live video stream beside a scrolling comment list, a comment box that accepts emoji, and
 * a popup for sending gifts. onCreate reads PlayParam from the intent, builds the views and starts
 * timerHandler. timerHandler polls the server for new comments every five seconds while
 * GlobleVariable.isLiveActivityAlive is true, and addValue appends each reply to the
 * LiveCommentAdapter. The anchor id (zhuboId) is looked up asynchronously at start, and GiftWindow
 * reads it when sending a gift. A gift send chains a charm update or insert, an asset payment and
 * a posted announcement comment. GlobleConstant.mp is paused in onPause and released in onDestroy
 * or on a plain back press.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Editable.Factory;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.Player;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.LiveCommentAdapter;
import com.lanrolix.slidingmenu.adapter.QQCEmoViewPagerAdapter;
import com.lanrolix.slidingmenu.adapter.QQCEmoViewPagerAdapter.EmoItemSelectedCallBack;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.BabyInfo;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.GeneralProperties;
import com.lanrolix.slidingmenu.model.GiftShopIntentPassModel;
import com.lanrolix.slidingmenu.model.GiftShopModel;
import com.lanrolix.slidingmenu.model.LiveCommentData;
import com.lanrolix.slidingmenu.model.PlayParam;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseModel;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.model.VideZoneModel;
import com.lanrolix.slidingmenu.model.VideoLiveReplay;
import com.lanrolix.slidingmenu.model.VideoLiveReplay.Reply;
import com.lanrolix.slidingmenu.model.WeatherBaby;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.MUtilGridView;
import com.lanrolix.slidingmenu.view.VideoPlayerView;
import com.lanrolix.slidingmenu.view.VideoPlayerView.VideoPlayerViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 播放直播流视频
 */
public class VideoLivePlayingActivity extends BaseActivity implements
		VideoPlayerView.FullScreenEvent, EmoItemSelectedCallBack,
		TextWatcher {

	private VideoPlayerView video;
	/**
	 * Sent with every poll, then incremented, so the first request carries 0, the next 1, and so
	 * on; it is never reset while the activity lives.
	 */
	private int fetch_version = 0;
	/**
	 * Only the first poll asks for 10 rows; from the second poll on, handleMessage sets it to 99
	 * and it stays there.
	 */
	private int page_size = 10;
	/**
	 * Set only by loadZhuboId's success callback from the "zhiboid" property; it stays null until
	 * that reply arrives or if no object carries that property, and the gift send listener refuses
	 * to proceed while it is empty.
	 */
	private String zhuboId;
	private LiveCommentAdapter adapter;
	private ListView comments_list;
	private Button btn_titleLeft, btn_titleRight;
	private TextView tv_tltle;
	private RelativeLayout rl_title;
	private PlayParam playParam;
	private ViewPager qqc_emo_view_pager;
	private View qqc_emo_view;
	/**
	 * Emoji per ViewPager page. It is used both to split emoVos into pages and, in onEmoSelected,
	 * to turn a (page, index) pair back into a flat index, so both uses depend on the same value.
	 */
	private int pageSize = 28;
	QQCEmoViewPagerAdapter emoViewPagerAdapter;
	List<QQCEmoVo> emoVos;
	private EditText et_comment;
	private Button sendBtn;
	private ImageButton imageButtonFace;
	private ImageButton imageButtonGift;
	/**
	 * Handed to each GiftWindow, which calls it to dismiss pWindow once a send attempt ends,
	 * whether it succeeded, failed or timed out.
	 */
	private ISendGiftCommint iCommint;
	/**
	 * Holds the popup from the latest gift button click; each click replaces it, and iCommint
	 * dismisses whichever popup is stored here at that moment.
	 */
	private PopupWindow pWindow;

	private Factory mEditableFactory = Factory.getInstance();//新建edite工厂
	
	/**
	 * 每5秒自动拉取数据
	 */
	Handler timerHandler = new Handler() {
		// Builds three conditions (object_id equal to the content id, the current fetch_version,
		// and a fetch_token), issues the live query, then reposts itself five seconds later. The
		// repost does not wait for the reply, so timeouts and failures, which are ignored here,
		// never stop the loop. Only clearing the alive flag in onDestroy, together with
		// removeMessages, ends it.
		@Override
		public void handleMessage(Message msg) {
			List<QueryObject> conditions = new LinkedList<QueryObject>();
			QueryObject videoId = new QueryObject();
			videoId.setFiledname("object_id");
			videoId.setFiledvalue_str(String.valueOf(playParam.getContentId()));
			videoId.setOperator("=");
			conditions.add(videoId);

			QueryObject fetch_version_ob = new QueryObject();
			fetch_version_ob.setFiledname("fetch_version");
			fetch_version_ob.setFiledvalue_int(fetch_version);
			// Example: first call sees 0 and keeps page_size 10; the second sees 1 and switches to
			// 99 before the request below reads page_size.
			if(fetch_version > 0)
			{
				page_size = 99;
			}
			// The condition above already captured the old value, so this request carries the
			// pre-increment number and the next one carries this value plus one.
			fetch_version++;
			fetch_version_ob.setOperator("=");
			conditions.add(fetch_version_ob);

			QueryObject fetch_token = new QueryObject();
			fetch_token.setFiledname("fetch_token");
			// Viewers without a user bean are identified by the device's system id instead of a
			// user token.
			if (GlobleVariable.userBean == null) {
				fetch_token.setFiledvalue_str(Utils
						.getSystemId(VideoLivePlayingActivity.this));
			} else {
				fetch_token.setFiledvalue_str(GlobleVariable.userBean
						.getUsertoken());
			}
			fetch_token.setOperator("=");
			conditions.add(fetch_token);
			HttpRequestFactory.getInstance().getQueryobjectForLive(
					new IHttpTaskCallBack() {

						public void TaskSuccess(String result, int flag) {
							addValue(result);
						}

						public void TaskFaild(String result) {

						}

						@Override
						public void TimeOut(String result) {

						}
					}, "11", "0", String.valueOf(page_size), true, conditions,
					false, null, false, 0, 999);
			// Rechecked on every pass so that a message already being handled when onDestroy runs
			// does not schedule another poll.
			if(GlobleVariable.isLiveActivityAlive)
			{
				this.sendEmptyMessageDelayed(0, 5 * 1000);
			}
		}

	};
	private String giftName;
	private int giftNum;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Must be set before the first message is sent, otherwise the first poll would not
		// reschedule itself.
		GlobleVariable.isLiveActivityAlive = true;
		Intent intent = this.getIntent();
		playParam = new PlayParam();
		// playParam has to be filled before initView, which passes its uri and logo to the player,
		// and before the timer runs, because the handler reads the content id.
		playParam.initFromIntent(intent);
		View v = View.inflate(this, R.layout.video_liveplaying, null);
		setContentView(v);
		// Needed before any send click, since checkImm dereferences imm.
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// initView creates tv_tltle, btn_titleRight and the adapter that initData uses, so this
		// order is required.
		initView(v);
		initData();
		/**
		 * 每5秒自动拉取数据
		 */
		timerHandler.sendEmptyMessage(0);
		initQQEmo();
		// Asynchronous; zhuboId stays null until the reply arrives, which is why the gift button
		// may call this again.
		loadZhuboId(playParam.getContentId());
		
		// Keeps the screen awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Loads the emoji list and hands the ViewPager adapter the list split into pages of pageSize,
	 * for example 60 emoji become pages of 28, 28 and 4 if splitList chunks in order.
	 */
	private void initQQEmo() {
		emoVos = QQCEmoUtil.loadEmoData(this);
		qqc_emo_view_pager = (ViewPager) findViewById(R.id.qqc_emo_view_pager);
		emoViewPagerAdapter = new QQCEmoViewPagerAdapter(this, this);
		qqc_emo_view = findViewById(R.id.qqc_emo_view);
		List<QQCEmoVo> list = new ArrayList<QQCEmoVo>();
		list = emoVos;
		List<List<QQCEmoVo>> lists = QQCEmoUtil.splitList(list, pageSize);
		emoViewPagerAdapter.setLists(lists);
		qqc_emo_view_pager.setAdapter(emoViewPagerAdapter);
		qqc_emo_view_pager.setVisibility(View.VISIBLE);
	}
	/**
	 * True only when the face button opened the emoji panel; the back key reads it to close the
	 * panel before doing anything else.
	 */
	private boolean isEmo;

	private void initView(final View view) {
		rl_title = (RelativeLayout) findViewById(R.id.rl_titlebar);
		// ARGB colour with alpha 0x50 over black, giving a translucent title bar over the video.
		rl_title.setBackgroundColor(0x50000000);
		tv_tltle = (TextView) findViewById(R.id.cityName);

		btn_titleRight = (Button) findViewById(R.id.showRight);
		btn_titleRight.setFocusable(true);
		btn_titleRight.requestFocus();
		btn_titleRight.setVisibility(View.GONE);

		btn_titleLeft = (Button) findViewById(R.id.showLeft);
		btn_titleLeft.setBackgroundResource(R.drawable.titlebar_back_selector);

		et_comment = (EditText) findViewById(R.id.et_videolive_commentcontent);
		et_comment.addTextChangedListener(this);
		// Hides the emoji panel when the input is touched; returning false leaves the touch to the
		// EditText so focus, cursor and keyboard still work.
		et_comment.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(qqc_emo_view.getVisibility() == View.VISIBLE)
				{
					qqc_emo_view.setVisibility(View.GONE);

				}
				return false;
			}
		});
		imageButtonFace = (ImageButton) findViewById(R.id.imageButtonFace);
		imageButtonGift = (ImageButton) findViewById(R.id.imageButtonGift);

		// Toggles the panel and keeps isEmo in step with its visibility.
		imageButtonFace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (qqc_emo_view.getVisibility() == View.VISIBLE){
					qqc_emo_view.setVisibility(View.GONE);
					isEmo = false;
				}else {
					qqc_emo_view.setVisibility(View.VISIBLE);
					isEmo = true;
				}

			}
		});
		// Passed to each new GiftWindow; it dismisses pWindow, the popup returned by initWindow.
		iCommint = new ISendGiftCommint() {
			
			@Override
			public void SendGiftCommint() {
				pWindow.dismiss();
			}
		};
		imageButtonGift.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 送礼
				// 没有登陆
				if (!GlobleVariable.isLogined) {
					Utils.goToLogin(VideoLivePlayingActivity.this,
							LoginActivity.class);
					showToast("送礼请先登陆哦亲");
				} else {
					// 登陆
					if (zhuboId == null) {
						loadZhuboId(playParam.getContentId());
					}
					// initWindow returns a separate PopupWindow built over the inflated layout,
					// not the GiftWindow object itself, and that returned window is the one shown
					// here and later dismissed.
					pWindow = new GiftWindow(VideoLivePlayingActivity.this, iCommint).initWindow();
					pWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

				}
			}
		});

		sendBtn = (Button) findViewById(R.id.sendmsg);
		sendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 发送消息给服务器
				String value = et_comment.getText().toString();
				if (!TextUtils.isEmpty(value)) {
					// Login is judged here by GlobleVariable.userBean, while the gift button
					// checks GlobleVariable.isLogined.
					if (GlobleVariable.userBean == null) {
						et_comment.setText("");
						Utils.goToLogin(VideoLivePlayingActivity.this,
								LoginActivity.class);
						showToast("发表评论请先登陆哦亲");
					} else {
						// Html.toHtml turns emoji ImageSpans into img tags, and
						// QQCEmoUtil.exchangeEmo then rewrites that HTML before it is sent.
						Editable etext = mEditableFactory.newEditable(et_comment
								.getText());//将要处理的字符串先转换成可编辑的样式
						String str = Html.toHtml(etext);
						//登入成功
						String type = "0";
						// Comment type "0" by default, "10" when the user's group string parses to
						// a number above 0; an empty group keeps "0".
						if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())>0){
							type = "10";
						}
						// The comment is not added to the list locally; it appears only when a
						// later poll returns it through addValue.
						HttpRequestFactory.getInstance().requestReplyMsgLive(
								VideoLivePlayingActivity.this,
								String.valueOf(playParam.getContentId()), QQCEmoUtil.exchangeEmo(str.toString()).trim(), type);
						et_comment.setText("");
						checkImm();
					}
					
				} else {
					showToast("输入内容不能为空");
				}
			}
		});

		video = (VideoPlayerView) findViewById(R.id.video_player);
		// The boolean and logo url come from PlayParam; the two "this" arguments supply the
		// activity's context and its FullScreenEvent callbacks.
		video.init(this, this, playParam.getUri(), true, playParam.getLogoUrl());
		// Shows the title bar while the player's control bar is visible and hides it otherwise.
		video.setVideoPlayerViewListener(new VideoPlayerViewListener() {
			
			@Override
			public void onControlBarShowStateChange(boolean isShow) {
				rl_title.setVisibility(isShow? View.VISIBLE: View.GONE);
			}
		});

		adapter = new LiveCommentAdapter(this);
		comments_list = (ListView) findViewById(R.id.listComments);
		comments_list.setAdapter(adapter);
		
		btn_titleRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				video.OnFullScreenClick(v);
			}
		});
		btn_titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	InputMethodManager imm;
	private void checkImm(){
		// toggleSoftInput flips the keyboard state; only the hide flags differ with isActive, and
		// both calls pass SHOW_IMPLICIT as the show flag.
		if(imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void initData() {
		tv_tltle.setText("正在直播");
		btn_titleRight.setBackgroundResource(R.drawable.video_liveplayingright);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends one row and scrolls the list to the last item; addValue calls it once per reply and
	 * notifies the adapter afterwards.
	 */
	private void addComment(String usrname, String commentContent, String type) {
		LiveCommentData d = new LiveCommentData();
		d.setUserName(usrname);
		d.setComment(commentContent);
		d.setType(type);
		adapter.addComment(d);
		QQCCommentModle qqc = new QQCCommentModle();
		qqc.setContent(commentContent);
		qqc.setUser_name(usrname);
		comments_list.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobleVariable.isLiveActivityAlive = false;
		GlobleConstant.mp.release();
		timerHandler.removeMessages(0);
	}

	@Override
	public void onPause() {
		
		// Pauses only when the player reports STATE_PLAYING, so a stopped or buffering player is
		// left alone.
		if (GlobleConstant.mp.getState() == Player.STATE_PLAYING)
			GlobleConstant.mp.pause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void preFullScreen() {
		rl_title.setVisibility(View.GONE);
		View rl = findViewById(R.id.rl_input);
		rl.setVisibility(View.GONE);
	}

	@Override
	public void preRestore() {
		rl_title.setVisibility(View.VISIBLE);
		View rl = findViewById(R.id.rl_input);
		rl.setVisibility(View.VISIBLE);
	}

	/**
	 * Parses the reply with Gson into VideoLiveReplay. A null or empty objects list returns
	 * without touching the adapter; otherwise every reply is appended in server order, followed by
	 * a single notifyDataSetChanged.
	 */
	private void addValue(String result) {

		VideoLiveReplay vlr = new VideoLiveReplay();
		Type t = new TypeToken<VideoLiveReplay>() {
		}.getType();
		Gson gson = new Gson();
		vlr = gson.fromJson(result, t);

		List<Reply> replyList = vlr.getObjects();
		if (replyList == null || replyList.size() < 1) {
			return;
		}
		for (int i = 0; i < replyList.size(); i++) {
			addComment(replyList.get(i).getUser_name(), replyList.get(i)
					.getContent(), replyList.get(i).getType());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEmoSelected(int parentPosition, int position) {
		qqc_emo_view.setVisibility(View.GONE);
		position = position + pageSize * parentPosition;
		CharSequence cs = Html.fromHtml("<img src='" + QQCEmoUtil.imgs[position]
				+ "'/>", imageGetter, null);
		et_comment.append(cs);
	}

	@Override
	public void onDelEmo() {
		int selection = et_comment.getSelectionStart();
		if (selection != 0) {
			Editable edit = et_comment.getText();
			edit.delete(selection - 1, selection);
		}
	}

	/**
	 * Parses the img source as a drawable resource id and scales it to two thirds using integer
	 * division first, for example 50 px becomes 50 / 3 = 16, then 16 * 2 = 32.
	 */
	public Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth() / 3 * 2,
					d.getIntrinsicHeight() / 3 * 2);
			return d;
		};
	};

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			if (isEmo == true) {
				qqc_emo_view.setVisibility(View.GONE);
				isEmo = false;
			} else if (video.isFullScreen()) {
				try {
					Message msg = Message.obtain(null, 7);
					video.getPlayerMsg().send(msg);
					return true;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				//直播结束
				GlobleConstant.mp.release();
				return super.onKeyDown(keycode, keyevent);
			}
		default:
			break;

		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Swaps the send button and gift button, so only one is visible: send when the box has text,
	 * gift when it is empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 0) {
			sendBtn.setVisibility(View.VISIBLE);
			imageButtonGift.setVisibility(View.GONE);
		} else {
			sendBtn.setVisibility(View.GONE);
			imageButtonGift.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 获取主播ID
	 * 
	 * @param id
	 */
	private void loadZhuboId(int id) {
		List<QueryObject> conditions = new LinkedList<QueryObject>();
		QueryObject videoid = new QueryObject();
		videoid.setFiledname("id");
		videoid.setFiledvalue_int(id);
		videoid.setOperator("=");
		conditions.add(videoid);
		HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {

			@Override
			public void TimeOut(String paramString) {

			}

			@Override
			public void TaskSuccess(String result, int flag) {
				GeneralObjectMode mGeneralObjectMode;
				Gson gson = new Gson();
				Type type = new TypeToken<GeneralObjectMode>() {
				}.getType();
				mGeneralObjectMode = gson.fromJson(result, type);
				if (mGeneralObjectMode != null
						&& (mGeneralObjectMode.getResultcode().equals("0000") || Integer.parseInt(mGeneralObjectMode.getResultcode()) == 0)) {
					GeneralObjectMode Jimore = mGeneralObjectMode;
					List<GeneralObjects> objects = Jimore.getObjects();
					if (objects != null) {
						for (GeneralObjects GeneralObjects2 : objects) {
							List<GeneralProperties> properties = GeneralObjects2
									.getProperties();
							for (GeneralProperties introduceProModel : properties) {
								if ("zhiboid".equals(introduceProModel
										.getFieldid())) {
									zhuboId = introduceProModel.getFieldvalue();
									break;
								}
							}
						}

					}
				}
			}

			@Override
			public void TaskFaild(String paramString) {

			}

		}, "4", null, null, true, conditions, false, null,
				false, 0, 999);
	}
	
	/**
	 * Lets the gift popup ask the activity to dismiss it once a send attempt finishes.
	 */
	interface ISendGiftCommint
	{
		void SendGiftCommint();
	}
	
	/**
	 * 送礼物定制的窗口
	 */
	private class GiftWindow extends PopupWindow {

		/**
		 * GiftWindow keeps the popup's state: the inflated grid, quantity box, buttons, gift list
		 * and the anchor's charm model shared by all send callbacks.
		 */
		private MUtilGridView mGridView;
		private EditText et_giftNums; // 礼物数量
		private Button btn_giveByScore; // 积分赠送按钮
		private Button btn_giveByCoin; // 金币赠送按钮
		private MGridViewAdapter mAdapter;
		private List<GiftShopModel> list_data;

		/**
		 * Holds the anchor's "meili" property id and value; id -1 means no such property was
		 * found, which makes the send paths insert a new value instead of updating one.
		 */
		private GiftShopIntentPassModel model;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private Context context;
		private List<WeatherBaby> weatherBaby;
		

		/**
		 * Only stores context and callback; initWindow must be called to build the actual popup.
		 */
		public GiftWindow(Context context, ISendGiftCommint iSendGiftCommint ) {
			super();
			this.context = context;
			this.iSendGiftCommint = iSendGiftCommint;
		}

		/**
		 * 初始化窗口
		 */
		private PopupWindow initWindow() {
			View view = View.inflate(context,
					R.layout.video_liveplaying_giftwindow, null);
			// 初始化宝贝通过意图的传递模型
			model = new GiftShopIntentPassModel();
			model.setId(-1);
			model.setContentid("" + playParam.getContentId());

			// 初始化 窗口的控件
			initWindowView(view);
			// 加载窗口数据
			initWindowData();
			// 初始化窗口对象
			mGiftWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (Utils.getScreenHeight(context) * 0.48));
			// 窗口的样式
			mGiftWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置窗口的区域响应特性
			mGiftWindow.setTouchable(true);
			mGiftWindow.setOutsideTouchable(true);
			mGiftWindow.setFocusable(true);
			mGiftWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			return mGiftWindow;
		}

		/**
		 * 初始化窗口的视图
		 * 
		 * @param v
		 */
		private void initWindowView(View v) {
			mGridView = (MUtilGridView) v.findViewById(R.id.gridview_giftshop);
			mGridView.setEmptyView(v.findViewById(R.id.pb_videolive_empty));//设置gridview在没有获取网络回数据之前显示pd
			et_giftNums = (EditText) v.findViewById(R.id.et_giftshop_nums);
			btn_giveByScore = (Button) v
					.findViewById(R.id.btn_giftshop_score);
			btn_giveByCoin = (Button) v.findViewById(R.id.btn_giftshop_coin);

			// 添加监听
			btn_giveByScore.setOnClickListener(clickListener);
			btn_giveByCoin.setOnClickListener(clickListener);
		}

		/**
		 * 初始化窗口数据
		 */
		private void initWindowData() {
			if (GlobleVariable.isLogined) {
				usertoken = GlobleVariable.userBean.getUsertoken();
				HttpRequestFactory.getInstance().getUserassetRequest(
						accountCallBack, 1);
			}
			if (list_data == null) {
				list_data = new ArrayList<GiftShopModel>();
			}
			mAdapter = new MGridViewAdapter();
			mGridView.setAdapter(mAdapter);
			if(!loadDaojuBreak)
				loadDaoJu();
		}

		/**
		 * 赠送按钮的点击监听
		 */
		private OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(final View clicked) {
				// Needs a numeric zhuboId. It fetches the anchor object, stores its "meili"
				// property id and value in model, then forwards to the score or coin path
				// depending on which button was clicked. Every failure toast dismisses the popup.
				if(TextUtils.isEmpty(zhuboId)){
					Toast.makeText(getApplicationContext(), "赠送礼物失败！\n该直播没有对应的主播", Toast.LENGTH_SHORT).show();
					iSendGiftCommint.SendGiftCommint();
					return ;
				}
				
				QueryObject conditions = new QueryObject();
				conditions.setFiledname("id");
				conditions.setFiledvalue_int(Integer.valueOf(zhuboId));
				conditions.setOperator("=");
				List<QueryObject> conditionsList = new ArrayList<QueryObject>();
				conditionsList.add(conditions);
				
				HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {

					@Override
					public void TimeOut(String paramString) {
						Toast.makeText(getApplicationContext(), "赠送礼物失败！\n主播信息加载失败", Toast.LENGTH_SHORT).show();
						iSendGiftCommint.SendGiftCommint();
					}

					@Override
					public void TaskSuccess(String result, int flag) {
						DebugUtil.LogInfo("主播信息", result);
						Gson gson = new Gson();  
						Type type = new TypeToken<VideZoneModel>(){}.getType();  
						
						zhuboModel = gson.fromJson(result, type); 
						// Result codes other than "0000" do nothing here, leaving the popup open.
						if(zhuboModel != null && zhuboModel.getResultcode().equals("0000")){
							try {
								weatherBaby = zhuboModel.getObjects();
								properties = weatherBaby.get(0).getProperties();
								for (BabyInfo babyInfo : properties) {
									if ("meili".equals(babyInfo.getFieldid())) {
										model.setId(babyInfo.getId());
										// An empty charm value counts as 0, so the later update
										// writes just the newly added charm.
										model.setValue(TextUtils.isEmpty(babyInfo.getFieldvalue()) ? 0 : Integer.valueOf(babyInfo.getFieldvalue()));
										break;
									}
								}
								if(clicked == btn_giveByScore){
									//赠送礼物
									presentGiftByIntegralClick(clicked);	
								}else if(btn_giveByCoin == clicked){
									presentGiftByCoinClick(clicked);
								}

							} catch (NullPointerException e) {
								Toast.makeText(getApplicationContext(), "赠送礼物失败！\n主播信息加载失败", Toast.LENGTH_SHORT).show();
								iSendGiftCommint.SendGiftCommint();
							}
						}
					}

					@Override
					public void TaskFaild(String paramString) {
						Toast.makeText(getApplicationContext(), "赠送礼物失败！\n主播信息加载失败", Toast.LENGTH_SHORT).show();
						iSendGiftCommint.SendGiftCommint();
					}
				}, "4", null, null, true, conditionsList, false, "",false,0,999);
			}
		};
		/**
		 * The PopupWindow actually shown; GiftWindow's own PopupWindow base is never displayed.
		 */
		private PopupWindow mGiftWindow;
		
		/**
		 * 赠送的结果回调
		 */
		private IHttpTaskCallBack integralOrConinHttpTaskCallBack = new IHttpTaskCallBack() {

			@Override
			public void TimeOut(String result) {
				Toast.makeText(context, "请求超时，请检查网络后再试", Toast.LENGTH_SHORT).show();
				iSendGiftCommint.SendGiftCommint();
			}

			@Override
			public void TaskSuccess(String result, int flag) {
				Log.d("test", "integralOrConinHttpTaskCallBack:" + result);
				QQCResponseModel model = JsonUtil.jsonToBean(result,QQCResponseModel.class);
				if (model.getResultcode().equals("0000")) {
					Toast.makeText(context, "赠送成功", Toast.LENGTH_SHORT).show();
					String value = "送了" + giftNum +"个" + giftName;
					if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())>0){
						HttpRequestFactory.getInstance().requestReplyMsgLive(
								VideoLivePlayingActivity.this,
								String.valueOf(playParam.getContentId()), value, "12");
					}else{
						HttpRequestFactory.getInstance().requestReplyMsgLive(
								VideoLivePlayingActivity.this,
								String.valueOf(playParam.getContentId()), value, "2");
					}
					iSendGiftCommint.SendGiftCommint();
				} else {
					Toast.makeText(context, model.getResultdesc(),
							Toast.LENGTH_SHORT).show();
					iSendGiftCommint.SendGiftCommint();
				}
			}

			@Override
			public void TaskFaild(String result) {
				Toast.makeText(context, "操作失败！\n" + result, Toast.LENGTH_SHORT).show();
				iSendGiftCommint.SendGiftCommint();
			}
		};

		/**
		 * Filled by accountCallBack; the send paths compare costs against its points and golds.
		 */
		private UserAccountVo accountResponseVo;
		private String usertoken;
		private ISendGiftCommint iSendGiftCommint;
		private List<BabyInfo> properties;
		private VideZoneModel zhuboModel;
		/**
		 * Set true once the gift list reply adds an item; from then on loadDaoJu and
		 * initWindowData skip the gift query.
		 */
		private boolean loadDaojuBreak;
		/**
		 * 用户资产的回调
		 */
		private IHttpTaskCallBack accountCallBack = new IHttpTaskCallBack() {

			@Override
			public void TimeOut(String result) {
			}

			@Override
			public void TaskSuccess(String result, int flag) {

				accountResponseVo = JsonUtil.jsonToBean(result,
						UserAccountVo.class);
				if (accountResponseVo.getResultcode().equals("0000")) {
					if(loadDaojuBreak == false)
					{
						loadDaoJu();
					}
				}
			}

			@Override
			public void TaskFaild(String result) {
				Log.d("test", "TaskFaild---:" + result);
			}
		};
		

		/**
		 * 赠送按钮的积分赠送点击监听
		 */
		public void presentGiftByIntegralClick(View view) {
			if (mAdapter.lastPosition < 0) {
				Toast.makeText(context, "请选择要赠送的礼物", Toast.LENGTH_SHORT)
						.show();
				return;
			}else if (et_giftNums.getText().toString().trim().equals("")) {
				Toast.makeText(context, "赠送数量不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			int tempNums = Integer.parseInt(et_giftNums.getText().toString());
			int giftScore;
			giftNum = tempNums;
			
			if (list_data.get(mAdapter.lastPosition).getGiftScore() == null
					|| "".equals(list_data.get(mAdapter.lastPosition)
							.getGiftScore())) {
				giftScore = -1;
			} else {
				giftScore = Integer.parseInt(list_data.get(
						mAdapter.lastPosition).getGiftScore());
			}
			Log.d("test", "score:" + giftScore);
			if(!TextUtils.isEmpty(list_data.get(mAdapter.lastPosition).getBuyleve())&&Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve())>0){
				if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())==0){
					Toast.makeText(getApplicationContext(), "抱歉，该礼物只支持VIP用户购买", Toast.LENGTH_SHORT).show();
					return;
				}else if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())>0){
				
					if(Integer.valueOf(Utils.getUserInfo().getUserGroup())<Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve())){

						Toast.makeText(getApplicationContext(), "抱歉，您的VIP级别不够高，不能购买该礼物", Toast.LENGTH_SHORT)
						.show();

						return;
					}
				}
			}
			
			if (giftScore == -1) {
				Toast.makeText(context, "抱歉，该礼物不支持积分送", Toast.LENGTH_SHORT)
						.show();
			} else if (giftScore >= 0
					& tempNums * giftScore <= accountResponseVo.getPoints()) {
				final int asset = tempNums * giftScore;
				String giftCharm = list_data.get(mAdapter.lastPosition).getGiftCharm();
				int meiliSum = TextUtils.isEmpty(giftCharm) ? 0 : Integer.parseInt(giftCharm);
				
				meiliSum =  meiliSum*tempNums;
				// With a known property id the total is the stored value plus the new charm, for
				// example 40 + 5 * 3 = 55; otherwise only the new charm is added to the content.
				if(model.getId() != -1){
					HttpRequestFactory.getInstance().updateBabyData(new IHttpTaskCallBack() {
						
						@Override
						public void TimeOut(String paramString) {
							Toast.makeText(getApplicationContext(), "请求超时，请检查网络后再试", Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void TaskSuccess(String paramString, int flag) {
							HttpRequestFactory.getInstance().payUserassetRequest(
									integralOrConinHttpTaskCallBack, 1, asset,
									"103",
									list_data
											.get(mAdapter.lastPosition)
											.getId(), "送礼", usertoken);
						}
						
						@Override
						public void TaskFaild(String paramString) {
							Toast.makeText(getApplicationContext(), "操作失败！\n" + paramString, Toast.LENGTH_SHORT).show();
							iSendGiftCommint.SendGiftCommint();
						}
					}, 
						model.getId(), 
						"meili", 
						"" + (model.getValue() + meiliSum), 999);
				}else{
					HttpRequestFactory.getInstance().addBabyData(new IHttpTaskCallBack() {

						@Override
						public void TimeOut(String paramString) {
							Toast.makeText(getApplicationContext(), "请求超时，请检查网络后再试", Toast.LENGTH_SHORT).show();
							iSendGiftCommint.SendGiftCommint();
						}

						@Override
						public void TaskSuccess(String paramString, int flag) {
							HttpRequestFactory.getInstance().payUserassetRequest(
									integralOrConinHttpTaskCallBack, 1, asset,
									"103",
									list_data
											.get(mAdapter.lastPosition)
											.getId(), "送礼", usertoken);
						}

						@Override
						public void TaskFaild(String paramString) {
							Toast.makeText(getApplicationContext(), "操作失败！\n" + paramString, Toast.LENGTH_SHORT).show();
							iSendGiftCommint.SendGiftCommint();
						}
					}, 
					model.getContentid(), 
					"meili", 
					"" + meiliSum, 
					999);
				}
			} else {
				Toast.makeText(context, "积分不足", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 赠送按钮的金币赠送点击监听
		 */
		public void presentGiftByCoinClick(View view) {
			if (mAdapter.lastPosition < 0) {
				Toast.makeText(context, "请选择要赠送的礼物", Toast.LENGTH_SHORT)
						.show();
				return;
			}else if (et_giftNums.getText().toString().trim().equals("")) {
				Toast.makeText(context, "赠送数量不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			float giftCoint;
			if (list_data.get(mAdapter.lastPosition).getGiftCoin() == null
					|| "".equals(list_data.get(mAdapter.lastPosition)
							.getGiftCoin())) {
				giftCoint = -1;
			} else {
				giftCoint = Float.valueOf(list_data.get(mAdapter.lastPosition)
								.getGiftCoin());
			}
			Log.d("test", "coint:" + giftCoint);
			if(!TextUtils.isEmpty(list_data.get(mAdapter.lastPosition).getBuyleve())&&Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve())>0){
				if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())==0){
					Toast.makeText(getApplicationContext(), "抱歉，该礼物只支持VIP用户购买", Toast.LENGTH_SHORT).show();
					return;
				}else if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())&&Integer.valueOf(Utils.getUserInfo().getUserGroup())>0){
				
					if(Integer.valueOf(Utils.getUserInfo().getUserGroup())<Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve())){

						Toast.makeText(getApplicationContext(), "抱歉，您的VIP级别不够高，不能购买该礼物", Toast.LENGTH_SHORT)
						.show();
						return;
					}
				}
			}
			
			if (giftCoint == -1) {
				Toast.makeText(context, "抱歉，该礼物不支持金币送", Toast.LENGTH_SHORT)
						.show();
			} else {
				int tempNums = Integer.parseInt(et_giftNums.getText().toString());
				giftNum = tempNums;
				if (giftCoint >= 0
						& tempNums * giftCoint <= accountResponseVo.getGolds()) {
					final float asset = tempNums * giftCoint;
					String giftCharm = list_data.get(mAdapter.lastPosition).getGiftCharm();
					int meiliSum = TextUtils.isEmpty(giftCharm) ? 0 : Integer.parseInt(giftCharm);//礼物本身魅力
					meiliSum = meiliSum*tempNums; //礼物*数量 = 魅力*数量
					if(model.getId() != -1){
						HttpRequestFactory.getInstance().updateBabyData(new IHttpTaskCallBack() {
							
							@Override
							public void TimeOut(String paramString) {
								Toast.makeText(getApplicationContext(), "请求超时，请检查网络后再试", Toast.LENGTH_SHORT).show();
								iSendGiftCommint.SendGiftCommint();
							}
							
							@Override
							public void TaskSuccess(String paramString, int flag) {
								HttpRequestFactory.getInstance().payUserassetRequest(
										integralOrConinHttpTaskCallBack, 2, asset,
										"103",
										list_data
												.get(mAdapter.lastPosition)
												.getId(), "送礼", usertoken);
							}
							
							@Override
							public void TaskFaild(String paramString) {
								Toast.makeText(getApplicationContext(), "操作失败！\n" + paramString, Toast.LENGTH_SHORT).show();
								iSendGiftCommint.SendGiftCommint();
							}
						}, 
							model.getId(), 
							"meili", 
							"" + (model.getValue() + meiliSum), 999);
					}else{
						HttpRequestFactory.getInstance().addBabyData(new IHttpTaskCallBack() {

							@Override
							public void TimeOut(String paramString) {
								Toast.makeText(getApplicationContext(), "请求超时，请检查网络后再试", Toast.LENGTH_SHORT).show();
								iSendGiftCommint.SendGiftCommint();
							}

							@Override
							public void TaskSuccess(String paramString, int flag) {
								HttpRequestFactory.getInstance().payUserassetRequest(
										integralOrConinHttpTaskCallBack, 2, asset,
										"103",
										list_data
												.get(mAdapter.lastPosition)
												.getId(), "送礼", usertoken);
							}

							@Override
							public void TaskFaild(String paramString) {
								Toast.makeText(getApplicationContext(), "操作失败！\n" + paramString, Toast.LENGTH_SHORT).show();
								iSendGiftCommint.SendGiftCommint();
							}
						}, 
						model.getContentid(), 
						"meili", 
						"" + meiliSum, 
						999);
					}
				} else {
					Toast.makeText(context, "金币不足", Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * 宝贝的礼物商城的回调
		 */
		private IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {

			@Override
			public void TimeOut(String paramString) {

			}

			@Override
			public void TaskSuccess(String result, int flag) {
				if (flag == 999) {
					GeneralObjectMode GeneralObjectMode1;
					Gson gson = new Gson();
					Type type = new TypeToken<GeneralObjectMode>() {
					}.getType();
					GeneralObjectMode1 = gson.fromJson(result, type);
					if (GeneralObjectMode1.getResultcode().equals("0000")) {
						GeneralObjectMode Jimore = GeneralObjectMode1;
						list_data.clear();

						List<GeneralObjects> objects = Jimore.getObjects();
						for (GeneralObjects generalObject : objects) {
							GiftShopModel gvBean = new GiftShopModel();
							gvBean.setId(generalObject.getId());
							gvBean.setGiftName(generalObject.getTitlecn());
							String logourl = generalObject.getLogourl();
							gvBean.setGiftIco(logourl);
							if (generalObject.getProperties() == null
									|| generalObject.getProperties().size() < 1) {
								continue;
							}
							List<GeneralProperties> properties = generalObject
									.getProperties();
							for (GeneralProperties generalPropertie : properties) {
								if ("pointPrice".equals(generalPropertie
										.getFieldid())) {
									gvBean.setGiftScore(generalPropertie
											.getFieldvalue());
								}
								if ("jinbiprice".equals(generalPropertie
										.getFieldid())) {
									gvBean.setGiftCoin(generalPropertie
											.getFieldvalue());

								}
								if ("meilizhi".equals(generalPropertie
										.getFieldid())) {
									gvBean.setGiftCharm(generalPropertie
											.getFieldvalue());

								}
								if ("buyleve".equals(generalPropertie
										.getFieldid())) {
									gvBean.setBuyleve(generalPropertie
											.getFieldvalue());

								}
							}
							// initWindowData rebuilds the adapter after each added item and once
							// after the loop; with loadDaojuBreak now true it does not refetch
							// gifts, though while logged in each call re-requests user assets.
							loadDaojuBreak = true;
							list_data.add(gvBean);
							initWindowData();
						}
						initWindowData();
					}
				}
			}
			@Override
			public void TaskFaild(String paramString) {

			}
		};

		/**
		 * GridView的适配器对象
		 * 
		 */
		private class MGridViewAdapter extends BaseAdapter {

			/**
			 * Parallel to list_data and sized at construction, so it fits only the list size
			 * present when this adapter was created; initWindowData recreates the adapter after
			 * data loads.
			 */
			private List<Boolean> isChecked; // 用于判断RadioButton状态
			/**
			 * -1 means no gift is selected; both send paths refuse while it is below 0.
			 */
			public int lastPosition;

			public MGridViewAdapter() {
				super();
				isChecked = new ArrayList<Boolean>(list_data.size());
				lastPosition = -1;
				for (int i = 0; i < list_data.size(); i++) {
					isChecked.add(false);
				}
			}

			public int getCount() {
				return list_data.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * 该方法实现在GridView的某个位置得到一个View对象
			 */
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder mHolder;
				if (convertView == null) {
					mHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.videozone_giftshop_item, null);
					mHolder.iv_giftIco = (ImageView) convertView
							.findViewById(R.id.iv_giftshop_icon);
					mHolder.iv_vipgift = (ImageView)convertView
							.findViewById(R.id.iv_giftshop_vipshow);
					mHolder.tv_giftName = (TextView) convertView
							.findViewById(R.id.tv_giftshop_name);
					mHolder.tv_giftCharm = (TextView) convertView
							.findViewById(R.id.tv_giftshop_charm);
					mHolder.tv_giftCoin = (TextView) convertView
							.findViewById(R.id.tv_giftshop_coin);
					mHolder.tv_giftScore = (TextView) convertView
							.findViewById(R.id.tv_giftshop_score);
					mHolder.iv_score = convertView.findViewById(R.id.view_giftshop_score);
					mHolder.radbtn = (RadioButton) convertView
							.findViewById(R.id.radbtn_gifshop_item);
	
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				// The radio button's id is set to its row position so the click listener can
				// recover the index through v.getId() and pass it to changeState.
				mHolder.radbtn.setId(position);

				imageLoader.displayImage(list_data.get(position).getGiftIco(),
						mHolder.iv_giftIco);
				mHolder.tv_giftName.setText(list_data.get(position)
						.getGiftName());
				if(!TextUtils.isEmpty(list_data.get(position)
						.getBuyleve())&&Integer.valueOf(list_data.get(position)
								.getBuyleve())>0){
					mHolder.iv_vipgift.setVisibility(View.VISIBLE);
				}else{
					mHolder.iv_vipgift.setVisibility(View.INVISIBLE);
				}
				if (!TextUtils.isEmpty(list_data.get(position).getGiftCharm())) {
					mHolder.tv_giftCharm.setVisibility(View.VISIBLE);
					mHolder.tv_giftCharm.setText("魅力+"
							+ list_data.get(position).getGiftCharm());
				} else {
					mHolder.tv_giftCharm.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(list_data.get(position).getGiftScore())) {
					mHolder.tv_giftScore.setVisibility(View.GONE);
				} else {
					mHolder.tv_giftScore.setVisibility(View.VISIBLE);
					mHolder.tv_giftScore.setText(list_data.get(position)
							.getGiftScore()
							+ "积分");
				}
				if (!TextUtils.isEmpty(list_data.get(position).getGiftCoin())) {
					mHolder.tv_giftCoin.setVisibility(View.VISIBLE);
					mHolder.tv_giftCoin.setText(list_data.get(position)
							.getGiftCoin()
							+ "金币");
				} else {
					mHolder.tv_giftCoin.setVisibility(View.GONE);
				}
				// The divider between the two prices shows only when both a point price and a coin
				// price exist.
				if(TextUtils.isEmpty(list_data.get(position).getGiftScore()) || TextUtils.isEmpty(list_data.get(position).getGiftCoin())){
					mHolder.iv_score.setVisibility(View.GONE);
				}else{
					mHolder.iv_score.setVisibility(View.VISIBLE);
				}
				mHolder.radbtn.setChecked(isChecked.get(position));
				mHolder.radbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A logged-in click resets the quantity to "1", focuses that box, records
						// giftName for the announcement comment and moves the selection.
						if (GlobleVariable.isLogined) {
							 et_giftNums.setText("1");
                             et_giftNums.setFocusable(true);
                             et_giftNums.setFocusableInTouchMode(true);
                             et_giftNums.requestFocus();
                             et_giftNums.setSelection(1);
                             et_giftNums.setSelectAllOnFocus(true);
                             giftName = list_data.get(position).getGiftName();
							changeState(v.getId());
						}
						
						if (!GlobleVariable.isLogined) {
							Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});

				return convertView;
			}

			/**
			 * 自定义方法，改变RadioButton的状态
			 * 
			 * @param position
			 */
			public void changeState(int position) {
				if (lastPosition != -1)
					isChecked.set(lastPosition, false);
				isChecked.set(position, !isChecked.get(position));
				lastPosition = position;
				notifyDataSetChanged();
			}

			/**
			 * ViewHolder类
			 * 
			 */
			class ViewHolder {
				ImageView iv_giftIco; // 礼物图标
				ImageView iv_vipgift;
				TextView tv_giftName; // 礼物名称
				TextView tv_giftCharm; // 礼物魅力
				TextView tv_giftCoin; // 礼物金币
				TextView tv_giftScore; // 礼物积分
				View iv_score; // 金币积分分割线
				RadioButton radbtn;
			}
		}
		/**
		 * Requests objects whose code is "DAOJU"; the reply goes to mHttpTaskCallBack, and the
		 * request is skipped once a reply has filled the list.
		 */
		private void loadDaoJu() { // 获取道具数据
			if(!loadDaojuBreak){
				List<QueryObject> conditions = new LinkedList<QueryObject>();
				QueryObject code = new QueryObject();
				code.setFiledname("code");
				code.setFiledvalue_str("DAOJU");
				code.setOperator("=");
				conditions.add(code);
				HttpRequestFactory.getInstance().getQueryobject(mHttpTaskCallBack, "4", null,
						null, true, conditions, false, null, false, 0, 999);
			}
		}
	}

}
