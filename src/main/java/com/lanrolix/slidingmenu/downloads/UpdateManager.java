/*
 * Downloads the new APK from GlobleVariable.updateUrl into GlobleConstant.SDCARD on a worker
 * thread through DownloadManager.download. It then returns to the UI thread, where it either
 * launches the package installer on the file or shows a failure toast. The activity is held for
 * the whole download.
 */
package com.lanrolix.slidingmenu.downloads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

import java.io.File;
import java.io.IOException;

/**
 * 版本更新：下载新版安装包到SD卡目录，完成后交给系统安装程序。
 */
public class UpdateManager {
	private Activity mActivity;

	public UpdateManager(Activity activity) {
		mActivity = activity;
	}

	public void checkUpdate() {
		Toast.makeText(mActivity, "正在下载新版本…", Toast.LENGTH_SHORT).show();
		final File apk = new File(GlobleConstant.SDCARD, GlobleVariable.APKName + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = true;
				try {
					DownloadManager.download(GlobleVariable.updateUrl, apk);
				} catch (IOException e) {
					ok = false;
				}
				// Copied into a final local because the UI runnable can capture only final
				// variables.
				final boolean success = ok;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mActivity.startActivity(intent);
						} else {
							Toast.makeText(mActivity, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
