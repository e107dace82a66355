/*
 * Shows a feed of baby trends in a pull-to-refresh XListView, built from four hard-coded entries
 * while a query for the current user is also sent. onCreate runs in a fixed order: it looks up
 * views, splits the emoji set into pages, builds the entries and the adapter, and then binds
 * listeners. The activity acts as the adapter's callback: replyMsg opens a reply popup with the
 * emoji pages, and that popup calls back into sendMsg. Refresh and load-more only end their
 * animations, and no data is reloaded.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.BabyTrendsAdapter;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.BabyTrend;
import com.lanrolix.slidingmenu.model.EasyApp;
import com.lanrolix.slidingmenu.model.MsgAppraise;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.TaSpeak;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BabyTrendsActivity extends BaseActivity implements
		XListView.IXListViewListener, QQCReplySendUtil.ReplySednCallBack {
	private XListView xlistBabyTrends;
	private Button btnHeaderBack, textHearderRight;
	private TextView textHearderTitile;
	// 评论
	List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
	private List<BabyTrend> listBabyTrends;
	private BabyTrendsAdapter babyTrendsAdp;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.babytrends);
		initView();
		// initView must run before initData, because initData sets the adapter on the list view
		// that initView finds.
		initEmoData();
		initData();
		bindView();
	}

	private void initData() {
		listBabyTrends = new ArrayList<BabyTrend>();
		// 发送请求 获得当前数据
		sendHttpRequest();
		// 说说
		BabyTrend speakTrend = new BabyTrend();
		// Type 1 carries a TaSpeak set through setSpeakTread; type 2 carries a MsgAppraise set
		// through setAppraiseTrend.
		speakTrend.setTrendType(1);
		TaSpeak speak = new TaSpeak();
		speak.setImgId(R.drawable.head_default_logined);
		speak.setNickName("桃子");
		speak.setTime("今天12：30");
		speak.setSpeak("明晨的半决赛谁可胜出？是黑郁金香般浓情的北欧海盗荷兰。");
		speak.setAppraiseNum("1902");
		EasyApp per1 = new EasyApp();
		per1.setName("张三丰");
		per1.setSpeakContent("模拟人生噶京东方接啊SD卡方");
		EasyApp per2 = new EasyApp();
		per2.setName("阿斯顿");
		per2.setSpeakContent("埃索达孙大圣大厦大道威锋网服务费绯闻绯闻绯闻绯闻绯闻强");
		List<EasyApp> easyS = new ArrayList<EasyApp>();
		easyS.add(per1);
		easyS.add(per2);
		// Attaches two sample commenters, each with a name and a text, to the post.
		speak.setPeopleFeek(easyS);
		speakTrend.setSpeakTread(speak);
		// 评论实体
		BabyTrend talkTrend = new BabyTrend();
		talkTrend.setTrendType(2);
		MsgAppraise talk = new MsgAppraise();
		// The three type-2 entries share one shape and differ in appraise type string ("1", "2",
		// "4") and in the extra fields set: other name and content here, a video title and cover
		// for "2", and photo resource IDs for "4".
		talk.setAppraiseType("1");
		talk.setInChanel("3");// 栏目ID
		talk.setCallName("我回复了评论");
		talk.setAppraiseTime("昨天12:25");
		talk.setAppraiseContent("我也觉得不错。");
		talk.setOtherName("可乐");
		talk.setOtherContent("南朝四百八十寺，多少楼台烟雨中");

		talkTrend.setAppraiseTrend(talk);
		// 视频
		BabyTrend videoTrend = new BabyTrend();
		videoTrend.setTrendType(2);
		MsgAppraise video = new MsgAppraise();
		video.setAppraiseType("2");
		video.setInChanel("2");
		video.setCallName("我发表了评论");
		video.setAppraiseTime("2014-5-8 12:25");
		video.setAppraiseContent("埃索达孙大圣大厦");
		video.setVideoTitle("爱上CRH很容易让他");
		video.setVideoCover(R.drawable.baby_default);
		videoTrend.setAppraiseTrend(video);
		// 图片
		BabyTrend photoTrend = new BabyTrend();
		photoTrend.setTrendType(2);
		MsgAppraise photo = new MsgAppraise();
		photo.setAppraiseType("4");
		photo.setInChanel("4");
		photo.setCallName("我发表了评论");
		photo.setAppraiseTime("2014-5-8 12:25");
		photo.setAppraiseContent("宝贝女童被泥土不同不恩不恩不恩不饿不饿");
		List<Integer> phototos = new ArrayList<Integer>();
		phototos.add(R.drawable.baby_default);
		phototos.add(R.drawable.baby_default);
		photo.setPhotoIds(phototos);
		photoTrend.setAppraiseTrend(photo);

		// The order of these adds is the order the list displays.
		listBabyTrends.add(speakTrend);
		listBabyTrends.add(talkTrend);
		listBabyTrends.add(videoTrend);
		listBabyTrends.add(photoTrend);

		babyTrendsAdp = new BabyTrendsAdapter(this, listBabyTrends,
				this);
		xlistBabyTrends.setAdapter(babyTrendsAdp);

	}

	private void bindView() {
		btnHeaderBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textHearderRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(BabyTrendsActivity.this,
						BabyListActivity.class);
				startActivity(in);
			}
		});
		// Makes onRefresh and onLoadMore below receive the list's pull gestures.
		xlistBabyTrends.setXListViewListener(this);
	}

	private void initView() {
		btnHeaderBack = (Button) findViewById(R.id.showLeft);
		textHearderTitile = (TextView) findViewById(R.id.cityName);
		textHearderRight = (Button) findViewById(R.id.showRight);
		btnHeaderBack.setBackgroundResource(R.drawable.titlebar_back_selector);
		textHearderTitile.setText("宝贝动态");
		// showRight is looked up again by the same ID on the next line and set to GONE, so this
		// button ends up hidden despite being made visible here.
		textHearderRight.setText("添加关注");
		textHearderRight.setVisibility(View.VISIBLE);
		findViewById(R.id.showRight).setVisibility(View.GONE);
		xlistBabyTrends = (XListView) findViewById(R.id.babyTrends_list);
	}

	@Override
	public void onRefresh() {
		// Sets the "last refreshed" label to the current time and ends the refresh at once; the
		// entries stay as they are.
		xlistBabyTrends.setRefreshTime(TimeUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		xlistBabyTrends.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Ends the load-more state at once, without adding entries.
		xlistBabyTrends.stopLoadMore();

	}

	@Override
	public void sendMsg(View v, String msg) {
		// Converts the emoji in the message with exchangeEmo and shows the result, then converts
		// that text back with exchangeLocalEmo and shows it as a second toast.
		String lowerCase = QQCEmoUtil.exchangeEmo(msg);
		Toast.makeText(BabyTrendsActivity.this, lowerCase, Toast.LENGTH_SHORT).show();
		Toast.makeText(BabyTrendsActivity.this,
				QQCEmoUtil.exchangeLocalEmo(lowerCase), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doPraise(String id) {
		Toast.makeText(this, "点赞", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void replyMsg(int position, String toUser, View view) {
		// Opens the reply popup anchored to the tapped view, with this activity as the callback
		// that receives sendMsg and with the pre-split emoji pages.
		QQCReplySendUtil.getInstance(this).showReplyPopupWindow(view, this,
				toUser, lists);
	}

	private void initEmoData() {
		List<QQCEmoVo> tempList = QQCEmoUtil.loadEmoData(this);
		lists.clear();
		// splitList divides the loaded emoji into pages of QQCReplySendUtil.pageSize items; the
		// clear only empties the old list before the new one replaces it.
		lists = QQCEmoUtil.splitList(tempList, QQCReplySendUtil.pageSize);
	}

	@Override
	public void TaskSuccess(String result, int taskFlag) {
		// Only delegates to BaseActivity, so any handling of the query response happens there.
		super.TaskSuccess(result, taskFlag);
	}

	private void sendHttpRequest() {
		// Builds a one-condition query: field "mainobjid" equal to the logged-in user's id.
		List<QueryObject> obj = new ArrayList<QueryObject>();
		QueryObject mainobjid = new QueryObject();
		mainobjid.setFiledname("mainobjid");
		mainobjid.setFiledvalue_str(Utils.getUserInfo().getUserid());
		mainobjid.setOperator("=");
		obj.add(mainobjid);
		HttpRequestFactory.getInstance().getQueryobject(this, "8", "0", "5",
				true, obj, false, null, false, 0, 102);
	}
}
