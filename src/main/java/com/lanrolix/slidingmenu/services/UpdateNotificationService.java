/*
 * A Runnable on a Handler sends the weather broadcast and posts itself again a minute later, so
 * the chain keeps running until onDestroy removes it.
 */
package com.lanrolix.slidingmenu.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 没有界面打开时保持通知栏天气为最新：启动时及之后每分钟发送更新天气的广播，
 * Application的接收者据此用保存的天气刷新通知。界面打开时被停止。
 */
public class UpdateNotificationService extends Service {

	private static final long PERIOD = 60 * 1000;
	private Handler mHandler = new Handler();

	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			sendBroadcast(new Intent("com.way.action.update_weather"));
			mHandler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Clears any pending run first, so a repeated start does not begin a second chain and
		// double the broadcasts.
		mHandler.removeCallbacks(mUpdate);
		mUpdate.run();
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mUpdate);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service can only be started, not bound.
		return null;
	}
}
