/*
 * Exercises the app's data rules under Robolectric: the city index Application builds, the
 * notification icon chosen from a climate text, saved cities written through the user-city content
 * provider and read by UserCityDBManger, WeatherManager's split of current weather from forecast,
 * objects kept in shared preferences, day boundaries and daily point caps, form checks, and JSON
 * replies and request callbacks from HttpRequestFactory. Most tests call app singletons or the
 * Application instance directly and assert on what they return. Network calls hand a Host.Reply as
 * the callback, and the test calls await on it before reading its body, tag or failure.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.manager.WeatherManager;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.model.LeftCity;
import com.lanrolix.slidingmenu.model.QQCResponseCommentModle;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserSavaBean;
import com.lanrolix.slidingmenu.model.WeatherInfoMainModel;
import com.lanrolix.slidingmenu.model.WeatherinfoModel;
import com.lanrolix.slidingmenu.util.AddPointsUtil;
import com.lanrolix.slidingmenu.util.JsonUtil;
import com.lanrolix.slidingmenu.util.ProfileUtil;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;

/** The rules the weather, city and settings jobs rest on. */
@RunWith(AppTestRunner.class)
public class RulesTest {
	/** Application groups city.db's cities by initial; each section's index is the count of cities before it. */
	@Test
	public void cityIndexGroupsCitiesByInitial() {
		final Application app = (Application) RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous listener set a flag that the lambda below can
		// read, because locals captured by both must be effectively final.
		final boolean[] done = new boolean[1];
		Application.mListeners.add(new Application.EventHandler() {
			public void onCityComplite() {
				done[0] = true;
			}

			public void onNetChange() {
			}
		});
		// The second condition covers a city list that was already complete before the listener
		// was added, when onCityComplite would not fire again here.
		Host.runUntil(() -> done[0] || app.isCityListComplite() && !app.getPositions().isEmpty());
		List<String> sections = app.getSections();
		// Only the first three sections are pinned; the loop below checks every section.
		assertEquals(Arrays.asList("A", "B", "C"), sections.subList(0, 3));
		// Running total of cities in earlier sections. For example, if A held 3 cities and B held
		// 5, B's position would be 3 and C's 8.
		int position = 0;
		for (int i = 0; i < sections.size(); i++) {
			// getPositions and getIndexer must both give each section's start as that running
			// total.
			assertEquals(position, app.getPositions().get(i).intValue());
			assertEquals(position, app.getIndexer().get(sections.get(i)).intValue());
			// Every city grouped under a section must have that section as its initial.
			for (City city : app.getMap().get(sections.get(i))) {
				assertEquals(sections.get(i), city.getFirstPY());
			}
			position += app.getMap().get(sections.get(i)).size();
		}
		// After the last section the running total is the whole city count, 197.
		assertEquals(197, position);
	}

	/** The notification's icon: the part before "转", and of it the part after "到"; unknown or empty is sunny. */
	@Test
	public void widgetIconReadsTheClimate() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		// The text before 转 is 小雨到中雨, and the part of that after 到 is 中雨, which selects db_rain4.
		assertEquals(R.drawable.db_rain4, app.getWidgetWeatherIcon("小雨到中雨转阴"));
		// The text before 转 is 多云, which selects the cloudy icon; the 晴 after 转 is ignored.
		assertEquals(R.drawable.db_cloudy, app.getWidgetWeatherIcon("多云转晴"));
		assertEquals(R.drawable.nb_thuner_shower, app.getWidgetWeatherIcon("雷阵雨"));
		// A climate with no icon of its own, an empty string and null all fall back to sunny.
		assertEquals(R.drawable.db_sunny, app.getWidgetWeatherIcon("浮尘"));
		assertEquals(R.drawable.db_sunny, app.getWidgetWeatherIcon(""));
		assertEquals(R.drawable.db_sunny, app.getWidgetWeatherIcon(null));
	}

	/** Saved cities: the located city ("0") sorts first, a city is saved once, a located duplicate moves first. */
	@Test
	public void savedCitiesKeepTheLocatedCityFirstAndNoDuplicates() {
		// Marks 上海 as the located city, so a later save of 上海 moves it first even when its order
		// is "1".
		GlobleVariable.locationCity = "上海";
		save("广州", "101280101", "1");
		save("上海", "101020100", "0");
		// The second 广州 insert adds no row, so the count stays at 2.
		save("广州", "101280101", "1");
		List<LeftCity> cities = UserCityDBManger.getInstance().queryAllUserCity();
		assertEquals(2, cities.size());
		assertEquals("上海", cities.get(0).getName());
		// A newly saved city's temperature reads 加载中 until weather for it arrives.
		assertEquals("加载中", cities.get(1).getTemperature());
		assertTrue(UserCityDBManger.getInstance().isHaveLocationCity());
		assertEquals("101280101", UserCityDBManger.getInstance().queryNumberByCity("广州"));

		// With 上海 removed, the save of 上海 below with order "1" must still come out first, because
		// it matches the located city.
		UserCityDBManger.getInstance().deleteCity("usercity", "上海");
		save("杭州", "101210101", "1");
		save("上海", "101020100", "1");
		// The repeated 上海 save adds nothing: the rows are 广州, 杭州 and one 上海.
		save("上海", "101020100", "1");
		assertEquals("上海", UserCityDBManger.getInstance().queryFistCityName());
		assertEquals(3, UserCityDBManger.getInstance().queryAllUserCity().size());
	}

	/** WeatherManager puts the current conditions aside and the forecast in date order, also from the stored copy. */
	@Test
	public void weatherManagerSplitsCurrentFromForecast() {
		// One current entry (isforcast 0) and three forecast days given out of order: 05, 04, 03.
		String reply = "{\"weatherinfo\":[{\"cityname\":\"101010100\",\"info\":["
				+ "{\"isforcast\":\"0\",\"temp\":\"7\",\"date\":\"20240103\"},"
				+ "{\"isforcast\":\"1\",\"date\":\"20240105\"},{\"isforcast\":\"1\",\"date\":\"20240104\"},"
				+ "{\"isforcast\":\"1\",\"date\":\"20240103\"}]}]}";
		Context app = RuntimeEnvironment.getApplication();
		// The model is stored under preference file weatherobj, keyed by the city number, which is
		// where getWeatherInfoMainModel reads it from.
		SharePreferenceUtil.saveObjectToShare(app, "weatherobj", "101010100", JsonUtil.jsonToBean(reply, WeatherInfoMainModel.class));
		GlobleVariable.showCityNumber = "101010100";
		WeatherInfoMainModel model = WeatherManager.getInstance().getWeatherInfoMainModel(101010100);
		List<WeatherinfoModel> days = model.getWeatherinfo().get(0).getInfo();
		// The isforcast 0 entry is taken out of the list, leaving the three forecast days sorted
		// 03, 04, 05.
		assertEquals(3, days.size());
		assertEquals("20240103", days.get(0).getDate());
		assertEquals("20240105", days.get(2).getDate());
		// The removed current entry is kept apart and returned by getCurModel, so its temp of 7
		// survives.
		assertEquals("7", WeatherManager.getInstance().getCurModel().getTemp());
	}

	/** Objects kept in the preferences come back; null, missing or unreadable ones come back as null. */
	@Test
	public void storedObjectsComeBack() {
		Context app = RuntimeEnvironment.getApplication();
		// A successful save returns true.
		assertTrue(SharePreferenceUtil.saveObjectToShare(app, "app_info", "userobj", new UserSavaBean("a@b.cn", "", "t1")));
		assertEquals("t1", SharePreferenceUtil.<UserSavaBean>getObjectFromShare(app, "app_info", "userobj").getUsertoken());
		// Saving null clears the key, so the read below gives null rather than the earlier bean.
		SharePreferenceUtil.saveObjectToShare(app, "app_info", "userobj", null);
		assertNull(SharePreferenceUtil.getObjectFromShare(app, "app_info", "userobj"));
		// A key that was never written reads as null.
		assertNull(SharePreferenceUtil.getObjectFromShare(app, "app_info", "userinfoobj"));
		// A stored string that cannot be read back as an object must also give null instead of
		// throwing.
		app.getSharedPreferences("app_info", 0).edit().putString("userinfoobj", "bm90IGFuIG9iamVjdA==").commit();
		assertNull(SharePreferenceUtil.getObjectFromShare(app, "app_info", "userinfoobj"));
	}

	/** Days split at local midnight (Asia/Shanghai), not at UTC midnight. */
	@Test
	public void sameDaySplitsAtLocalMidnight() {
		// Calendar.getInstance uses the default time zone, so the midnights below are local ones.
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 5, 0, 0, 1);
		long justAfter = c.getTimeInMillis();
		// 00:00:01 against two seconds earlier, 23:59:59 on 4 March, is a different day.
		assertFalse(AddPointsUtil.isSameDayOfMillis(justAfter, justAfter - 2000));
		// Adding 86,398,000 ms reaches 23:59:59 on the same day.
		assertTrue(AddPointsUtil.isSameDayOfMillis(justAfter, justAfter + 86398000L));
		// Adding a full 86,400,000 ms reaches 00:00:01 on 6 March.
		assertFalse(AddPointsUtil.isSameDayOfMillis(justAfter, justAfter + 86400000L));
		c.set(2024, Calendar.MARCH, 5, 7, 59, 0);
		// 07:59 to 08:01 in Asia/Shanghai (UTC+8) is 23:59 to 00:01 in UTC. A split at UTC
		// midnight would call these two days, but they share a local day.
		assertTrue(AddPointsUtil.isSameDayOfMillis(c.getTimeInMillis(), c.getTimeInMillis() + 2 * 60000));
	}

	/** The daily caps of comment and praise points start again on the first start of a new day, not before. */
	@Test
	public void dailyCapsResetOnANewDay() {
		Context app = RuntimeEnvironment.getApplication();
		// ProfileVo is an inner class, so an outer ProfileUtil instance is needed to create one.
		ProfileUtil profile = new ProfileUtil();
		// Comments are saved at 10 of 10 and praise at 4 of 10, where the first argument is the
		// count used so far and the second is the cap.
		ProfileUtil.saveCommentProfile(app, profile.new ProfileVo(10, 10));
		ProfileUtil.saveAppraiseProfile(app, profile.new ProfileVo(4, 10));
		long now = System.currentTimeMillis();
		// A last login one second ago counts as the same day, so creating IndexActivity must leave
		// both counts untouched.
		app.getSharedPreferences("app_info", 0).edit().putString("lastlogin", String.valueOf(now - 1000)).commit();
		Activity index = Robolectric.buildActivity(IndexActivity.class).create().get();
		assertEquals(10, profile.getCommentProfile(app).getNum());
		assertEquals(4, profile.getAppraiseProfile(index).getNum());

		// A last login a full day back is a new day: the next IndexActivity resets both counts to
		// 0 but keeps the caps.
		app.getSharedPreferences("app_info", 0).edit().putString("lastlogin", String.valueOf(now - 86400000L)).commit();
		index = Robolectric.buildActivity(IndexActivity.class).create().get();
		assertEquals(0, profile.getCommentProfile(app).getNum());
		assertEquals(0, profile.getAppraiseProfile(index).getNum());
		assertEquals(10, profile.getCommentProfile(app).getMaxNum());
	}

	/** Phone numbers, e-mail addresses and empty fields as the forms check them. */
	@Test
	public void phoneEmailAndInputChecks() {
		// An 11-digit number starting with 13 passes; a 12 prefix, a 10-digit number and null all
		// fail.
		assertTrue(Utils.checkPhone("13812345678"));
		assertFalse(Utils.checkPhone("12812345678"));
		assertFalse(Utils.checkPhone("1381234567"));
		assertFalse(Utils.checkPhone(null));
		assertTrue(Utils.checkEmail("li.lei@mail.example.cn"));
		assertFalse(Utils.checkEmail("li.lei@"));
		// A space in the local part is rejected, as is a missing domain on the line above.
		assertFalse(Utils.checkEmail("li lei@mail.cn"));
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		// An empty field fails checkInput; any text, even one character, passes.
		assertFalse(Utils.checkInput(field));
		field.setText("8");
		assertTrue(Utils.checkInput(field));
	}

	/** JsonUtil reads the backend's replies as the screens do. */
	@Test
	public void jsonUtilReadsReplies() {
		Host.Reply weather = new Host.Reply();
		HttpRequestFactory.getInstance().getWeather(weather, 101010100);
		// await returns the reply body, which must be JSON for the weather call.
		assertTrue(JsonUtil.isJson(weather.await()));
		WeatherInfoMainModel model = JsonUtil.jsonToBean(weather.body, WeatherInfoMainModel.class);
		assertEquals("101010100", model.getWeatherinfo().get(0).getCityCode());
		// The weather reply carries seven entries in its info list.
		assertEquals(7, model.getWeatherinfo().get(0).getInfo().size());

		Host.Reply comments = new Host.Reply();
		HttpRequestFactory.getInstance().requestCommentList(comments, "7", "501", 5, 1, false, false, 2);
		QQCResponseCommentModle page = JsonUtil.jsonToBean(comments.await(), QQCResponseCommentModle.class);
		assertEquals("0000", page.getResultcode());
		// Resultcode 0000 with a total of 0 is the empty comment page these arguments ask for.
		assertEquals(0, page.getTotalcount());
		assertFalse(JsonUtil.isJson("not found"));
		// A bare JSON string literal does not count as JSON for isJson, and neither does null.
		assertFalse(JsonUtil.isJson("\"0000\""));
		assertFalse(JsonUtil.isJson(null));
	}

	/** A request hands its tag back; an HTTP error status and an unreadable file reach TaskFaild. */
	@Test
	public void requestTagsAndFailures() {
		Host.Reply weather = new Host.Reply();
		HttpRequestFactory.getInstance().getWeather(weather, 101020100);
		weather.await();
		// getWeather reports under its fixed tag GET_WEATHER_INFO, while getColumnres hands back
		// the tag its caller passed, 112.
		assertEquals(GlobleConstant.GET_WEATHER_INFO, weather.tag);
		Host.Reply column = new Host.Reply();
		HttpRequestFactory.getInstance().getColumnres(column, "atq_index_lb", null, 112);
		column.await();
		assertEquals(112, column.tag);

		Host.Reply bad = new Host.Reply();
		// A condition list holding null gets an HTTP 400 reply, which reaches the failure path
		// with the text "failed: HTTP 400" and leaves no body.
		HttpRequestFactory.getInstance().getQueryobject(bad, "4", null, null, true,
				Arrays.asList((QueryObject) null), false, null, false, 0, 8);
		assertNull(bad.await());
		assertEquals("failed: HTTP 400", bad.failure);
		Host.Reply upload = new Host.Reply();
		HttpRequestFactory.getInstance().uploadFile(upload, "/no/such/photo.jpg");
		assertNull(upload.await());
		// A path with no file behind it fails before any reply, and the failure text carries the
		// exception name.
		assertTrue(upload.failure.startsWith("failed: java.io.FileNotFoundException"));
	}

	/**
	 * Inserts through the user-city content provider, as the app's own screens do. The keys
	 * cityname, citynamber and citorder are spelled the way the provider reads them, and order "0"
	 * marks the located city.
	 */
	private static void save(String name, String number, String order) {
		ContentValues values = new ContentValues();
		values.put("cityname", name);
		values.put("citynamber", number);
		values.put("citorder", order);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.lanrolix.usercityprovider/insert_user_city"), values);
	}
}
