// Stand-in for Umeng share and OAuth: keeps the text and image it is given; the share board is a
// plain dialog that shows them with the platform names and sends nothing anywhere; OAuth completes
// as for a user who accepts, and removing it always succeeds.
package com.umeng.socialize.controller;

import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private static final String[] PLATFORMS = { "新浪微博", "QQ", "QQ空间", "微信", "微信朋友圈" };
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog board;
	private String content;
	private UMImage image;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		dismissShareBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		Context context = builder.getContext();
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout shared = new LinearLayout(context);
		shared.setOrientation(LinearLayout.VERTICAL);
		shared.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(context);
		text.setText(content);
		shared.addView(text);
		if (image != null) {
			ImageView picture = new ImageView(context);
			picture.setAdjustViewBounds(true);
			picture.setMaxHeight(8 * pad);
			image.showIn(picture);
			shared.addView(picture);
		}
		board = builder.setTitle("分享到").setView(shared)
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Picking a platform only closes the board; the Umeng SDK would go on to
						// share the text and image to the chosen platform.
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create();
		board.show();
	}

	public void dismissShareBoard() {
		if (board != null && board.isShowing()) {
			board.dismiss();
		}
		board = null;
	}

	// The uid is made from the platform's name, e.g. "sina_uid".
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", platform.name().toLowerCase(Locale.US) + "_uid");
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			final SocializeListeners.SocializeClientListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, null);
			}
		});
	}

	public SocializeConfig getConfig() {
		return new SocializeConfig();
	}
}
