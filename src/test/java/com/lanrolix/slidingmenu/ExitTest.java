/*
 * Drives SlidingActivity's BACK handling through dispatched key events and the shared
 * GlobleVariable.isBackPress flag. The first BACK only closes an open left menu. The next BACK
 * shows the exit toast and sets the flag. Advancing the main looper's clock past two seconds must
 * clear the flag again.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class ExitTest {
	/** BACK first closes an open side menu; then it shows the toast and arms the exit for two seconds. */
	@Test
	public void firstBackArmsExitForTwoSeconds() {
		SlidingActivity main = Host.open(new Intent(RuntimeEnvironment.getApplication(), SlidingActivity.class));
		main.findViewById(R.id.showLeft).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_frame).getVisibility());
		// With the left menu open, BACK closes it and must leave the exit flag unset.
		back(main);
		assertEquals(View.GONE, main.findViewById(R.id.left_frame).getVisibility());
		assertFalse(GlobleVariable.isBackPress);

		back(main);
		assertEquals("再按一次，退出应用", ShadowToast.getTextOfLatestToast());
		assertTrue(GlobleVariable.isBackPress);
		// Moving the looper clock 2100 ms, just past the two-second window, runs the delayed reset
		// of the flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertFalse(GlobleVariable.isBackPress);
	}

	private static void back(SlidingActivity main) {
		// Only ACTION_DOWN is sent; idling the looper then runs whatever the key handling posted.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
