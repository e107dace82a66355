/*
 * Settings screen for the weather auto-update interval, notification-bar weather, push messages,
 * cache clearing, and the about and share screens. Choices are saved in the "app_info"
 * SharedPreferences, and initData reads them back to set the labels and checkboxes. The interval
 * choice controls a bound AutoUpdateWeatherServices. conn stores its binder as mIAutoChanged,
 * which is told when the interval changes. Cache sizing and deletion run in FileOperateThread,
 * whose onPostExecute updates tv_cacheSize and starts a fresh size scan after each delete.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.services.AutoUpdateWeatherServices;
import com.lanrolix.slidingmenu.services.IAutoUpdateWeatherStataChanged;
import com.lanrolix.slidingmenu.util.FileUtils;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.AlertDialogPopupwd;
import com.lanrolix.slidingmenu.view.ListPopupWindow;
import com.lanrolix.slidingmenu.view.ListPopupWindow.Isettext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SetMainFragment extends Fragment {
	private MyListener mListener;
	private Button btn_back;
	private TextView tv_title,tv_autoUpdateWeather;
	private CheckBox ck_notificationBar, ck_messagePush;
	private RelativeLayout rl_titleBar, rl_weatherAutoUpdate, rl_cleanCache,
			rl_share, rl_about;
	/**
	 * mPopupWindow is the interval chooser, built once in initPopup. angryWindow is created on
	 * demand when the notification checkbox is toggled too often.
	 */
	private PopupWindow mPopupWindow, angryWindow;
	private TextView tv_cacheSize;
	/**
	 * Holds the size from the last FILE_SIZE scan. A delete uses it to decide whether to show the
	 * success toast.
	 */
	private long externalCacheSize;
	private boolean showNotify;
	private SharedPreferences sp_appinfo;
	private LinearLayout ll_setmain;
	private AlertDialogPopupwd alertDialogPopupwd;
	private Intent intentServices;
	private IAutoUpdateWeatherStataChanged mIAutoChanged;
	/**
	 * Counts notification checkbox toggles. AngryThread resets it to zero after about a second.
	 */
	private int angry;
	private AngryThread angryThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_activity, null);
		initView(view);
		initData();
		bindView();
		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		view.findViewById(R.id.showRight).setVisibility(View.GONE);

		rl_weatherAutoUpdate = (RelativeLayout) view
				.findViewById(R.id.rl_set_weatherautoupdate);
		rl_cleanCache = (RelativeLayout) view
				.findViewById(R.id.rl_set_cleancache);
		tv_cacheSize = (TextView) view.findViewById(R.id.tv_set_cachesize);
		rl_share = (RelativeLayout) view.findViewById(R.id.rl_set_share);
		rl_about = (RelativeLayout) view.findViewById(R.id.rl_set_about);
		ck_notificationBar = (CheckBox) view
				.findViewById(R.id.ck_set_notificationbar);
		ck_messagePush = (CheckBox) view.findViewById(R.id.ck_set_messagepush);
		ll_setmain = (LinearLayout) view.findViewById(R.id.ll_setmain);
		tv_autoUpdateWeather=(TextView) view.findViewById(R.id.tv_set_autoupdateweather);

	}

	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1f8cde);
		tv_title.setText("设置");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		mListener = new MyListener();
		// The size scan runs off the main thread, and tv_cacheSize is filled in when it finishes.
		new FileOperateThread(OperateType.FILE_SIZE)
				.execute(GlobleConstant.SDCARD);

		sp_appinfo = getActivity().getSharedPreferences("app_info",
				Context.MODE_PRIVATE);

		// The stored value is in minutes, defaulting to 60. The values 30, 60, 120, 240 and 480
		// map to the first five labels. Any other value, including the 0 written for the last
		// option, maps to the last label.
		int autotime=sp_appinfo.getInt("autoupdateweather", 60);

		tv_autoUpdateWeather.setText(autotime==30?"半小时":autotime==60?"每小时（推荐）":autotime==120?"两小时":
			autotime==240?"四小时":autotime==480?"八小时":"不自动更新");

		// Binds only when auto update is on, which is decided by comparing the label just set
		// rather than the number.
		if (!tv_autoUpdateWeather.getText().toString().equals("不自动更新")) {
			intentServices = new Intent(getActivity(),
					AutoUpdateWeatherServices.class);
			getActivity().bindService(intentServices, conn, Context.BIND_AUTO_CREATE);
		}

		showNotify=sp_appinfo.getBoolean("notificationweather", true);
		ck_notificationBar.setChecked(showNotify);
		ck_messagePush.setChecked(sp_appinfo.getBoolean("messagepush", true));
		// initPopup writes through sp_appinfo, so it must run after sp_appinfo is assigned.
		initPopup();
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);
		rl_weatherAutoUpdate.setOnClickListener(mListener);
		rl_about.setOnClickListener(mListener);
		rl_share.setOnClickListener(mListener);
		rl_cleanCache.setOnClickListener(mListener);

		ck_notificationBar.setOnCheckedChangeListener(mListener);
		ck_messagePush.setOnCheckedChangeListener(mListener);
	}

	private void initPopup() {
		final List<String> lists = new ArrayList<String>();
		lists.add("半小时");
		lists.add("每小时（推荐）");
		lists.add("两小时");
		lists.add("四小时");
		lists.add("八小时");
		lists.add("不自动更新");

		// The chooser reports the picked label and its index, and the index follows the order of
		// lists.
		ListPopupWindow mListPopupWindow = new ListPopupWindow(getActivity(),
				lists, new Isettext() {

					@Override
					public void settext(String text, int id) {
						tv_autoUpdateWeather.setText(text);
						Editor edit = sp_appinfo.edit();
						// For example, picking the third entry gives id 2, which stores 120. The
						// last entry, id 5, stores 0.
						edit.putInt("autoupdateweather",
								id == 0 ? 30 : id == 1 ? 60 : id == 2 ? 120
										: id == 3 ? 240 : id == 4 ? 480 : 0);
						edit.commit();
						// The last entry turns auto update off. The service is unbound and stopped
						// only if intentServices is set. Clearing intentServices lets a later
						// choice start the service again.
						if (id == lists.size() - 1) {
							if (intentServices != null) {
								getActivity().unbindService(conn);
								getActivity().stopService(intentServices);
								intentServices = null;
							}
						} else {
							if (!showNotify) {
								Toast.makeText(getActivity(), "建议开启通知栏天气",
										Toast.LENGTH_SHORT).show();
							}
							// The service is both started and bound, so it is not tied to this
							// binding alone. A service that is already bound is reused.
							if (intentServices == null) {
								intentServices = new Intent(getActivity(),
										AutoUpdateWeatherServices.class);
								getActivity().startService(intentServices);
								getActivity().bindService(intentServices, conn, Context.BIND_AUTO_CREATE);
							}
							// mIAutoChanged stays null until onServiceConnected runs, so a change
							// made right after a new bind is not reported.
							if(mIAutoChanged!=null){
								mIAutoChanged.AutoUpdateWeatherChanged();
							}
						}

					}
				}, (int) (Utils.getScreenWidht(getActivity()) / 3.4), 0);
		// An existing popup is kept, so later calls reuse the first one.
		mPopupWindow = mPopupWindow == null ? mListPopupWindow
				.initPopupListSign() : mPopupWindow;

	}

	private enum OperateType {
		FILE_SIZE, FILE_DELETE
	}

	private ServiceConnection conn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service's binder is cast to the change interface. Until this runs, mIAutoChanged
			// is null.
			mIAutoChanged=(IAutoUpdateWeatherStataChanged)service;
		}
	};

	/**
	 * operateType chooses the job: a size scan of one path, which yields a Long, or a deletion of
	 * several paths.
	 */
	private class FileOperateThread extends AsyncTask<String, Object, Object> {

		private OperateType operateType;

		public FileOperateThread(OperateType operateType) {
			this.operateType = operateType;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (operateType == OperateType.FILE_SIZE) {
				externalCacheSize = (Long) result;
				tv_cacheSize.setText(Utils
						.formatByte2String(externalCacheSize));
			}
			if (operateType == OperateType.FILE_DELETE && getActivity() != null) {
				((SetActivity) getActivity()).dismissDialog();
				// hasCache uses the size from the scan taken before this delete, so the toast
				// appears only when there was something to delete.
				boolean hasCache = externalCacheSize > 0 ? true : false;
				// 删除完文件重新计算SD卡大小
				new FileOperateThread(OperateType.FILE_SIZE)
						.execute(GlobleConstant.SDCARD);
				if (hasCache) {
					Toast.makeText(getActivity(), "缓存删除成功",
							Toast.LENGTH_SHORT).show();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(String... params) {
			if (operateType == OperateType.FILE_SIZE) {
				return FileUtils.getFolderSize(params[0]);
			}
			if (operateType == OperateType.FILE_DELETE) {
				// 从后往前删除各路径,params[0]留在最后删除并返回其结果
				for (int i = params.length - 1; i > 0; i--) {
					FileUtils.deleteFolderFile(params[i]);
				}
				// For example, with the six paths sent by the confirm button, indexes 5 down to 1
				// are deleted first, then index 0, the internal cache dir. onPostExecute does not
				// read the returned value.
				return FileUtils.deleteFolderFile(params[0]);
			}
			return null;
		}

	}

	// 弹出框
	private OnClickListener rightBtnClickListener = new View.OnClickListener() {
		// The confirm button closes the dialog and starts a background delete of the internal
		// cache and the external cache, or GlobleConstant.SDCARD when there is no external cache
		// dir. It also deletes two WebView databases, weatherobj.xml in shared_prefs and
		// GlobleConstant.SDCARD. The activity's dialog stays up until onPostExecute dismisses it.
		public void onClick(View v) {
			alertDialogPopupwd.dismiss();
			File externalCacheDir = Application.getInstance()
					.getApplicationContext().getExternalCacheDir();
			new FileOperateThread(OperateType.FILE_DELETE)
					.execute(Application.getInstance().getApplicationContext()
							.getCacheDir().getPath(),
							externalCacheDir != null ? externalCacheDir.getPath()
									: GlobleConstant.SDCARD, Application.getInstance()
							.getApplicationContext()
							.getDatabasePath("webview.db").getPath(),
							Application
									.getInstance()
									.getApplicationContext()
									.getDatabasePath("webviewCookiesChromium.db")
									.getPath(),
							Application.getInstance().getApplicationContext()
									.getFilesDir().getParent()
									+ File.separator
									+ "shared_prefs"
									+ File.separator + "weatherobj.xml",
							GlobleConstant.SDCARD);
			((SetActivity) getActivity()).showDialog(true);
		}
	};
	/**
	 * The cancel button only closes the dialog.
	 */
	private OnClickListener leftBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			alertDialogPopupwd.dismiss();
		}
	};

	private class MyListener implements OnClickListener,
			OnCheckedChangeListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft:
				((SetActivity) getActivity()).finish();
				break;
			case R.id.rl_set_weatherautoupdate:
				// Drops the interval chooser below its label, shifted 70 px to the right.
				mPopupWindow.showAsDropDown(tv_autoUpdateWeather,
						70, 0);
				break;
			case R.id.rl_set_cleancache:
				// The confirm dialog is built once, sized from the screen, and reused on later
				// taps.
				alertDialogPopupwd = alertDialogPopupwd == null ? new AlertDialogPopupwd(
						ll_setmain, getActivity(),
						Utils.getScreenWidht(getActivity()) - 160,
						Utils.getScreenHeight(getActivity()) / 3, "提示",
						"   此操作将永远清除包括该应用下载的文件等缓存，确认继续？", "取消", leftBtnClickListener,
						"确认", rightBtnClickListener)
						: alertDialogPopupwd;
				alertDialogPopupwd.show();
				break;
			case R.id.rl_set_about:
				((SetActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								new SetAboutFragment()).addToBackStack(null)
						.commit();
				break;
			// msetOther is a fragment held by SetActivity. The about and share screens are both
			// added to the back stack, so backing out of them returns here.
			case R.id.rl_set_share:

				((SetActivity) getActivity())
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content,
								((SetActivity) getActivity()).msetOther)
						.addToBackStack(null).commit();
				break;
			default:
				break;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView == ck_notificationBar) {
				// 表面单机崩溃
				
				if(angryThread==null){
					new Thread(new AngryThread()).start();
				}
				// For example, four toggles within the same second raise angry to 4. The fourth
				// toggle then shows the broken image and skips the broadcast and the save.
				angry++;
				
				if(angry>3){
					if (angryWindow == null) {
						Context context = getActivity();
						ImageView iv_angry = new ImageView(context);
						iv_angry.setImageResource(R.drawable.broken);
						angryWindow = new PopupWindow(iv_angry,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						angryWindow.setBackgroundDrawable(new ColorDrawable(
								Color.TRANSPARENT));
						angryWindow.setFocusable(false);
						angryWindow.setOutsideTouchable(true);
					}
					angryWindow.showAtLocation(buttonView,
							Gravity.CENTER_HORIZONTAL, 0, -40);
				}else{
					// The broadcast action depends on the new state. showNotify is updated so the
					// interval chooser can suggest enabling notifications.
					Intent intent = new Intent();
					if (ck_notificationBar.isChecked())
						intent.setAction("com.way.action.update_weather");
					if (!ck_notificationBar.isChecked())
						intent.setAction("com.way.action.no_show");
					getActivity().sendBroadcast(intent);
					Editor editor = sp_appinfo.edit();
					showNotify = ck_notificationBar.isChecked();
					editor.putBoolean("notificationweather",
							showNotify);
					editor.commit();
				}
				
			} else if (buttonView == ck_messagePush) {
				// Turning push on resumes and reinitialises the push library, and turning it off
				// stops it. The state is saved either way.
				if (ck_messagePush.isChecked()) {
					JPushInterface.resumePush(getActivity()
							.getApplicationContext());
					JPushInterface.init(getActivity().getApplicationContext());
				}
				if (!ck_messagePush.isChecked()) {
					JPushInterface.stopPush(getActivity()
							.getApplicationContext());
				}
				Editor editor = sp_appinfo.edit();
				editor.putBoolean("messagepush", ck_messagePush.isChecked());
				editor.commit();
			}
		}
	}
	private class AngryThread implements Runnable{

		@Override
		public void run() {
			// Sleeps one second and then zeroes the counter, which ends the loop. The next toggle
			// starts counting from one.
			while(angry>0){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				angry = 0;
			}
		}   
	}

	@Override
	public void onDestroy() {
		angryThread=null;
		// Unbinds only if a bind was made in initData or in the chooser. intentServices is null
		// once auto update has been turned off, so the service is not unbound twice.
		if(intentServices!=null){
			getActivity().unbindService(conn);
			conn=null;
			intentServices=null;
		}
		super.onDestroy();
	}
}
