/*
 * Drives a background weather refresh end to end with no screen open. It seeds a saved city both
 * in preferences and in the user-city content provider, then runs the auto-update service's timer
 * task once by reflection. It then waits until the status-bar notification shows that city's
 * temperature. The text helper inflates the posted notification's RemoteViews so its TextViews can
 * be read, and the assertions cross-check that text against the range stored in the city row.
 * Destroying the service at the end must start the notification service in its place.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.TimerTask;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.lanrolix.slidingmenu.db.UserCityDBManger;
import com.lanrolix.slidingmenu.services.AutoUpdateWeatherServices;
import com.lanrolix.slidingmenu.services.UpdateNotificationService;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;

@RunWith(AppTestRunner.class)
public class NotificationTest {
	/** With no screen open, the auto-update service refreshes the saved city; the status-bar notification and the city list follow. */
	@Test
	public void backgroundRefreshUpdatesNotificationAndCityList() throws Exception {
		// The runner's application is cast to this package's Application, which exposes the
		// preference helper used to seed the saved city.
		final Application app = (Application) RuntimeEnvironment.getApplication();
		// what the weather screen saved on an earlier run
		SharePreferenceUtil saved = app.getSharePreferenceUtil();
		saved.setCity("北京");
		saved.setCityCode("101010100");
		ContentValues values = new ContentValues();
		values.put("cityname", "北京");
		values.put("citynamber", "101010100");
		values.put("citorder", "0");
		// The new row starts with the placeholder temperature checked next, so a real range
		// appearing later proves a refresh happened.
		app.getContentResolver().insert(Uri.parse("content://com.lanrolix.usercityprovider/insert_user_city"), values);
		assertEquals("加载中", UserCityDBManger.getInstance().queryAllUserCity().get(0).getTemperature());

		// Application started the service at launch; the host runs it and its timer fires once
		assertEquals(AutoUpdateWeatherServices.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// create() has the service set up its timer task field, which must exist before the
		// reflection below reads it.
		ServiceController<AutoUpdateWeatherServices> service = Robolectric.buildService(AutoUpdateWeatherServices.class).create();
		// The task field is private, so it is read by reflection and run directly on this thread
		// instead of waiting for the timer.
		Field task = AutoUpdateWeatherServices.class.getDeclaredField("mTimerTask");
		task.setAccessible(true);
		((TimerTask) task.get(service.get())).run();

		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The refresh finishes asynchronously, so runUntil polls until the title is the city plus
		// a whole, possibly negative, degree value, e.g. "北京 -3°c".
		Host.runUntil(() -> text(app, nm, R.id.notification_weather_title).matches("北京 -?\\d+°c"));
		String range = UserCityDBManger.getInstance().queryAllUserCity().get(0).getTemperature();
		assertTrue(range.matches("-?\\d+~-?\\d+℃"));
		// Removing and re-adding ℃ turns a stored "-5~3℃" into "-5~3℃  ", so the content must open
		// with the range followed by two spaces.
		assertTrue(text(app, nm, R.id.notification_weather_content).startsWith(range.replace("℃", "") + "℃  "));
		// The time line is either the just-updated wording or a minute count such as "3分钟前更新".
		assertTrue(text(app, nm, R.id.notification_weather_time).matches("刚刚更新|\\d+分钟前更新"));

		// when the service stops, the notification service takes over
		service.destroy();
		assertEquals(UpdateNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private static String text(Application app, NotificationManager nm, int id) {
		// Each call re-reads whatever is currently posted under id 1111, so repeated polls see
		// later updates.
		Notification n = shadowOf(nm).getNotification(1111);
		// Applying the content RemoteViews inflates a real view tree whose TextViews can be found
		// by id.
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
