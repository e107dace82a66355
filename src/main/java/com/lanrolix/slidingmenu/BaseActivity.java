/*
 * Base activity that keeps the weather notification service stopped while an activity is alive and
 * restarts it when the activity goes away; it also shows a reusable loading dialog and gives
 * default handling for HTTP task results. On SlidingActivity, Back must be pressed twice within
 * 2000 ms to exit. The first press sets GlobleVariable.isBackPress and schedules BackHandler to
 * clear it, and the second press ends the process.
 */
package com.lanrolix.slidingmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.services.UpdateNotificationService;
import com.lanrolix.slidingmenu.util.Utils;

public class BaseActivity extends FragmentActivity implements IHttpTaskCallBack {

	private Dialog pd;
	/**
	 * Activity实例，可直接用于startActivity使用
	 */
	private Activity activity;
	/**
	 * 
	 * 作用: 按BACK 2S内没按 定时为False
	 */
	Handler BackHandler = new Handler() {
		// Clears the flag when the delayed message from the first Back press arrives.
		public void handleMessage(Message msg) {
			GlobleVariable.isBackPress = false;
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		GlobleVariable.isProcessAlive = true;
		activity = this;
		// The service is stopped here, and started again in onDestroy, only while the
		// notificationweather preference is on; it defaults to true.
		if (getSharedPreferences("app_info", MODE_PRIVATE).getBoolean("notificationweather", true)) {
			stopService(new Intent(this, UpdateNotificationService.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Exceptions from super.onDestroy are swallowed so the service restart below still runs.
		try {
			super.onDestroy();
		} catch (Exception e) {
		}
		if (getSharedPreferences("app_info", MODE_PRIVATE).getBoolean("notificationweather", true)) {
			startService(new Intent(this, UpdateNotificationService.class));
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		if (KeyEvent.KEYCODE_BACK == keycode) {
			// Other activities simply finish on Back; only SlidingActivity uses the two-press
			// exit.
			if (activity instanceof SlidingActivity) {
				if (GlobleVariable.isBackPress) {
					// 关闭主程序
					GlobleVariable.isProcessAlive = false;
					DebugUtil.LogInfo("", "程序退出");
					
					if (getSharedPreferences("app_info", MODE_PRIVATE).getBoolean("notificationweather", true)) {
						// Started before System.exit, because ending the process skips the
						// onDestroy path that would otherwise restart the service.
						startService(new Intent(this, UpdateNotificationService.class));
					}
					System.exit(0);
				} else {
					// An open share board takes the press: the board is closed and the exit flag
					// is not armed.
					if (GlobleVariable.shareController != null) {
						GlobleVariable.shareController.dismissShareBoard();
						GlobleVariable.shareController = null;
						return true;
					}
					GlobleVariable.isBackPress = true;
					Utils.ShowToast(this, "再按一次，退出应用", 2000);
					// 如果在2000毫秒内按退出按钮就退出应用程序
					BackHandler.sendEmptyMessageDelayed(0, 2000);
				}
			} else {
				activity.finish();
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 弹出Toast
	 * 
	 * @param str
	 */
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载对话框
	 * 
	 * @param isCanlceAble
	 */
	public void showDialog(boolean isCanlceAble) {
		// The dialog is created once and reused until dismissDialog drops it; each call updates
		// whether it can be cancelled.
		if (pd == null) {
			pd = Utils.createLoadingDialog(this, "正在加载");
		}
		pd.setCancelable(isCanlceAble);
		pd.show();
	}

	/**
	 * 关闭加载对话框
	 * 
	 */
	public void dismissDialog() {
		if (pd != null) {
			pd.dismiss();
			// Cleared so the next showDialog builds a fresh dialog.
			pd = null;
		}
	}

	// 网络请求的几种回调函数
	@Override
	public void TaskSuccess(String result, int Flag) {
	}

	/**
	 * Failures and timeouts both show a toast and close any loading dialog; subclasses override
	 * these methods to react differently.
	 */
	@Override
	public void TaskFaild(String result) {
		showToast("数据出错");
		dismissDialog();
	}

	@Override
	public void TimeOut(String result) {
		showToast("返回超时");
		dismissDialog();
	}
}
