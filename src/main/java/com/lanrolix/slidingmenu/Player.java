/*
 * Plays a video stream through an Android MediaPlayer that draws into a SurfaceHolder, and reports
 * each state change to the UI by sending message codes through a Messenger. init must be called
 * first, since it creates the MediaPlayer that every other method uses. playUrl resets the player
 * and starts an asynchronous prepare; onPrepared then starts playback and launches a monitor
 * thread that polls the position. That thread shares mIsExit, mMonitor, mUserPause, mOldPosition
 * and mNetBuffering with the callbacks. stop, onError and playUrl end it, and release frees the
 * player and detaches the Messenger.
 */
package com.lanrolix.slidingmenu;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.util.Utils;

import java.io.IOException;

public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	/**
	 * The states are consecutive ints from 0 to 3, and getState returns the current one.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PLAYING = STATE_IDLE + 1;
	public static final int STATE_PAUSE = STATE_PLAYING + 1;
	public static final int STATE_PREPARING = STATE_PAUSE + 1;

	/**
	 * Each code is sent as the Message "what" field; the two BUFFERING codes come only from the
	 * monitor thread.
	 */
	public static final int MSG_MEDIA_PLAYING = 1;
	public static final int MSG_MEDIA_PAUSE = 2;
	public static final int MSG_MEDIA_PREPARING = 3;
	public static final int MSG_MEDIA_END = 4;
	public static final int MSG_MEDIA_BUFFERING_START = 5;
	public static final int MSG_MEDIA_BUFFERING_END = 6;
	public static final int MSG_MEDIA_FULLSCREEN_TRIGGER = 7;
	
	public MediaPlayer mediaPlayer;
	SurfaceHolder mSurHolder;
	Handler mHandler;
	Context mContext;
	private Runnable mRunnable;
	private boolean mNetBuffering;
	/**
	 * Volatile because the monitor thread reads it; while it is true the monitor only sleeps, so a
	 * user pause is never reported as buffering.
	 */
	private volatile boolean mUserPause;
	private int mOldPosition;

	private Messenger mUiMsg = null;
	private int videoDuration;
	private int videoWidth;
	private int videoHeight;
	private int mState = Player.STATE_IDLE;
	/**
	 * Set to true by stop and onError and back to false by onPrepared; the monitor loop ends once
	 * it sees true.
	 */
	private volatile boolean mIsExit = false;
	/**
	 * Holds the thread that may keep polling; a monitor whose own thread no longer matches this
	 * field leaves its loop, so clearing or replacing the field retires it.
	 */
	private volatile Thread mMonitor;

	public void init(Messenger msger, SurfaceHolder surfh, Context context) {
		mUiMsg = msger;
		mSurHolder = surfh;
		mediaPlayer = new MediaPlayer();
		mState = Player.STATE_IDLE;
		resetPlayer();
	}

	private void resetPlayer() {
		// reset returns the player to idle and drops the previous data source, so setDataSource
		// can be called again; the display and listeners are then attached once more.
		mediaPlayer.reset();
		// 把我们的播放容器设置给MediaPlayer
		mediaPlayer.setDisplay(mSurHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 设置准备好的监听
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	public int getState() {
		return mState;
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * Returns -1 instead of throwing, for example after release has set mediaPlayer to null; the
	 * monitor treats any negative value as a signal to stop.
	 */
	public int getCurrentPosition() {
		int ret;
		try {
			ret = mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			return -1;
		}
		return ret;
	}

	public void play() {
		// Clearing the pause flag before start lets the monitor resume its position checks.
		mUserPause = false;
		mediaPlayer.start();
		mState = Player.STATE_PLAYING;
		send_msg_ui(Player.MSG_MEDIA_PLAYING);
	}

	public void seekTo(int progress){
		mediaPlayer.seekTo(progress);
	}
	/**
	 * Playback starts in onPrepared, not here. A null or empty URL is replaced by a fixed fallback
	 * stream. Exceptions are logged and reported to the UI as MSG_MEDIA_END.
	 */
	public void playUrl(String videoUrl) {
		try {
			DebugUtil.LogError("Player", "for debug:the videoUrl is:" + videoUrl);
			// Clearing the field makes any monitor left from an earlier stream fail its thread
			// check and exit before the new stream prepares.
			mMonitor = null;
			if ((videoUrl == null) || "".equalsIgnoreCase(videoUrl))
				videoUrl = "http://stream.example:8889/app_2/ls_3.stream/playlist.m3u8";
			if (mediaPlayer != null) {
				resetPlayer();
				mediaPlayer.setDataSource(videoUrl);
			}
			// PREPARING goes out before the prepare begins; PLAYING follows later from onPrepared.
			send_msg_ui(Player.MSG_MEDIA_PREPARING);
			mediaPlayer.prepareAsync();// prepare之后自动播放
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			send_msg_ui(Player.MSG_MEDIA_END);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			send_msg_ui(Player.MSG_MEDIA_END);
		} catch (IOException e) {
			e.printStackTrace();
			send_msg_ui(Player.MSG_MEDIA_END);
		}
	}

	public void pause() {
		mUserPause = true;
		mediaPlayer.pause();
		mState = Player.STATE_PAUSE;
		send_msg_ui(Player.MSG_MEDIA_PAUSE);
	}

	private void ui_clear() {
		mUiMsg = null;
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		// The monitor sees the flag within one 500 ms sleep and exits.
		mIsExit = true;
		mState = Player.STATE_IDLE;
	}

	/**
	 * Stops first so the monitor exits, then frees the native player, then clears the Messenger so
	 * later callbacks send nothing.
	 */
	public void release() {
		this.stop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		ui_clear();
	}

	private void send_msg_ui(int msg) {
		// Once ui_clear has run, every send is silently skipped; a RemoteException is only logged.
		if (mUiMsg == null) {
			return;
		}
		try {
			Message tmsg = Message.obtain(null, msg);
			mUiMsg.send(tmsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Read here because the player reports size and duration only after it is prepared.
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();

		// 视频的总长度。单位为毫秒
		videoDuration = mediaPlayer.getDuration();
		mp.start();
		mState = Player.STATE_PLAYING;
		send_msg_ui(Player.MSG_MEDIA_PLAYING);

		Log.e("mediaPlayer", "onPrepared");

		// Seeds the comparison so the first poll measures movement from the starting position.
		mOldPosition = mediaPlayer.getCurrentPosition();
		mIsExit = false;
		// Polls the position every 500 ms; an unchanged position means the stream is buffering
		Thread monitor = new Thread(new Runnable() {
			@Override
			public void run() {
				int newpos;
				while (!mIsExit && mMonitor == Thread.currentThread()) {
					if (mUserPause) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							break;
						}
						continue;
					}
					newpos = getCurrentPosition();
					// A negative position means the player threw, so the monitor stops rather than
					// reporting false buffering.
					if (newpos < 0) {
						break;
					}
					// Example: polls that read 1000 and then 1000 again send BUFFERING_START, and
					// keep sending it every 500 ms while the position is stuck; the next changed
					// reading, such as 1500, sends one BUFFERING_END and clears the flag.
					if (newpos == mOldPosition) {
						mNetBuffering = true;
						send_msg_ui(Player.MSG_MEDIA_BUFFERING_START);
					} else {
						if (mNetBuffering) {
							send_msg_ui(Player.MSG_MEDIA_BUFFERING_END);
							mNetBuffering = false;
						}
					}

					mOldPosition = newpos;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		});
		// The field is set before start so the new thread passes its own identity check on the
		// first loop.
		mMonitor = monitor;
		monitor.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		// stop also ends the monitor, so a finished stream is not reported as buffering.
		stop();
		send_msg_ui(Player.MSG_MEDIA_END);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		Log.e("mediaPlayer", "onBufferingUpdate");
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Utils.ShowToast(Application.getInstance(), "无法播放该视频", 5 * 1000);
		mIsExit = true;
		mState = Player.STATE_IDLE;
		send_msg_ui(Player.MSG_MEDIA_END);
		// Returning true marks the error as handled, so the MediaPlayer does not go on to call
		// onCompletion; this method sends END itself.
		return true;
	}
}
