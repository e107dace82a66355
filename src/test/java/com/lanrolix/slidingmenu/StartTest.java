/*
 * Follows a first start from the launcher: the located city is given as 上海 through
 * baidu.location.city, IndexActivity starts the next activity, and the test waits for that city's
 * weather to reach WeatherManager. Only then is SlidingActivity opened, and it must show 上海 as the
 * city on display.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.manager.WeatherManager;

@RunWith(AppTestRunner.class)
public class StartTest {
	/** The first run locates the city, whose weather the splash fetches, hands over and the weather shows. */
	@Test
	public void launcherLocatesCityAndShowsItsWeather() {
		System.setProperty("baidu.location.city", "上海");
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		assertEquals(0x7f02010c, R.drawable.head_default_logined);

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent next = Host.nextStarted(index);
		// Waits for the splash's fetch of 上海's code before the intent it started is opened.
		Host.runUntil(() -> WeatherManager.getInstance().getWeatherInfoMainModel(101020100) != null);
		SlidingActivity main = Host.open(next);
		final TextView temp = (TextView) main.findViewById(R.id.textTemp);
		Host.runUntil(() -> temp.getText().length() > 0);

		// Both the name and the code of the city on display follow the located city.
		assertEquals("上海", GlobleVariable.showCityName);
		assertEquals("101020100", GlobleVariable.showCityNumber);
		assertEquals("上海", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
	}
}
