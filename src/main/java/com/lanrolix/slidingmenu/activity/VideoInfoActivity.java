/*
 * Shows a video detail screen with a player at the top and a three-tab pager (comments, brief,
 * related) below it. Launch parameters come from the intent into a PlayParam. When its source type
 * is 0, the screen first fetches a play address (request code 104) and the content record.
 * TaskSuccess then routes each reply by request code to start the player, record play history
 * (106) or fill the brief and related tabs. Tab buttons, page swipes and the selection markers are
 * kept in step through setPressState. A player shared through GlobleConstant.mp is paused on pause
 * and released when the user leaves by back.
 */
package com.lanrolix.slidingmenu.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.Player;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.videofragment.BriefFragment;
import com.lanrolix.slidingmenu.fragment.videofragment.CommentsFragment;
import com.lanrolix.slidingmenu.fragment.videofragment.VideoRelated;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.PlayParam;
import com.lanrolix.slidingmenu.model.PlayStrModel;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.VideoMainModel;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.VideoPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltarix.AsyncImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoInfoActivity extends BaseActivity implements  VideoPlayerView.FullScreenEvent,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private BriefFragment mBriefFragment;
	private VideoRelated mRelatedFragment;
	private CommentsFragment mCommentsFragment;
	private TextView tv_title;
	private Button btn_back;
	private VideoPlayerView video;
	private PlayParam playParam;
	private VideoMainModel videoMainModel;
	private ViewPager mPager;
	private View commentBtn;
	private View briefBtn;
	private View relatedBtn;
	/**
	 * Pager pages in tab order: index 0 comments, 1 brief, 2 related; onClick and setPressState
	 * use the same indices.
	 */
	private ArrayList<Fragment> mVFList;
	/**
	 * Selection markers under the three tabs, in the same index order as mVFList.
	 */
	private List<ImageView> selIconList;
	private boolean isHistoryAdded;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_info);

		playParam = new PlayParam();
		playParam.initFromIntent(getIntent());
		// With source type 0 the player is set up only after the play-address reply arrives;
		// otherwise initView sets it up from the intent data.
		if (playParam.getSourceType() == 0) {
			sendRequest();
		}

		// The requests above were built from the original ids; only afterwards does a nonzero
		// subcontentid replace contentId. For example, contentId 10 and subcontentid 25 send play
		// request (10, 25) and query id 10, then the comments tab and play history use 25.
		if (playParam.subcontentid != 0) {
			playParam.contentId = playParam.subcontentid;
		}
		playParam.subcontentid = 0;
		initView();
		initPage();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	/**
	 * 发送网络请求
	 * 
	 */
	private void sendRequest() {
		// Both calls report back through TaskSuccess. The play-address call is tagged 104; the
		// content query passes neither 104 nor 106, so its reply takes TaskSuccess's last branch.
		showDialog(true);
		// 获取播放地址
		HttpRequestFactory.getInstance().getPlayStr(this,
				String.valueOf(playParam.getContentId()),
				String.valueOf(playParam.getSubcontentid()),
				Utils.getSystemId(this), "1",
				104);
		// 获取数据
		QueryObject conditions = new QueryObject();
		// A single filter, id = contentId, so the query asks for that one content record.
		conditions.setFiledname("id");
		conditions.setFiledvalue_int(playParam.getContentId());
		conditions.setOperator("=");
		List<QueryObject> conditionsList = new ArrayList<QueryObject>();
		conditionsList.add(conditions);
		HttpRequestFactory.getInstance().getQueryobject(this, "0", null, null,
				true, conditionsList, false, null, false, 0, 0);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.cityName);
		if (playParam.getTitle() != null) {
			tv_title.setText(playParam.getTitle());
		}
		btn_back = (Button) findViewById(R.id.showLeft);
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_back.setOnClickListener(this);
		commentBtn = findViewById(R.id.commentBtn);
		briefBtn = findViewById(R.id.briefBtn);
		relatedBtn = findViewById(R.id.relatedBtn);
		commentBtn.setOnClickListener(this);
		briefBtn.setOnClickListener(this);
		relatedBtn.setOnClickListener(this);

		selIconList = new ArrayList<ImageView>();
		selIconList.add((ImageView) findViewById(R.id.video_tab_1));
		selIconList.add((ImageView) findViewById(R.id.video_tab_2));
		selIconList.add((ImageView) findViewById(R.id.video_tab_3));
		setPressState(0);
		Button backBtn = (Button) findViewById(R.id.showLeft);
		// This listener replaces the one set on the same button above, so tapping back releases
		// the shared player before finishing.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GlobleConstant.mp.release();
				finish();
			}
		});
		// The right-hand title button is not used on this screen.
		Button leftBtn = (Button) findViewById(R.id.showRight);
		leftBtn.setVisibility(View.GONE);
		// For a nonzero source type the intent already carries the stream, so history is recorded
		// and the player set up here; parsePlayStr does the same steps for source type 0.
		if (playParam.isInited()
				&& playParam.getSourceType() != 0) {

			if (GlobleVariable.isLogined && playParam.getContentId() > 0) {
				HttpRequestFactory.getInstance().addPlayHistory(
						this,
						playParam.getContentId(),
						106);
			}
			video = (VideoPlayerView) this.findViewById(R.id.video_player);
			video.init(this, this, playParam.getUri(), playParam.isLive(),
					playParam.getLogoUrl());
		}

	}

	/**
	 * 初始化fragemtn
	 */
	private void initPage() {
		mPager = (ViewPager) findViewById(R.id.video_info_pager);
		mVFList = new ArrayList<Fragment>();
		mCommentsFragment = new CommentsFragment();
		mCommentsFragment.setLogourl(playParam.getLogoUrl());
		// Uses contentId after the subcontentid swap in onCreate.
		mCommentsFragment.setCommentId(String.valueOf(playParam.getContentId()));
		mCommentsFragment.setTitle(playParam.getTitle());
		mBriefFragment = new BriefFragment();
		mRelatedFragment = new VideoRelated();
		mVFList.add(mCommentsFragment);
		mVFList.add(mBriefFragment);
		mVFList.add(mRelatedFragment);
		VideoFragmentAdapter adp = new VideoFragmentAdapter(
				getSupportFragmentManager());
		mPager.setAdapter(adp);
		mPager.setOnPageChangeListener(this);
	}

	/**
	 * 获取contentId
	 * 
	 * @return
	 */
	public int getContentID() {
		return playParam.getContentId();
	}

	/**
	 * Serves pages straight from mVFList, so page count and order follow that list.
	 */
	public class VideoFragmentAdapter extends FragmentPagerAdapter {

		public VideoFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mVFList.get(position);
		}

		@Override
		public int getCount() {
			return mVFList.size();
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the marker in step when the user swipes instead of tapping a tab.
		setPressState(arg0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onClick(View view) {
		// Tab buttons move the marker and the page to the same index.
		switch (view.getId()) {
		case R.id.showLeft:
			finish();
			break;
		case R.id.commentBtn:
			setPressState(0);
			mPager.setCurrentItem(0);
			break;
		case R.id.briefBtn:
			setPressState(1);
			mPager.setCurrentItem(1);
			break;
		case R.id.relatedBtn:
			setPressState(2);
			mPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		// Only a playing player is paused; onResume does not resume it, so playback stays paused
		// on return.
		if (GlobleConstant.mp.getState() == Player.STATE_PLAYING) {
			GlobleConstant.mp.pause();
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is handled in priority order: an open share board is closed first, then full
			// screen is left, and only otherwise is the shared player released and default back
			// handling run.
			if (GlobleVariable.shareController != null) {
				GlobleVariable.shareController.dismissShareBoard();
				GlobleVariable.shareController = null;
				ret = true;
				return ret;
			} else if (video != null && video.isFullScreen()) {
				try {
					// 全屏时先退出全屏
					Message tmsg = Message.obtain(null, 7);
					// If sending fails, the exception is logged and control falls through to
					// default back handling without releasing the player.
					video.getPlayerMsg().send(tmsg);
					ret = true;
					return ret;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				GlobleConstant.mp.release();
			}
			ret = super.onKeyDown(keyCode, event);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void preFullScreen() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_titlebar);
		title.setVisibility(View.GONE);
	}

	@Override
	public void preRestore() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.rl_titlebar);
		title.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the marker at position and hides the others. For example, position 1 shows
	 * video_tab_2 and hides tabs 1 and 3; an out-of-range position hides all of them.
	 */
	private void setPressState(int position) {

		if (selIconList != null && selIconList.size() > 0) {
			for (int i = 0; i < selIconList.size(); i++) {
				if (position == i) {
					selIconList.get(i).setVisibility(View.VISIBLE);
				} else {
					selIconList.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 解析得到的地址
	 * 
	 * @param str
	 */
	private void parsePlayStr(String str) {
		// Handles the reply to request 104. The JSON's play string becomes the stream address,
		// then the player is set up. For a logged-in user with a positive content id, a history
		// entry is requested under code 106.
		PlayStrModel videoMainModel = new PlayStrModel();
		Type t = new TypeToken<PlayStrModel>() {
		}.getType();
		Gson gson = new Gson();
		videoMainModel = gson.fromJson(str, t);
		playParam.initFromURL(videoMainModel.getPlayStr());

		video = (VideoPlayerView) this.findViewById(R.id.video_player);
		video.init(this, this, playParam.getUri(), playParam.isLive(),
				playParam.getLogoUrl());
		if (GlobleVariable.isLogined && playParam.getContentId() > 0) {
			HttpRequestFactory.getInstance().addPlayHistory(this,
					playParam.getContentId(),
					106);
		}
	}

	private void parseHistoryStr(String result) {
		// The history reply is only logged; nothing else depends on it.
		Log.e("DBG", "ADD　HISTORY" + result);
	}

	@Override
	public void TaskSuccess(String result, int requestCode) {
		if (requestCode == 104) {
			DebugUtil.LogError("VideoInfoActivity", "result=" + result);
			parsePlayStr(result);
			dismissDialog();
		} else if (requestCode == 106) {
			parseHistoryStr(result);

		} else {
			// Every request code other than 104 and 106 lands here, including the content query;
			// the parsed record goes to the brief and related tabs.
			dismissDialog();
			videoMainModel = new VideoMainModel();
			Type t = new TypeToken<VideoMainModel>() {
			}.getType();
			Gson gson = new Gson();
			videoMainModel = gson.fromJson(result, t);
			mBriefFragment.setModel(videoMainModel);
			mRelatedFragment.setModel(videoMainModel);
			// Only when the first object has at least one child does the first child's play URL
			// replace the stream address; an empty or missing list leaves it unchanged.
			if (videoMainModel != null
					&& videoMainModel.getObjects() != null
					&& !videoMainModel.getObjects().isEmpty()
					&& videoMainModel.getObjects().get(0).getContentchildren() != null
					&& !videoMainModel.getObjects().get(0).getContentchildren().isEmpty()) {
				playParam.initFromURL(videoMainModel.getObjects().get(0)
						.getContentchildren().get(0).getPlayurl());
			}

			// The logo is cached under the app cache directory and set as the player's background
			// once loaded. video is still null for source type 0 until the play-address reply
			// arrives, and the null check skips that case.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
					getApplicationContext());
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(this.getCacheDir().getAbsolutePath());

			if (playParam.getLogoUrl() != null) {
				asyncImageLoader.downloadImage(
						playParam.getLogoUrl(), true,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void onImageLoaded(Bitmap imageDrawable,
									String imageUrl) {
								if (imageDrawable != null && video != null) {
									video.setBackgroundDrawable(new BitmapDrawable(
											imageDrawable));
								}

							}
						});
			}
		}

	}

	@Override
	public void TaskFaild(String result) {
		// Failure and timeout both close the progress dialog and show a toast.
		dismissDialog();
		showToast("网络错误");

	}

	@Override
	public void TimeOut(String result) {
		dismissDialog();
		showToast("连接超时错误");

	}

	private void loadImage(String url, final ImageView view) {
		// Displays the image through the shared ImageLoader and sets the bitmap on the view when
		// loading completes; start, failure and cancel are ignored.
		ImageLoader.getInstance().displayImage(url, view,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						((ImageView) arg1).setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

	}

}
