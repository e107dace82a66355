/*
 * Embeds a video surface with play, full-screen and seek controls, and drives the shared player
 * GlobleConstant.mp. After construction, init() stores the activity, uri and live flag, inflates
 * the layout and starts an orientation listener. When the surface is created, the player gets a
 * Messenger whose IncomingHandler switches the loading panel, play icon and cover image as state
 * messages arrive. For non-live content, a Timer polls the player every second and hands each
 * update to handleProgress on the UI thread, which fills the time labels and seek bar. Full screen
 * can be toggled by the button, by a player message or by turning the device, and the mClick flags
 * keep these paths from undoing each other.
 */
package com.lanrolix.slidingmenu.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrolix.slidingmenu.Player;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleConstant;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerView extends RelativeLayout implements
		SurfaceHolder.Callback, View.OnClickListener {

	private Context mContext;
	private Activity mParentActivity;
	private String mUri;
	boolean isLoading;
	private ImageButton mPlayBtn;// 播放暂停按钮
	private ImageButton mCenterPlayBtn;
	private ImageButton mFullScreenBtn;
	private SeekBar mSkbProgress;// 进度条
	private SurfaceView mSurfaceView;
	private Timer mTimer;
	private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
	private final int ICON_PLAY = 1;// 播放图标标识
	private final int ICON_PAUSE = 2;// 暂停图标标识
	private boolean mIsFullScreen = false;
	/**
	 * mClick is true from a full-screen button press until the device reaches the matching
	 * orientation; mClickLand and mClickPort are cleared by that press and set again once
	 * landscape or portrait is reached.
	 */
	private boolean mClick = false;
	private boolean mClickLand = true;
	private boolean mClickPort = true;

	// 进度条最大值对应时间
	private boolean mDurationInited = false;
	private FullScreenEvent mFullScreenEvent = null;
	
	ImageButton playBtn;
	
	public interface FullScreenEvent {
		public void preFullScreen();
		public void preRestore();
	}
	
	public interface VideoPlayerViewListener{
		public void onControlBarShowStateChange(boolean show);
	}
	
	VideoPlayerViewListener videoPlayerViewListener = null; 

	boolean mShowControlBar = true;
	private boolean mIsLive = true;
	
	private Object waitObj = new Object();
	/**
	 * 定义一个信使
	 */
	private final Messenger mPlayerMsg = new Messenger(new IncomingHandler());

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Must be called once before the view is used; mIsLive is set before initView() because
	 * initView() checks it to decide whether to build the seek bar and timer.
	 */
	public void init(Activity ctx, FullScreenEvent fevent, String uri, boolean isLive, String preImageUrl){
		mParentActivity = ctx;
		mFullScreenEvent = fevent;
		mUri = uri;
		mIsLive = isLive;
		initView(ctx, preImageUrl);
		startOrientationListener();		
	}

	/**
	 * Rounds to the nearest pixel: 200 dp at density 1.5 gives 300.5, which becomes 300.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void initView(Context ctx, String preImageUrl) {
		mContext = ctx;
		RelativeLayout pv = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.video_player, null);
		int h = dip2px(ctx, 200);
		pv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, h));
		addView(pv);

		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);

		// The seek bar and its progress timer exist only for non-live content; the task first runs
		// at once, then every 1000 ms.
		if (mIsLive == false) {
			mSkbProgress = (SeekBar) findViewById(R.id.seekBar);
			mSkbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 0, 1000);
		}

		SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
		surfaceHolder.addCallback(this);

		findViewById(R.id.loadingPanel).setVisibility(GONE);

		// 设置播放暂停按钮图标为播放
		uiSetPlayIcon(ICON_PLAY);

		mPlayBtn = (ImageButton) findViewById(R.id.InfoPlayBtn);
		mPlayBtn.setOnClickListener(this);
		
		mCenterPlayBtn = (ImageButton)findViewById(R.id.centerPlayBtn);
		mCenterPlayBtn.setOnClickListener(this);
		
		mFullScreenBtn = (ImageButton) findViewById(R.id.fullscreenBtn);
		mFullScreenBtn.setOnClickListener(this);

		// hideSeekBar() also hides mPlayBtn, so it must run after mPlayBtn is assigned above.
		if (mIsLive) {
			hideSeekBar();
		}

		if (null != preImageUrl) {
			OnlineImageView img = (OnlineImageView) findViewById(R.id.image_bg);
			img.setUrl(preImageUrl);
		}

		// Tapping the video toggles the control bar, except while loading, when uiStartLoading()
		// has already hidden the bar.
		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isLoading == true){
					return;
				}
				if (mShowControlBar == true){
					showControlBar(false);
				} else {
					showControlBar(true);
				}
			}
		});

	}
	
	/**
	 * Hiding uses INVISIBLE, so the bar keeps its layout space; the listener is told the new state
	 * after each change.
	 */
	private void showControlBar(boolean show){
		LinearLayout ll = (LinearLayout) findViewById(R.id.controlBar);
		if (show == true){
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.INVISIBLE);
		}
		mShowControlBar = show;
		
		if (videoPlayerViewListener != null){
			videoPlayerViewListener.onControlBarShowStateChange(mShowControlBar);
		}
	}

	private void hideSeekBar() {
		TextView tv = (TextView) findViewById(R.id.curTime);
		tv.setVisibility(View.INVISIBLE);
		tv = (TextView) findViewById(R.id.fullTime);
		tv.setVisibility(View.INVISIBLE);
		SeekBar s = (SeekBar) findViewById(R.id.seekBar);
		s.setVisibility(View.INVISIBLE);
		mPlayBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 结束加载状态，显示控制栏
	 */
	private void uiEndLoading() {
		isLoading = false;
		findViewById(R.id.controlBar).setVisibility(View.VISIBLE);
		findViewById(R.id.loadingPanel).setVisibility(GONE);
	}

	private void uiStartLoading() {
		isLoading = true;
		findViewById(R.id.controlBar).setVisibility(View.GONE);
		findViewById(R.id.loadingPanel).setVisibility(VISIBLE);
	}

	private void uiSetPlayIcon(int stat) {
		ImageButton btn = (ImageButton) findViewById(R.id.InfoPlayBtn);
		switch (stat) {
		case ICON_PLAY:
			btn.setBackgroundResource(R.drawable.play);
			break;
		case ICON_PAUSE:
			btn.setBackgroundResource(R.drawable.pause);
			break;
		}
	}

	@TargetApi(11)
	private void setFullScreen(boolean full) {
		WindowManager.LayoutParams attrs = mParentActivity.getWindow()
				.getAttributes();
		if (full == true) {
			if (mFullScreenEvent != null) {
				mFullScreenEvent.preFullScreen();
			}
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mParentActivity.getWindow().setAttributes(attrs);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.videoScreen);
			ViewGroup.LayoutParams laParams = rl.getLayoutParams();
			laParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rl.setLayoutParams(laParams);

			ImageButton btn = (ImageButton) findViewById(R.id.fullscreenBtn);
			btn.setBackgroundResource(R.drawable.btn_restorescreen);
			mIsFullScreen = true;
		} else {
			if (mFullScreenEvent != null) {
				mFullScreenEvent.preRestore();
			}
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mParentActivity.getWindow().setAttributes(attrs);

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.videoScreen);
			ViewGroup.LayoutParams laParams = rl.getLayoutParams();
			laParams.height = dip2px(mContext, 200);
			rl.setLayoutParams(laParams);

			ImageButton btn = (ImageButton) findViewById(R.id.fullscreenBtn);
			btn.setBackgroundResource(R.drawable.btn_fullscreen);
			mIsFullScreen = false;
		}
	}

	public boolean isFullScreen() {
		return mIsFullScreen;
	}

	/**
	 * Records a button-driven change so the orientation listener does not reverse it while the
	 * device is still held in the old orientation.
	 */
	public void OnFullScreenClick(View v) {

		mClick = true;
		if (mIsFullScreen == false) {

			mClickLand = false;
			mParentActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setFullScreen(true);
		} else {
			setFullScreen(false);
			mParentActivity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mClickPort = false;
		}
	}

	public Messenger getPlayerMsg() {
		return mPlayerMsg;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			GlobleConstant.mp.init(mPlayerMsg, surfaceHolder,getContext());
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	/**
	 * 定义信使响应处理
	 * 
	 */
	private class IncomingHandler extends Handler {
		/**
		 * Created during construction, so these messages are processed on the constructing thread
		 * and can change views.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Preparing and buffering both show the loading panel. The end restores the cover image and
			// the play button. The full-screen trigger toggles full screen as if the button were pressed.
			switch (msg.what) {
			case Player.MSG_MEDIA_PLAYING:
				uiEndLoading();
				uiSetPlayIcon(ICON_PAUSE);
				break;
			case Player.MSG_MEDIA_PAUSE:
				uiSetPlayIcon(ICON_PLAY);
				break;
			case Player.MSG_MEDIA_PREPARING:
			case Player.MSG_MEDIA_BUFFERING_START: {
				uiStartLoading();
			}
				break;
			case Player.MSG_MEDIA_END: {
				uiSetPlayIcon(ICON_PLAY);
				uiEndLoading();
				ImageView iv = (ImageView) findViewById(R.id.image_bg);
				iv.setVisibility(View.VISIBLE);
				mPlayBtn.setVisibility(View.VISIBLE);
			}
				break;
			case Player.MSG_MEDIA_BUFFERING_END:
				uiEndLoading();
				break;
			case Player.MSG_MEDIA_FULLSCREEN_TRIGGER:
				OnFullScreenClick(null);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	public void OnPlayClick(View v) {
		// Only the idle state loads mUri. A null or empty uri still hides the cover but starts nothing.
		// Live streams are never paused.
		switch (GlobleConstant.mp.getState()) {
		case Player.STATE_IDLE: {
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.playPanel);
			rl.setVisibility(View.GONE);
			ImageView iv = (ImageView) findViewById(R.id.image_bg);
			iv.setVisibility(View.GONE);
			if (null == mUri || "".equalsIgnoreCase(mUri))
				break;
			GlobleConstant.mp.playUrl(mUri);
		}
			break;
		case Player.STATE_PLAYING:
			if (mIsLive == false) {
				GlobleConstant.mp.pause();
			}
			break;
		case Player.STATE_PAUSE:
			GlobleConstant.mp.play();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mPlayBtn || v == mCenterPlayBtn) {
			OnPlayClick(v);
		} else if (v == mFullScreenBtn) {
			OnFullScreenClick(v);
		}
	}

	private class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Converts the bar position to player time: duration 120000 with max 100 and progress
			// 25 gives 30000. It also fires when handleProgress moves the bar.
			this.progress = GlobleConstant.mp.getDuration() * progress
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeking happens only when the finger is lifted, using the last converted value.
			GlobleConstant.mp.seekTo(progress);
		}
	}
	
	/**
	 * 定时器，用于同步播放进度到进度条
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer's thread, so it only signals the Handler; updates are skipped
			// while the user is holding the seek bar.
			if (GlobleConstant.mp.getState() == Player.STATE_PLAYING && !mSkbProgress.isPressed()) {
				handleProgress.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 定义进度条处理类
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Labels use whole seconds: a duration of 125000 becomes 125 seconds, which
			// normalize() turns into 00:02:05 under %T. The total time is written only once.
			int position = GlobleConstant.mp.getCurrentPosition();
			if (position >= 0) {
				int duration = GlobleConstant.mp.getDuration();
				if (duration > 0) {
					if (!mDurationInited) {
						mDurationInited = true;
						Time t = new Time();
						t.second = duration/1000;
						t.normalize(false);
						TextView dur_text = (TextView) findViewById(R.id.fullTime);
						dur_text.setText(t.format("%T"));
					}
					Time tcur = new Time();
					tcur.second = position/1000;
					tcur.normalize(false);
					TextView cur_text = (TextView) findViewById(R.id.curTime);
					cur_text.setText(tcur.format("%T"));
					// Scales position to the bar range: max 100, position 30000, duration 120000
					// gives 25.
					long pos = mSkbProgress.getMax() * position / duration;
					mSkbProgress.setProgress((int) pos);
				}
			}
		}
	};

	private final void startOrientationListener() {
		mOrientationListener = new OrientationEventListener(mParentActivity) {
			@Override
			public void onOrientationChanged(int rotation) {

				// Angles within 30 degrees of 0 count as portrait and 230 to 310 count as
				// landscape. Other angles, including the -1 reported when the device lies flat,
				// change nothing.
				if (((rotation >= 0) && (rotation <= 30))
						|| (rotation >= 330)) {
					// 竖屏

					if (mClick) {

						if (!mIsFullScreen || mClickLand) {
							mClickPort = true;
							mClick = false;
							mIsFullScreen = false;

						}
					} else {
						if (mIsFullScreen) {
							mParentActivity
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							setFullScreen(false);
							mIsFullScreen = false;
							mClick = false;
						}
					}
				} else if (((rotation >= 230) && (rotation <= 310))) {
					// 横屏

					if (mClick) {
						if (mIsFullScreen || mClickPort) {
							mClickLand = true;
							mClick = false;
							mIsFullScreen = true;
						}

					} else {

						// Turning to landscape enters full screen automatically unless it is
						// already active.
						if (!mIsFullScreen) {
							mParentActivity
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							setFullScreen(true);
							mIsFullScreen = true;
							mClick = false;
						}
					}
				}
			}
		};

		mOrientationListener.enable();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the progress timer and orientation callbacks once the view leaves the window.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
	}

	public void setVideoPlayerViewListener(VideoPlayerViewListener videoPlayerViewListener){
		this.videoPlayerViewListener = videoPlayerViewListener;
	} 
}
