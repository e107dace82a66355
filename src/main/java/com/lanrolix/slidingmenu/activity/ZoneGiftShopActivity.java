/*
 * Screen that lists gift items fetched from the server, lets a logged-in user pick one and a
 * quantity, and sends it paid by points or by coins. onCreate starts the item query and builds the
 * popup, and initData sets up the login-dependent layout and a fresh grid adapter over list_data;
 * it runs again on every onResume and after each item load. mHttpTaskCallBack fills list_data, and
 * accountCallBack shows the balances and requests the items again until one load has produced at
 * least one item. sendGift reads the adapter's lastPosition, the quantity field and
 * accountResponseVo, all of which must be set before a send request goes out. finish reports
 * RESULT_OK once any send has succeeded.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.GeneralProperties;
import com.lanrolix.slidingmenu.model.GiftShopIntentPassModel;
import com.lanrolix.slidingmenu.model.GiftShopModel;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserAccountVo;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.ListPopupWindow;
import com.lanrolix.slidingmenu.view.MUtilGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 礼物商店  -- 道具商店
 */
public class ZoneGiftShopActivity extends BaseActivity {
	/**
	 * Null until the first successful asset response; sendGift refuses to send while it is null
	 * and checks prices against its golds and points.
	 */
	UserAccountVo accountResponseVo;//用户资产（金币、积分等）
	/**
	 * Shared by the grid adapter and sendGift; positions in it are the adapter positions, so
	 * lastPosition indexes straight into it.
	 */
	private List<GiftShopModel> list_data;
	private Button btn_back;// 返回按钮
	private Button btn_giveByCoin;//金币赠送
	private Button btn_giveByScore;//积分赠送
	private EditText et_giftNums;// 礼物数量
	private LinearLayout ll_loginShow;// 登录状态布局
	private LinearLayout ll_loginNoShow;// 未登录状态布局
	private RelativeLayout rl_loginShow;// 积分价格和送道具布局
	private MyListener mListener;// 点击监听
	private MUtilGridView mGridView;
	private MGridViewAdapter mAdapter;
	private View view_loginNoShow;// 显示
	private TextView tv_coin;// 金币数量
	private TextView tv_score;// 积分数量
	private TextView tv_login;// 登录
	private RelativeLayout rl_titleBar;
	private TextView tv_title;// 标题
	String usertoken;// token
	private ListPopupWindow mListPopupWindow;// popup 弹出框
	private PopupWindow mPopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videozone_giftshop);
		initView();
		mListener = new MyListener();
		loadDaoJu();//加载道具
		initPopup();//初始化popup
		bindView();
		initData();
	}
	/**
	 * Set by mHttpTaskCallBack once an item has been parsed; until then every successful asset
	 * response issues another item query.
	 */
	private boolean loadDaojuBreak;//是否停止
	private void loadDaoJu() {//加载商铺内的道具
		// The query asks for objects whose code field equals DAOJU, in the same condition form the
		// request factory receives.
		List<QueryObject> conditions = new LinkedList<QueryObject>();
		QueryObject condition1 = new QueryObject();
		condition1.setFiledname("code");
		condition1.setFiledvalue_str("DAOJU");
		condition1.setOperator("=");
		conditions.add(condition1);
		// The last argument, 999, is the flag that mHttpTaskCallBack checks before it parses a
		// response, so the two must stay in step.
		HttpRequestFactory.getInstance().getQueryobject(mHttpTaskCallBack, "4", null, null,true, conditions, false, null, false, 0,999);
	}
	private void initView() {
		// The title bar views and the back button belong to a shared title layout, and the
		// right-hand button is hidden on this screen.
		rl_titleBar=(RelativeLayout) findViewById(R.id.rl_titlebar);
		tv_title = (TextView) findViewById(R.id.cityName);
		btn_back=(Button) findViewById(R.id.showLeft);
		findViewById(R.id.showRight).setVisibility(View.GONE);
		mGridView = (MUtilGridView) findViewById(R.id.gridview_giftshop);
		rl_loginShow = (RelativeLayout) findViewById(R.id.rl_giftshop_loginshow);
		ll_loginShow = (LinearLayout) findViewById(R.id.ll_giftshop_loginshow);
		ll_loginNoShow = (LinearLayout) findViewById(R.id.ll_giftshop_loginnoshow);
		view_loginNoShow = findViewById(R.id.view_giftshow_loginnoshwo);
		tv_coin = (TextView) findViewById(R.id.tv_giftshop_coin);
		tv_score = (TextView) findViewById(R.id.tv_giftshop_score);
		et_giftNums = (EditText) findViewById(R.id.et_giftshop_nums);
		btn_giveByScore = (Button) findViewById(R.id.btn_giftshop_score);
		btn_giveByCoin = (Button) findViewById(R.id.btn_giftshop_coin);
		// Both send buttons share clickListener, which tells them apart by comparing view
		// references.
		btn_giveByScore.setOnClickListener(clickListener);
		btn_giveByCoin.setOnClickListener(clickListener);
		tv_login = (TextView) findViewById(R.id.tv_giftshop_login);
	}
	
	/**
	 * Safe to call repeatedly: it reapplies the login layout, requests the balances again when
	 * logged in, and replaces the adapter, which clears the grid selection (lastPosition goes back
	 * to -1).
	 */
	private void initData() {
		rl_titleBar.setBackgroundColor(-15231759);
		tv_title.setText("礼物商店");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Both branches read GlobleVariable.isLogined, so whichever login state is current when
		// initData runs decides which layout group is visible.
		if(GlobleVariable.isLogined){//是否登录
			ll_loginNoShow.setVisibility(View.GONE);
			view_loginNoShow.setVisibility(View.GONE);
			rl_loginShow.setVisibility(View.VISIBLE);
			ll_loginShow.setVisibility(View.VISIBLE);
			usertoken=GlobleVariable.userBean.getUsertoken();
			HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack, 1);
		}
		if(!GlobleVariable.isLogined){
			ll_loginNoShow.setVisibility(View.VISIBLE);
			view_loginNoShow.setVisibility(View.VISIBLE);
			rl_loginShow.setVisibility(View.GONE);
			ll_loginShow.setVisibility(View.GONE);
		}
		// Keeps the existing list when one has been loaded, so a rerun from onResume does not drop
		// the items.
		list_data= list_data==null?new ArrayList<GiftShopModel>():list_data;
		// A new adapter is needed whenever list_data changes size, because the adapter sizes its
		// isChecked list only in its constructor.
		mAdapter = new MGridViewAdapter();
		mGridView.setAdapter(mAdapter);
	}

	
	ImageLoader imageLoader= ImageLoader.getInstance();
	/**
	 * Set only when the server answers a send with result code 0000, and read by finish to choose
	 * the activity result.
	 */
	private boolean sendGifted = false;

	
	IHttpTaskCallBack accountCallBack = new IHttpTaskCallBack() {
		@Override
		public void TimeOut(String result) {
		}
		@Override
		public void TaskSuccess(String result,int flag) {
			// A response that is not result code 0000 leaves the balance labels unchanged, but
			// accountResponseVo still holds this response.
			accountResponseVo = (UserAccountVo) JsonUtil.jsonToBean(result,UserAccountVo.class);
			if(accountResponseVo.getResultcode().equals("0000")){
				tv_coin.setText(String.valueOf(accountResponseVo.getGolds()));
				tv_score.setText(String.valueOf(accountResponseVo.getPoints()));
				// Before any item has loaded, each asset response triggers another item query;
				// after that, the refresh that follows a send does not query again.
				if(!loadDaojuBreak){
					loadDaoJu();
				}
			}
		}
		@Override
		public void TaskFaild(String result) {
			Log.d("test", "TaskFaild---:"+result);
		}
	};
	
	
	/**
	 * Type 1 pays with points and type 2 with coins; sendGift forwards the same number to the
	 * server.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==btn_giveByScore){// 积分
				sendGift(v,1);
			}else if(btn_giveByCoin==v){//金币
				sendGift(v,2);
			}
		}
	};
	
	/**
	 * Gson target for the send response; only resultcode and resultdesc are read.
	 */
	private class GiftResult {
		/**
		 * 状态码
		 */
		private String resultcode;
		/**
		 * 信息码
		 */
		private String resultdesc;

		public String getResultcode() {
			return resultcode;
		}

		public void setResultcode(String resultcode) {
			this.resultcode = resultcode;
		}

		public String getResultdesc() {
			return resultdesc;
		}

		public void setResultdesc(String resultdesc) {
			this.resultdesc = resultdesc;
		}
	}
	
	IHttpTaskCallBack mHttpTaskCallBack = new IHttpTaskCallBack() {
		
		@Override
		public void TimeOut(String result) {
			
		}
		
		@Override
		public void TaskSuccess(String result, int flag) {
			// Responses with any other flag are ignored by this callback.
			if(flag == 999){
				Gson gson = new Gson();
				GeneralObjectMode mode = gson.fromJson(result,new TypeToken<GeneralObjectMode>(){}.getType());
				if (mode.getResultcode().equals("0000")) {
							List<GeneralObjects> list = mode.getObjects();
							if (list != null) {
								// a load that was asked for again replaces the list
								list_data.clear();
								for (GeneralObjects data : list) {
									GiftShopModel gvBean = new GiftShopModel();
									gvBean.setId(data.getId());
									gvBean.setGiftName(data.getTitlecn());
									// The logo URL is stored unchanged as the icon address that
									// the adapter passes to ImageLoader.
									String giftIcoPre = data.getLogourl();
									gvBean.setGiftIco(giftIcoPre);
									List<GeneralProperties> gpList = data.getProperties();
									// Property ids that match none of the four names are skipped,
									// and a price that is missing leaves that field null, which
									// the adapter and sendGift treat as "cannot be paid this way".
									for (GeneralProperties gp : gpList) {
										if ("pointPrice".equals(gp.getFieldid())) {// 送积分
											gvBean.setGiftScore(gp.getFieldvalue());
										} else if ("jinbiprice".equals(gp.getFieldid())) {// 送金币
											gvBean.setGiftCoin(gp.getFieldvalue());
										} else if ("meilizhi".equals(gp.getFieldid())) {// 礼物的魅力值
											gvBean.setGiftCharm(gp.getFieldvalue());
										} else if("buyleve".equals(gp.getFieldid())) {//购买等级（！为0则是特权商品）
											gvBean.setBuyleve(gp.getFieldvalue());
										}
									}
									// Once any item has been parsed, accountCallBack stops calling
									// loadDaoJu again.
									loadDaojuBreak = true;//设置已停止加载商品
									list_data.add(gvBean);
								}
								// A response with an empty object list leaves the grid as it was,
								// and loadDaojuBreak stays false.
								if(!list_data.isEmpty()){
									// initData rebuilds the adapter so that isChecked matches the
									// new item count.
									initData();
								}
								}
				}
			}
		}
		
		@Override
		public void TaskFaild(String result) {
		}
	};
	
	// 赠送礼物
	private void sendGift(final View v,int costType) {
		// lastPosition is -1 until a radio button in the current adapter has been clicked.
		if(mAdapter.lastPosition < 0){
			Toast.makeText(ZoneGiftShopActivity.this, "请选择要赠送的礼物", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Rejects blank input and a literal "0"; a value such as "00" gets past this check.
		if(et_giftNums.getText().toString().trim().isEmpty() || et_giftNums.getText().toString().equals("0")){
			Toast.makeText(ZoneGiftShopActivity.this, "赠送数量不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else{
			//buyleve	购买等级（0、1、2、3、4...）		如果大于0公布的类型为特权商品，必须购买相应等级以上的用户才能购买
			if(!TextUtils.isEmpty(list_data.get(mAdapter.lastPosition).getBuyleve()) && Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve()) > 0){
				if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup()) 
						&& Integer.valueOf(Utils.getUserInfo().getUserGroup()) == 0){//userGroup	会员级别1:vip用户、0:普通用户
					Toast.makeText(getApplicationContext(), "抱歉，该礼物只支持VIP用户购买", Toast.LENGTH_SHORT).show();
					return;
				}else if(!TextUtils.isEmpty(Utils.getUserInfo().getUserGroup())
						&& Integer.valueOf(Utils.getUserInfo().getUserGroup()) > 0 
						&& Integer.valueOf(Utils.getUserInfo().getUserGroup()) < Integer.valueOf(list_data.get(mAdapter.lastPosition).getBuyleve())){
					Toast.makeText(getApplicationContext(), "抱歉，您的VIP级别不够高，不能购买该礼物", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The number in the quantity field is parsed here.
			int giftNums = Integer.parseInt(et_giftNums.getText().toString());
			if(accountResponseVo == null){
				Toast.makeText(this, "账户信息获取中，请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: a price of 10 points times 5 gifts needs 50, and a balance of 50 is refused
			// as well, because the check uses >=.
			if(costType == 1){
				int needScore = -1;
				if(list_data.get(mAdapter.lastPosition).getGiftScore() != null && !"".equals(list_data.get(mAdapter.lastPosition).getGiftScore())){
					needScore = Integer.parseInt(list_data.get(mAdapter.lastPosition).getGiftScore());
				}
				if(needScore <= 0){
					Toast.makeText(this, "抱歉，该礼物不支持积分送", Toast.LENGTH_SHORT).show();
					return;
				}
				if(needScore * giftNums >= accountResponseVo.getPoints()){
					Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if(costType == 2){
				// Coin prices are parsed as float, so a price such as 1.5 coins times 4 gifts
				// compares 6.0 with the golds balance.
				float needCoin = -1;
				if(list_data.get(mAdapter.lastPosition).getGiftCoin() != null && !"".equals(list_data.get(mAdapter.lastPosition).getGiftCoin())){
					needCoin = Float.parseFloat(list_data.get(mAdapter.lastPosition).getGiftCoin());
				}
				if(needCoin <= 0){
					Toast.makeText(this, "抱歉，该礼物不支持金币送", Toast.LENGTH_SHORT).show();
					return;
				}
				if(needCoin * giftNums >= accountResponseVo.getGolds()){
					Toast.makeText(this, "金币不足", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 赠送礼物
			 {
				// The gift id and the content id are parsed from strings into ints; the content id
				// and object name come from the GiftShopIntentPassModel singleton, which must be
				// filled before this screen sends.
				HttpRequestFactory.getInstance().sendGift(new IHttpTaskCallBack() {
					@Override
					public void TimeOut(String result) {
						Toast.makeText(ZoneGiftShopActivity.this, "送礼失败", Toast.LENGTH_LONG).show();
					}
					@Override
					public void TaskSuccess(String result,int flag) {
						if(result != null){
							// Any response other than 0000 shows the server's resultdesc as the
							// message.
							GiftResult gr = new Gson().fromJson(result, GiftResult.class);
							if(gr != null && gr.getResultcode().equals("0000")){
								sendGifted = true;
								Toast.makeText(ZoneGiftShopActivity.this, "送礼成功", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(ZoneGiftShopActivity.this, gr != null ? gr.getResultdesc() : "送礼失败", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(ZoneGiftShopActivity.this, "送礼失败", Toast.LENGTH_LONG).show();
						}
						// The balances are fetched again after every send response that reaches
						// TaskSuccess, so the labels show what the server now holds.
						HttpRequestFactory.getInstance().getUserassetRequest(accountCallBack, 1);
					}
					@Override
					public void TaskFaild(String result) {
						Toast.makeText(ZoneGiftShopActivity.this, "送礼失败", Toast.LENGTH_LONG).show();
					}
					}, costType, 4, Integer.parseInt(GiftShopIntentPassModel.getInstance().getContentid()),GiftShopIntentPassModel.getInstance().getObjectName(),
					4, Integer.parseInt(list_data.get(mAdapter.lastPosition).getId()),
					list_data.get(mAdapter.lastPosition).getGiftName(), giftNums);
			}
		}
	}
	
	/**
	 * Builds the quantity picker once; the grid's radio buttons open it below the clicked button.
	 */
	private void initPopup(){
		final List<String> lists = new ArrayList<String>();
		lists.add("其他数量");
		lists.add("188 要抱抱");
		lists.add("520 我爱你");
		lists.add("66 一切顺利");
		lists.add("10 十全十美");
		lists.add("1 一心一意");
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		mListPopupWindow = new ListPopupWindow(this, lists,
				new ListPopupWindow.Isettext() {
					@Override
					public void settext(String string, int position) {
						// Entries are compared by reference to the list's own strings; this works
						// because the popup passes back entries from the same list.
						if(string==lists.get(0)){
							et_giftNums.setText("");
							et_giftNums.setFocusable(true);
							et_giftNums.setFocusableInTouchMode(true);
							et_giftNums.requestFocus();
							// Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens for
							// typing a custom quantity.
							InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(et_giftNums, 2);
						}else{
							// A preset quantity makes the field non-focusable, so it cannot be
							// edited until "其他数量" is chosen again.
							et_giftNums.setFocusable(false);
							et_giftNums.setFocusableInTouchMode(false);
							if(string==lists.get(1)){
								// Each preset keeps only its leading number, for example "520 我爱你"
								// becomes "520", so that sendGift can parse it.
								string="188";
							}
							if(string==lists.get(2)){
								string="520";
							}
							if(string==lists.get(3)){
								string="66";
							}
							if(string==lists.get(4)){
								string="10";
							}
							if(string==lists.get(5)){
								string="1";
							}
							et_giftNums.setText(string);
						}
					}
				},	(int) (dMetrics.widthPixels * 0.3),	(int) (dMetrics.heightPixels * 0.255));
		// Popup size is 30% of the screen width and 25.5% of its height; on a 1080 x 1920 screen
		// that is 324 x 489 pixels.
		mPopupWindow = mPopupWindow == null ? mListPopupWindow.initPopupListSign() : mPopupWindow;
	}
	
	private void bindView() {
		btn_back.setOnClickListener(mListener);
		tv_login.setOnClickListener(mListener);
	}
	
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft:
				finish();
				break;
			case R.id.tv_giftshop_login:// 登录
				// The login screen is given this class as its target and the shop closes, so the
				// shop opens again after login.
				Utils.goToLogin(ZoneGiftShopActivity.this, ZoneGiftShopActivity.class);
				finish();
				break;
			}
		}
	}
	
	private class MGridViewAdapter extends BaseAdapter {
		/**
		 * One flag per item; the constructor adds false for each entry present at creation time.
		 */
		private List<Boolean> isChecked = new ArrayList<Boolean>(list_data.size());
		public MGridViewAdapter() {
			for (int i = 0; i < list_data.size(); i++) {
				isChecked.add(false);
			}
		}
		/**
		 * Read by sendGift as the chosen item.
		 */
		public int lastPosition = -1;// 单选:记录上次点击的位置
		@Override
		public int getCount() {
			return list_data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(ZoneGiftShopActivity.this).inflate(R.layout.videozone_giftshop_item, null);
				mHolder.iv_giftIco = (ImageView) convertView.findViewById(R.id.iv_giftshop_icon);
				mHolder.tv_giftName = (TextView) convertView.findViewById(R.id.tv_giftshop_name);
				mHolder.tv_giftCharm = (TextView) convertView.findViewById(R.id.tv_giftshop_charm);
				mHolder.tv_giftCoin = (TextView) convertView.findViewById(R.id.tv_giftshop_coin);
				mHolder.tv_giftScore = (TextView) convertView.findViewById(R.id.tv_giftshop_score);
				mHolder.iv_score = convertView.findViewById(R.id.view_giftshop_score);
				mHolder.radbtn = (RadioButton) convertView.findViewById(R.id.radbtn_gifshop_item);
				mHolder.vipView = convertView.findViewById(R.id.iv_giftshop_vipshow);
				mHolder.radbtn.setId(position);// 单选:为每个单选按钮设置id
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
				mHolder.radbtn.setId(position);
			}
			
			int buyLvint = 0;
			//buyleve	购买等级（0、1、2、3、4...）		如果大于0公布的类型为特权商品，必须购买相应等级以上的用户才能购买
			String buyLv = list_data.get(position).getBuyleve();
			// A buyleve that is missing or not a number counts as 0, so no VIP badge is shown.
			if(buyLv != null){
				try{
					buyLvint = Integer.parseInt(buyLv);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
			mHolder.vipView.setVisibility(buyLvint > 0 ? View.VISIBLE : View.INVISIBLE);//是否显示vip标识
			imageLoader.displayImage(list_data.get(position).getGiftIco(), mHolder.iv_giftIco);//加载图标到布局中
			mHolder.tv_giftName.setText(list_data.get(position).getGiftName());
			mHolder.tv_giftCharm.setText("魅力+" + list_data.get(position).getGiftCharm());
			// The separator and score label hidden here are set again by the checks below, which
			// also treat an empty price as absent.
			if(list_data.get(position).getGiftScore() == null){
				mHolder.iv_score.setVisibility(View.GONE);
				mHolder.tv_giftScore.setVisibility(View.GONE);
			}
			boolean isHasScore = false;//是否有积分
			boolean isHasCoin = false;//是否有金币
			// 积分
			if (list_data.get(position).getGiftScore() != null && !"".equals(list_data.get(position).getGiftScore())) {
				isHasScore = true;
				mHolder.tv_giftScore.setVisibility(View.VISIBLE);
				mHolder.tv_giftScore.setText(list_data.get(position).getGiftScore() + "积分");
			} else {
				mHolder.tv_giftScore.setVisibility(View.GONE);
			}
			// 金币
			if (list_data.get(position).getGiftCoin() != null && !"".equals(list_data.get(position).getGiftCoin())) {
				isHasCoin = true;
				mHolder.tv_giftCoin.setVisibility(View.VISIBLE);
				mHolder.tv_giftCoin.setText(list_data.get(position).getGiftCoin() + "金币");
			} else {
				mHolder.tv_giftCoin.setVisibility(View.GONE);
			}
			// The separator is shown only when both a points price and a coin price exist.
			if(isHasScore && isHasCoin){//既有积分又有金币就显示分割线
				mHolder.iv_score.setVisibility(View.VISIBLE);
			}else{
				mHolder.iv_score.setVisibility(View.GONE);
			}
			mHolder.radbtn.setChecked(isChecked.get(position));
			mHolder.radbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users toggle the quantity popup and move the selection on the same
					// tap; other users only see a message.
					if(GlobleVariable.isLogined){
						// 点击后显示popup
						if (!mPopupWindow.isShowing()) {
							mPopupWindow.showAsDropDown(v, 97, -70);
						} else if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
						changeState(v.getId());
					}
					if(!GlobleVariable.isLogined){
						Toast.makeText(ZoneGiftShopActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}
		/**
		 * Single choice: the earlier position is cleared and the tapped one toggled. Tapping the
		 * same item twice unchecks its radio button, but lastPosition still holds that position.
		 */
		public void changeState(int positon) {
			if(lastPosition!=-1)
			isChecked.set(lastPosition, false);
			isChecked.set(positon, !isChecked.get(positon));
			// 重新设置按下的位置
			lastPosition = positon;
			// Redraws the visible cells so that each radio button takes its state from isChecked.
			notifyDataSetChanged();
		}
		class ViewHolder {
			ImageView iv_giftIco;// 礼物图标
			TextView tv_giftName;// 礼物名称
			TextView tv_giftCharm;// 礼物魅力值
			TextView tv_giftScore;// 礼物积分
			TextView tv_giftCoin;// 礼物coin
			RadioButton radbtn;// button
			View vipView;
			View iv_score;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen, so the balances and the login
		// layout are refreshed; the grid selection is reset as well.
		initData();
	}
	
	
	@Override
	public void finish() {
		// The caller gets RESULT_OK if any send during this visit succeeded, even when later sends
		// failed.
		setResult(sendGifted ? RESULT_OK : RESULT_CANCELED);
		super.finish();
	}
}
