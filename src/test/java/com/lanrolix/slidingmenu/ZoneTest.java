/*
 * Robolectric tests of a baby's video zone screen, opened with the content id as its Intent extra.
 * openZone waits until the name shows; each test then waits for lists or counts that arrive later
 * and checks the Intents that taps start through Robolectric's shadow. The first test follows the
 * album, a video, the personal data page and the gift shop. The second follows the login gate and
 * the fan count across two open copies of the same zone.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;
import com.lanrolix.slidingmenu.activity.LoginActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.activity.ZoneGiftShopActivity;
import com.lanrolix.slidingmenu.model.GiftShopIntentPassModel;

@RunWith(AppTestRunner.class)
public class ZoneTest {
	private static VideoZoneActivity openZone(String babyId) {
		final VideoZoneActivity zone = Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoZoneActivity.class)
				.putExtra("contentid", babyId));
		// The name is filled in later; any text ends the wait.
		Host.runUntil(() -> text(zone, R.id.tv_name).length() > 0);
		return zone;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A baby's zone shows her profile, album and videos, opens them, and leads to the gift shop. */
	@Test
	public void zoneShowsProfileAlbumAndVideos() {
		final VideoZoneActivity zone = openZone("201");
		assertEquals("小雨", text(zone, R.id.tv_name));
		assertEquals("1280", text(zone, R.id.tv_meilizhi));
		final GridView photos = (GridView) zone.findViewById(R.id.portrait_gridview);
		final ListView videos = (ListView) zone.findViewById(R.id.video_list);
		// Photos and videos load separately, so the wait needs both counts.
		Host.runUntil(() -> photos.getAdapter().getCount() == 3 && videos.getAdapter().getCount() == 2);

		// Position 1 is the second photo; the pager must open on that same index.
		shadowOf(photos).performItemClick(1);
		Intent album = shadowOf(zone).getNextStartedActivity();
		assertEquals(BabyBrowsePicActivity.class.getName(), album.getComponent().getClassName());
		// The default 0 differs from the expected 1, so the extra must be present.
		assertEquals(1, album.getIntExtra("baby_pic_type", 0));
		assertEquals("小雨", album.getStringExtra("baby_name"));
		final ViewPager pager = (ViewPager) Host.open(album).findViewById(R.id.big_pic);
		Host.runUntil(() -> pager.getAdapter().getCount() == 3);
		assertEquals(1, pager.getCurrentItem()); // the tapped photo

		// The videos tab is tapped before the list click; the second video carries id 107.
		zone.findViewById(R.id.videoBtn).performClick();
		shadowOf(videos).performItemClick(1);
		Intent video = shadowOf(zone).getNextStartedActivity();
		assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("107", video.getStringExtra("contentid"));

		zone.findViewById(R.id.btn_videozone_personaldata).performClick();
		// The personal page's views appear later; showLeft then removes them, so that wait ends on
		// null.
		Host.runUntil(() -> zone.findViewById(R.id.tv_videopersonal_selfintroduce) != null);
		assertTrue(text(zone, R.id.tv_videopersonal_selfintroduce).endsWith("喜欢下雨天和热可可"));
		assertEquals("气象学院", text(zone, R.id.tv_videopersonal_schoolcontent));
		zone.findViewById(R.id.showLeft).performClick();
		Host.runUntil(() -> zone.findViewById(R.id.tv_videopersonal_selfintroduce) == null);

		zone.findViewById(R.id.send_good).performClick();
		assertEquals(ZoneGiftShopActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
		// The target is checked in the singleton the tap fills, not in the Intent.
		assertEquals("201", GiftShopIntentPassModel.getInstance().getContentid());
		assertEquals("小雨", GiftShopIntentPassModel.getInstance().getObjectName());
	}

	/** Follow: login-gated; following counts a fan, a repeated follow gives "303039", unfollow undoes it. */
	@Test
	public void followNeedsLoginAndIsCountedOnce() {
		VideoZoneActivity zone = openZone("202");
		// Not logged in, follow opens the login screen instead.
		zone.findViewById(R.id.send_attention).performClick();
		Intent toLogin = shadowOf(zone).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// the login reopens this baby's zone
		Host.login("fan@example.com", "secret1");
		LoginActivity login = Host.open(toLogin);
		((EditText) login.findViewById(R.id.username)).setText("fan@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// The screen the login starts is opened; the wait checks it is zone 202 again and filled
		// in.
		final VideoZoneActivity first = Host.open(Host.nextStarted(login));
		Host.runUntil(() -> "202".equals(first.getIntent().getStringExtra("contentid")) && text(first, R.id.tv_name).length() > 0);
		final VideoZoneActivity second = openZone("202"); // the zone open twice: this one still offers to follow
		first.findViewById(R.id.send_attention).performClick();
		// The fan count goes from 0 to 1 after the follow; the toast is read once it has.
		Host.runUntil(() -> "1".equals(text(first, R.id.tv_fensi)));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		second.findViewById(R.id.send_attention).performClick();
		// The stale copy's follow is refused with an already-followed toast, and its count becomes
		// 1 too.
		Host.runUntil(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()) && "1".equals(text(second, R.id.tv_fensi)));

		first.findViewById(R.id.send_attention).performClick();
		// A tap on the followed copy unfollows, taking the count back to 0.
		Host.runUntil(() -> "0".equals(text(first, R.id.tv_fensi)));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
	}
}
