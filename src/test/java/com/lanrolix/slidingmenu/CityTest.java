/*
 * Checks the left city menu on the main screen and the city picker. The saved cities are the
 * location city plus the rows inserted through the content provider before start. The test
 * switches the weather to a tapped city, deletes every city in edit mode, and then expects the
 * picker. After the picker's choice, the resumed main screen shows that city.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SelectCtiyActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.model.City;
import com.lanrolix.slidingmenu.model.LeftCity;

@RunWith(AppTestRunner.class)
public class CityTest {
	/** The left menu lists the saved cities; a tap switches the weather, edit deletes, the last delete opens the picker, whose choice is shown. */
	@Test
	public void leftMenuSwitchesAndDeletesCities() {
		// The location city is expected first in the menu, with its location marker shown,
		// followed by the two saved cities, which gives 3 rows.
		System.setProperty("baidu.location.city", "上海");
		save("广州", "101280101");
		save("杭州", "101210101");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ActivityController<SlidingActivity> controller = Robolectric.buildActivity(SlidingActivity.class,
				Host.nextStarted(index)).setup();
		SlidingActivity main = controller.get();
		main.findViewById(R.id.showLeft).performClick();
		final ListView cities = (ListView) main.findViewById(R.id.city_lv);
		// The rows are read only after row 1 stops showing the loading placeholder, so its
		// temperature can be compared with the main view.
		Host.runUntil(() -> cities.getChildCount() == 3 && !temperature(cities, 1).equals("加载中"));
		assertEquals("上海", name(cities, 0));
		assertEquals(View.VISIBLE, cities.getChildAt(0).findViewById(R.id.item_city_location).getVisibility());
		assertEquals("广州", name(cities, 1));

		String guangzhou = temperature(cities, 1);
		shadowOf(cities).performItemClick(1);
		final TextView range = (TextView) main.findViewById(R.id.temp_low_high);
		// After the tap, the main weather range shows the same text as the tapped row, and the
		// left frame is hidden.
		Host.runUntil(() -> range.getText().toString().equals(guangzhou));
		assertEquals("广州", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.left_frame).getVisibility());

		main.findViewById(R.id.showLeft).performClick();
		main.findViewById(R.id.city_edit).performClick();
		// Each pass deletes the current first row and expects counts of 2, 1 and then 0. Only
		// after the last delete is the picker started.
		for (int left = 2; left >= 0; left--) {
			shadowOf(Looper.getMainLooper()).idle();
			View row = cities.getChildAt(0);
			row.findViewById(R.id.item_city_delete_state).performClick();
			row.findViewById(R.id.item_city_delete).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(left, cities.getAdapter().getCount());
		}
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectCtiyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("选择城市", intent.getStringExtra("titlename"));

		// a city picked from the whole list becomes the one shown
		controller.pause().stop();
		// The main screen is stopped first so that restart and resume later run as they would on
		// returning from the picker.
		SelectCtiyActivity picker = Host.open(intent);
		assertEquals("选择城市", ((TextView) picker.findViewById(R.id.title_name)).getText().toString());
		final ListView all = (ListView) picker.findViewById(R.id.citys_list);
		// The full list has 197 cities once loaded.
		Host.runUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 197);
		// Linear search for the picker row whose city matches the wanted name; its index is then
		// clicked.
		int beijing = 0;
		while (!"北京".equals(((City) all.getAdapter().getItem(beijing)).getCity())) {
			beijing++;
		}
		shadowOf(all).performItemClick(beijing);
		shadowOf(Looper.getMainLooper()).idle();
		controller.restart().resume();
		assertEquals("北京", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
		// After the choice, only that city remains in the menu, and the main range matches its
		// row.
		Host.runUntil(() -> cities.getAdapter().getCount() == 1 && range.getText().toString().equals(temperature(cities, 0)));
		assertEquals("北京", name(cities, 0));
	}

	/** A city saved as the picker saves it. */
	private static void save(String name, String number) {
		// The column names and the order value are used as the picker uses them.
		ContentValues values = new ContentValues();
		values.put("cityname", name);
		values.put("citynamber", number);
		values.put("citorder", "1");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.lanrolix.usercityprovider/insert_user_city"), values);
	}

	private static String name(ListView cities, int i) {
		return ((LeftCity) cities.getAdapter().getItem(i)).getName();
	}

	private static String temperature(ListView cities, int i) {
		return ((LeftCity) cities.getAdapter().getItem(i)).getTemperature();
	}
}
