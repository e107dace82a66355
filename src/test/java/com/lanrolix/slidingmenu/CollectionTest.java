/*
 * Favourites are added to the server through the request factory, and the collection screen is
 * then opened through the real UI. The test taps the only photo and follows the intent to the
 * album. It then switches to the video tab and taps the only video. Each wait polls the main
 * looper, because requests run on worker threads.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.lanrolix.slidingmenu.activity.BabyBrowsePicActivity;
import com.lanrolix.slidingmenu.activity.CollectionActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class CollectionTest {
	/** My favourites list the photos and videos I keep; a photo opens in its baby's album, a video in the player. */
	@Test
	public void favouritesOpenPhotoAlbumAndVideo() {
		Host.login("keeper@example.com", "secret1");
		String logo = "http://203.0.113.10:8083/fd/pic_405.png";
		Host.Reply pic = new Host.Reply(), video = new Host.Reply();
		// Both favourites go straight to the server before the collection screen opens, so the
		// screen's first load already finds them.
		HttpRequestFactory.getInstance().getAddObjectCollectForBabyPic(pic, "405", "晴晴在海边", logo, "1", "202", "1", "晴晴在海边", logo, 105);
		HttpRequestFactory.getInstance().getAddObjectCollect(video, "102", "一周天气展望", "http://203.0.113.10:8083/fd/video_102.png", "0", 105);
		// Both replies are awaited before the screen opens; otherwise its first request could
		// return an empty collection.
		pic.await();
		video.await();

		CollectionActivity saved = Host.open(new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class));
		final GridView photos = (GridView) saved.findViewById(R.id.baby_rank_gridview);
		final ListView videos = (ListView) saved.findViewById(R.id.coll_video_list);
		// Both adapters are filled asynchronously, so the test polls until each shows exactly one
		// item.
		Host.runUntil(() -> photos.getAdapter().getCount() == 1 && videos.getAdapter().getCount() == 1);

		shadowOf(photos).performItemClick(0);
		Intent toAlbum = shadowOf(saved).getNextStartedActivity();
		// The photo tap must hand the album type 3 in the intent.
		assertEquals(3, toAlbum.getIntExtra("baby_pic_type", 0));
		final BabyBrowsePicActivity album = Host.open(toAlbum);
		final ViewPager pager = (ViewPager) album.findViewById(R.id.big_pic);
		// The album loads its pictures after it opens; the asserts expect three pictures, with the
		// favourite shown as the second page.
		Host.runUntil(() -> pager.getAdapter().getCount() == 3);
		assertEquals(1, pager.getCurrentItem());

		// The video list is reached through the second tab area, which is clicked before tapping
		// the list.
		saved.findViewById(R.id.coll_area_2).performClick();
		shadowOf(videos).performItemClick(0);
		Intent toVideo = shadowOf(saved).getNextStartedActivity();
		assertEquals(VideoInfoActivity.class.getName(), toVideo.getComponent().getClassName());
		assertEquals("102", toVideo.getStringExtra("contentid"));
	}
}
