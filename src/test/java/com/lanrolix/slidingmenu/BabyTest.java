/*
 * Starts the app from its index screen, switches to the baby tab, and checks the hot photo list
 * and the charm ranking. It checks paging, item taps that start other screens, and likes. babyTab
 * sets the location property before start and waits until the first hot row is drawn. Started
 * activities are read from the shadow, not launched, except where Host.open is used.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;
import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.ZoneGiftShopActivity;

@RunWith(AppTestRunner.class)
public class BabyTest {
	/** Starts the app and opens its baby tab; returns the main screen once the hot photos show. */
	private static SlidingActivity babyTab() {
		// Set before the index screen starts, so it is in place when the app reads it.
		System.setProperty("baidu.location.city", "北京");
		SlidingActivity main = Host.open(Host.nextStarted(Robolectric.buildActivity(IndexActivity.class).setup().get()));
		main.findViewById(R.id.babyBtn).performClick();
		final ListView hot = (ListView) main.findViewById(R.id.pullview_hot);
		// The first photo row being present means the first page has arrived.
		Host.runUntil(() -> hot.findViewById(R.id.row_icon) != null);
		return main;
	}

	private static String name(SlidingActivity main, int rankView) {
		return ((TextView) main.findViewById(rankView).findViewById(R.id.textName)).getText().toString();
	}

	/** Hot photos page by 20 and open their album; the charm ranking shows the top three apart and opens zones and the gift shop. */
	@Test
	public void babyTabShowsHotPhotosAndCharmRanking() {
		SlidingActivity main = babyTab();
		final ListView hot = (ListView) main.findViewById(R.id.pullview_hot);
		// 12 adapter entries are 1 header, 10 rows of two photos for the 20 of page one, and 1
		// footer.
		assertEquals(1 + 10 + 1, hot.getAdapter().getCount()); // pull header, 20 photos two to a row, footer
		hot.findViewById(R.id.row_icon).performClick();
		Intent photo = shadowOf(main).getNextStartedActivity();
		assertEquals(BabyBrowsePicActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("401", photo.getStringExtra("subcontentid"));
		assertEquals(201, photo.getIntExtra("contentid", 0));

		// Selecting the last entry and idling the main looper lays out the footer, so its view can
		// be found and tapped.
		hot.setSelection(hot.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		hot.findViewById(R.id.xlistview_footer_content).performClick();
		// The second page adds one row, which brings the count to 13.
		Host.runUntil(() -> hot.getAdapter().getCount() == 1 + 11 + 1);

		main.findViewById(R.id.top_list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first three ranks sit in their own views, not in the grid.
		assertEquals("小雨", name(main, R.id.imageBaby1));
		assertEquals("晴晴", name(main, R.id.imageBaby2));
		assertEquals("云朵", name(main, R.id.imageBaby3));
		main.findViewById(R.id.imageBaby2).findViewById(R.id.imageView).performClick();
		assertEquals("202", shadowOf(main).getNextStartedActivity().getStringExtra("contentid"));
		GridView grid = (GridView) main.findViewById(R.id.baby_rank_gridview);
		assertEquals("小雪", ((TextView) grid.getChildAt(0).findViewById(R.id.textName)).getText().toString());
		// Item 1 of the grid opens the zone whose contentid is 205.
		shadowOf(grid).performItemClick(1);
		assertEquals("205", shadowOf(main).getNextStartedActivity().getStringExtra("contentid"));
		// The gift button on a grid row opens the gift shop instead of the zone.
		grid.getChildAt(1).findViewById(R.id.send_good).performClick();
		assertEquals(ZoneGiftShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Like: a logged-out like leads to the login; a like counts once, a repeat gives "303039". */
	@Test
	public void likeNeedsLoginAndCountsOnce() {
		SlidingActivity main = babyTab();
		final ListView hot = (ListView) main.findViewById(R.id.pullview_hot);
		hot.findViewById(R.id.imageThumb).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Host.login("baby@example.com", "secret1");
		hot.findViewById(R.id.imageThumb).performClick();
		// The count text changing to 1 shows the server accepted the like; the toast is then
		// checked.
		Host.runUntil(() -> "1".equals(((TextView) hot.findViewById(R.id.cnt)).getText().toString()));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		hot.findViewById(R.id.imageThumb).performClick();
		Host.runUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// A repeat like leaves the count at 1.
		assertEquals("1", ((TextView) hot.findViewById(R.id.cnt)).getText().toString());
	}
}
