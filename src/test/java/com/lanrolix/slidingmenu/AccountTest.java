/*
 * Drives the login, register and password screens by clicks against the running backend. Each step
 * sets text fields, clicks, and waits for the toast that the server's answer produces. SMS codes
 * are read back from BackendServer, which lets a test enter both a certainly wrong code and the
 * right one. Each test ends by logging in with the new credentials.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.lanrolix.slidingmenu.activity.FindPasswdActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.RegisterActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class AccountTest {
	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast that the server's answer brings. */
	private static void clickUntilToast(Activity a, int id, final String toast) {
		// The last toast is cleared first so a toast left from an earlier step cannot satisfy the
		// wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Opens the login screen, taps the given button, and builds the activity that the tap started;
	 * T is whatever the caller assigns it to.
	 */
	private static <T extends Activity> T fromLogin(int button) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("where", LoginActivity.class)).setup().get();
		login.findViewById(button).performClick();
		return Host.open(Host.nextStarted(login));
	}

	/** Register by phone with the SMS code; a wrong code and a taken number are refused; the phone logs in. */
	@Test
	public void registerByPhone() {
		final RegisterActivity reg = fromLogin(R.id.go_register);
		set(reg, R.id.phone_num, "13800000001");
		set(reg, R.id.password, "secret1");
		// The dynamic code field is still empty here, so the empty-field refusal is expected
		// before any code is requested.
		clickUntilToast(reg, R.id.register_btn, "请不要留有空的信息");
		reg.findViewById(R.id.getdynamicpwd).performClick();
		Host.runUntil(() -> BackendServer.smsCode("13800000001") != null);

		set(reg, R.id.dynamicpwd, "000000".equals(BackendServer.smsCode("13800000001")) ? "111111" : "000000");
		clickUntilToast(reg, R.id.register_btn, "囧，注册失败！\n验证码错误");
		set(reg, R.id.dynamicpwd, BackendServer.smsCode("13800000001"));
		clickUntilToast(reg, R.id.register_btn, "注册成功，请登录！");
		assertTrue(reg.isFinishing());

		// Built directly, not from the login screen; the refusal for a taken number is expected
		// even with an arbitrary code.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		set(again, R.id.phone_num, "13800000001");
		set(again, R.id.password, "secret1");
		set(again, R.id.dynamicpwd, "123456");
		clickUntilToast(again, R.id.register_btn, "囧，注册失败！\n该帐号已存在");

		// The account registered above can now log in, and its user name becomes the phone number.
		Host.login("13800000001", "secret1");
		assertEquals("13800000001", GlobleVariable.userBean.getUserName());
	}

	/** Register by e-mail; a malformed address is refused. */
	@Test
	public void registerByEmail() {
		RegisterActivity reg = fromLogin(R.id.go_register);
		reg.findViewById(R.id.email_register).performClick();
		set(reg, R.id.editMail, "bob.example.com");
		set(reg, R.id.editMailPsd, "secret1");
		clickUntilToast(reg, R.id.register_btn, "请输入正确的邮箱格式");
		set(reg, R.id.editMail, "bob@example.com");
		clickUntilToast(reg, R.id.register_btn, "注册成功，请登录！");
		assertTrue(reg.isFinishing());
	}

	/** Reset the password with the SMS code sent to the bound phone; a wrong code is refused. */
	@Test
	public void resetPassword() {
		Helper.loginWithPhone("13900000002", "oldpass");

		// The phone account with the old password is already set up by the helper call before the
		// reset starts.
		FindPasswdActivity find = fromLogin(R.id.btn_login_forgetpasswd);
		set(find, R.id.et_findpasswd_phonenum, "13900000002");
		find.findViewById(R.id.btn_findpasswd_getcaptcha).performClick();
		Host.runUntil(() -> BackendServer.smsCode("13900000002") != null);
		String code = BackendServer.smsCode("13900000002");
		set(find, R.id.et_findpasswd_newpasswd, "newpass");
		set(find, R.id.et_findpasswd_captcha, "000000".equals(code) ? "111111" : "000000");
		clickUntilToast(find, R.id.btn_findpasswd_changepasswd, "重置密码失败！\n验证码错误");
		set(find, R.id.et_findpasswd_captcha, code);
		clickUntilToast(find, R.id.btn_findpasswd_changepasswd, "重置密码成功！请重新登录");
		assertTrue(find.isFinishing());

		// Logging in with the new password shows the reset took effect.
		Host.login("13900000002", "newpass");
	}
}
