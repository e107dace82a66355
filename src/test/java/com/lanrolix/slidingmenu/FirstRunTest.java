/*
 * Checks the launcher's first run when location yields no city: IndexActivity must start one
 * activity and no second one. After the launcher is destroyed, a city that appears later must not
 * reach GlobleVariable.locationCity.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class FirstRunTest {
	/** A first run that locates no city hands over once, and stops locating once the splash is gone. */
	@Test
	public void firstRunWithoutCityHandsOverOnce() {
		// Clearing the property leaves the location step with no city to report.
		System.clearProperty("baidu.location.city");
		ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
		Host.nextStarted(index.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One more second of looper time must not produce a second start.
		assertNull(shadowOf(index.get()).getNextStartedActivity());

		index.pause().stop().destroy();
		// The city becomes available only after the activity is destroyed, so a still-running
		// locator would store it within the six seconds below.
		System.setProperty("baidu.location.city", "北京");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(GlobleVariable.locationCity);
	}
}
