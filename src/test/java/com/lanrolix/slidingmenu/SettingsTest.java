/*
 * Drives SetActivity under Robolectric and checks that each setting both acts and is kept: after a
 * change, a fresh SetActivity opened by open() must show the new value. The tests click views,
 * pick items from the latest popup window and idle the main looper, so posted work has run before
 * they assert. Interval changes reach AutoUpdateWeatherServices through its binder, and the tests
 * read the private autoUpdateTime field by reflection to see the schedule it took. withText finds
 * a popup button by its label, and back and backKey leave a page either through the title-bar
 * button or through the BACK key.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.services.AutoUpdateWeatherServices;
import com.lanrolix.slidingmenu.services.IAutoUpdateWeatherStataChanged;

@RunWith(AppTestRunner.class)
public class SettingsTest {
	/** The auto-update interval picked reschedules the running service; "off" stops it. */
	@Test
	public void autoUpdateIntervalReschedulesTheService() throws Exception {
		Application app = (Application) RuntimeEnvironment.getApplication();
		// The service is built by hand and its binder registered with the shadow application, so
		// that SetActivity's bindService receives this very instance.
		AutoUpdateWeatherServices service = Robolectric.buildService(AutoUpdateWeatherServices.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, AutoUpdateWeatherServices.class), service.onBind(null));
		SetActivity set = open();
		TextView label = (TextView) set.findViewById(R.id.tv_set_autoupdateweather);
		// The label starts at the hourly default, 每小时（推荐）.
		assertEquals("每小时（推荐）", label.getText().toString());

		pickInterval(set, 2);
		assertEquals("两小时", label.getText().toString());
		Field interval = AutoUpdateWeatherServices.class.getDeclaredField("autoUpdateTime");
		interval.setAccessible(true);
		// Option 2 (两小时) must set the service to two hours, 7,200,000 ms.
		assertEquals(2 * 60 * 60 * 1000L, interval.getLong(service));

		// Drains earlier stop records, so that the next getNextStoppedService reflects only the
		// "off" pick below.
		while (shadowOf(app).getNextStoppedService() != null) {
			// stopped before
		}
		// Option 5 (不自动更新, "off") must stop the service rather than reschedule it.
		pickInterval(set, 5);
		assertEquals("不自动更新", label.getText().toString());
		assertEquals(AutoUpdateWeatherServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// A fresh screen still shows "off", so the choice was kept.
		assertEquals("不自动更新", ((TextView) open().findViewById(R.id.tv_set_autoupdateweather)).getText().toString());
	}

	/** Once stopped ("off") and started again, the service answers the next interval change itself. */
	@Test
	public void restartedServiceTakesTheNextInterval() throws Exception {
		ServiceController<AutoUpdateWeatherServices> first = Robolectric.buildService(AutoUpdateWeatherServices.class).create();
		first.get().onBind(null);
		// The first service is bound and then destroyed, as it is after "off".
		first.destroy();
		AutoUpdateWeatherServices second = Robolectric.buildService(AutoUpdateWeatherServices.class).create().get();
		// The stored interval is in minutes: 480 minutes gives 8 × 60 × 60 × 1000 = 28,800,000 ms.
		RuntimeEnvironment.getApplication().getSharedPreferences("app_info", 0).edit().putInt("autoupdateweather", 480).commit();
		((IAutoUpdateWeatherStataChanged) second.onBind(null)).AutoUpdateWeatherChanged();
		Field interval = AutoUpdateWeatherServices.class.getDeclaredField("autoUpdateTime");
		interval.setAccessible(true);
		assertEquals(8 * 60 * 60 * 1000L, interval.getLong(second));
		// Stops the second service so its schedule does not outlive the test.
		second.onDestroy();
	}

	/** Unticking the notification box removes the weather notification, ticking it brings it back. */
	@Test
	public void notificationBoxHidesAndShowsTheNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The weather notification must already be posted before the settings screen opens.
		assertNotNull(shadowOf(nm).getNotification(1111));
		CheckBox box = (CheckBox) open().findViewById(R.id.ck_set_notificationbar);
		assertTrue(box.isChecked());
		box.performClick();
		// Idling lets the work posted by the click run before the notification is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(1111));
		// A newly opened screen shows the box unticked, so the choice was saved.
		assertFalse(((CheckBox) open().findViewById(R.id.ck_set_notificationbar)).isChecked());
		// Clicks the box on the first screen again; ticking it brings the notification back.
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(nm).getNotification(1111));
	}

	/** The push box is kept: the next visit shows it as left. */
	@Test
	public void pushBoxIsKept() {
		CheckBox push = (CheckBox) open().findViewById(R.id.ck_set_messagepush);
		assertTrue(push.isChecked());
		push.performClick();
		// The push choice is read back on a new screen, not on the one that was clicked.
		assertFalse(((CheckBox) open().findViewById(R.id.ck_set_messagepush)).isChecked());
	}

	/** Clearing the cache, once confirmed, empties the app's download folder and drops the saved weather. */
	@Test
	public void clearCacheEmptiesTheDownloadFolder() throws Exception {
		File download = new File(GlobleConstant.SDCARD, "video.mp4");
		download.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(download);
		// 1536 bytes is 1536 / 1024 = 1.50 KB, the size the screen must show.
		out.write(new byte[1536]);
		out.close();
		RuntimeEnvironment.getApplication().getSharedPreferences("weatherobj", 0).edit().putString("weather_obj", "saved").commit();
		// The preference file sits in shared_prefs next to the files directory, and clearing the
		// cache must delete it.
		File weather = new File(RuntimeEnvironment.getApplication().getFilesDir().getParent(), "shared_prefs/weatherobj.xml");
		assertTrue(weather.exists());
		SetActivity set = open();
		final TextView size = (TextView) set.findViewById(R.id.tv_set_cachesize);
		// The cache size is filled in later, so the test waits for text before reading it.
		Host.runUntil(() -> size.getText().length() > 0);
		assertEquals("1.50KB", size.getText().toString());

		set.findViewById(R.id.rl_set_cleancache).performClick();
		View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The confirm button (确认) in the popup is found by its label.
		withText(dialog, "确认").performClick();
		// Waits until the clearing is done and the size reads 0B.
		Host.runUntil(() -> "0B".equals(size.getText().toString()));
		assertEquals("缓存删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(download.exists());
		assertFalse(weather.exists());
	}

	/** Binding Weibo and QQ follows the authorisation; a second tap unbinds. */
	@Test
	public void bindingWeiboAndQq() {
		SetActivity set = open();
		// Opens the share-binding page; the idle lets its setup run.
		set.findViewById(R.id.rl_set_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.ck_setshare_bindweibo, R.id.ck_setshare_bindqq }) {
			CheckBox box = (CheckBox) set.findViewById(id);
			assertEquals("绑定", box.getText().toString());
			box.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// After authorising, each box's label turns to 取消绑定 (unbind).
			assertEquals("取消绑定", ((CheckBox) set.findViewById(id)).getText().toString());
		}
		// Leaves the page and comes back, to show that both bindings were kept.
		set.findViewById(R.id.showLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		set.findViewById(R.id.rl_set_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox weibo = (CheckBox) set.findViewById(R.id.ck_setshare_bindweibo);
		assertTrue(weibo.isChecked());
		weibo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("绑定", ((CheckBox) set.findViewById(R.id.ck_setshare_bindweibo)).getText().toString());
		// Unbinding Weibo must leave the QQ binding as it was.
		assertTrue(((CheckBox) set.findViewById(R.id.ck_setshare_bindqq)).isChecked());
	}

	/** About shows the version, the introduction and the disclaimer, takes feedback and shares the app. */
	@Test
	public void aboutPages() {
		final SetActivity set = open();
		set.findViewById(R.id.rl_set_about).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The version text must end with " 1.0".
		assertTrue(((TextView) set.findViewById(R.id.tv_setabout_version)).getText().toString().endsWith(" 1.0"));

		set.findViewById(R.id.rl_setabout_introduce).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView intro = (ListView) set.findViewById(R.id.lv_setintroduce);
		// The introduction list is filled later, so the test waits for its single item.
		Host.runUntil(() -> intro.getAdapter().getCount() == 1);
		assertEquals("功能介绍", ((TextView) intro.getAdapter().getView(0, null, intro)
				.findViewById(R.id.tv_setintroduceitem_title)).getText().toString());
		// BACK returns from the introduction to the About page.
		backKey(set);

		set.findViewById(R.id.rl_setabout_declare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView declare = (ListView) set.findViewById(R.id.lv_setdeclare_content);
		Host.runUntil(() -> declare.getAdapter().getCount() == 1);
		assertTrue(((TextView) declare.getAdapter().getView(0, null, declare)
				.findViewById(R.id.tv_setdeclare_content)).getText().toString().startsWith("本应用提供的天气信息仅供参考"));
		back(set);

		set.findViewById(R.id.rl_setabout_feedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		set.findViewById(R.id.showRight).performClick();
		// Sending empty feedback only shows 请输入建议内容！ (please enter a suggestion).
		assertEquals("请输入建议内容！", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_setfeedback_content)).setText("希望增加空气质量");
		set.findViewById(R.id.showRight).performClick();
		// leaving before the reply arrives: the reply finds the page gone
		back(set);
		// Lets two seconds of wall-clock time pass so the first reply lands on the closed page;
		// the test must carry on without a crash.
		final long replied = System.currentTimeMillis() + 2000;
		Host.runUntil(() -> System.currentTimeMillis() > replied);
		set.findViewById(R.id.rl_setabout_feedback).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) set.findViewById(R.id.et_setfeedback_content)).setText("希望增加空气质量");
		set.findViewById(R.id.showRight).performClick();
		// After a successful send the screen goes back to About, where the share-app row exists
		// again.
		Host.runUntil(() -> set.findViewById(R.id.rl_setabout_shareapp) != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("意见反馈成功！"));

		set.findViewById(R.id.rl_setabout_shareapp).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The first BACK only closes the share dialog, and the second one finishes the activity.
		backKey(set);
		assertFalse(set.isFinishing());
		backKey(set);
		assertTrue(set.isFinishing());
	}

	/**
	 * setup takes the activity through create, start and resume; the idle then runs anything those
	 * steps posted.
	 */
	private static SetActivity open() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return set;
	}

	private static void pickInterval(SetActivity set, int option) {
		set.findViewById(R.id.rl_set_weatherautoupdate).performClick();
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_inpopupwindown);
		// Clicks the item at that position in the popup's list, the same way a tap would.
		shadowOf(options).performItemClick(option);
	}

	private static void back(SetActivity set) {
		// Leaves the current page through the title bar's left button.
		set.findViewById(R.id.showLeft).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void backKey(SetActivity set) {
		// Only the key-down event is sent, and the idle runs whatever it posts.
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth-first, returns the first TextView whose whole text equals the given text, and
	 * returns null when there is none.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
