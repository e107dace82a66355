/*
 * Walks the city-adding flow across three activities. The index screen's started intent launches
 * the sliding main screen, whose left-menu add button starts the picker for a result with request
 * code 200. The picker is opened from that recorded intent; its lists and pinyin search are
 * checked, and tapping a hot city finishes it with RESULT_OK. The result is handed back to the
 * main screen, which is restarted so it shows the new city and its weather. Finally the list is
 * filled to seven rows through the content provider, and the add button must then refuse with a
 * toast.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SelectCtiyActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.model.LeftCity;

@RunWith(AppTestRunner.class)
public class PickCityTest {
	/** "+" in the left menu opens the picker with its hot cities; a hot city (also found by pinyin) joins the list and its weather shows; an eighth is refused. */
	@Test
	public void pickedCityJoinsTheListAndShowsItsWeather() {
		// The property is set before any activity is built, so it is already in place for every
		// screen started afterwards.
		System.setProperty("baidu.location.city", "上海");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The main screen is built from the intent the index screen started, so it gets the same
		// extras a normal launch would.
		ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class,
				Host.nextStarted(index)).setup();
		final SlidingActivity main = controller.get();
		main.findViewById(R.id.showLeft).performClick();
		main.findViewById(R.id.city_add).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(200, request.requestCode);
		// The main screen is paused and stopped while the picker is in front, and restarted once
		// the result is delivered.
		controller.pause().stop();

		SelectCtiyActivity picker = Host.open(request.intent);
		final ListView all = (ListView) picker.findViewById(R.id.citys_list);
		// The full city list loads asynchronously; 197 rows is the count expected once loading is
		// done.
		Host.runUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 197);
		GridView hot = (GridView) picker.findViewById(R.id.hot_city);
		// The grid holds one leading location cell plus eight hot cities.
		assertEquals(1 + 8, hot.getAdapter().getCount());
		assertEquals("定位", hotCity(hot, 0));
		((EditText) picker.findViewById(R.id.search_edit)).setText("guang");
		ListView found = (ListView) picker.findViewById(R.id.search_list);
		// Typing the pinyin "guang" narrows the search list to two matches.
		assertEquals(2, found.getAdapter().getCount());
		// Position 0 is the location cell, so the scan for 广州 starts at 1 and does not depend on
		// the hot cities' order.
		int guangzhou = 1;
		while (!"广州".equals(hotCity(hot, guangzhou))) {
			guangzhou++;
		}
		hot.performItemClick(null, guangzhou, 0);
		// Idling the main looper runs the work the click posted before the picker's finished state
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		// The picker's result is delivered to the main screen explicitly, because these activities
		// are not linked by a running task stack.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("广州", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		final ListView cities = (ListView) main.findViewById(R.id.city_lv);
		assertEquals(2, cities.getAdapter().getCount());
		final LeftCity added = (LeftCity) cities.getAdapter().getItem(1);
		assertEquals("广州", added.getName());
		final TextView range = (TextView) main.findViewById(R.id.temp_low_high);
		// Header and row both update asynchronously, so the poll waits until the header's range
		// equals the added row's temperature.
		Host.runUntil(() -> ((LeftCity) cities.getAdapter().getItem(1)).getTemperature()
				.equals(range.getText().toString()));

		// the list holds seven cities at most
		String[][] more = { { "北京", "101010100" }, { "杭州", "101210101" }, { "南京", "101190101" },
				{ "成都", "101270101" }, { "武汉", "101200101" } };
		// Five more inserts take the list from two cities to seven; the open list picks up the
		// provider changes after the looper idles.
		for (String[] city : more) {
			ContentValues values = new ContentValues();
			values.put("cityname", city[0]);
			values.put("citynamber", city[1]);
			values.put("citorder", "1");
			main.getContentResolver().insert(Uri.parse("content://com.lanrolix.usercityprovider/insert_user_city"), values);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, cities.getAdapter().getCount());
		// Drains every start recorded so far, so the null check after the next click sees only
		// what that click started.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what was started before
		}
		main.findViewById(R.id.city_add).performClick();
		// At seven cities the add button shows only this limit toast and starts nothing.
		assertEquals("亲，当前版本用户城市列表最多只能7个城市！\n请删除部分城市后再试！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static String hotCity(GridView hot, int position) {
		// The cell is built through the adapter, so its city name can be read without the grid
		// having laid out its children.
		return ((TextView) hot.getAdapter().getView(position, null, hot).findViewById(R.id.tv_selecthotcity_cityname)).getText().toString();
	}
}
