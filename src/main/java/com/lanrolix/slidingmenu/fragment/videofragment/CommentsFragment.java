/*
 * Shows the comment list and action bar for one video identified by commentId: onCreateView wires
 * the views, loads emoticon pages, checks favourite and praise state, and requests the first page
 * of comments. Every request made with this fragment as callback reports back through TaskSuccess,
 * which branches on a numeric flag: 1 posted comment, 2 comment page, 3 praise list, 4 praise
 * result, 5 points award, 105 favourite. A successful post or praise may chain into a points
 * request, and each branch ends by reloading the comments and praise list. Paging state (pageNo,
 * pageSize, isLoadMore) is shared between the pull-to-refresh callbacks and these reloads.
 */
package com.lanrolix.slidingmenu.fragment.videofragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.MoreCommentActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.adapter.CommentsAdapter;
import com.lanrolix.slidingmenu.downloads.DownloadManager;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.lanrolix.slidingmenu.model.FavResult;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.model.QQCResponseModel;
import com.lanrolix.slidingmenu.model.VideoPlayUrl;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.ProfileUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.TimeUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论
 */
public class CommentsFragment extends Fragment implements View.OnClickListener,
        QQCReplySendUtil.ReplySednCallBack, IHttpTaskCallBack, XListView.IXListViewListener {

    /**
     * One shared instance is handed out until it is destroyed, so commentId, title, paging state and
     * the loaded comments persist between uses until then.
     */
    private static CommentsFragment instance;

    public static CommentsFragment getInstance() {
        if (instance == null) {
            instance = new CommentsFragment();
        }
        return instance;
    }

    /**
     * Object id of the video; sent with the list, praise, favourite, share and download requests,
     * and passed on as newsId to MoreCommentActivity.
     */
    public String commentId;
    View load_more_view;
    TextView text_total_comments;
    private CommentsAdapter adapter;
    /**
     * Emoticons split into pages of QQCReplySendUtil.pageSize entries, handed to the reply popup.
     */
    List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
    private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();
    /**
     * Rows per request; a posted comment or a comment praise enlarges it to cover the rows already
     * shown, and it keeps that larger value for later requests.
     */
    int pageSize = 5;
    int pageNo = 1;

    Button btn_reply;
    Button btn_good, btn_favs, btn_share, btn_down;

    /**
     * Number of pages on the server, recomputed from each comment-list response to decide whether
     * pull-to-load stays enabled.
     */
    int maxPage = 0;

    /**
     * True makes the next comment page append to qqcCommentModles; false makes it replace the
     * list.
     */
    boolean isLoadMore = false;

    XListView lv;

    LinearLayout ll_tool_box;

    private String title;

    private String logourl;

    private String videoUrl;

    VideoInfoActivity videoInfoActivity;

    /* 积分类型.0代表评论，1代表点赞 */
    int appriseType = 0;

    /** 当fragment添加到Activity时调用 */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a VideoInfoActivity.
        this.videoInfoActivity = (VideoInfoActivity) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the shared reference when it still points at this fragment, so a newer
        // instance handed out later is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_info_comment, null);
	// initView must run before the requests below, because their callbacks write to btn_favs,
	// btn_good, lv and adapter.
	initView(v);
	initEmoData();
	sendCheckColloctRequest();
	// Flag 3 answer marks the praise button when the video already has praises.
	HttpRequestFactory.getInstance().getApproveListRequest(this, "0",
		commentId, 3);
	requestCommentList();
	return v;
    }

    /**
     * 初始加载表情数据
     */
    private void initEmoData() {
	final List<QQCEmoVo> emoVos = QQCEmoUtil.loadEmoData(getActivity());
	lists.clear();
	// Replaces the cleared list with a new paged list rather than filling it.
	lists = QQCEmoUtil.splitList(emoVos, QQCReplySendUtil.pageSize);
    }

    private void sendCheckColloctRequest() {
	// The favourite check needs the user's token, so it is skipped when no user is signed in.
	if (GlobleVariable.userBean == null) {
	    return;
	}
	HttpRequestFactory.getInstance().getCollect(
		new IHttpTaskCallBack() {

		    @Override
		    public void TimeOut(String result) {
		    }

		    @Override
		    public void TaskSuccess(String result, int flag) {
			java.lang.reflect.Type t = new TypeToken<CollectModel>() {
			}.getType();
			Gson gson = new Gson();
			CollectModel cm = gson.fromJson(result, t);
			// Any non-empty collect list counts as already favourited; an empty or missing one
			// leaves the button as is.
			if (cm != null && cm.getCollectlist() != null
				&& cm.getCollectlist().size() > 0) {
			    btn_favs.setBackgroundResource(R.drawable.btn_favs_choose);
			}
		    }

		    @Override
		    public void TaskFaild(String result) {
		    }
		}, "0", GlobleVariable.userBean.getUsertoken(), commentId);
    }

    private void initView(View v) {
	ll_tool_box = (LinearLayout) v.findViewById(R.id.ll_tool_box);
	btn_reply = (Button) v.findViewById(R.id.btn_reply);
	btn_reply.setOnClickListener(this);
	text_total_comments = (TextView) v.findViewById(R.id.text_total_comments);
	lv = (XListView) v.findViewById(R.id.listView);
	lv.setHeaderDividersEnabled(false);
	lv.setFooterDividersEnabled(false);
	lv.setXListViewListener(this);
	adapter = new CommentsAdapter(getActivity(), CommentsFragment.this);
	btn_good = (Button) v.findViewById(R.id.btn_good);
	btn_favs = (Button) v.findViewById(R.id.btn_favs);
	btn_share = (Button) v.findViewById(R.id.btn_share);
	btn_down = (Button) v.findViewById(R.id.btn_down);
	btn_favs.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (GlobleVariable.isLogined) {
		    // Favouriting needs the title and logo, so it is refused until setTitle has supplied a
		    // title.
		    if (TextUtils.isEmpty(title)) {
			Toast.makeText(getActivity(), "视频信息未加载完，请稍候再试！",
				Toast.LENGTH_SHORT).show();
			return;
		    }
		    HttpRequestFactory.getInstance().getAddObjectCollect(
			    CommentsFragment.this, commentId, title, logourl,
			    "0", 105);
		} else {
		    Utils.goToLogin(getActivity(), LoginActivity.class);
		}
	    }
	});
	btn_down.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Download checks userBean rather than isLogined, since it sends the token from userBean.
		if (GlobleVariable.userBean == null) {
		    Utils.goToLogin(getActivity(), LoginActivity.class);
		} else {
		    ((BaseActivity) getActivity()).showToast("正在解析url……");
		    String token = GlobleVariable.userBean
			    .getUsertoken();
		    // Flag 104 with type "3"; the answer is handled here instead of in TaskSuccess.
		    HttpRequestFactory.getInstance().getPlayStr(
			    new IHttpTaskCallBack() {
				@Override
				public void TimeOut(String result) {
				}

				@Override
				public void TaskSuccess(String result,
					int flag) {
				    DownloadManager mDownloadManager = new DownloadManager(
					    getActivity()
					    .getContentResolver(),
					    getActivity()
					    .getPackageName());
				    VideoPlayUrl vpu = new VideoPlayUrl();
				    java.lang.reflect.Type t = new TypeToken<VideoPlayUrl>() {
				    }.getType();
				    Gson gson = new Gson();
				    vpu = gson.fromJson(result, t);
				    String downloadUrl = vpu.getPlaystr();
				    // Only a play string starting with "http" is enqueued, saved under the public
				    // Downloads directory; anything else shows a parse error toast.
				    if (downloadUrl != null
					    && downloadUrl.startsWith("http")) {
					Uri srcUri = Uri.parse(downloadUrl);
					DownloadManager.Request request = new DownloadManager.Request(
						srcUri);
					request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS,
						"/");
					DebugUtil.LogInfo(
						"",
						"下载目录:"
							+ Environment.DIRECTORY_DOWNLOADS);
					mDownloadManager.enqueue(request);
					((BaseActivity) getActivity())
					.showToast("开始下载！");
				    } else {
					((BaseActivity) getActivity())
					.showToast("解析出错");
				    }
				}

				// Timeouts and failures of the play-string request show nothing to the user.
				@Override
				public void TaskFaild(String result) {
				}
			    }, commentId, null, token,
			    "3", 104);
		}
	    }
	});
	btn_share.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Sharing uses title, logourl and videoUrl, so it is refused until a title is set.
		if (TextUtils.isEmpty(title)) {
		    Toast.makeText(getActivity(), "视频信息未加载完，请稍候再试！",
			    Toast.LENGTH_SHORT).show();
		    return;
		}
		Utils.openShareBoard(
			getActivity(),
			null,
			title,
			new UMImage(Application.getInstance()
				.getApplicationContext(), logourl), videoUrl,
				"0", commentId, 3);
	    }
	});
	btn_good.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		Log.d("test", "islogin:" + GlobleVariable.isLogined);
		addPraiseClick(arg0);
	    }
	});
	lv.setAdapter(adapter);
	load_more_view = v.findViewById(R.id.load_more_view);
	TextView more_textview = (TextView) v.findViewById(R.id.more_textview);
	more_textview.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		moreCommentClick(arg0);
	    }
	});

    }

    @Override
    public void sendMsg(View view, String msg) {
        Log.d("test", "islogin:" + GlobleVariable.isLogined);
	if (GlobleVariable.isLogined) {
	    // The typed content is cleared before the title check, so it is discarded even when the
	    // message is then refused.
	    QQCReplySendUtil.getInstance(getActivity()).clearContent();
	    if (TextUtils.isEmpty(title)) {
		Toast.makeText(getActivity(), "视频信息未加载完，请稍候再试！",
			Toast.LENGTH_SHORT).show();
		return;
	    }
	    // Removes the first opening p tag that has attributes, e.g. "<p dir=\"ltr\">hi" becomes
	    // "hi"; a bare "<p>" does not match because whitespace is required after p.
	    String chatStr = msg.replaceFirst(
		    "<\\s*p\\s+([^>]*)\\s*>", "");
	    // Flag 1 answer decides whether points are awarded and then reloads.
	    HttpRequestFactory.getInstance().requestCommendMsg(
		    CommentsFragment.this, "0", commentId,
		    QQCEmoUtil.exchangeEmo(chatStr), 2, title, null,
		    logourl, "0", 1);
	} else {
            Utils.goToLogin(getActivity(), LoginActivity.class);
	}
    }

    @Override
    public void onClick(View view) {
	if (GlobleVariable.isLogined) {
	    // Opens the reply popup with no reply target; replyMsg opens the same popup naming the
	    // comment author.
	    QQCReplySendUtil.getInstance(getActivity()).showReplyPopupWindow(
		    view, this, null, lists);
	} else {
            Utils.goToLogin(getActivity(), LoginActivity.class);
	}
    }

    @Override
    public void replyMsg(int rid, String replyName, View v) {
        if (GlobleVariable.isLogined) {
	    QQCReplySendUtil.getInstance(getActivity()).showReplyPopupWindow(
		    v, this, replyName, lists);
	} else {
            Utils.goToLogin(getActivity(), LoginActivity.class);
	}
    }

    /**
     * 加载评论
     */
    private void requestCommentList() {
	// Flag 2 answer fills or extends the list depending on isLoadMore.
	HttpRequestFactory.getInstance().requestCommentList(
		CommentsFragment.this, "0", commentId, pageSize, pageNo, false,
		false, 2);
    }

    @Override
    public void TaskSuccess(String result, int flag) {
	// Marks the favourite button on success; otherwise shows the server's description.
	if (flag == 105) {
	    FavResult ret = new FavResult();
	    java.lang.reflect.Type t = new TypeToken<FavResult>() {
	    }.getType();
	    Gson gson = new Gson();
	    ret = gson.fromJson(result, t);
	    if (ret.isSuccess()) {
		Utils.ShowToast(Application.getInstance(),
			"收藏成功", Toast.LENGTH_SHORT);
		btn_favs.setBackgroundResource(R.drawable.btn_favs_choose);
	    } else {
		Utils.ShowToast(Application.getInstance(),
			ret.getResultdesc(), 2000);
	    }
	}
	if (flag == 1) {
	    QQCResponseModel responseModel = JsonUtil.jsonToBean(result,
		    QQCResponseModel.class);
	    String code = responseModel.getResultcode();
	    if (!code.equals("0000")) {
		Toast.makeText(getActivity(), "评论失败" + code, Toast.LENGTH_LONG)
			.show();
	    } else {
		if (code.equals("0000")) {
		    appriseType = 0;
		    isLoadMore = false;
		    // pageSize is computed from pageNo before pageNo resets, e.g. pageNo 2 and pageSize 5
		    // give 2 * 6 = 12 rows on page 1, enough to cover the ten rows shown plus the new
		    // comment.
		    pageSize = (pageNo) * (pageSize + 1);
		    pageNo = 1;
		    Log.d("test", "pageSize:" + pageSize);
		    Log.d("test", "pageNo:" + pageNo);
		    ProfileUtil profileUtil = new ProfileUtil();
		    ProfileUtil.ProfileVo vo = profileUtil
			    .getCommentProfile(getActivity());
		    // Points are requested only while the stored comment counter is below its maximum; the
		    // flag 5 answer then reloads, otherwise the reload happens here.
		    if (vo.getMaxNum() > vo.getNum()) {
			HttpRequestFactory
				.getInstance()
				.addUserassetRequest(
					CommentsFragment.this,
					1,
					5,
					"0",
					String.valueOf(commentId),
					title,
					"1",
					5);
		    } else {
			requestCommentList();
			HttpRequestFactory.getInstance().getApproveListRequest(
				CommentsFragment.this, "0", commentId, 3);
		    }
		}
	    }
	}

	if (flag == 2) {
	    QQCResponseCommentModle commentModle = JsonUtil.jsonToBean(result,
		    QQCResponseCommentModle.class);
	    if (commentModle.getResultcode().equals("0000")) {
		text_total_comments
			.setText("共有" + commentModle.getTotalcount() + "条评论");
		// Ceiling division, e.g. 12 comments at pageSize 5 give 12 / 5 + 1 = 3 pages, and 10
		// comments give exactly 2.
		maxPage = (commentModle.getTotalcount() % pageSize) == 0 ? (commentModle
			.getTotalcount() / pageSize) : (commentModle
			.getTotalcount() / pageSize + 1);
		// Pull-to-load is disabled once the current page reaches the last, which includes a total
		// of zero.
		if (maxPage <= pageNo) {
		    lv.setPullLoadEnable(false);
		} else {
		    lv.setPullLoadEnable(true);
		}
		lv.stopRefresh();
		// With a total of zero the adapter keeps whatever rows it already had.
		if (commentModle.getTotalcount() > 0) {
		    if (!isLoadMore) {
			qqcCommentModles.clear();
		    }
		    qqcCommentModles.addAll(commentModle.getObjects());
		    adapter.setQqcCommentModles(qqcCommentModles);
		    adapter.notifyDataSetChanged();
		}
	    } else {
		Log.d("test", result);
	    }
	}
	if (flag == 3) {
	    QQCResponseApproveModel qqcResponseApproveModel = JsonUtil.jsonToBean(result,
		    QQCResponseApproveModel.class);
	    if (qqcResponseApproveModel.getResultcode().equals("0000")) {
		// A non-empty praise list for this user and video marks the button as already praised.
		if (qqcResponseApproveModel.getPraiselist().size() > 0) {
		    btn_good.setBackgroundResource(R.drawable.icon_apprised);
		}

	    }
	}
	if (flag == 4) {
	    // Any failure while parsing or handling the praise response is logged and reported.
	    try {
		QQCResponseApproveModel qqcResponseApproveModel = JsonUtil
			.jsonToBean(result, QQCResponseApproveModel.class);
		if (qqcResponseApproveModel.getResultcode().equals("0000")) {
		    // Set before the points request so the flag 5 branch awards the praise score.
		    appriseType = 1;
		    // Without a signed-in user no points are requested and the list and praises are
		    // reloaded directly.
		    if (GlobleVariable.userBean != null) {
			ProfileUtil profileUtil = new ProfileUtil();
			ProfileUtil.ProfileVo vo = profileUtil
				.getAppraiseProfile(getActivity());
			if (vo.getMaxNum() > vo.getNum()) {
			    HttpRequestFactory
				    .getInstance()
				    .addUserassetRequest(
					    CommentsFragment.this,
					    1,
					    1,
					    "0",
					    String.valueOf(commentId),
					    title,
					    "2",
					    5);
			} else {
			    requestCommentList();
			    HttpRequestFactory.getInstance()
				    .getApproveListRequest(
					    CommentsFragment.this, "0",
					    commentId, 3);
			}
		    } else {
			requestCommentList();
			HttpRequestFactory.getInstance().getApproveListRequest(
				CommentsFragment.this, "0", commentId, 3);
		    }

		} else {
		    Toast.makeText(getActivity(),
			    qqcResponseApproveModel.getResultdesc(),
			    Toast.LENGTH_SHORT).show();
		}
	    } catch (Exception e) {
		Log.e("test", "praise response failed", e);
		Utils.ShowToast(Application.getInstance(), "点赞失败",
			Toast.LENGTH_SHORT);
	    }
	}
	if (flag == 5) {
	    QQCResponseModel model = JsonUtil.jsonToBean(result,
		    QQCResponseModel.class);
	    if (model.getResultcode().equals("0000")) {
		requestCommentList();
		HttpRequestFactory.getInstance().getApproveListRequest(
			CommentsFragment.this, "0", commentId, 3);

		// Base score is 5 for a comment and 1 for a praise.
		float score;
		if (appriseType == 0) {
		    score = 5;
		} else {
		    score = 1;
		}
		String userGroup = Utils.getUserInfo().getUserGroup();
		// A user group above zero adds 20%: 5 becomes 6, 1 becomes 1.2.
		if (userGroup != null && Integer.valueOf(userGroup) > 0) {
		    score += score * 0.2;
		}

		// The local counter for the matching action is raised by one and saved, which is what the
		// maxNum check in flags 1 and 4 compares against.
		if (appriseType == 0) {
		    ProfileUtil profileUtil = new ProfileUtil();
		    ProfileUtil.ProfileVo profileVo = profileUtil
			    .getCommentProfile(getActivity());
		    profileVo.setNum(profileVo.getNum() + 1);
		    ProfileUtil.saveCommentProfile(getActivity(), profileVo);
		} else {
		    ProfileUtil profileUtil = new ProfileUtil();
		    ProfileUtil.ProfileVo profileVo = profileUtil
			    .getAppraiseProfile(getActivity());
		    profileVo.setNum(profileVo.getNum() + 1);
		    ProfileUtil.saveAppraiseProfile(getActivity(), profileVo);
		}
		Toast.makeText(getActivity(),
			"积分+" + Utils.subZeroAndDot(score + ""),
			Toast.LENGTH_SHORT).show();
	    } else {

		// Shows the server description, falling back to the result code when the description is
		// empty.
		Toast.makeText(
			getActivity(),
			TextUtils.isEmpty(model.getResultdesc()) ? model
				.getResultcode() : model.getResultdesc(),
			Toast.LENGTH_SHORT).show();
	    }
	}
    }

    /**
     * Failures and timeouts of all flagged requests are ignored, so no reload or refresh stop
     * follows them.
     */
    @Override
    public void TaskFaild(String result) {
    }

    @Override
    public void TimeOut(String result) {
    }

    /**
     * 赞。
     */
    @Override
    public void doPraise(String cid) {
	isLoadMore = false;
	// Same idea as after a post, without the extra row: pageNo 3 and pageSize 5 give one request
	// of 15 rows so the reload covers every row shown; pageSize must be computed before pageNo
	// resets.
	pageSize = (pageNo) * (pageSize);
	pageNo = 1;
	Log.d("test", "pageSize:" + pageSize + "--pageNo:" + pageNo);
	// Object type "8" praises a single comment, while addPraiseClick uses "0" for the video
	// itself; both answer as flag 4.
	HttpRequestFactory.getInstance().addApproveRequest(
		CommentsFragment.this, "8", cid, 4);

    }

    /**
     * 赞。
     */
    public void addPraiseClick(View v) {
	HttpRequestFactory.getInstance().addApproveRequest(
		CommentsFragment.this, "0", commentId, 4);

    }

    public void setTitle(String title) {
	this.title = title;
    }

    public void setLogourl(String url) {
	this.logourl = url;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void moreCommentClick(View v) {

	Intent intent = new Intent(getActivity(), MoreCommentActivity.class);
	// MoreCommentActivity reads the video id under the key "newsId".
	intent.putExtra("newsId", commentId);
	intent.putExtra("objectType", "0");
	startActivity(intent);

    }

    @Override
    public void onRefresh() {
        // Refresh goes back to page 1 with isLoadMore false, so the result replaces the list.
        isLoadMore = false;
	lv.setRefreshTime(TimeUtil.getDateTime(new Date(System.currentTimeMillis())));
	pageNo = 1;
	requestCommentList();
    }

    @Override
    public void onLoadMore() {
	// Advances one page and appends the result; onCreateView or onRefresh must have loaded page 1
	// first.
	isLoadMore = true;
	pageNo++;
	requestCommentList();
    }

}
