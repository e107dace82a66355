/*
 * Covers the login screen in two ways. A login-gated action in the message centre opens
 * LoginActivity, which must name the gated screen as its target; empty and wrong input are then
 * refused, and the right password lands on that target. The test then checks the global login
 * state, the user singleton and the stored user object. The Weibo button must log in the same way
 * and set the platform uid as the username.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.MsgCenterActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.model.UserSavaBean;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;

@RunWith(AppTestRunner.class)
public class LoginTest {
	private static void type(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	/** A login-gated action opens the login; empty and wrong input are refused; then it lands on the target. */
	@Test
	public void gatedActionLogsInAndLandsOnTarget() {
		Host.Reply reg = new Host.Reply();
		HttpRequestFactory.getInstance().getUserreg(reg, "ann@example.com", "", "secret1", 6, "2", "ann", "女", null);
		reg.await();

		// The first tab area of the message centre needs a login, so tapping it while logged out
		// starts the login screen.
		MsgCenterActivity msg = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		msg.findViewById(R.id.tab_area_1).performClick();
		Intent intent = Host.nextStarted(msg);
		// The login intent carries the screen to return to under "where".
		assertEquals(MsgCenterActivity.class, intent.getSerializableExtra("where"));
		final LoginActivity login = Host.open(intent);

		type(login, "ann@example.com", "");
		// Read straight away with no waiting: the empty password is refused before any request is
		// sent.
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "ann@example.com", "wrong12");
		// The wrong password is refused only after the server answers, so the test waits for the
		// toast.
		Host.runUntil(() -> "登录失败，请检查用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GlobleVariable.isLogined);

		type(login, "ann@example.com", "secret1");
		assertEquals(MsgCenterActivity.class.getName(), Host.nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(GlobleVariable.isLogined);
		assertEquals("ann", UserInfo.getInstance().getUsrname());
		// The logged-in user is also persisted in the "app_info" preferences under "userobj"; its
		// token must match the one in memory.
		UserSavaBean saved = (UserSavaBean) SharePreferenceUtil.getObjectFromShare(
				RuntimeEnvironment.getApplication(), "app_info", "userobj");
		assertEquals(GlobleVariable.userBean.getUsertoken(), saved.getUsertoken());
	}

	/** Weibo login through Umeng's OAuth logs in with the platform's uid. */
	@Test
	public void weiboLogin() {
		// Static login state can carry over between tests, so it is cleared before this login.
		GlobleVariable.isLogined = false;
		GlobleVariable.userBean = null;
		// Passing LoginActivity itself as "where" gives the login a target without a gated screen.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("where", LoginActivity.class)).setup().get();
		login.findViewById(R.id.btn_login_loginbyweibo).performClick();
		Host.runUntil(() -> login.isFinishing());
		assertTrue(GlobleVariable.isLogined);
		assertNotNull(GlobleVariable.userBean.getUsertoken());
		assertEquals("sina_uid", UserInfo.getInstance().getUsrname());
	}
}
