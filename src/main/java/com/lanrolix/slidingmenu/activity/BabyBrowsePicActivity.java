/*
 * A screen that shows one owner's photo album as swipeable pages, with up to five thumbnails,
 * like, collect, share and download buttons, and a paged comment list under pull-to-refresh.
 * onCreate picks its ids from the intent (or, for type 1, from PassValueUtil) and requests the
 * album, and photoCallback hands the result to setAlbum. setAlbum builds one page view per album
 * entry, selects the entry matching mContentID, and starts the comment, collect and like checks.
 * Selecting a page runs goRank, which points mContentID and pic_logo at that entry and reloads the
 * same three states. The pull handlers and sendGetReply's callbacks share pageNo,
 * isLoadingComments and commentRequestSeq to page comments.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.adapter.CommentsAdapter;
import com.lanrolix.slidingmenu.downloads.DownloadManager;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.BabyInfo;
import com.lanrolix.slidingmenu.model.CollectModel;
import com.lanrolix.slidingmenu.model.FavResult;
import com.lanrolix.slidingmenu.model.QQCCommentModle;
import com.lanrolix.slidingmenu.model.QQCEmoVo;
import com.lanrolix.slidingmenu.model.QQCResponseApproveModel;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.model.baby.ObjAlbumResp;
import com.lanrolix.slidingmenu.model.baby.VideoObj2;
import com.lanrolix.slidingmenu.util.DensityUtil;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.PassValueUtil;
import com.lanrolix.slidingmenu.util.QQCEmoUtil;
import com.lanrolix.slidingmenu.util.QQCReplySendUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.ScrollListView;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshBase;
import com.lanrolix.slidingmenu.view.pulltorefresh.PullToRefreshScrollView;
import com.galhttprequest.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 宝宝图片
 */
public class BabyBrowsePicActivity extends BaseActivity implements View.OnClickListener, QQCReplySendUtil.ReplySednCallBack, IHttpTaskCallBack,PullToRefreshBase.OnRefreshListener2<ScrollView>{
	private ImageButton btn_baby_reply, btn_baby_good, btn_baby_favs, btn_baby_share,btn_baby_down;
	private ScrollListView listview;
	private Button btn_back;
	int screenW,screenH;
	private TextView text_total_comments;
	private PullToRefreshScrollView refreshscrollviewForCommentList;
	/**
	 * True from the start of sendGetReply until the latest comment request ends; both pull
	 * handlers check it before sending another request.
	 */
	boolean isLoadingComments = false;
	/**
	 * One-based comment page. Page 1 replaces the list; higher pages append to it.
	 */
	int pageNo = 1;
	/**
	 * Raised by one for each comment request. Each callback compares it with the value it
	 * captured, so only the newest reply changes the screen.
	 */
	private int commentRequestSeq = 0;
	/**
	 * Emoji split into pages of QQCReplySendUtil.pageSize; initEmoData fills it and the reply
	 * popup receives it.
	 */
	private List<List<QQCEmoVo>> lists = new ArrayList<List<QQCEmoVo>>();
	/**
	 * Comments gathered across pages; the same list object is handed to the adapter.
	 */
	private List<QQCCommentModle> qqcCommentModles = new ArrayList<QQCCommentModle>();
	private CommentsAdapter adapter;
	public BabyInfo babyInfo;
	public static final String BABY_PIC_HOME = "baby_pic_obj";
	public static final String BABY_PIC_HOT = "baby_pic_res";
	public static final String BABY_NAME = "baby_name";
	public static final String BABY_LOGO = "baby_logo";
	/**
	 * Intent extra that picks the branch in onCreate: 0, 1 or 3. Any other value requests no
	 * album.
	 */
	public static final String BABY_PIC_TYPE = "baby_pic_type";
	public static final String BABY_PIC_ALBUM = "baby_pic_album";
	private ViewPager vp_bigimage;
	/**
	 * Read by index together with bigImageViewList. setAlbum rebuilds the view list to the same
	 * size, because the pager adapter reads both lists at one position.
	 */
	public ArrayList<VideoObj2> albumList = new ArrayList<VideoObj2>();
	public ArrayList<View> bigImageViewList = new ArrayList<View>();
	public TextView tv_img_list_title;
	
	int appriseType = 0;
	/**
	 * Index of the album entry whose id matches mContentID; setAlbum opens the pager on it.
	 */
	private int currentPos = 0;
	/**
	 * Id of the picture on screen. Comments, like, collect and share all use it, and goRank
	 * replaces it on every page change.
	 */
	private String mContentID;
	/**
	 * Zero-based index of the last page chosen through goRank; the full-screen viewer opens at
	 * this index.
	 */
	public int last_position = 0;
	/**
	 * Image URL of the picture on screen, used for share, collect and download, and as the match
	 * key in setAlbum when mContentID is null.
	 */
	private String pic_logo;
	private String pic_title;
	private ObjAlbumResp homeResp;
	private VideoObj2 homeObj;
	private int picType;
	
	private ImageView iv_rank1,iv_rank2,iv_rank3,iv_rank4,iv_rank5;
	private View ll_picAlbum;
	private LinearLayout box;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_browsepic);
		box = (LinearLayout) findViewById(R.id.box);
		refreshscrollviewForCommentList = (PullToRefreshScrollView) findViewById(R.id.sv_box);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		refreshscrollviewForCommentList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshscrollviewForCommentList.setOnRefreshListener(this);
		screenW = DensityUtil.getDisplayWidth(this);
		screenH = DensityUtil.getDisplayHeight(this);

		// Must run before the branches below, because they write tv_img_list_title and the comment
		// adapter has to exist before any reply arrives.
		initView();
		initEmoData();
		
		picType = getIntent().getIntExtra(BABY_PIC_TYPE, 0);
		if(picType==0){
			mContentID =getIntent().getStringExtra("subcontentid");
			pic_title = getIntent().getStringExtra("title");
			pic_logo = getIntent().getStringExtra("logo_url");
			tv_img_list_title.setText(pic_title+"TA的美图");
			
			// The int extra defaults to 0 and is turned into a string, e.g. 42 becomes "42"; the
			// album column requested below is then "42_P".
			String babyId = String.valueOf(getIntent().getIntExtra("contentid", 0));
			babyInfo = new BabyInfo();
			babyInfo.setFieldid("");
			babyInfo.setFieldvalue(babyId);
			 // The reply goes to photoCallback, which fills albumList and calls setAlbum.
			 HttpRequestFactory.getInstance().getColumnres(photoCallback,
						String.valueOf(babyId)+"_P", "1", 1,512);
		}else if(picType==1){
			// Type 1 requires a VideoObj2 stored under BABY_PIC_HOME before this screen starts,
			// because homeObj is read below. Without one the screen closes.
			Object obj = PassValueUtil.getValue(BABY_PIC_HOME);
			if(obj!=null){
				homeObj = (VideoObj2)obj;
				pic_title = getIntent().getStringExtra(BABY_NAME);
				pic_logo = getIntent().getStringExtra(BABY_LOGO);
			}else{
				finish();
				return;
			}
			// Taken from the passed object so that setAlbum can select this same picture once the
			// album arrives.
			mContentID = homeObj.getContentid();
			babyInfo = new BabyInfo();
			babyInfo.setFieldid("");
			// Keeps the part of the column code before the first underscore, e.g. "123_V" gives
			// "123". A code with no underscore is kept whole.
			babyInfo.setFieldvalue(homeObj.getColumncode().split("_")[0]);
			tv_img_list_title.setText(pic_title+"TA的美图");
		 HttpRequestFactory.getInstance().getColumnres(photoCallback,
					String.valueOf(homeObj.getColumncode().split("_")[0])+"_P", "1", 1,512);
		}else if(picType==3){
			pic_title = getIntent().getStringExtra("title");
			pic_logo = getIntent().getStringExtra("logo_url");
			tv_img_list_title.setText(pic_title+"TA的美图");
			
			// In type 3 the contentid extra is the picture id, and the separate sourceId is the
			// owner; e.g. sourceId 7 requests column "7_P".
			mContentID =String.valueOf(getIntent().getIntExtra("contentid", 0));
			int sourceId =  getIntent().getIntExtra("sourceId", 0);
			babyInfo = new BabyInfo();
			babyInfo.setFieldid("");
			babyInfo.setFieldvalue(sourceId+"");
			 HttpRequestFactory.getInstance().getColumnres(photoCallback,
						String.valueOf(sourceId)+"_P", "1", 1,512);
		}
		tv_title.setText("主播写真");
		
	}

	/**
	 * Loads all emoji and splits them into pages of QQCReplySendUtil.pageSize, ready for the reply
	 * popup opened in onClick.
	 */
	private void initEmoData() {
		List<QQCEmoVo> emoVos = QQCEmoUtil.loadEmoData(this);
		lists.clear();
		lists = QQCEmoUtil.splitList(emoVos, QQCReplySendUtil.pageSize);
	}

	

	/**
	 * Callback from CommentsAdapter, which receives this activity as its handler, to like a single
	 * comment; the reply goes to replyAddApproveCallBack.
	 */
	@Override
	public void doPraise(String commentId) {
		HttpRequestFactory.getInstance().addApproveRequest(replyAddApproveCallBack, "8", commentId, 4);
	}

	IHttpTaskCallBack replyAddApproveCallBack = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {

		}

		@Override
		public void TaskSuccess(String result, int flag) {
			QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil.jsonToBean(result,
					QQCResponseApproveModel.class);
			// On a "0000" result page 1 is reloaded, so the liked comment is shown with fresh
			// data; other codes show the server's description.
			if (qqcResponseApproveModel.getResultcode().equals("0000")) {
				pageNo = 1;
				sendGetReply();
			} else {
				Toast.makeText(BabyBrowsePicActivity.this, qqcResponseApproveModel.getResultdesc(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void TaskFaild(String result) {

		}
	};

	private void sendGetReply() {
		// Blocks pull handlers while a request runs. Every outcome (timeout, success, failure)
		// of the latest request clears the flag and ends the refresh indicator. Replies to
		// earlier requests are ignored.
		isLoadingComments = true;
		// The pre-increment makes this request the newest one; every callback below returns early
		// once a later request has raised the counter.
		final int requestSeq = ++commentRequestSeq;
		text_total_comments.setText("评论加载中...");
		HttpRequestFactory.getInstance().requestCommentList(new IHttpTaskCallBack() {
			@Override
			public void TimeOut(String result) {
				if (requestSeq != commentRequestSeq) return;
				isLoadingComments = false;
				refreshscrollviewForCommentList.onRefreshComplete();
				// A timeout keeps the comments already loaded and rebuilds the count text from the
				// local list size.
				text_total_comments.setText("共有" + qqcCommentModles.size() + "条评论");

			}

			@Override
			public void TaskSuccess(String result, int flag) {
				if (requestSeq != commentRequestSeq) return;
				isLoadingComments = false;
				refreshscrollviewForCommentList.onRefreshComplete();
				QQCResponseCommentModle commentModle = (QQCResponseCommentModle) JsonUtil.jsonToBean(result, QQCResponseCommentModle.class);
				if (commentModle.getResultcode().equals("0000")) {
					// Page 1 replaces the list. For example, a pull-down after three pages of 20
					// drops those 60 rows and loads the first 20 again.
					if (pageNo == 1) {
						qqcCommentModles.clear();
					}
					// The count shown is the server's total, not the number of rows loaded so far.
					text_total_comments.setText("共有" + commentModle.getTotalcount() + "条评论");
					// A page that has no objects keeps the list as it is and only shows a toast.
					if (commentModle.getTotalcount() > 0 && commentModle.getObjects() != null && commentModle.getObjects().size() > 0) {
						qqcCommentModles.addAll(commentModle.getObjects());
						adapter.setQqcCommentModles(qqcCommentModles);

					} else {
						Toast.makeText(BabyBrowsePicActivity.this, "暂无新评论", Toast.LENGTH_SHORT).show();
					}
					// Runs for both outcomes, so a page-1 reply that cleared the list also updates
					// the view.
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(BabyBrowsePicActivity.this, "刷新评论失败", Toast.LENGTH_SHORT).show();
				}

				// After a first page the scroll view returns to the top. The 10 ms post runs the
				// scroll after this callback has finished.
				if (pageNo == 1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ScrollView sv = refreshscrollviewForCommentList.getRefreshableView();
							sv.scrollTo(0, 0);
						}
					}, 10);
				}
			}

			@Override
			public void TaskFaild(String result) {
				if (requestSeq != commentRequestSeq) return;
				isLoadingComments = false;
				refreshscrollviewForCommentList.onRefreshComplete();
				text_total_comments.setText("共有" + qqcCommentModles.size() + "条评论");
			}
		}, "1", mContentID, 20, pageNo,false,false,1);
	}

	private void initView() {
		tv_img_list_title = (TextView)findViewById(R.id.tv_imglist_title);
		ll_picAlbum = findViewById(R.id.ll_picalbum);
		btn_back =  (Button)findViewById(R.id.showLeft);
		btn_baby_reply = (ImageButton) findViewById(R.id.btn_baby_reply);
		btn_baby_good = (ImageButton) findViewById(R.id.btn_baby_good);
		btn_baby_favs = (ImageButton) findViewById(R.id.btn_baby_favs);
		btn_baby_share = (ImageButton) findViewById(R.id.btn_baby_share);
		btn_baby_down = (ImageButton) findViewById(R.id.btn_baby_down);
		tv_title = (TextView)findViewById(R.id.cityName);
		// The right title button opens the owner's zone screen, handled in onClick.
		findViewById(R.id.showRight).setBackgroundResource(R.drawable.btn_zone_selector);
		findViewById(R.id.showRight).setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_baby_reply.setOnClickListener(this);
		btn_baby_good.setOnClickListener(this);
		btn_baby_favs.setOnClickListener(this);
		btn_baby_share.setOnClickListener(this);
		btn_baby_down.setOnClickListener(this);
		vp_bigimage = (ViewPager) findViewById(R.id.big_pic);
		// Set while the album is still empty, so the pager shows no pages until setAlbum fills the
		// lists and notifies the adapter.
		vp_bigimage.setAdapter(bigImageAdapter);
		vp_bigimage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The pager gives a zero-based position and goRank expects a one-based one, so
				// page 0 becomes goRank(1).
				goRank(position + 1);
				Log.d("test", "---------onPageSelected "+ position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		iv_rank1 = (ImageView) findViewById(R.id.relate_pic1);
		iv_rank2 = (ImageView) findViewById(R.id.relate_pic2);
		iv_rank3 = (ImageView) findViewById(R.id.relate_pic3);
		iv_rank4 = (ImageView) findViewById(R.id.relate_pic4);
		iv_rank5 = (ImageView) findViewById(R.id.relate_pic5);
		listview = (ScrollListView) findViewById(R.id.comment_list);
		text_total_comments = (TextView) findViewById(R.id.tv_cmtotal);
		
		iv_rank1.setOnClickListener(this);
		iv_rank2.setOnClickListener(this);
		iv_rank3.setOnClickListener(this);
		iv_rank4.setOnClickListener(this);
		iv_rank5.setOnClickListener(this);
		
		adapter = new CommentsAdapter(this, this);
		listview.setAdapter(adapter);
		
	}
	/**
	 * Pages are the views prebuilt in bigImageViewList and images come from albumList at the same
	 * index. instantiateItem returns the view itself, so isViewFromObject can compare by identity.
	 */
	private PagerAdapter bigImageAdapter = new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return bigImageViewList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(bigImageViewList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Reuses the view that setAlbum inflated for this position instead of inflating a new
			// one.
			View rootV = bigImageViewList.get(position);
			ImageView view = (ImageView) rootV.findViewById(R.id.imageView);
			VideoObj2 obj = albumList.get(position);
			ImageLoader.getInstance().displayImage(obj.getLogourl() + "?spec=640x360",
					view, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							((ImageView)arg1).setImageResource(R.drawable.loading_preview);
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

						}
						
						@Override
						public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
							// Fixes the height at 360 dp in pixels and scales the width to keep
							// the aspect ratio. For example, a 640x480 bitmap at density 2 gives a
							// height of 720, a scale of 1.5 and a width of 960.
							int bw = bitmap.getWidth();
							int bh = bitmap.getHeight();
							int maxHinPx = DensityUtil.dip2px(getApplicationContext(),
									360);
							float sh = maxHinPx / (bh * 1.0f);
							int w = (int) (bw * sh);
							// The cast relies on the image view's parent in the item layout being
							// a RelativeLayout.
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
									.getLayoutParams();
							lp.width = w;
							lp.height = maxHinPx;
							Log.d("test", " w=" + lp.width + " h=" + lp.height);
							view.setLayoutParams(lp);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The full-screen viewer opens only when the album has two or more pictures;
					// with one or none a toast is shown.
					if(albumList!=null && albumList.size()>1){
						ArrayList<String> list = new ArrayList<String>();
						ArrayList<String> list_title = new ArrayList<String>();
						for(VideoObj2 obj: albumList){
							list.add(obj.getLogourl());
							list_title.add(obj.getTitle());
						}
						if (list.size() > 0) {
							Intent intent = new Intent(BabyBrowsePicActivity.this, PictureFullActivity.class);
							intent.putStringArrayListExtra("picturefullactivity_title_list", list_title);
							intent.putStringArrayListExtra("picturefullactivity_data_list", list);
							// Starts the viewer at the page last chosen through goRank, which is 0
							// until a page has been selected.
							intent.putExtra("picturefullactivity_data_list_pos", last_position);
							intent.putExtra("pic_title", pic_title);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "暂无美图", Toast.LENGTH_SHORT).show();
					}
				}
			});
			ViewPager viewPager = (ViewPager) container;
			// The view added to the container is the same object that is returned, which matches
			// isViewFromObject.
			viewPager.addView(rootV);
			
			return bigImageViewList.get(position);
		}
	};
	
	private void setAlbum(){
		// With at least one entry, the album, the thumbnails and the three status requests are set
		// up; otherwise only the handler box stays visible.
		if(albumList.size()>=1){
			findViewById(R.id.ll_handlerbox).setVisibility(View.VISIBLE);
			// All five thumbnails are hidden first, then one is shown for each of the first five
			// entries; e.g. with three entries, thumbnails 4 and 5 stay hidden.
			iv_rank1.setVisibility(View.INVISIBLE);
			iv_rank2.setVisibility(View.INVISIBLE);
			iv_rank3.setVisibility(View.INVISIBLE);
			iv_rank4.setVisibility(View.INVISIBLE);
			iv_rank5.setVisibility(View.INVISIBLE);
			for(int i=0;i<albumList.size();i++){
				String url = albumList.get(i).getLogourl()+"?spec=640x360";
				if(i<5){
					if(i==0){
						try {
							ImageLoader.getInstance().displayImage(url, iv_rank1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						iv_rank1.setVisibility(View.VISIBLE);
						// The title shows the first entry's title until goRank resets it on a page
						// change.
						tv_title.setText(albumList.get(i).getTitle());
					}else if(i==1){
						ImageLoader.getInstance().displayImage(url, iv_rank2);
						iv_rank2.setVisibility(View.VISIBLE);
					}else if(i==2){
						ImageLoader.getInstance().displayImage(url, iv_rank3);
						iv_rank3.setVisibility(View.VISIBLE);
					}else if(i==3){
						ImageLoader.getInstance().displayImage(url, iv_rank4);
						iv_rank4.setVisibility(View.VISIBLE);
					}else if(i==4){
						ImageLoader.getInstance().displayImage(url, iv_rank5);
						iv_rank5.setVisibility(View.VISIBLE);
					}
				}
				Log.d("test","mContentID="+mContentID+" "+albumList.get(i).getContentid());
				// If several entries match, the last one wins. With no match currentPos keeps its
				// earlier value, which is 0 at the start.
				if(mContentID!=null){
					if(mContentID.equals(albumList.get(i).getContentid())){
						currentPos = i;
					}
				}else {
					if(pic_logo.endsWith(albumList.get(i).getTitle())){
						currentPos = i;
					}
				}
			}
			ll_picAlbum.setVisibility(View.VISIBLE);
			LayoutInflater inflater  = getLayoutInflater();
			// One fresh view per entry keeps bigImageViewList the same size as albumList, which
			// the pager adapter needs.
			bigImageViewList.clear();
			for(int i=0;i<albumList.size();i++){
				View oneView = inflater.inflate(R.layout.item_image_baby_browsepic, null);
				bigImageViewList.add(oneView);
			}
			bigImageAdapter.notifyDataSetChanged();
			// If this moves the pager to another page, onPageSelected runs goRank, which sends the
			// three requests for the chosen entry.
			vp_bigimage.setCurrentItem(currentPos);
			
			//获取图片评论
			sendGetReply();
			sendCheckColloctRequest();
			checkLikeRequest();
			
		}else{
			// With no entries the album area is hidden and only the handler box stays visible.
			findViewById(R.id.ll_handlerbox).setVisibility(View.VISIBLE);
			ll_picAlbum.setVisibility(View.GONE);
			Toast.makeText(this, "暂无美图", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The five thumbnails map to pages 0 to 4. Moving to a page runs goRank through the page
		// listener.
		switch (v.getId()) {
		case R.id.relate_pic1:
			vp_bigimage.setCurrentItem(0);
			break;
		case R.id.relate_pic2:
			vp_bigimage.setCurrentItem(1);
			break;
		case R.id.relate_pic3:
			vp_bigimage.setCurrentItem(2);
			break;
		case R.id.relate_pic4:
			vp_bigimage.setCurrentItem(3);
			break;
		case R.id.relate_pic5:
			vp_bigimage.setCurrentItem(4);
			break;
		case R.id.btn_baby_reply:
			if (GlobleVariable.isLogined) {
				// Posting a comment needs a login. The popup calls back into sendMsg or replyMsg.
				QQCReplySendUtil.getInstance(this).showReplyPopupWindow(v, this, null, lists);
			} else {
				Utils.goToLogin(this, LoginActivity.class);
			}
			break;
		case R.id.btn_baby_good:
			handleLike();
			break;
		case R.id.btn_baby_favs:
			handleFavor();
			break;
		case R.id.btn_baby_share:
			handleShare();
			break;
		case R.id.btn_baby_down:
			handleDownload();
			break;
		case R.id.showLeft:
			finish();
			break;
		case R.id.showRight:
			// babyInfo is set in every picType branch that onCreate handles. Its field value is
			// the owner id passed to the zone screen.
			if(babyInfo!=null){
				Intent i = new Intent(this, VideoZoneActivity.class);
				i.putExtra("contentid", babyInfo.getFieldvalue());
				startActivity(i);
			}else{
				Toast.makeText(getApplicationContext(), "未获取到主播信息",Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Takes a one-based position. It first ends any refresh indicator and clears the old picture's
	 * comments, then loads collect, like and comments for the new picture. Because the comment
	 * load does not check isLoadingComments, the sequence counter drops replies still in flight
	 * for the earlier picture.
	 */
	public void goRank(int position){
		refreshscrollviewForCommentList.onRefreshComplete();
		last_position = position - 1;
		VideoObj2 obj = albumList.get(position-1);
		mContentID = obj.getContentid();
		pic_logo = obj.getLogourl();
		tv_title.setText("主播写真");
		qqcCommentModles.clear();
		adapter.notifyDataSetChanged();
		pageNo = 1;
		//获取点赞、收藏、点评
		sendCheckColloctRequest();
		checkLikeRequest();
		sendGetReply();
	}

	/**
	 * 点赞
	 */
	private void handleLike() {
		// Flag 200 sends the reply to the like branch of TaskSuccess.
		HttpRequestFactory.getInstance().addApproveRequest(this, "1", mContentID, 200);
	}
	
	/**
	 * 收藏
	 */
	private void handleFavor() {
		if (GlobleVariable.isLogined) {
			// Flag 105 sends the reply to the collect branch of TaskSuccess. The owner id comes
			// from babyInfo.
			HttpRequestFactory.getInstance().getAddObjectCollectForBabyPic(this, mContentID, pic_title, pic_logo, "1", babyInfo.getFieldvalue(), "1", pic_title, pic_logo,105);
		} else {
			Utils.goToLogin(this, LoginActivity.class);
		}
	}

	private void handleShare() {
		// Shares the current picture, using pic_title as the text and pic_logo as the image.
		Utils.openShareBoard(this, pic_title, pic_title, new UMImage(getApplicationContext(), pic_logo), null, "0", mContentID, 6);
	}

	private void handleDownload() {
		String downloadUrl = pic_logo;
		// Only URLs beginning with "http" are downloaded; a null or other value shows a toast.
		if (downloadUrl != null && downloadUrl.startsWith("http")) {

			Uri srcUri = Uri.parse(downloadUrl);

			// The file name is the MD5 of the URL plus ".jpg", so the same URL always maps to the
			// same file, and the existence check below skips repeat downloads.
			String fileName = MD5.encodeMD5String(downloadUrl)+".jpg";

			File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName);
			if (!f.exists()) {
				DownloadManager.Request d = new DownloadManager.Request(srcUri);
				d.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				DebugUtil.LogInfo("", "下载目录:" + Environment.DIRECTORY_DOWNLOADS);
				// This DownloadManager comes from the app's downloads package, built from this
				// app's content resolver and package name.
				DownloadManager mDownloadManager = new DownloadManager(getContentResolver(), getPackageName());
				mDownloadManager.enqueue(d);
				showToast("开始下载！");
			} else {
				showToast("文件已经下载过！");
			}

		} else {
			showToast("解析出错");
		}

	}

	@Override
	public void sendMsg(View view, String msg) {
		if (GlobleVariable.isLogined) {

				QQCReplySendUtil.getInstance(this).clearContent();
				String chatStr = msg.replaceFirst("<\\s*p\\s+([^>]*)\\s*>", "").toString();
				HttpRequestFactory.getInstance().requestCommendMsg(this, "1", mContentID, QQCEmoUtil.exchangeEmo(chatStr), 2, "图片评论", null, "",
						"1",301);

		} else {
			Utils.goToLogin(this, getClass());
		}
	}

	@Override
	public void replyMsg(int rid, String replyName, View v) {
		if (!GlobleVariable.isLogined) {
			Utils.goToLogin(this, getClass());
		}
	}

	/**
	 * Sorts replies by the flag given with each request: 105 collect, 200 like, 301 comment
	 * posted.
	 */
	@Override
	public void TaskSuccess(String result, int flag) {
		if (flag == 105) {
			FavResult ret = new FavResult();

			Type t = new TypeToken<FavResult>() {
			}.getType();
			Gson gson = new Gson();
			ret = gson.fromJson(result, t);

			if (ret.isSuccess()) {
				Utils.ShowToast(Application.getInstance(), "收藏成功", 0);
				btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_choose);
			} else {
				String msg = ret.getResultdesc();
				if (msg == null || "".equals(msg.trim())) {
					msg = "收藏失败";
				}
				// Shows the server's description, or a default text when it is blank.
				Utils.ShowToast(Application.getInstance(), msg, 2000);
			}
		} else if (200 == flag) {
			// Parse errors are swallowed, and any code other than "0000" leaves the like icon as
			// it was.
			try {
				QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil.jsonToBean(result, QQCResponseApproveModel.class);
				if (qqcResponseApproveModel.getResultcode().equals("0000")) {
					btn_baby_good.setBackgroundResource(R.drawable.icon_apprised);
					Utils.ShowToast(Application.getInstance(), "点赞成功", 2000);
				}
			} catch (Exception e) {
			}
		} else if(flag==301){
			// After a posted comment, page 1 is reloaded so the new comment appears.
			pageNo = 1;
			sendGetReply();
		}
	}
	
private void sendCheckColloctRequest() {
		
		// Resets the icon before asking, so a page change does not keep the previous picture's
		// collected state. The request is sent only when a user is stored.
		btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);
		if (GlobleVariable.userBean != null) {
			HttpRequestFactory.getInstance().getCollect(new IHttpTaskCallBack() {
				
				@Override
				public void TimeOut(String result) {
					btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);
				}
				
				@Override
				public void TaskSuccess(String result, int flag) {
					CollectModel cm = new CollectModel();
					Type t = new TypeToken<CollectModel>() {
					}.getType();
					Gson gson = new Gson();
					cm = gson.fromJson(result, t);

					// A null reply, a null list and an empty list all mean "not collected".
					if (cm == null) {
						btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);
					} else if (cm.getCollectlist() == null) {
						btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);
					} else if (cm.getCollectlist().size() > 0) {
						btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_choose);
					} else {
						btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);
					}
				}
				
				@Override
				public void TaskFaild(String result) {
					btn_baby_favs.setBackgroundResource(R.drawable.btn_favs_selector);

				}
			}, "1", GlobleVariable.userBean.getUsertoken(), mContentID);
		}
	}


	private void checkLikeRequest() {
		// Sent with no login check. Only a "0000" reply changes the icon: a non-empty praise list
		// shows it as liked, an empty one restores the default.
		HttpRequestFactory.getInstance().getApproveListRequest(new IHttpTaskCallBack() {

			@Override
			public void TimeOut(String result) {
			}

			@Override
			public void TaskSuccess(String result, int flag) {
				QQCResponseApproveModel qqcResponseApproveModel = (QQCResponseApproveModel) JsonUtil.jsonToBean(result, QQCResponseApproveModel.class);
				if (qqcResponseApproveModel.getResultcode().equals("0000")) {
					if (qqcResponseApproveModel.getPraiselist().size() > 0) {
						btn_baby_good.setBackgroundResource(R.drawable.icon_apprised);
					} else {
						btn_baby_good.setBackgroundResource(R.drawable.btn_good_selector);
					}
				}
			}

			@Override
			public void TaskFaild(String result) {
			}
		}, "1", mContentID, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open share board and clears the global controller; otherwise it
		// finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(GlobleVariable.shareController!=null){
				GlobleVariable.shareController.dismissShareBoard();
				GlobleVariable.shareController = null;
				return true;
			}else{
				finish();
			}
		}
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// While a request runs, a pull only ends the indicator, so pages are never requested twice
		// at once.
		if (!isLoadingComments) {
			pageNo = 1;
			sendGetReply();
		} else {
			refreshscrollviewForCommentList.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (!isLoadingComments) {
			// pageNo is raised before the request, e.g. from 2 to 3, and the reply appends that
			// page.
			pageNo++;
			sendGetReply();
		} else {
			refreshscrollviewForCommentList.onRefreshComplete();
		}
	}
	/**
	 * Each successful reply appends to albumList without clearing it and then rebuilds the pages
	 * through setAlbum.
	 */
	private IHttpTaskCallBack photoCallback = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {
		}

		@Override
		public void TaskSuccess(String result, int flag) {
			ObjAlbumResp resp = new Gson().fromJson(result, ObjAlbumResp.class);
			if (resp != null && resp.getObjects() != null) {
				albumList.addAll(resp.getObjects());
				setAlbum();
			}
		}

		@Override
		public void TaskFaild(String result) {
			Log.d("test", "魅力值返回：" + result);
		}
	};
	
	/**
	 * Parses the first property of the first object into babyInfo, then requests details and a
	 * ranking list that both reply to photoCallback. A non-numeric mContentID makes parseInt
	 * throw, which leads to the failure toast.
	 */
	private IHttpTaskCallBack photoObjectQueryCallback = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {

		}

		@Override
		public void TaskSuccess(String result, int flag) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject obj = json.getJSONArray("objects").getJSONObject(0)
						.getJSONArray("properties").getJSONObject(0);
				babyInfo = new Gson().fromJson(obj.toString(), BabyInfo.class);
				if (babyInfo != null) {
					HttpRequestFactory.getInstance().getResDetail(photoCallback,
							"1", String.valueOf(mContentID));
					HttpRequestFactory.getInstance().requestUserBehaviorTop(
							photoCallback, Integer.parseInt(mContentID), 4, 1,
							20, 99);
				} else {
					Toast.makeText(getApplicationContext(), "获取主播信息失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("filesync", e.getMessage());
				Toast.makeText(getApplicationContext(), "获取主播信息失败",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void TaskFaild(String result) {
			Toast.makeText(getApplicationContext(), "获取图片信息失败",
					Toast.LENGTH_SHORT).show();
		}
	};
}
