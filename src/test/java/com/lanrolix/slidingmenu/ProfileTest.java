/*
 * Exercises the personal data screen for a logged-in user. It covers uploading an avatar through
 * an album-then-crop result chain, editing the nickname and sex, binding a phone with an SMS code,
 * changing the password and logging out. Each test logs in through Host and opens the screen with
 * profile(), which waits for the user info to load. The sub-pages are then driven with click, set
 * and clickUntilToast. What the server kept is checked by calling profile() again, since a fresh
 * screen fetches the user info anew; the phone test reads its SMS code from the in-process
 * BackendServer.
 */
package com.lanrolix.slidingmenu;

import static com.lanrolix.slidingmenu.Helper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;

@RunWith(AppTestRunner.class)
public class ProfileTest {
	/** My profile as the logged-in right menu's avatar opens it, once its user info has come back. */
	private static PersonalDataActivity profile() {
		final PersonalDataActivity p = Host.open(new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class));
		Host.runUntil(() -> {
			try {
				// Until loading finishes, getUserInfo may throw a NullPointerException; that
				// counts as not ready yet rather than a failure.
				return p.getUserInfo() != null;
			} catch (NullPointerException notYet) {
				return false;
			}
		});
		return p;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after each click runs whatever the click posted, so the next lookup sees the page
		// it opened.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickUntilToast(Activity a, int id, final String toast) {
		// Resetting first stops an identical toast left over from an earlier step from ending the
		// wait at once.
		ShadowToast.reset();
		click(a, id);
		Host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The avatar is picked from the album, cropped, uploaded and then served back under /fd/. */
	@Test
	public void avatarFromAlbum() {
		// External storage is reported as mounted before the avatar is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.login("ivy@example.com", "secret1");
		PersonalDataActivity p = profile();
		click(p, R.id.iv_personaldatamain_usrhead);
		ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The album pick is answered with a media URI; the screen must then start a chooser whose
		// wrapped intent has the crop action.
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP",
				((Intent) crop.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// A solid-colour 150 by 150 bitmap is returned as the crop result's data extra.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload is asynchronous, so the poll waits until the stored logo URL ends in .jpg.
		Host.runUntil(() -> UserInfo.getInstance().getUserlogo() != null && UserInfo.getInstance().getUserlogo().endsWith(".jpg"));
		String url = UserInfo.getInstance().getUserlogo();
		assertTrue(url, url.startsWith("http://203.0.113.10:8083/fd/"));

		// A freshly opened screen refetches the user info, so a matching URL shows the server kept
		// it.
		assertEquals(url, profile().getUserInfo().getUserlogo());
	}

	/** Change the nickname (too long is refused) and the sex; the server keeps both. */
	@Test
	public void nicknameAndSex() {
		Host.login("jon@example.com", "secret1");
		PersonalDataActivity p = profile();
		click(p, R.id.rl_personaldata_usrname);
		set(p, R.id.et_personalchangeusername_newname, "一二三四五六七八九十一二三");
		// Thirteen characters must be refused with the too-long toast.
		clickUntilToast(p, R.id.btn_personalchangeusername_change, "昵称长度太长！\n请删减后重试");
		set(p, R.id.et_personalchangeusername_newname, "小乔");
		click(p, R.id.btn_personalchangeusername_change);
		final PersonalDataActivity a = p;
		// Until the edit page closes, the name view may be absent, and the null check keeps the
		// poll from throwing.
		Host.runUntil(() -> a.findViewById(R.id.tv_personaldata_usrname) != null && "小乔".equals(text(a, R.id.tv_personaldata_usrname)));

		click(p, R.id.rl_personaldata_sex);
		clickUntilToast(p, R.id.rl_personalchangesex_girl, "性别修改成功");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("女", text(p, R.id.tv_personaldata_sex));

		// A new screen fetches the user info again, so these checks read what the server stored.
		p = profile();
		assertEquals("小乔", p.getUserInfo().getUsername());
		assertEquals("女", p.getUserInfo().getSex());
	}

	/** Bind a phone with its SMS code (a wrong code is refused), change the password, log in with both, log out. */
	@Test
	public void bindPhoneChangePasswordAndLogOut() {
		Host.login("kim@example.com", "secret1");
		PersonalDataActivity p = profile();
		click(p, R.id.rl_personaldata_safe);
		assertEquals("kim@example.com", text(p, R.id.tv_personaldatasafe_loginname));
		assertEquals("未绑定", text(p, R.id.tv_personaldatasafe_isbindphone));

		click(p, R.id.rl_personaldatasafe_bindphone);
		set(p, R.id.et_personaldatabingphone_phonenum, "13400000007");
		click(p, R.id.btn_personaldatabingphone_getcaptcha);
		// The code is read from the in-process backend once the request has reached it.
		Host.runUntil(() -> BackendServer.smsCode("13400000007") != null);
		String code = BackendServer.smsCode("13400000007");
		set(p, R.id.et_personaldatabingphone_captcha, "000000".equals(code) ? "111111" : "000000");
		// The wrong code is 111111 only when the real one is 000000, so it always differs from the
		// real code and must be refused.
		clickUntilToast(p, R.id.btn_personaldatabingphone_bindphone, "囧，绑定失败！\n验证码错误");
		set(p, R.id.et_personaldatabingphone_captcha, code);
		clickUntilToast(p, R.id.btn_personaldatabingphone_bindphone, "恭喜，绑定成功！");

		shadowOf(Looper.getMainLooper()).idle();
		click(p, R.id.rl_personaldatasafe_changepasswd);
		set(p, R.id.et_personaldatachangepasswd_newpasswd, "newpass1");
		set(p, R.id.et_personaldatachangepasswd_repeatpasswd, "newpass2");
		// A repeat that differs from the new password must be refused with this toast.
		clickUntilToast(p, R.id.btn_personaldatachangepasswd_changepasswd, "两次输入密码不一致，请检查后重试");
		set(p, R.id.et_personaldatachangepasswd_repeatpasswd, "newpass1");
		clickUntilToast(p, R.id.btn_personaldatachangepasswd_changepasswd, "恭喜，密码修改成功！");

		// Logging in with the bound phone and the new password proves both changes reached the
		// server.
		Host.login("13400000007", "newpass1");
		p = profile();
		click(p, R.id.rl_personaldata_safe);
		assertEquals("13400000007", text(p, R.id.tv_personaldatasafe_isbindphone));
		click(p, R.id.showLeft);
		// Quitting must finish the screen, clear the login flag and remove the saved user object
		// from the app_info preferences.
		click(p, R.id.btn_personaldata_quit);
		assertTrue(p.isFinishing());
		assertFalse(GlobleVariable.isLogined);
		assertNull(SharePreferenceUtil.getObjectFromShare(p, "app_info", "userobj"));
	}
}
