/*
 * Hosts PersonalDataMainFragment and refreshes the shared UserInfo singleton from the server.
 * onCreate pushes the fragment and requests the user info, with this activity as the callback.
 * TaskSuccess with code 7 parses a UserInfoMainModel. On result code "0000" it copies the fields
 * into UserInfo and picks a head image. If that image is the third-party logo, it starts
 * UploadThridUserlogoService. It then asks the fragment to reload and saves UserInfo to shared
 * preferences. getUserInfo reads mInfoMainModel, which is only set once that response has been
 * parsed.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.fragment.personaldatafragment.PersonalDataMainFragment;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoDetailedModel;
import com.lanrolix.slidingmenu.model.UserInfoMainModel;
import com.lanrolix.slidingmenu.services.UploadThridUserlogoService;
import com.lanrolix.slidingmenu.util.BitmapUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

public class PersonalDataActivity extends BaseActivity {

	private PersonalDataMainFragment mPersonalDataMainFragment;

	private UserInfoMainModel mInfoMainModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPersonalDataMainFragment = new PersonalDataMainFragment();
		// Because the main fragment is added to the back stack, it is itself the first entry. This
		// is why onKeyDown compares the count against 1 rather than 0.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mPersonalDataMainFragment).addToBackStack(null).commit();

		HttpRequestFactory.getInstance().getUserInfo(PersonalDataActivity.this);
	}

	public UserInfoDetailedModel getUserInfo() {
		return mInfoMainModel.getUserinfo();
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// More than one entry means a sub-fragment sits above the main one. Popping it and
			// returning true consumes the key. Otherwise the references are dropped, the activity
			// finishes, and false is returned.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
				return true;
			} else {
				mInfoMainModel = null;
				mPersonalDataMainFragment = null;
				finish();
			}
		}
		return false;
	}

	@Override
	public void TimeOut(String request) {

	}

	@Override
	public void TaskSuccess(String result, int requestCode) {
		// Responses with code 1 are accepted but ignored.
		if (1 == requestCode) {

		} else if (7 == requestCode) {
			Gson gson = new Gson();
			mInfoMainModel = gson.fromJson(result, new TypeToken<UserInfoMainModel>() {
			}.getType());

			if (mInfoMainModel.getResultcode().equals("0000")) {
				UserInfo.getInstance().setUsrname(mInfoMainModel.getUserinfo().getUsername());
				UserInfo.getInstance().setUsrsex(mInfoMainModel.getUserinfo().getSex());
				UserInfo.getInstance().setBindPhoneNum(mInfoMainModel.getUserinfo().getMobile());
				UserInfo.getInstance().setUserid(mInfoMainModel.getUserinfo().getUserid());
				UserInfo.getInstance().setUserGroup(mInfoMainModel.getUserinfo().getUsergroup());

				// 设置默认头像
				UserInfo.getInstance().setUserhead(
						BitmapUtil.bitmap2Bytes(BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.head_default_logined)));
				UserInfo.getInstance().setUserThridlogo(mInfoMainModel.getUserinfo().getReserved1());

				// 在获取用户信息成功后,更新头像
				String headurl = "drawable://" + R.drawable.head_default_logined;
				// The head is chosen as follows. If the logo text after the fixed server prefix
				// plus three characters is "null", Reserved1 is used when it is non-empty,
				// otherwise the logo. In every other case the logo is used. A null or too short
				// logo falls into the catch, which uses Reserved1 if it is set and otherwise keeps the default
				// drawable.
				try {
					if ("null".equals(mInfoMainModel.getUserinfo().getUserlogo().substring(("http://203.0.113.24:8083/").length() + 3))) {
						if (TextUtils.isEmpty(mInfoMainModel.getUserinfo().getReserved1())) {
							headurl = mInfoMainModel.getUserinfo().getUserlogo();
						} else {
							headurl = mInfoMainModel.getUserinfo().getReserved1();
						}
					} else {
						headurl = mInfoMainModel.getUserinfo().getUserlogo();
					}
				} catch (NullPointerException | StringIndexOutOfBoundsException e) {
					if (!TextUtils.isEmpty(mInfoMainModel.getUserinfo().getReserved1())) {
						headurl = mInfoMainModel.getUserinfo().getReserved1();
					}
				}

				// 若用户logo为第三方头像，则应该同步到服务器
				if (headurl.equals(mInfoMainModel.getUserinfo().getReserved1())) {
					UserInfoMainModel.getInstance().setUserinfo(mInfoMainModel.getUserinfo());
					startService(new Intent(PersonalDataActivity.this, UploadThridUserlogoService.class));
				}
				UserInfo.getInstance().setUserlogo(headurl);
				// The flag is set before the fragment reloads.
				GlobleVariable.isUserInfoBack = true;
				// Any exception from the fragment's reload is swallowed, so the save to
				// preferences that follows still runs.
				try {
					mPersonalDataMainFragment.initData();
				} catch (Exception e) {

				}

				// 覆盖本地,永久保存用户信息
				SharePreferenceUtil.saveObjectToShare(PersonalDataActivity.this, "app_info", "userinfoobj", UserInfo.getInstance());
			}
		}

	}

	@Override
	public void TaskFaild(String failMsg) {

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded to the main fragment's listener before the base class
		// handles them.
		mPersonalDataMainFragment.getListener().onActivityRusultBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session spans the time
		// this screen is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
