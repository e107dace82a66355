/*
 * Uploads the user's third-party avatar as their profile photo. On creation it loads the avatar
 * URL from UserInfo with the image loader and writes the bitmap to a file under USERPHOTO_DIR. It
 * uploads that file through updateFile, whose success stores the returned URL on the shared user
 * info. It then sends the whole user info through setUserPhoto. Failures, timeouts, a cancelled
 * load and the final step all call onDestroy directly.
 */
package com.lanrolix.slidingmenu.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.model.UpdateFileRequestModel;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoDetailedModel;
import com.lanrolix.slidingmenu.model.UserInfoMainModel;
import com.lanrolix.slidingmenu.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 上传第三方用户头像
 */
public class UploadThridUserlogoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works when started.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		DebugUtil.LogInfo("", "第三方用户头像开始上传");
		loadUserlogoBitmap();
	};

	private void loadUserlogoBitmap() {

		if (TextUtils.isEmpty(UserInfo.getInstance().getUserThridlogo())) {
			// With no avatar URL the work ends before any loading.
			onDestroy();
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_usrhead)
					.showImageForEmptyUri(R.drawable.loading_usrhead)
					.showImageOnFail(R.drawable.loaderror_usrhead)
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true).cacheOnDisk(true)
					.displayer(new SimpleBitmapDisplayer())
					.displayer(new FadeInBitmapDisplayer(50))
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			// The new ImageView is only a target the loader needs; the bitmap is taken from the
			// listener.
			ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserThridlogo(), new ImageView(getApplicationContext()), options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
							onDestroy();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

							// 保存头像到本地后上传
							try {
								// The upload below uses the same directory and base name with a
								// ".JPEG" suffix.
								FileUtils.saveBitmapToPath(loadedImage, GlobleConstant.USERPHOTO_DIR, "photo_tmp");
								
								HttpRequestFactory.getInstance().uploadFile(updateFile, GlobleConstant.USERPHOTO_DIR + "photo_tmp" + ".JPEG");
								
							} catch (IOException e) {
								// On an IOException nothing is uploaded and this path does not
								// call onDestroy.
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							onDestroy();
						}
					});

		}
	}

	/**
	 * Initialized at construction, so it exists before onCreate starts the chain that uses it.
	 */
	private IHttpTaskCallBack updateFile = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String url) {
			onDestroy();
		}

		@Override
		public void TaskSuccess(String result, int flag) {

			Type type = new TypeToken<UpdateFileRequestModel>() {
			}.getType();
			Gson gson = new Gson();
			UpdateFileRequestModel model = gson.fromJson(result, type);

			// "0000" or any code parsing to 0, such as "0", counts as success; other non-numeric
			// codes throw NumberFormatException and a null code throws NullPointerException.
			if (model != null
					&& (model.getResultcode().equals("0000") || Integer
							.valueOf(model.getResultcode()) == 0)) {
				// Changes the shared user info singleton in place and then sends all of it.
				UserInfoDetailedModel userinfo = UserInfoMainModel.getInstance().getUserinfo();
				userinfo.setUserlogo(model.getUrl());
				HttpRequestFactory.getInstance().getSetUserInfo(setUserPhoto, userinfo, null, null);

			}
			
		}

		@Override
		public void TaskFaild(String url) {
			onDestroy();
		}
	};
	
	
	private IHttpTaskCallBack setUserPhoto = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String url) {
			onDestroy();
		}

		@Override
		public void TaskSuccess(String result, int flag) {

			HttpResultBean mBean = new Gson().fromJson(result,
					new TypeToken<HttpResultBean>() {
					}.getType());
		
			// A null code fails equalsIgnoreCase, and parseInt then throws NumberFormatException.
			if (mBean != null
					&& ("0000".equalsIgnoreCase(mBean.getResultcode()) || Integer
							.parseInt(mBean.getResultcode()) == 0)) {
				// Cleared only after the server accepts the new photo.
				GlobleVariable.isUserInfoBack = false;

				DebugUtil.LogInfo("", "第三方头像上传成功");
			} 
			// Reached after any parsed reply, accepted or not.
			onDestroy();
			
		}

		@Override
		public void TaskFaild(String url) {
			onDestroy();
		}
	};
}
