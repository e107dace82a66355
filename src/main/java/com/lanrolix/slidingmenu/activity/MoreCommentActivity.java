/*
 * Shows the paged comment list for one news object, lets the user post a comment or a reply with
 * emoticons, and lets them praise a comment. Every network call goes through HttpRequestFactory
 * with this activity as callback, and TaskSuccess routes each answer by flag: 1 for a posted
 * comment, 2 for a page of comments, 4 for a praise and 5 for a points award. A successful post or
 * praise asks for points only while the matching stored profile count is below its maximum, and
 * flag 5 then reloads the list and raises that count. pageNo, pSize, isHotMode and isLoadMore are
 * shared by every list request and decide whether a page replaces or extends qqcCommentModles.
 */
package com.lanrolix.slidingmenu.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.CommentsAdapter;
import com.lanrolix.slidingmenu.adapter.QQCEmoViewPagerAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.CommentsModel;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.model.QQCResponseModel;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.ProfileUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.QQCEmoticonsEdittext;
import com.lanrolix.slidingmenu.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MoreCommentActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener, TextWatcher,
		QQCEmoViewPagerAdapter.EmoItemSelectedCallBack, QQCReplySendUtil.ReplySednCallBack, IHttpTaskCallBack {
	private XListView cList;
	private CommentsAdapter commentsAdapter;
	private List<CommentsModel> commentsList = new ArrayList<CommentsModel>();
	/**
	 * Rows shown by commentsAdapter; the adapter is given this same list instance, so flag 2
	 * clears or extends it and then notifies the adapter.
	 */
	private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();

	private String newsId;
	private String newsTitle;

	Button back_btn;
	TextView total_num_textview;
	Button lastest_btn;
	Button hot_btn;
	View qqc_emo_view;
	QQCEmoViewPagerAdapter emoViewPagerAdapter;
	View reply_view;
	Button reply_send_btn;
	Button reply_emo_btn;
	Button reply_del_btn;
	QQCEmoticonsEdittext reply_edittext;
	QQCReplySendUtil.ReplySednCallBack replySednCallBack;
	ViewPager emo_viewpager;
	/**
	 * True while the emoticon panel is hidden; the emoticon button and onEmoSelected flip it
	 * whenever they change the panel's visibility.
	 */
	boolean isEmo = true;

	int columnsCount = 7;
	int rowCount = 4;
	/**
	 * Emoticons per pager page: 7 columns by 4 rows gives 28, used both to split the emoticon list
	 * and to turn a page and position back into a flat index.
	 */
	int pageSize = columnsCount * rowCount;
	List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
	private Editable.Factory mEditableFactory = Editable.Factory.getInstance();
	String objectType;
	/**
	 * Id of the comment being answered; set by replyMsg and emptied after a successful post.
	 */
	String sourcecommentid;
	/**
	 * 2 posts a plain comment and 1 a reply (see replyMsg); sent with every post.
	 */
	int isfeedback = 2;

	boolean isHotMode = true;
	/**
	 * Comments per list request; posting and praising enlarge it so that one page-1 request
	 * reloads every row already shown.
	 */
	int pSize = 10;
	int pageNo = 1;
	/**
	 * Page count from the last list answer, rounded up; load-more is turned off once pageNo
	 * reaches it.
	 */
	int maxPage = 0;
	/**
	 * When true, the next list answer is appended instead of replacing the rows.
	 */
	boolean isLoadMore = false;
	/**
	 * 0 after a comment and 1 after a praise; flag 5 uses it to pick the stored counter and the
	 * number of points.
	 */
	int appriseType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_comment_activity);
		replySednCallBack = this;
		newsId = getIntent().getStringExtra("newsId");
		newsTitle = getIntent().getStringExtra("newsTitle");
		objectType = getIntent().getStringExtra("objectType");
		// initView must run first, because the request sent by initData fills cList and
		// total_num_textview, which initView binds.
		initView();
		initData();
	}

	private void initView() {
		View bar_view = findViewById(R.id.bar_view);
		back_btn = (Button) bar_view.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		total_num_textview = (TextView) bar_view
				.findViewById(R.id.total_num_textview);
		hot_btn = (Button) bar_view.findViewById(R.id.hot_btn);
		lastest_btn = (Button) bar_view.findViewById(R.id.lastest_btn);
		hot_btn.setBackgroundResource(R.drawable.qqc_comment_hot_press_btn_xml);
		lastest_btn.setBackgroundResource(R.drawable.qqc_comment_last_btn_xml);
		hot_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching order restarts at page 1 with a fresh list, and the pressed background
				// marks the active order.
				isHotMode = true;
				pageNo = 1;
				isLoadMore = false;
				hot_btn.setBackgroundResource(R.drawable.qqc_comment_hot_press_btn_xml);
				lastest_btn.setBackgroundResource(R.drawable.qqc_comment_last_btn_xml);
				requestCommentList();
			}
		});
		lastest_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isHotMode = false;
				pageNo = 1;
				isLoadMore = false;
				hot_btn.setBackgroundResource(R.drawable.qqc_comment_hot_btn_xml);
				lastest_btn.setBackgroundResource(R.drawable.qqc_comment_last_press_btn_xml);
				requestCommentList();
			}
		});
		reply_view = findViewById(R.id.reply_view);
		initReplyViews(reply_view);

		cList = (XListView) findViewById(R.id.comment_List);
		cList.setHeaderDividersEnabled(false);
		cList.setFooterDividersEnabled(false);
		cList.setXListViewListener(this);

		// The adapter gets the same qqcCommentModles list that flag 2 updates.
		commentsAdapter = new CommentsAdapter(this, this);
		commentsAdapter.setQqcCommentModles(qqcCommentModles);
		cList.setAdapter(commentsAdapter);
	}

	private void requestCommentList() {
		// Shows the progress dialog that flag 2 dismisses; pull refresh and load-more call the
		// factory directly and skip the dialog.
		showDialog(true);
		HttpRequestFactory.getInstance().requestCommentList(this, objectType,
				newsId, pSize, pageNo, isHotMode, false, 2);
	}

	private void initReplyViews(View popup_view) {
		reply_send_btn = (Button) popup_view.findViewById(R.id.reply_send_btn);
		reply_send_btn.setOnClickListener(this);
		reply_emo_btn = (Button) popup_view.findViewById(R.id.reply_emo_btn);
		reply_emo_btn.setOnClickListener(this);
		reply_del_btn = (Button) popup_view.findViewById(R.id.reply_del_btn);
		reply_del_btn.setOnClickListener(this);
		reply_edittext = (QQCEmoticonsEdittext) popup_view
				.findViewById(R.id.reply_edittext);
		reply_edittext.addTextChangedListener(this);
		emo_viewpager = (ViewPager) popup_view
				.findViewById(R.id.qqc_emo_view_pager);
		emoViewPagerAdapter = new QQCEmoViewPagerAdapter(this, this);
		qqc_emo_view = popup_view.findViewById(R.id.qqc_emo_view);
		// Splits the emoticons into pages of pageSize for the pager; onEmoSelected relies on this
		// page size to rebuild the flat index.
		List<QQCEmoVo> emoVos = QQCEmoUtil.loadEmoData(this);
		lists.clear();
		lists = QQCEmoUtil.splitList(emoVos, pageSize);
		emoViewPagerAdapter.setLists(lists);
		emo_viewpager.setAdapter(emoViewPagerAdapter);
	}

	private void initData() {
		requestCommentList();
	}

	@Override
	public void onClick(View view) {
		if (view == reply_emo_btn) {
			// isEmo true means the panel is currently hidden, so this press shows it.
			if (isEmo) {
				qqc_emo_view.setVisibility(View.VISIBLE);
				isEmo = false;
			} else {
				qqc_emo_view.setVisibility(View.GONE);
				isEmo = true;
			}
		}
		if (view == reply_send_btn) {
			Log.d("test", "is logined:" + GlobleVariable.isLocationBack);
			if (GlobleVariable.isLogined) {
				// Turns the text, emoticon image spans included, into HTML and strips the plain
				// paragraph tags; sendMsg also removes an opening <p> tag that carries attributes.
				Editable t = mEditableFactory.newEditable(reply_edittext
						.getText());
				String chatStr = Html.toHtml(t).replace("<p>", "")
						.replace("</p>", "");
				// The reload after posting must replace the rows, not append to them.
				isLoadMore = false;
				replySednCallBack.sendMsg(reply_edittext, chatStr);
			} else {
				Utils.goToLogin(this, LoginActivity.class);
			}
		}
		if (view == reply_del_btn) {
			delEmo();
		}
	}

	@Override
	public void TaskFaild(String result) {
		super.TaskFaild(result);
		Log.d("test", "fail:" + result);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		if (flag == 1) {
			QQCResponseModel responseModel = (QQCResponseModel) JsonUtil
					.jsonToBean(result, QQCResponseModel.class);
			String code = responseModel.getResultcode();
			// Any result code other than 0000 counts as failure, and the code is shown in the
			// toast.
			if (!code.equals("0000")) {
				Toast.makeText(this, "评论失败" + code, Toast.LENGTH_SHORT).show();
			} else if (code.equals("0000")) {
				// Post accepted: the reply state is reset so the next post is a plain comment
				// again.
				sourcecommentid = "";
				isfeedback = 2;
				reply_edittext.setHint("我也说两句");// 设置hint
				appriseType = 0;
				isLoadMore = false;
				// Reloads every loaded row as one page with one extra slot for the new comment:
				// pageNo 2 with pSize 10 gives pSize 22 and pageNo 1.
				pSize = pageNo * (pSize + 1);
				pageNo = 1;
				Log.d("test", "pageSize:" + pageSize);
				Log.d("test", "pageNo:" + pageNo);
				ProfileUtil profileUtil = new ProfileUtil();
				ProfileUtil.ProfileVo vo = profileUtil.getCommentProfile(MoreCommentActivity.this);
				// If the stored comment count is still below its maximum, points are requested and
				// flag 5 reloads the list; otherwise the list reloads here.
				if(vo.getMaxNum() > vo.getNum()){
					HttpRequestFactory.getInstance().addUserassetRequest(this, 1, 5,
							objectType, newsId, newsTitle, "1", 5);
				}else 
					requestCommentList();
			}
		}
		if (flag == 2) {
			dismissDialog();
			QQCResponseCommentModle commentModle = (QQCResponseCommentModle) JsonUtil
					.jsonToBean(result, QQCResponseCommentModle.class);
			if (commentModle.getResultcode().equals("0000")) {
				total_num_textview.setText(commentModle.getTotalcount()
						+ "条评论");
				// Ceiling division: 25 comments with pSize 10 give maxPage 3, and 20 comments give
				// 2.
				maxPage = commentModle.getTotalcount() % pSize == 0 ? commentModle
						.getTotalcount() / pSize
						: commentModle.getTotalcount() / pSize + 1;
				// Load-more is offered only while pages remain beyond pageNo.
				if (maxPage <= pageNo) {
					cList.setPullLoadEnable(false);
				} else
					cList.setPullLoadEnable(true);
				cList.stopRefresh();

				if (commentModle.getTotalcount() > 0) {
					// Refresh and page 1 replace the rows, and load-more appends to them.
					if (!isLoadMore) {
						qqcCommentModles.clear();
					}
					qqcCommentModles.addAll(commentModle.getObjects());
					commentsAdapter.setQqcCommentModles(qqcCommentModles);
					commentsAdapter.notifyDataSetChanged();
				}
			}
		}
		if (flag == 4) {
			QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil
					.jsonToBean(result, QQCResponseApproveModel.class);
			if (qqcResponseApproveModel.getResultcode().equals("0000")) {
				// appriseType 1 makes flag 5 count a praise and award 1 point; the list request
				// below reuses the pSize and pageNo set in doPraise.
				appriseType = 1;
				ProfileUtil profileUtil = new ProfileUtil();
				ProfileUtil.ProfileVo vo = profileUtil.getAppraiseProfile(MoreCommentActivity.this);
				if(vo.getMaxNum() > vo.getNum()){
					HttpRequestFactory.getInstance().addUserassetRequest(this, 1, 1, objectType, 
									newsId, newsTitle, "2", 5);
				}else 
					HttpRequestFactory.getInstance().requestCommentList(this,
								objectType, newsId, pSize, pageNo, isHotMode, true, 2);
			} else {
				Toast.makeText(this, qqcResponseApproveModel.getResultdesc(),
						Toast.LENGTH_SHORT).show();
			}
		}
		if(flag == 5){
			QQCResponseModel model = (QQCResponseModel) JsonUtil.jsonToBean(result,
					QQCResponseModel.class);
			if(model.getResultcode().equals("0000")){
				requestCommentList();
				// 5 points for a comment and 1 for a praise, raised by 20% when userGroup is above
				// 0, giving 6 or 1.2.
				float score = appriseType == 0? 5 : 1;
				//判断用户等级
				String userGroup = Utils.getUserInfo().getUserGroup();
				// userGroup must be numeric here, or Integer.valueOf throws.
				if(userGroup != null && Integer.valueOf(userGroup) > 0){
					score += score*0.2;
				}
				if(appriseType == 0){
					//评论
					ProfileUtil profileUtil = new ProfileUtil();
					ProfileUtil.ProfileVo profileVo = profileUtil.getCommentProfile(MoreCommentActivity.this);
					profileVo.setNum(profileVo.getNum() + 1);
					ProfileUtil.saveCommentProfile(MoreCommentActivity.this, profileVo);
				}else {
					//点赞
					ProfileUtil profileUtil = new ProfileUtil();
					ProfileUtil.ProfileVo profileVo = profileUtil.getAppraiseProfile(MoreCommentActivity.this);
					profileVo.setNum(profileVo.getNum() + 1);
					ProfileUtil.saveAppraiseProfile(MoreCommentActivity.this, profileVo);
				}
				Toast.makeText(MoreCommentActivity.this, "积分+" + Utils.subZeroAndDot(score + ""), Toast.LENGTH_SHORT).show();
			}else{
				// Falls back to the result code when the description is empty.
				Toast.makeText(MoreCommentActivity.this, TextUtils.isEmpty(model.getResultdesc()) ? model.getResultcode() : model.getResultdesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void TimeOut(String result) {
		super.TimeOut(result);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Send is enabled only while the box holds text.
		if (text.length() <= 0) {
			reply_send_btn.setEnabled(false);
			reply_send_btn
					.setBackgroundResource(R.drawable.qqc_send_gray_btn);
		} else {
			reply_send_btn.setEnabled(true);
			reply_send_btn.setBackgroundResource(R.drawable.qqc_btn_xml);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onEmoSelected(int index, int pos) {
		qqc_emo_view.setVisibility(View.GONE);
		isEmo = true;
		// Flattens page and position: page 2, position 3 gives 3 + 28 * 2 = 59.
		int i = pos + pageSize * index;
		// The img src must be a drawable resource id, because imageGetter parses it back with
		// Integer.parseInt.
		CharSequence cs = Html.fromHtml("<img src='" + QQCEmoUtil.imgs[i]
				+ "'/>", imageGetter, null);
		reply_edittext.append(cs);

	}

	public Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			// Scales to two thirds with integer division: a width of 90 becomes 60 and a width of
			// 100 becomes 66.
			d.setBounds(0, 0, d.getIntrinsicWidth() / 3 * 2,
					d.getIntrinsicHeight() / 3 * 2);
			;
			return d;
		}
	};

	@Override
	public void onDelEmo() {
		delEmo();
	}

	public void delEmo() {
		// Removes the one character before the cursor; at the start of the text there is nothing
		// to delete.
		int index = reply_edittext.getSelectionStart();
		if (index != 0) {
			Editable editable = reply_edittext.getText();
			editable.delete(index - 1, index);
		}
	}

	@Override
	public void sendMsg(View v, String msg) {
		if (GlobleVariable.isLogined) {
			// Clears the box before sending; isfeedback and sourcecommentid decide between comment
			// and reply, and the last argument 1 routes the answer to flag 1.
			reply_edittext.setText("");

			// Drops the first opening <p ...> tag that has attributes, which the plain replace in
			// onClick does not match.
			msg = msg.replaceFirst("<\\s*p\\s+([^>]*)\\s*>", "");
			HttpRequestFactory.getInstance().requestCommendMsg(this,
					objectType, newsId, QQCEmoUtil.exchangeEmo(msg),
					isfeedback, newsTitle, sourcecommentid, "", "7", 1);
		} else {
			Utils.goToLogin(this, this.getClass());
		}
	}

	@Override
	public void replyMsg(int rid, String replyName, View v) {
		if (GlobleVariable.isLogined) {
			reply_edittext.setText("");
			// Stores the target comment id for the next sendMsg; the success branch of flag 1
			// empties it again.
			sourcecommentid = String.valueOf(rid);
			reply_edittext.setHint("回复:" + replyName);// 设置hint
			isfeedback = 1;// 1 回复，2 评论
		} else {
			Utils.goToLogin(this, this.getClass());
		}
	}

	@Override
	public void doPraise(String commentId) {
		Log.d("test", "commentiD:" + commentId);
		isLoadMore = false;
		// Same single-page reload as after posting, without the extra slot: pageNo 3 with pSize 10
		// gives pSize 30 and pageNo 1.
		pSize = pageNo * pSize;
		pageNo = 1;
		Log.d("test", "pageSize:" + pageSize);
		Log.d("test", "pageNo:" + pageNo);
		// The last argument 4 routes the answer to the praise branch of TaskSuccess.
		HttpRequestFactory.getInstance().addApproveRequest(this, "8",
				commentId, 4);
	}

	@Override
	public void onRefresh() {
		// Reloads page 1 and replaces the rows, keeping the current pSize and order.
		isLoadMore = false;
		cList.setRefreshTime(TimeUtil.getDateTime(new Date(System
				.currentTimeMillis())));
		pageNo = 1;
		HttpRequestFactory.getInstance().requestCommentList(this, objectType,
				newsId, pSize, pageNo, isHotMode, false, 2);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// The next page is appended to the rows when flag 2 arrives.
		pageNo++;
		HttpRequestFactory.getInstance().requestCommentList(this, objectType,
				newsId, pSize, pageNo, isHotMode, false, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Reports the session resume and pause to the MobclickAgent analytics.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
}
