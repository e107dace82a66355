/*
 * Tests the main screen's right-hand menu, logged out and logged in. Screens come from
 * Helper.rightMenu, and started clicks a view and returns the next recorded activity start.
 * newProcess clears the GlobleVariable statics but keeps shared preferences, so the next rightMenu
 * behaves like a fresh launch. The login test registers a user, logs in from the menu and checks
 * that the daily points toast appears once. It then checks that a restored login gives no second
 * award, and that moving lastlogin back a day earns the points again.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.MyAttentionActivity;
import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.activity.WalletActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class RightMenuTest {
	private static Intent started(SlidingActivity a, View v) {
		v.performClick();
		// Returns null if the click started nothing; callers dereference it, so a missing start
		// surfaces as a NullPointerException.
		return shadowOf(a).getNextStartedActivity();
	}

	/** What a new process starts with: nothing in memory, the saved preferences kept. */
	private static void newProcess() {
		GlobleVariable.isLogined = false;
		GlobleVariable.isUserInfoBack = false;
		GlobleVariable.userBean = null;
		GlobleVariable.userInfo = null;
	}

	/** The right menu logged out: no balances, the avatar and the gated grid entries lead to the login. */
	@Test
	public void loggedOutMenu() {
		newProcess();
		SlidingActivity main = Helper.rightMenu().get();
		assertEquals("未登入", Helper.text(main, R.id.user_name));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_rightfrg_scoreandcoin).getVisibility());
		// Logged out, the avatar leads to login and carries LoginActivity itself in the where
		// extra.
		assertEquals(LoginActivity.class, started(main, main.findViewById(R.id.user_photo)).getSerializableExtra("where"));

		GridView grid = (GridView) main.findViewById(R.id.fast_tool);
		// Of the six entries, positions 0 and 5 start login with their target class in where,
		// while position 2 opens the ranking directly.
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(MyAttentionActivity.class, shadowOf(main).getNextStartedActivity().getSerializableExtra("where"));
		grid.performItemClick(null, 5, 0);
		assertEquals(VipActivity.class, shadowOf(main).getNextStartedActivity().getSerializableExtra("where"));
		grid.performItemClick(null, 2, 0);
		assertEquals(RankingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(SetActivity.class.getName(), started(main, main.findViewById(R.id.ll_frgright_setting)).getComponent().getClassName());
	}

	/** Log in from the menu, earn the day's first-login points once, and stay logged in at the next launch. */
	@Test
	public void loginEarnsDailyPointsOnceAndIsRestoredAtNextLaunch() {
		Host.Reply reg = new Host.Reply();
		// The user is registered through the request factory, so only the login itself goes
		// through the UI.
		HttpRequestFactory.getInstance().getUserreg(reg, "cat@example.com", "", "secret1", 6, "2", "cat", "女", null);
		reg.await();
		ActivityController<SlidingActivity> main = Helper.rightMenu();
		final LoginActivity login = Host.open(started(main.get(), main.get().findViewById(R.id.user_name)));
		// The main screen is paused while login is in front; resuming it afterwards is what the
		// score poll below waits on.
		main.pause();
		((EditText) login.findViewById(R.id.username)).setText("cat@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		Host.runUntil(() -> login.isFinishing());

		// Clearing toasts first means the count after resume covers only the daily-points toast,
		// expected exactly once.
		ShadowToast.reset();
		main.resume();
		final SlidingActivity a = main.get();
		Host.runUntil(() -> "20".equals(Helper.text(a, R.id.tv_right_score)));
		assertEquals("每日首次登录获得20积分", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("cat", Helper.text(a, R.id.user_name));
		assertEquals("0", Helper.text(a, R.id.tv_right_goldcoin));
		assertEquals(WalletActivity.class.getName(), started(a, a.findViewById(R.id.rl_rightfrg_scoreandcoin)).getComponent().getClassName());

		// the next launch: a new process restores the saved login; today's points are not given again
		newProcess();
		ShadowToast.reset();
		// Only memory was cleared, so the saved login restores the user at a score of 20, with no
		// toast because today's points were already given.
		final SlidingActivity next = Helper.rightMenu().get();
		assertTrue(GlobleVariable.isLogined);
		Host.runUntil(() -> "20".equals(Helper.text(next, R.id.tv_right_score)));
		assertEquals("cat", Helper.text(next, R.id.user_name));
		assertEquals(0, ShadowToast.shownToastCount());

		// a launch on the next day gives the day's points once
		RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit()
				.putString("lastlogin", "" + (System.currentTimeMillis() - 86400000L)).commit();
		// lastlogin was moved back 86400000 ms, one day, so this launch counts as a new day and
		// adds 20 more points, from 20 to 40.
		newProcess();
		final SlidingActivity day2 = Helper.rightMenu().get();
		Host.runUntil(() -> ShadowToast.shownToastCount() > 0 && "40".equals(Helper.text(day2, R.id.tv_right_score)));
		Host.Reply asset = new Host.Reply();
		HttpRequestFactory.getInstance().getUserassetRequest(asset, 1);
		// The server's asset record must also show 40, not just the screen.
		assertTrue(asset.await().contains("\"points\":40,"));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
