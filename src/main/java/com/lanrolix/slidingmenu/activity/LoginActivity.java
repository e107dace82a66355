/*
 * Logs the user in, either with the typed name and password or with the uid returned by Sina Weibo
 * authorization, which is sent as the account with a null password. Both paths go through login(),
 * which remembers the credentials and shows a dialog; the reply arrives in TaskSuccess under the
 * flag that was sent. A good reply with a token stores the user globally and in preferences, then
 * asks for the user's details. When those details arrive, or that later request fails or times
 * out, goToWhere opens the page named by the "where" extra and closes this one.
 */
package com.lanrolix.slidingmenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserInfoDetailedModel;
import com.lanrolix.slidingmenu.model.UserInfoMainModel;
import com.lanrolix.slidingmenu.model.UserSavaBean;
import com.lanrolix.slidingmenu.model.baby.BaseResp;
import com.lanrolix.slidingmenu.services.UploadThridUserlogoService;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 登录：帐号密码登录，或微博授权后用平台uid登录。登录成功后保存用户，取用户信息，
 * 再打开extra "where"指定的页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * account and password hold the values of the last login() call, so TaskSuccess can store them
	 * with the token.
	 */
	private EditText et_username, et_password;
	private UMSocialService mController;
	private String account, password;
	/**
	 * Set only once a login reply has been accepted, so a later failure or timeout of the
	 * user-info request still leaves the page.
	 */
	private boolean loginDone;

	/** 登录接口的返回 */
	private static class LoginResult extends BaseResp {
		/**
		 * Only a non-empty token together with result code "0000" counts as a successful login.
		 */
		String usertoken;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		et_username = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.password);
		findViewById(R.id.back_login).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.go_register).setOnClickListener(this);
		findViewById(R.id.btn_login_forgetpasswd).setOnClickListener(this);
		findViewById(R.id.btn_login_loginbyweibo).setOnClickListener(this);
		// The same controller must be used in onActivityResult so the SSO callback reaches the
		// listener passed to doOauthVerify.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_login:
			finish();
			break;
		case R.id.login:
			// The name is trimmed, but the password is checked and sent as typed, spaces included.
			String name = et_username.getText().toString().trim();
			String passwd = et_password.getText().toString();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(passwd)) {
				showToast("用户名和密码不能为空");
			} else {
				login(name, passwd, GlobleConstant.LOGIN_RQS);
			}
			break;
		case R.id.go_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login_forgetpasswd:
			startActivity(new Intent(this, FindPasswdActivity.class));
			break;
		case R.id.btn_login_loginbyweibo:
			loginByOauth(SHARE_MEDIA.SINA, GlobleConstant.LOGIN_BYWB);
			break;
		default:
			break;
		}
	}

	private void login(String name, String passwd, int flag) {
		account = name;
		password = passwd;
		// The dialog stays up through the user-info request and is closed either by a failed login
		// or in goToWhere.
		showDialog(false);
		HttpRequestFactory.getInstance().userLogin(this, name, passwd, flag);
	}

	/**
	 * 第三方授权成功后，以平台uid作帐号登录（没有密码）
	 */
	private void loginByOauth(SHARE_MEDIA platform, final int flag) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A null Bundle or missing uid is treated the same as an authorization error.
				String uid = value != null ? value.getString("uid") : null;
				if (TextUtils.isEmpty(uid)) {
					showToast("授权失败");
				} else {
					login(uid, null, flag);
				}
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				showToast("授权失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		if (flag == GlobleConstant.LOGIN_RQS || flag == GlobleConstant.LOGIN_BYWB) {
			LoginResult login = new Gson().fromJson(result, LoginResult.class);
			// Gson returns null for an empty reply, so a blank body takes the failure branch.
			if (login != null && "0000".equals(login.getResultcode()) && !TextUtils.isEmpty(login.usertoken)) {
				GlobleVariable.userBean = new UserSavaBean(account, password, login.usertoken);
				GlobleVariable.isLogined = true;
				loginDone = true;
				// Saved under "userobj" in the "app_info" preferences; the user info goes under
				// "userinfoobj" in the same file.
				SharePreferenceUtil.saveObjectToShare(this, "app_info", "userobj", GlobleVariable.userBean);
				HttpRequestFactory.getInstance().getUserInfo(this);
			} else {
				dismissDialog();
				showToast("登录失败，请检查用户名和密码");
			}
		} else if (flag == 7) {
			UserInfoMainModel model = new Gson().fromJson(result, UserInfoMainModel.class);
			if (model != null && "0000".equals(model.getResultcode())) {
				saveUserInfo(model.getUserinfo());
			}
			goToWhere();
		}
	}

	/**
	 * 与RightFragment相同：保存用户信息；服务器没有头像而有第三方头像时，把第三方头像上传到服务器
	 */
	private void saveUserInfo(UserInfoDetailedModel info) {
		UserInfo user = UserInfo.getInstance();
		user.setUsrname(info.getUsername());
		user.setUsrsex(info.getSex());
		user.setBindPhoneNum(info.getMobile());
		user.setUserid(info.getUserid());
		user.setUserGroup(info.getUsergroup());
		user.setUserThridlogo(info.getReserved1());
		String logo = info.getUserlogo();
		// A logo that is empty or ends in "/null" counts as missing; then the third-party logo is
		// shown and the service is started to upload it.
		if ((TextUtils.isEmpty(logo) || logo.endsWith("/null")) && !TextUtils.isEmpty(info.getReserved1())) {
			logo = info.getReserved1();
			UserInfoMainModel.getInstance().setUserinfo(info);
			startService(new Intent(this, UploadThridUserlogoService.class));
		}
		user.setUserlogo(logo);
		GlobleVariable.isUserInfoBack = true;
		GlobleVariable.userInfo = user;
		SharePreferenceUtil.saveObjectToShare(this, "app_info", "userinfoobj", user);
	}

	/**
	 * 打开登录前要去的页面；是LoginActivity时只是返回
	 */
	private void goToWhere() {
		dismissDialog();
		// The extra holds a Class; pointing back at LoginActivity would reopen this page, so that
		// case only finishes.
		Class<?> where = (Class<?>) getIntent().getSerializableExtra("where");
		if (where != null && where != LoginActivity.class) {
			// Copying the incoming Intent passes all its extras, "where" included, on to the
			// target page.
			startActivity(new Intent(getIntent()).setClass(this, where));
		}
		finish();
	}

	@Override
	public void TaskFaild(String result) {
		super.TaskFaild(result);
		// 已登录只是用户信息没取到时照常继续
		if (loginDone) {
			goToWhere();
		}
	}

	@Override
	public void TimeOut(String result) {
		super.TimeOut(result);
		if (loginDone) {
			goToWhere();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo SSO returns its result here; forwarding it to the handler for this request code
		// lets the authorization listener fire.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
