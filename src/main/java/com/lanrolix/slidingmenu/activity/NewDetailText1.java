/*
 * Shows one news article in a WebView, loaded by the id taken from the "data" extra, and around it
 * shows the article's comments, its like count, a composer with an emoji panel, and related and
 * recommended articles found by the article's tag. onCreate runs initView (views, page load,
 * article query), then initData (comment and like lists), then bindView (title-bar buttons), and
 * then shows a loading dialog that the WebViewClient closes when the page finishes. Requests made
 * with this activity as callback come back in TaskSuccess, and each branch there matches the
 * trailing integer the request passed: 1 send comment, 2 comment list, 3 like list, 4 like result,
 * 5 points award. appriseType, set before a points request, tells branch 5 whether the award
 * followed a comment or a like. isfeedback and sourcecommentid, set by replyMsg and reset after a
 * successful send, decide whether the next send is a reply.
 */
package com.lanrolix.slidingmenu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.CommentsAdapter;
import com.lanrolix.slidingmenu.adapter.QQCEmoViewPagerAdapter;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.CommentsModel;
import com.lanrolix.slidingmenu.model.GeneralObjectMode;
import com.lanrolix.slidingmenu.model.GeneralObjects;
import com.lanrolix.slidingmenu.model.NewsBean;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.model.QQCResponseModel;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.NetUtil;
import com.lanrolix.slidingmenu.util.ProfileUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.QQCEmoticonsEdittext;
import com.lanrolix.slidingmenu.view.weatherwidget.CommentListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import net.lanbenex.android.cache.CacheManager;

/**
 * The activity is its own listener for clicks, text changes, emoji picks, comment send and reply
 * events, and HTTP results, so one instance serves as the callback for every request it starts.
 */
@SuppressLint("NewApi")
public class NewDetailText1 extends BaseActivity implements OnClickListener, TextWatcher, QQCEmoViewPagerAdapter.EmoItemSelectedCallBack, QQCReplySendUtil.ReplySednCallBack, IHttpTaskCallBack {
    /**
     * String form of the article id from the NewsBean extra. It is put into the page URL and into
     * every request, and it is parsed as an int in queryNewsObject and in the related-list filter,
     * so it must be numeric there.
     */
    private String newsId;
    private NewsBean newsBean;
    private WebView newsWebView;
    private CommentsAdapter commentsAdapter;
    private CommentListView cList;
    /**存储评论列表*/
    private List<CommentsModel> commentsList = new ArrayList<CommentsModel>();
    /**
     * Shared with CommentsAdapter by reference. Branch 2 clears and refills this same list rather
     * than replacing it, so the adapter keeps pointing at the current rows.
     */
    private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();
    private Button btnBack, btnRightImg;
    private TextView tv_title, tv_PraisedNums, tv_praised;
    private TextView newcontent;
    /**
     * Blue span that setPraisedPeopleColor lays over part of tv_praised.
     */
    private ForegroundColorSpan ChoseColor;
    private RadioButton Praise_img;
    private static final String TAG = "test";
    /**---------------------------评论框---*/
    /**编辑框*/
    QQCEmoticonsEdittext reply_edittext;
    /**发送按钮*/
    Button reply_send_btn;
    /**表情按钮*/
    Button reply_emo_btn;
    /**删除表情*/
    Button reply_del_btn;
    /**   底下评论框view*/
    View reply_view;
    /**弹出的表情*/
    View qqc_emo_view;
    /**表情面板是否处于收起状态*/
    boolean isEmo = true;
    /**表情view页*/
    ViewPager emo_viewpager;
    /**
     * Pages of emojis come from lists, and clicks come back to onEmoSelected and onDelEmo on this
     * activity.
     */
    QQCEmoViewPagerAdapter emoViewPagerAdapter;
    /**一页多少个表情，列数*/
    int columnsCount = 7;
    /**一页多少个表情，行数*/
    int rowCount = 4;
    /**一页多少个表情，合计*/
    int pageSize = columnsCount * rowCount;
    /**装载表情数据，多点列表*/
    List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
    /**
     * Used to copy the composer text into a fresh Editable before it is converted to HTML for
     * sending.
     */
    private Editable.Factory mEditableFactory = Editable.Factory.getInstance();
    /**是否为回复标志*/
    int isfeedback = 2;
    /**源评论id*/
    String sourcecommentid;
    /**
     * Comment page size. Branch 2 shows the load-more row when the total exceeds 5, which is more
     * than this one page can hold.
     */
    int pSize = 5;
    int pageNo = 1;
    /**回复发送工具*/
    QQCReplySendUtil qqcReplySendUtil = new QQCReplySendUtil();
    /**回复发送工具回调*/
    QQCReplySendUtil.ReplySednCallBack replySednCallBack;

    /**
     * Read by branch 5 to choose the award: 0 gives 5 points and bumps the comment counter, and 1
     * gives 1 point and bumps the like counter.
     */
    int appriseType = 0;// 0：评论，1：点赞

    private View listEmptyView;
    private LinearLayout ll_related;
    private LinearLayout ll_recommend;
    View load_more_view;

    /**用于专门处理HTML中的表情解析*/
    public Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // The source is a drawable resource id written as a decimal string by onEmoSelected, so
        // parseInt throws on anything else. Bounds are two thirds of the intrinsic size, with
        // integer division first: 60 px gives 60/3*2 = 40, and 64 gives 21*2 = 42.
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth()/3* 2, d.getIntrinsicHeight()/3* 2);
            return d;
        }

    };

    /**
     * initView must run before initData because initData writes to tv_PraisedNums, and before
     * bindView because bindView needs the buttons. The dialog opened last is closed by
     * onPageFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdetailtext1);
        replySednCallBack = this;
        initView();
        initData();
        bindView();
        showDialog(true);
    }

    private void initView() {

        ChoseColor = new ForegroundColorSpan(Color.rgb(71, 162, 240));
        // Related and recommended rows build this extra with only the id and title set, so the
        // other NewsBean fields may be empty when the screen is opened from them.
        newsBean = (NewsBean)getIntent().getSerializableExtra("data");
        newsId = newsBean.getContentID();

        ll_recommend = (LinearLayout) findViewById(R.id.ll_newdetail_recommend);
        ll_related = (LinearLayout) findViewById(R.id.ll_newdetail_relevant);
        //新闻id为空时提示并关闭页面
        if("".equalsIgnoreCase(newsId)){
            showToast("页面id为空，数据出错");
            finish();
        }else{
            queryNewsObject();

            DebugUtil.LogInfo("get contentId:",newsId);
        }
        newsWebView = (WebView) findViewById(R.id.newsWebView);
        //链接在当前WebView中打开，页面加载完成后关闭加载框
        newsWebView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
        // The article page is fetched from a fixed server path followed by newsId.
        newsWebView.loadUrl("http://203.0.113.10:8083/cr/"+newsId);
        WebSettings webSettings = newsWebView.getSettings();
        //设置WebView自适应屏幕的代码
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置网页字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Hands the current network state to the cache manager so the WebView's cache settings can
        // depend on it.
        CacheManager.getSingleInstance().setWebViewCache(webSettings, NetUtil.getNetworkState(getApplicationContext()));
        btnBack = (Button) findViewById(R.id.showLeft);
        findViewById(R.id.cityName).setVisibility(View.GONE);
        btnRightImg = (Button) findViewById(R.id.showRight);
        btnRightImg.setBackgroundResource(R.drawable.btn_share_click);
        btnBack.setBackgroundResource(R.drawable.titlebar_back_selector);
        // The title bar's cityName view is reused as the page title. It was hidden just above and
        // is shown again here, and it falls back to "新闻详情" when the bean has no title.
        tv_title = (TextView) findViewById(R.id.cityName);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(TextUtils.isEmpty(newsBean.getNewsTitle())?"新闻详情":newsBean.getNewsTitle());
        tv_PraisedNums = (TextView) findViewById(R.id.PraisedNums);
        tv_praised = (TextView) findViewById(R.id.Praised);
        Praise_img = (RadioButton) findViewById(R.id.Praise_img);
        Praise_img.setOnClickListener(this);
        setPraisedPeopleColor();

        /**   底下评论框view*/
        reply_view = findViewById(R.id.reply_view);
        initReplyViews(reply_view);

        // The adapter receives the shared qqcCommentModles list, which branch 2 fills.
        cList = (CommentListView) findViewById(R.id.comment_List);
        commentsAdapter = new CommentsAdapter(this,NewDetailText1.this);
        commentsAdapter.setQqcCommentModles(qqcCommentModles);
        cList.setAdapter(commentsAdapter);

        load_more_view = findViewById(R.id.load_more_view);
        listEmptyView = findViewById(R.id.news_empty_layout);

    }

    /**获取相同tag的相关、推荐列表*/
    private void getThesameTag(String tag) {
        // One condition, tag equals the given tag, selects articles that share the current
        // article's tag.
        List<QueryObject> conditions = new LinkedList<QueryObject>();
        QueryObject videoid = new QueryObject();
        videoid.setFiledname("tag");
        videoid.setFiledvalue_str(tag);
        videoid.setOperator("=");
        conditions.add(videoid);
        HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {

            @Override
            public void TimeOut(String result) {

            }

            @Override
            public void TaskSuccess(String result, int flag) {
                Gson mGson = new Gson();
                GeneralObjectMode mGeneralObjectMode = mGson.fromJson(result, new TypeToken<GeneralObjectMode>(){}.getType());
                // list_related is assigned as soon as a successful response arrives.
                // queryNewsObject only calls this method while list_related is still null, so a
                // later article refresh does not add duplicate rows.
                if (mGeneralObjectMode.getResultcode().equals("0000") || (Integer.parseInt(mGeneralObjectMode.getResultcode()) == 0) && mGeneralObjectMode!= null) {
                    list_related = new ArrayList<RelatedListModel>();
                    List<GeneralObjects> objects = mGeneralObjectMode.getObjects();
                    for(GeneralObjects generalObjects : objects){
                        RelatedListModel model = new RelatedListModel();
                        // An empty id becomes 0, and a non-numeric id makes Integer.valueOf throw.
                        model.setContentId(TextUtils.isEmpty(generalObjects.getId())?0:Integer.valueOf(generalObjects.getId()));
                        model.setContentTitle(TextUtils.isEmpty(generalObjects.getTitlecn())?"":generalObjects.getTitlecn());
                        // Drops the current article from its own list. The int is compared with an
                        // unboxed Integer, so the comparison is numeric.
                        if(model.getContentId() != Integer.valueOf(newsId)){
                            list_related.add(model);
                        }
                    }
                    // With no other article left, both sections stay hidden.
                    if(list_related.size() == 0){
                        return;
                    }
                    /**显示相关新闻模块，最多三条*/
                        ll_related.setVisibility(View.VISIBLE);
                        for(int i = 0; i < list_related.size(); i++){
                            // Indices 0, 1 and 2 pass, so at most three related rows are added.
                            if(i <= 2){
                                addRelatedView(list_related.get(i));
                            }else{
                                break;
                            }
                        }

                    /**显示推荐新闻模块，随机选一条*/
                    if(list_related.size() >= 2){
                        ll_recommend.setVisibility(View.VISIBLE);
                        int mRandomIndex = new Random().nextInt(list_related.size());
                        addRecommendView(list_related.get(mRandomIndex));
                    }
                }
            }

            @Override
            public void TaskFaild(String result) {

            }
        }, "7", "0", "4", true, conditions, false, null, false, 0, 999);
    }

    /**初始化输入框*/
    private void initReplyViews(View popup_view) {
        // Wires the send, emoji and delete buttons to onClick and the text field to the
        // TextWatcher methods. The emoji data is split using pageSize (7 × 4 = 28), and
        // onEmoSelected relies on that page size when it maps a page and position back to a flat
        // index.
        reply_send_btn = (Button) popup_view.findViewById(R.id.reply_send_btn);
        reply_send_btn.setOnClickListener(this);
        reply_emo_btn = (Button) popup_view.findViewById(R.id.reply_emo_btn);
        reply_emo_btn.setOnClickListener(this);
        reply_del_btn = (Button) popup_view.findViewById(R.id.reply_del_btn);
        reply_del_btn.setOnClickListener(this);
        reply_edittext = (QQCEmoticonsEdittext) popup_view.findViewById(R.id.reply_edittext);
        reply_edittext.addTextChangedListener(this);
        emo_viewpager = (ViewPager) popup_view.findViewById(R.id.qqc_emo_view_pager);
        emoViewPagerAdapter = new QQCEmoViewPagerAdapter(this,this);
        qqc_emo_view = popup_view.findViewById(R.id.qqc_emo_view);
        List<QQCEmoVo> emoVos = QQCEmoUtil.loadEmoData(this);
        lists.clear();
        lists = QQCEmoUtil.splitList(emoVos, pageSize);

        emoViewPagerAdapter.setLists(lists);
        emo_viewpager.setAdapter(emoViewPagerAdapter);
    }

    /**添加评论数据*/
    private void addComment(String comment){
        // Fills a CommentsModel with fixed values for the current user and adds it to
        // commentsList.
        CommentsModel cm = new CommentsModel();
        cm.setGoodnums("0");
        cm.setDecr(comment);
        cm.setUsername("我");
        cm.setTime("刚刚");
        cm.setRepe("回复");
        cm.setUsericon(R.drawable.head_default_logined);
        commentsList.add(cm);
    }
    private void setPraisedPeopleColor() {
        // Colors from index 2 up to the trimmed length minus 3. A 10-character text colors
        // characters 2 to 6. The trimmed text must be at least 5 characters long, or the end falls
        // before the start and setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_praised.getText().toString());
        builder.setSpan(ChoseColor, 2, tv_praised.getText().toString().trim().length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_praised.setText(builder);
    }

    /**
     * The like count reads 0 until the article query answers. The first comment page comes back as
     * flag 2 and the like list as flag 3.
     */
    private void initData() {
        tv_PraisedNums.setText("0");
        HttpRequestFactory.getInstance().requestCommentList(NewDetailText1.this, "7", newsId, pSize, pageNo, false,false, 2);
        HttpRequestFactory.getInstance().getApproveListRequest(NewDetailText1.this, "7", newsId, 3);

    }

    /**查询新闻详情*/
    private void queryNewsObject() {
        // Integer.valueOf throws NumberFormatException for a non-numeric newsId. This query runs
        // once from initView and again after each successful like (flag 4) to refresh the count.
        QueryObject conditions = new QueryObject();
        conditions.setFiledname("id");
        conditions.setFiledvalue_int(Integer.valueOf(newsId));
        conditions.setOperator("=");
        List<QueryObject> conditionsList = new ArrayList<QueryObject>();
        conditionsList.add(conditions);
        HttpRequestFactory.getInstance().getQueryobject(new IHttpTaskCallBack() {

            @Override
            public void TimeOut(String result) {

            }

            @Override
            public void TaskSuccess(String result, int flag) {
                DebugUtil.LogInfo("新闻对象", result);
                Gson mGson = new Gson();
                GeneralObjectMode mGeneralObjectMode = mGson.fromJson(result, new TypeToken<GeneralObjectMode>(){}.getType());
                if (mGeneralObjectMode.getResultcode().equals("0000") || (Integer.parseInt(mGeneralObjectMode.getResultcode()) == 0) && mGeneralObjectMode!= null) {
                    if(mGeneralObjectMode.getObjects() != null && !mGeneralObjectMode.getObjects().isEmpty()){
                        // Only the first returned object is read. A missing count shows "0".
                        tv_PraisedNums.setText(TextUtils.isEmpty(mGeneralObjectMode.getObjects().get(0).getPraisecount())?"0":mGeneralObjectMode.getObjects().get(0).getPraisecount());
                        // related rows are added once; a like queries the article again
                        if(list_related == null && !TextUtils.isEmpty(mGeneralObjectMode.getObjects().get(0).getTag())){
                            getThesameTag(mGeneralObjectMode.getObjects().get(0).getTag());
                        }
                    }
                }
            }

            @Override
            public void TaskFaild(String result) {

            }
        }, "7", null, null, true, conditionsList, false, null, false, 0, 0);
    }

    private void bindView() {
        // Back closes the screen. Share passes the title, summary, icon and the same article URL
        // used by the WebView.
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnRightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openShareBoard(NewDetailText1.this, newsBean.getNewsTitle(), newsBean.getNewsValues(), new UMImage(getApplicationContext(), newsBean.getNewsIcon()), "http://203.0.113.10:8083/cr/"+newsId,"7", newsId, 2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // These checks are separate ifs rather than else-ifs, but a given view matches at most one
        // of them.
        if(view == Praise_img){
            // A like on the article uses object type "7", and its result returns as flag 4.
            HttpRequestFactory.getInstance().addApproveRequest(NewDetailText1.this, "7", newsId, 4);
        }

        /**表情按钮*/
        if (view == reply_emo_btn) {
            // isEmo true means the panel is hidden, so each click flips between showing and hiding
            // it.
            if (isEmo) {
                qqc_emo_view.setVisibility(View.VISIBLE);
                isEmo = false;
            } else {
                qqc_emo_view.setVisibility(View.GONE);
                isEmo = true;
            }
        }
        /**发送评论按钮*/
        if (view == reply_send_btn) {
            Log.d(TAG, "is logined:" + GlobleVariable.isLogined);
            // Sending needs a logged-in user. Otherwise the login screen opens and the text stays
            // in the field.
            if(GlobleVariable.isLogined)
                {
                Log.d(TAG, "源内容：" + reply_edittext.getText().toString());

                // Html.toHtml turns emoji image spans into img tags and wraps the text in a
                // paragraph. The regex removes the first opening p tag, but only one that has
                // whitespace after the p, as when it carries attributes, and then the first
                // closing tag. For example, <p dir="ltr">hi<img src="5"></p> becomes hi<img
                // src="5">.
                Editable t = mEditableFactory.newEditable(reply_edittext.getText());
                DebugUtil.LogInfo("", "edit.getText():" + t + ";" + t.toString());
                String chatStr = Html.toHtml(t).replaceFirst("<\\s*p\\s+([^>]*)\\s*>", "").replaceFirst("</p>", "");
                /*发送评论*/
                replySednCallBack.sendMsg(null, chatStr);
            }else{
                Utils.goToLogin(NewDetailText1.this,LoginActivity.class);
            }

        }
        /**删除表情按钮*/
        if (view == reply_del_btn) {
            delEmo();
        }
    }

    @Override
    public void TaskSuccess(String result, int flag) {
        /**发送评论结果*/
        if(flag == 1){
            // A non-"0000" code shows the code in a toast and leaves the reply state as it was.
            QQCResponseModel responseModel = JsonUtil.jsonToBean(result, QQCResponseModel.class);
            String code = responseModel.getResultcode();
            if (!code.equals("0000")) {
                Toast.makeText(NewDetailText1.this, "评论失败" + code, Toast.LENGTH_SHORT)
                        .show();
            }else if(code.equals("0000")){
                // Success returns the composer to plain-comment mode, undoing any reply set by
                // replyMsg, and hides the keyboard. The text was already cleared in sendMsg.
                sourcecommentid = "";
                isfeedback = 2;
                reply_edittext.setHint("我也说两句");
                InputMethodManager imm = (InputMethodManager)reply_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isActive()) {

                    imm.hideSoftInputFromWindow(reply_edittext.getApplicationWindowToken() , 0);
                }
                appriseType = 0;
                /**添加积分*/
                ProfileUtil profileUtil = new ProfileUtil();
                ProfileUtil.ProfileVo vo = profileUtil.getCommentProfile(NewDetailText1.this);
                // Points are requested only while the stored comment count is below its maximum.
                // With a maximum of 10 and a count of 10, the lists are refreshed directly
                // instead. When points are requested, branch 5 does the refresh.
                if(vo.getMaxNum() > vo.getNum()){
                    HttpRequestFactory.getInstance().addUserassetRequest(NewDetailText1.this, 1, 5, "8", String.valueOf(newsId), newsBean.getNewsTitle(), "1", 5);
                }else{
                    HttpRequestFactory.getInstance().requestCommentList(NewDetailText1.this, "7", newsId, pSize, pageNo, false,false, 2);
                    HttpRequestFactory.getInstance().getApproveListRequest(NewDetailText1.this, "7", newsId, 3);
                }
            }
        }
        /**查询评论集合*/
        if(flag == 2){
            QQCResponseCommentModle commentModle = JsonUtil.jsonToBean(result, QQCResponseCommentModle.class);
            // Codes other than "0000" change nothing on screen.
            if(commentModle.getResultcode().equals("0000")){
                if(commentModle.getTotalcount() > 0){
                    listEmptyView.setVisibility(View.GONE);
                    // More than one page of 5 comments exists, so the load-more row is shown. A
                    // total of 0 shows the empty view and leaves any rows already in the list.
                    if(commentModle.getTotalcount() > 5){
                        load_more_view.setVisibility(View.VISIBLE);
                    }else{
                        load_more_view.setVisibility(View.GONE);
                    }
                    qqcCommentModles.clear();
                    qqcCommentModles.addAll(commentModle.getObjects());
                    commentsAdapter.setQqcCommentModles(qqcCommentModles);
                    commentsAdapter.notifyDataSetChanged();
                }else{
                    listEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        /**查询点赞列表*/
        if(flag == 3){
            QQCResponseApproveModel qqcResponseApproveModel = JsonUtil.jsonToBean(result, QQCResponseApproveModel.class);
            if(qqcResponseApproveModel.getResultcode().equals("0000")){
                // Any like at all switches the like icon to its liked image. An empty list hides
                // the line naming who liked.
                if(qqcResponseApproveModel.getPraiselist().size() > 0){
                    Praise_img.setBackgroundResource(R.drawable.icon_news_apraised);
                }else{
                    tv_praised.setVisibility(View.GONE);
                }
            }
        }
        /**点赞结果*/
        if(flag == 4){
            // doPraise also reports here, with object type "8" for a comment, so a comment like
            // also re-queries the article and can earn points.
            QQCResponseApproveModel qqcResponseApproveModel = JsonUtil.jsonToBean(result, QQCResponseApproveModel.class);
            if(qqcResponseApproveModel.getResultcode().equals("0000")){
                /**刷新点赞数量*/
                appriseType = 1;
                // Re-queries the article to refresh the like count. The list_related guard in
                // queryNewsObject keeps the related rows from being added again.
                queryNewsObject();
                // Points for a like need a user and a like count below its stored maximum. Every
                // other path refreshes both lists directly.
                if(GlobleVariable.userBean != null){
                    ProfileUtil profileUtil = new ProfileUtil();
                    ProfileUtil.ProfileVo vo = profileUtil.getAppraiseProfile(NewDetailText1.this);
                    if(vo.getMaxNum() > vo.getNum()){
                        HttpRequestFactory.getInstance().addUserassetRequest(NewDetailText1.this, 1, 1, "7", String.valueOf(newsId), newsBean.getNewsTitle(), "2", 5);
                    }else{
                        HttpRequestFactory.getInstance().requestCommentList(NewDetailText1.this, "7", newsId, pSize, pageNo, false, false, 2);
                        HttpRequestFactory.getInstance().getApproveListRequest(NewDetailText1.this, "7", newsId, 3);
                    }

                }else{
                    HttpRequestFactory.getInstance().requestCommentList(NewDetailText1.this, "7", newsId, pSize, pageNo, false, false, 2);
                    HttpRequestFactory.getInstance().getApproveListRequest(NewDetailText1.this, "7", newsId, 3);
                }
            }else{
                Toast.makeText(NewDetailText1.this, qqcResponseApproveModel.getResultdesc(), Toast.LENGTH_SHORT).show();
            }
        }
        /**添加积分*/
        if(flag == 5){
            QQCResponseModel model = JsonUtil.jsonToBean(result, QQCResponseModel.class);
            // Both lists are refreshed whether or not the award succeeded.
            HttpRequestFactory.getInstance().requestCommentList(NewDetailText1.this, "7", newsId, pSize, pageNo, false, false, 2);
            HttpRequestFactory.getInstance().getApproveListRequest(NewDetailText1.this, "7", newsId, 3);
            if (model.getResultcode().equals("0000")) {
                float score = 5;
                if(appriseType == 0){
                    score = 5;
                }else{
                    score = 1;
                }
                String userGroup = Utils.getUserInfo().getUserGroup();
                // A numeric user group above 0 adds 20 percent, so a comment gives 5 + 1 = 6 and a
                // like gives 1 + 0.2 = 1.2. A non-numeric group makes Integer.valueOf throw.
                if (userGroup!=null && Integer.valueOf(userGroup) > 0){
                    score += score * 0.2;
                }
                // Bumps the stored counter that branches 1 and 4 compare with its maximum, so the
                // limit on awards takes effect.
                if(appriseType == 0){
                    ProfileUtil profileUtil = new ProfileUtil();
                    ProfileUtil.ProfileVo profileVo = profileUtil.getCommentProfile(NewDetailText1.this);
                    profileVo.setNum(profileVo.getNum() + 1);
                    ProfileUtil.saveCommentProfile(NewDetailText1.this, profileVo);
                }else{
                    ProfileUtil profileUtil = new ProfileUtil();
                    ProfileUtil.ProfileVo profileVo = profileUtil.getAppraiseProfile(NewDetailText1.this);
                    profileVo.setNum(profileVo.getNum() + 1);
                    ProfileUtil.saveAppraiseProfile(NewDetailText1.this, profileVo);
                }
                Toast.makeText(NewDetailText1.this, "积分+" + Utils.subZeroAndDot(score + ""), Toast.LENGTH_SHORT).show();
            } else {
                // Shows the description, or the bare code when the description is empty.
                Toast.makeText(NewDetailText1.this, TextUtils.isEmpty(model.getResultdesc())?model.getResultcode():model.getResultdesc(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void TaskFaild(String result) {
        // Failures and timeouts of every request go to BaseActivity's handling, with no per-flag
        // cleanup.
        super.TaskFaild(result);
    }

    @Override
    public void TimeOut(String result) {
        super.TimeOut(result);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /**编辑框若有文字则使发送按钮可用*/
        if (s.length() <= 0) {
            reply_send_btn.setEnabled(false);
            reply_send_btn
                    .setBackgroundResource(R.drawable.qqc_send_gray_btn);
        } else {
            reply_send_btn.setEnabled(true);
            reply_send_btn.setBackgroundResource(R.drawable.qqc_btn_xml);
        }
    }

    //emo_item选中时
    @Override
    public void onEmoSelected(int index, int pos) {
        // Picking an emoji closes the panel and resets isEmo, so the next emoji-button click opens
        // it again.
        qqc_emo_view.setVisibility(View.GONE);
        isEmo = true;
        // 将表情加入输入框中
        int i = pos + pageSize * index;
        // 用ImageGetter解析html代码，实现表情文字混排
        CharSequence cs = Html.fromHtml("<img src='" + QQCEmoUtil.imgs[i] + "'/>", imageGetter, null);
        // The image span is appended at the end of the text, not at the cursor.
        reply_edittext.append(cs);
    }

    /**
     * 删除表情
     */
    public void delEmo() {
        // 在文中找到当前光标所在位置
        int index = reply_edittext.getSelectionStart();
        if (index == 0) {
            // 如果位置为0，则无法删除
            return;
        }
        // 获取当前editText全部的字符
        Editable editable = reply_edittext.getText();
        editable.delete(index - 1, index);
    }

    /**发送评论*/
    @Override
    public void sendMsg(View v, String msg) {
        Log.d(TAG, "msg" + msg);
        // Logs each character's numeric code and has no effect on what is sent.
        char[] chars =msg.toCharArray();
        for (int ch: chars){
            Log.d(TAG, "解码:" + ch);
        }
        /**
         *评论执行
         */
        if(GlobleVariable.isLogined){
            reply_edittext.setText("");
            HttpRequestFactory.getInstance().requestCommendMsg(NewDetailText1.this, "7",
                    newsId,
                    QQCEmoUtil.exchangeEmo(msg),
                    isfeedback,
                    newsBean.getNewsTitle(),
                    sourcecommentid,
                    "",
                    "7",
                    1);
        }else{
            Utils.goToLogin(NewDetailText1.this,LoginActivity.class);
        }

    }
    /**评论、回复框 end*/

    /**回复评论*/
    @Override
    public void replyMsg(int rid, String replyName, View v) {
        // Puts the composer in reply mode for the comment rid. Branch 1 resets this mode after a
        // successful send.
        if(GlobleVariable.isLogined){
            reply_edittext.setText("");
            sourcecommentid = String.valueOf(rid);
            reply_edittext.setHint("回复:"+replyName);
            isfeedback=1;
        }else{
            Utils.goToLogin(NewDetailText1.this,LoginActivity.class);
        }
    }

    /**点赞*/
    @Override
    public void doPraise(String commentId) {
        Log.d(TAG,"commentiD:"+commentId);
        // Comment likes use object type "8" with the same flag 4 as article likes.
        HttpRequestFactory.getInstance().addApproveRequest(NewDetailText1.this, "8", commentId, 4);
    }

    public void moreCommentClick(View v){
        // Passes the article id, title and object type "7" so the full comment list can be loaded
        // elsewhere.
        Intent intent=  new Intent(NewDetailText1.this, MoreCommentActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("newsTitle", newsBean.getNewsTitle());
        intent.putExtra("objectType", "7");
        startActivity(intent);
    }
    /**相关新闻列表*/
    private List<RelatedListModel> list_related;

    /**
     * Id and title of one article that shares the current tag.
     */
    private class RelatedListModel{
        /**新闻id*/
        private int contentId;
        /**新闻标题*/
        private String contentTitle;
        public int getContentId() {
            return contentId;
        }
        public void setContentId(int contentId) {
            this.contentId = contentId;
        }
        public String getContentTitle() {
            return contentTitle;
        }
        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }
    }

    /**相关新闻*/
    private void addRelatedView(final RelatedListModel newsList) {
        // Each row opens a new copy of this screen with a NewsBean holding only the id and title.
        // The current screen finishes first, so back does not return to it.
        TextView tv = new TextView(this);
        tv.setPadding(12, 11, 7, 11);
        tv.setSingleLine(true);
        tv.setText(newsList.getContentTitle());
        tv.setTextSize(15);
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDetailText1.this, NewDetailText1.class);
                Bundle bundle = new Bundle();
                NewsBean data = new NewsBean();
                data.setContentID(newsList.getContentId() + "");
                data.setNewsTitle(newsList.getContentTitle());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }
        });
        ll_related.addView(tv);
    }

    /**推荐新闻*/
    private void addRecommendView(final RelatedListModel newsList) {
        // Same row as addRelatedView, placed in the recommended section.
        TextView tv = new TextView(this);
        tv.setPadding(12, 11, 7, 11);
        tv.setSingleLine(true);
        tv.setText(newsList.getContentTitle());
        tv.setTextSize(15);
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDetailText1.this, NewDetailText1.class);
                Bundle bundle = new Bundle();
                NewsBean data = new NewsBean();
                data.setContentID(newsList.getContentId() + "");
                data.setNewsTitle(newsList.getContentTitle());
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }
        });
        ll_recommend.addView(tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDelEmo() {
        // 在文中找到当前光标所在位置
        int index = reply_edittext.getSelectionStart();
        if (index == 0) {
            // 如果位置为0，则无法删除
            return;
        }
        // 获取当前editText全部的字符
        Editable editable = reply_edittext.getText();
        editable.delete(index - 1, index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open share board first and clears the global reference, consuming the
        // key. Otherwise the screen finishes. Other keys return false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(GlobleVariable.shareController != null){
                GlobleVariable.shareController.dismissShareBoard();
                GlobleVariable.shareController=null;
                return true;
            }
            finish();
        }
        return false;
    }

}
