/*
 * One Robolectric test of the weather tab that the main screen opens with, in a city set through
 * the location stub's system property. It waits for the current temperature and opens the bottom
 * panel. It then checks the five daily pillars against today's date in Asia/Shanghai, and the
 * current temperature against today's low and high, which the panel and the first pillar both
 * show.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.ZoneId;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.fragment.dynamicweather.DynamicWeatherFragment;

@RunWith(AppTestRunner.class)
public class WeatherTest {
	/** The weather tab shows the current conditions over a weather background and, in the bottom panel, five days from today. */
	@Test
	public void weatherTabShowsCurrentConditionsAndFiveDays() {
		// Set before IndexActivity is built, as the location stub reads this property for each
		// fix; it stays set for later tests in the same JVM.
		System.setProperty("baidu.location.city", "广州");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		SlidingActivity main = Host.open(Host.nextStarted(index));
		final TextView temp = (TextView) main.findViewById(R.id.textTemp);
		// The temperature arrives later; any text ends the wait.
		Host.runUntil(() -> temp.getText().length() > 0);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.center) instanceof DynamicWeatherFragment);
		TextView date = (TextView) main.findViewById(R.id.date);
		assertTrue(date.getText().toString().contains("星期"));

		main.findViewById(R.id.buttomPanelBar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the panel switches the date text from one weekday form to the other.
		assertTrue(date.getText().toString().contains("周"));
		GridView grid = (GridView) main.findViewById(R.id.grid_pillar);
		assertEquals(5, grid.getAdapter().getCount());
		// dated from this machine's today, as the phone's clock shows it
		LocalDate day = LocalDate.now(ZoneId.of("Asia/Shanghai"));
		View today = grid.getAdapter().getView(0, null, grid);
		assertEquals("今天", text(today, R.id.week_of_day));
		// Month and day have no zero padding, e.g. March 7 gives 3/7.
		assertEquals(day.getMonthValue() + "/" + day.getDayOfMonth(), text(today, R.id.day_and_month));
		// The fifth pillar is four days on; LocalDate carries month ends, e.g. 1/30 becomes 2/3.
		day = day.plusDays(4);
		assertEquals(day.getMonthValue() + "/" + day.getDayOfMonth(), text(grid.getAdapter().getView(4, null, grid), R.id.day_and_month));

		// the current temperature lies within today's range, which the panel and the first pillar share
		String low = text(today, R.id.temp_min).replace("℃", ""), high = text(today, R.id.temp_max).replace("℃", "");
		// The panel joins low and high with one unit sign, e.g. 18 and 26 give 18~26℃.
		assertEquals(low + "~" + high + "℃", ((TextView) main.findViewById(R.id.temp_low_high)).getText().toString());
		// The temperature text must be a bare integer, or parseInt throws.
		int now = Integer.parseInt(temp.getText().toString());
		assertTrue(now >= Integer.parseInt(low) && now <= Integer.parseInt(high));
		assertTrue(((TextView) main.findViewById(R.id.wet)).getText().toString().matches("湿度\\d+%"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
