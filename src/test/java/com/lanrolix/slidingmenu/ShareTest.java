/*
 * Checks that on the weather screen reached from the splash, the share button opens a dialog that
 * BACK closes without doing anything else. The located city comes from the baidu.location.city
 * system property. The test waits for the temperature text so weather has loaded before sharing.
 * After BACK, no toast may have appeared and GlobleVariable.isBackPress must still be false.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class ShareTest {
	/** Once today's weather is in, the share button opens the share board; BACK closes it and nothing else. */
	@Test
	public void shareBoardOpensAndBackClosesIt() {
		System.setProperty("baidu.location.city", "北京");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Opens the activity that the splash started.
		SlidingActivity main = Host.open(Host.nextStarted(index));
		final TextView temp = (TextView) main.findViewById(R.id.textTemp);
		Host.runUntil(() -> temp.getText().length() > 0);

		main.findViewById(R.id.btn_weatherfragment_share).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board.isShowing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(board.isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(GlobleVariable.isBackPress);
	}
}
