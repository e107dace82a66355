/*
 * Shows the signed-in user's profile (name, sex and avatar) from the UserInfo singleton, and
 * offers rows that swap in fragments to edit the name, the sex or the security settings, plus a
 * logout button. To change the avatar, a tap opens the gallery, the picked image goes to the
 * system crop screen, and the cropped bitmap is saved to a temp file and uploaded. The URL the
 * server returns is then sent in a user-info update. Because the pick and crop requests are
 * started on the activity, their results reach this fragment only through onActivityRusultBack,
 * which getListener exposes. userOldPhoto keeps the previous bitmap so that every failure path can
 * put it back. initData runs again on resume and after the remote avatar loads, to refresh the
 * display.
 */
package com.lanrolix.slidingmenu.fragment.personaldatafragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.intefaces.IOnResultCall;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.model.UpdateFileRequestModel;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoDetailedModel;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.util.FileUtils;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

/**
 * 个人资料
 * 
 */
public class PersonalDataMainFragment extends Fragment implements
		IOnResultCall {

	private Button btn_back, btn_enter, btn_quitCurrentID;
	private RelativeLayout rl_titleBar, rl_usrname, rl_sex, rl_safe;
	private TextView tv_title, tv_usrName, tv_usrSex;
	private ImageView iv_usrSex;
	private CircleImageView iv_personaldatamain_usrhead;
	private MyListener mListener; // 事件传递监听
	/**
	 * Backup of the bitmap shown before a new avatar was cropped; failure callbacks restore it
	 * into userPhoto and then set this to null.
	 */
	private Bitmap userOldPhoto; // 用户头像
	private Bitmap userPhoto;
	/**
	 * Request codes that onActivityRusultBack switches on; the crop step always reports ZOOMPHOTO.
	 */
	public static final int CAMERA = 121;
	public static final int ZOOMPHOTO = 122;
	public static final int LOCAL_PHOTO = 123;
	/**
	 * URL returned by the file upload, held here so the second callback can store it in UserInfo
	 * once the user-info update succeeds.
	 */
	private String photoUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before initData, which writes into the views, and initData must run
		// before bindView, because bindView installs mListener, which initData creates.
		View view = inflater.inflate(R.layout.personaldata_main, null);
		initView(view);
		initData();
		bindView();
		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		btn_enter = (Button) view.findViewById(R.id.showRight);
		rl_usrname = (RelativeLayout) view
				.findViewById(R.id.rl_personaldata_usrname);
		rl_sex = (RelativeLayout) view.findViewById(R.id.rl_personaldata_sex);
		rl_safe = (RelativeLayout) view.findViewById(R.id.rl_personaldata_safe);
		btn_quitCurrentID = (Button) view
				.findViewById(R.id.btn_personaldata_quit);
		tv_usrName = (TextView) view.findViewById(R.id.tv_personaldata_usrname);
		tv_usrSex = (TextView) view.findViewById(R.id.tv_personaldata_sex);
		iv_usrSex = (ImageView) view.findViewById(R.id.iv_personaldata_sex);
		iv_personaldatamain_usrhead = (CircleImageView) view
				.findViewById(R.id.iv_personaldatamain_usrhead);
		// The avatar is picked from the gallery only when external storage is mounted; otherwise a
		// toast is shown.
		iv_personaldatamain_usrhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSDCardExisd()) {
					searhcAlbum(getActivity(), LOCAL_PHOTO);
				} else {
					showToast();
				}
			}
		});
		// Starts an asynchronous load of the stored avatar URL; its result is handled in the
		// listener inside loadUserHead.
		loadUserHead();
	}

	private void showToast() {
		Toast.makeText(getActivity(), "SDCARD不存在！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断是否已经有SD卡
	 */
	public static boolean isSDCardExisd() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {// 判断SDCARD状态
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 *            传入的图片资源路径地址
	 */
	public void startPhotoZoom(Uri uri) {
		// return-data true makes the crop screen put a 150 by 150, 1:1 bitmap into the result
		// extras under "data", which the ZOOMPHOTO case reads; the output directory is created
		// first so the EXTRA_OUTPUT file path can be written.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		// 保存到文件
		File file = new File(GlobleConstant.USERPHOTO_DIR);
		// 判断文件夹是否存在，否则创建文件
		if (!file.exists()) {
			file.mkdirs();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				GlobleConstant.USERPHOTO_DIR + GlobleConstant.USERPHOTO_NAME)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		Intent it = Intent.createChooser(intent, "what?");
		// The crop result goes to the activity with ZOOMPHOTO, not to this fragment directly.
		getActivity().startActivityForResult(it, ZOOMPHOTO);
	}

	/** 调用系统相册获取图片 */
	private void searhcAlbum(Activity activity, int type) {
		// 选择图片格式
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
		// Sets the same gallery URI given to the constructor again, now with an image MIME type.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, type);
	}

	/**
	 * activity界面跳转执行拍照，把拍照的保存到指定的文件夹路径中
	 * 
	 * @param activity
	 * @param type
	 *            指定的编号
	 * @param path
	 *            指定拍照生成的图片路径
	 * @param name
	 *            指定生成图片的名称
	 */
	private void takePhoto(Activity activity, int type, String path, String name) {
		// The camera writes the full-size photo to path/name; the CAMERA case reads USERPHOTO_DIR
		// plus USERPHOTO_NAME, so callers must pass that same location for the crop step to find
		// it.
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path);
		// 判断文件夹是否存在，否则创建文件
		if (!file.exists()) {
			file.mkdirs();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path, name)));
		activity.startActivityForResult(intent, type);
	}

	/**
	 * Safe to call repeatedly: onResume and loadUserHead both call it to redraw from the current
	 * UserInfo state.
	 */
	public void initData() {
		rl_titleBar.setBackgroundColor(Color.TRANSPARENT);
		tv_title.setText("我的资料");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		btn_enter.setVisibility(View.GONE);
		mListener = mListener == null ? new MyListener() : mListener;
		/** 设置姓名和性别 */
		if (UserInfo.getInstance().getUsrname() == null) {
			UserInfo.getInstance().setUsrname("保密");
		}
		if (UserInfo.getInstance().getUsrsex() == null) {
			UserInfo.getInstance().setUsrsex("保密");
		}
		tv_usrName.setText(UserInfo.getInstance().getUsrname());
		tv_usrSex.setText(UserInfo.getInstance().getUsrsex());
		// The sex icon appears only for exactly "男" or "女"; any other value, including "保密", hides
		// it with INVISIBLE, so its layout space stays.
		if ("男".equals(UserInfo.getInstance().getUsrsex())) {
			iv_usrSex.setVisibility(View.VISIBLE);
			iv_usrSex.setImageResource(R.drawable.sex_boy);
		} else if ("女".equals(UserInfo.getInstance().getUsrsex())) {
			iv_usrSex.setVisibility(View.VISIBLE);
			iv_usrSex.setImageResource(R.drawable.sex_gril);
		} else {
			iv_usrSex.setVisibility(View.INVISIBLE);
		}

		/** 设置用户头像 */
		userPhoto = userPhoto == null ? // 如果有图片显示不用管，如果没有，判断是否解析失败
				BitmapUtil.getPicFromBytes(UserInfo.getInstance().getUserhead(),
						null) == null ? BitmapFactory.decodeResource(
						getResources(), R.drawable.head_default_logined)
						: BitmapUtil.getPicFromBytes(UserInfo.getInstance()
								.getUserhead(), null) : userPhoto;
		iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
		if (BitmapUtil.getUserIcon() != null) {
			iv_personaldatamain_usrhead.setImageBitmap(BitmapUtil
					.getUserIcon());
		}
	}

	/**
	 * All five views share one listener, which dispatches on the view id.
	 */
	private void bindView() {
		btn_back.setOnClickListener(mListener);
		rl_safe.setOnClickListener(mListener);
		rl_sex.setOnClickListener(mListener);
		rl_usrname.setOnClickListener(mListener);
		btn_quitCurrentID.setOnClickListener(mListener);
	}

	/** 内部用来进行处理事件监听传递的监听类 */
	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each edit row replaces the whole activity content with a sub-fragment and adds it to
			// the back stack, so going back returns here and onResume refreshes the edited values.
			switch (v.getId()) {
			case R.id.rl_personaldata_usrname:
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								new PersonalDataChangeUsernameFragment())
						.addToBackStack(null).commit();
				break;
			case R.id.rl_personaldata_sex:
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								new PersonalDataChangeSexFragment())
						.addToBackStack(null).commit();
				break;
			case R.id.rl_personaldata_safe:
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								new PersonalDataSafeFragment())
						.addToBackStack(null).commit();
				break;
			// Logout clears the login flags, resets UserInfo, sends the logout request and clears
			// both cached objects in "app_info". It then overwrites the saved avatar file with the
			// default image, or deletes the file if that save throws, before finishing the
			// activity.
			case R.id.btn_personaldata_quit:// 退换登录账号，返回初始状态
				// 以下另存的文件也需要，修改状态。
				GlobleVariable.isLogined = false;
				GlobleVariable.isUserInfoBack = false;
				UserInfo.getInstance().setAll(null, null, "0", null, null, null, null, null, null);
				HttpRequestFactory.getInstance().getUserLogout(
						(PersonalDataActivity) getActivity());
				GlobleVariable.userBean = null;
				SharePreferenceUtil.saveObjectToShare(getActivity(),
						"app_info",
						"userobj", null);
				SharePreferenceUtil.saveObjectToShare(getActivity(),
						"app_info",
						"userinfoobj", null);
				// 删除头像，恢复默认
				try {
					FileUtils
							.saveBitmapToPath(
									BitmapFactory.decodeResource(Application
											.getInstance().getResources(),
											R.drawable.head_default_logined),
									GlobleConstant.USERPHOTO_DIR,
									"userPhoto");
				} catch (IOException e) {
					e.printStackTrace();
					FileUtils.deleteFolderFile(GlobleConstant.USERPHOTO_DIR
							+ GlobleConstant.USERPHOTO_NAME);
				}
				((PersonalDataActivity) getActivity()).finish();
				break;
			// The title-bar back button closes the hosting activity.
			case R.id.showLeft:
				((PersonalDataActivity) getActivity()).finish();
				break;
			}

		}
	}

	/**
	 * Lets the hosting activity hand activity results to this fragment.
	 */
	public IOnResultCall getListener() {
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新资料显示
		initData();
	}

	@Override
	public void onActivityRusultBack(int requestCode, int resultCode, Intent data) {

		// Results with null data are ignored in every case, and resultCode is not checked.
		if (data != null) {
			switch (requestCode) {
			case CAMERA:
				File temp = new File(GlobleConstant.USERPHOTO_DIR
						+ GlobleConstant.USERPHOTO_NAME);
				// 获取照片进入裁剪界面
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case ZOOMPHOTO:
				DebugUtil.LogInfo("PersonalDataMainFragment", "start zoom");
				// 得到裁剪后结果
				userOldPhoto = userPhoto; // 保存原图，失败时备用
				// Depends on return-data being true in startPhotoZoom; the bitmap is shown
				// immediately, before the upload has any result.
				userPhoto = (Bitmap) data.getExtras().getParcelable("data");
				// 显示图片
				iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
				// 先存储图片到本地，建立存储文件，存文件也要解析到流参数。只好先另存后上传
				try {
					// Saved under "photo_tmp" and then uploaded from "photo_tmp.JPEG" in the same
					// directory, so that suffix must match the file name saveBitmapToPath writes.
					FileUtils.saveBitmapToPath(userPhoto,
							GlobleConstant.USERPHOTO_DIR, "photo_tmp");
					// 然后上传文件到服务器返回路径，再后续上传服务器返回结果，确定任务跟新图片。
					HttpRequestFactory.getInstance()
							.uploadFile(
									updateFile,
									GlobleConstant.USERPHOTO_DIR
											+ "photo_tmp.JPEG");
				} catch (IOException e1) {
					// A failed save means no upload is attempted, so the old avatar is restored
					// right here.
					Toast.makeText(getActivity(), "头像上传失败",
							Toast.LENGTH_SHORT).show(); // 弹出失败显示
					userPhoto = userOldPhoto;
					userOldPhoto = null;
					iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
					e1.printStackTrace();
				}
				break;
			case LOCAL_PHOTO:
				startPhotoZoom(data.getData());
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传文件。
	private IHttpTaskCallBack updateFile = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {
			// 上传失败就换回原图
			userPhoto = userOldPhoto;
			userOldPhoto = null;
			iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
			Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show(); // 弹出失败显示
		}

		@Override
		public void TaskSuccess(String result, int id) {
			// 解析保存文档路径,不需要拼接，返回值可用。
			DebugUtil.LogInfo("上传文件:", result);
			UpdateFileRequestModel model = new Gson().fromJson(result,
					new TypeToken<UpdateFileRequestModel>() {
					}.getType());
			if (null != model) {
				// The "0000" check comes first and short-circuits; otherwise the code is parsed as
				// a number, so "0" or "00" also count as success.
				if (model.getResultcode().equals("0000")
						|| Integer.valueOf(model.getResultcode()) == 0) {
					// The activity's detailed user model gets the new logo URL and is sent back to
					// the server, with setUserPhoto as the callback.
					UserInfoDetailedModel userinfo =
					((PersonalDataActivity)getActivity()).getUserInfo();
					userinfo.setUserlogo(model.getUrl()); // 修改头像URL
					photoUrl = model.getUrl();
					// 需要重新上传服务器
					HttpRequestFactory.getInstance().getSetUserInfo(
							setUserPhoto, userinfo, null, null);
				}
			}
		}

		@Override
		public void TaskFaild(String result) {
			// 上传失败就换回原图
			userPhoto = userOldPhoto;
			userOldPhoto = null;
			iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
			Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show(); // 弹出失败显示
		}
	};

	// 上传修改用户信息
	private IHttpTaskCallBack setUserPhoto = new IHttpTaskCallBack() {

		@Override
		public void TimeOut(String result) {
			// 上传失败就换回原图
			userPhoto = userOldPhoto;
			userOldPhoto = null;
			iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
			Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show(); // 弹出失败显示
		}

		@Override
		public void TaskSuccess(String result, int id) {
			HttpResultBean mBean = new Gson().fromJson(result,
					new TypeToken<HttpResultBean>() {
					}.getType());
			if (null != mBean) {
				if ("0000".equalsIgnoreCase(mBean.getResultcode())
						|| Integer.parseInt(mBean.getResultcode()) == 0) {
					GlobleVariable.isUserInfoBack = false;
					try {
						FileUtils
								.saveBitmapToPath(userPhoto,
										GlobleConstant.USERPHOTO_DIR,
										"userPhoto");
					} catch (IOException e) {
						e.printStackTrace();
					}
					UserInfo.getInstance().setUserlogo(photoUrl);
					UserInfo.getInstance().setUserhead(
							BitmapUtil.bitmap2Bytes(userPhoto));
					SharePreferenceUtil.saveObjectToShare(Application
							.getInstance().getApplicationContext(),
							"app_info",
							"userinfoobj",
							UserInfo.getInstance());
				} else {
					// 上传失败就换回原图
					userPhoto = userOldPhoto;
					userOldPhoto = null;
					iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
					// When Utils.resultErropType returns the code unchanged, which means no mapped
					// message, the server's resultdesc is shown; otherwise the mapped text is
					// shown.
					String info = Utils
							.resultErropType(mBean.getResultcode()).equals(
									mBean.getResultcode()) ? mBean
							.getResultdesc() : Utils.resultErropType(mBean
							.getResultcode());
					Toast.makeText(Application.getInstance()
							.getApplicationContext(), "囧，修改失败！\n" + info,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void TaskFaild(String result) {
			// 上传失败就换回原图
			userPhoto = userOldPhoto;
			userOldPhoto = null;
			iv_personaldatamain_usrhead.setImageBitmap(userPhoto);
			Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show(); // 弹出失败显示
		}
	};

	/** 获取用户头像 */
	private void loadUserHead() {
		// The builder keeps the last displayer set, so the 50 ms fade replaces
		// SimpleBitmapDisplayer. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_usrhead)
				.showImageForEmptyUri(R.drawable.loading_usrhead)
				.showImageOnFail(R.drawable.loaderror_usrhead)
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisk(true) // 启用SD卡缓存
				.considerExifParams(true) // 考虑图片EXIF信息
				.cacheOnDisk(true) // 打开硬盘缓存。
				.displayer(new SimpleBitmapDisplayer())
				.displayer(new FadeInBitmapDisplayer(50)) // 让图片显示动画
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The image is not bound to a view; only onLoadingComplete uses it, and the other
		// callbacks do nothing.
		ImageLoader
				.getInstance()
				.loadImage(UserInfo.getInstance().getUserlogo(), options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								// 另存一次头像数据
								UserInfo.getInstance().setUserhead(
										BitmapUtil.bitmap2Bytes(arg2));
								SharePreferenceUtil.saveObjectToShare(
										Application.getInstance()
												.getApplicationContext(),
										"app_info",
										"userinfoobj",
										UserInfo.getInstance());
								try {
									// 另存头像
									FileUtils.saveBitmapToPath(arg2,
											"" + GlobleConstant.USERPHOTO_DIR,
											"userPhoto");
									// initData runs only if the file save did not throw; any
									// exception is silently dropped, and initData keeps an
									// existing userPhoto rather than rebuilding it from the new
									// bytes.
									initData();// 刷新头像
								} catch (Exception e) {
								}
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
	}

}
