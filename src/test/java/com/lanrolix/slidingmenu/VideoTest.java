/*
 * Robolectric tests that walk the video tab, a video's detail screen, its player and its comments
 * the way a user would. Each test either starts at IndexActivity and follows the screen it starts,
 * or opens VideoInfoActivity directly through openVideo. It then taps views, waits with
 * Host.runUntil for results that arrive later, and checks toasts, list counts and the Intents the
 * taps start. startPlayer does the phone's surface and media part before tapping play, comment
 * drives the reply popup, and liveButton finds a schedule row by title. Tests that need a user
 * call Host.login before opening the screen.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.activity.VideoLivePlayingActivity;
import com.lanrolix.slidingmenu.globle.GlobleConstant;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class VideoTest {
	@Before
	public void setUp() {
		// The location stub builds each fix from this property, so setting it before any activity
		// starts makes every test here run in that city.
		System.setProperty("baidu.location.city", "上海");
	}

	/** The video tab's slideshow, the WeatherHouse grid with load more, the live schedule (upcoming, on air, replays). */
	@Test
	public void browseWeatherVideos() {
		// IndexActivity is only the entry: the test takes the Intent it starts and opens that as
		// the main sliding screen.
		final SlidingActivity main = Host.open(Host.nextStarted(Robolectric.buildActivity(IndexActivity.class).setup().get()));
		main.findViewById(R.id.videoBtn).performClick();
		final View tab = main.findViewById(R.id.video_frame);
		final GridView grid = (GridView) tab.findViewById(R.id.weatherHouseGrid);
		// The grid fills after a load that finishes later, so the test waits for its six items
		// before checking the slideshow's four pages.
		Host.runUntil(() -> grid.getCount() == 6);
		assertEquals(4, ((ViewPager) tab.findViewById(R.id.slid_show).findViewById(R.id.slide_show_pager)).getAdapter().getCount());

		// Load more is tapped with every item already shown: the wait ends on the toast saying
		// there is nothing more, and the count must stay at six.
		tab.findViewById(R.id.ll_weatherHouse).findViewById(R.id.loadBtn).performClick();
		Host.runUntil(() -> "没有更多数据可加载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, grid.getCount());
		// Position 1 is the grid's second item, whose Intent must carry content id 102 and its
		// title.
		grid.performItemClick(null, 1, 1);
		Intent video = Host.nextStarted(main);
		assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("102", video.getStringExtra("contentid"));
		assertEquals("一周天气展望", video.getStringExtra("title"));

		tab.findViewById(R.id.weatherMsg).performClick();
		// The schedule views exist only after the weather message tab is tapped, so the wait first
		// checks live_new for null and then waits for its three rows.
		Host.runUntil(() -> tab.findViewById(R.id.live_new) != null && ((ViewGroup) tab.findViewById(R.id.live_new)).getChildCount() == 3);
		Button upcoming = liveButton(tab, R.id.live_new, "午间天气播报"), onAir = liveButton(tab, R.id.live_new, "早间天气直播");
		assertEquals("预约", upcoming.getText().toString());
		// Booking gives its toast at once, so it is asserted with no wait.
		upcoming.performClick();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals("直播中", onAir.getText().toString());
		onAir.performClick();
		Intent live = Host.nextStarted(main);
		assertEquals(VideoLivePlayingActivity.class.getName(), live.getComponent().getClassName());
		assertTrue(live.getStringExtra("uri").endsWith("/live/301.m3u8"));
		assertTrue(live.getBooleanExtra("live", false));

		liveButton(tab, R.id.live_old, "小雨的雨天日记").performClick();
		Intent replay = Host.nextStarted(main);
		assertEquals("107", replay.getStringExtra("contentid"));
		// The default of true makes this fail unless the replay Intent really carries live set to
		// false.
		assertFalse(replay.getBooleanExtra("live", true));
		// the replay opens with its title, and its comments take a comment
		Host.login("viewer@test.cn", "secret2");
		// The replay Intent is opened as the detail screen after the login, so the screen starts
		// with that user.
		VideoInfoActivity replayed = Host.open(replay);
		// The title shows in the view with id cityName.
		assertEquals("小雨的雨天日记", ((TextView) replayed.findViewById(R.id.cityName)).getText().toString());
		comment(replayed, "回看一下");
	}

	/** A video on demand plays; favourite, download, share and the related videos work for a logged-in user. */
	@Test
	public void playVideoOnDemand() {
		Host.login("vod@test.cn", "secret1");
		VideoInfoActivity info = openVideo("101", "全国天气预报");
		// startPlayer returns only once the shared player reports STATE_PLAYING, so the data
		// source can be read from its MediaPlayer right after.
		startPlayer(info);
		assertEquals(DataSource.toDataSource("http://203.0.113.10:8083/vod/101.mp4"),
				shadowOf(GlobleConstant.mp.mediaPlayer).getDataSource());

		info.findViewById(R.id.btn_favs).performClick();
		// The favourite result comes later, so the test waits on its toast instead of asserting
		// it.
		Host.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		info.findViewById(R.id.btn_share).performClick();
		assertNotNull(GlobleVariable.shareController);
		info.findViewById(R.id.btn_down).performClick();
		final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "101.mp4");
		// The download counts as done once the file in the public Downloads folder reaches 4096
		// bytes; the start toast is checked only after that wait.
		Host.runUntil(() -> file.length() == 4096);
		assertEquals("开始下载！", ShadowToast.getTextOfLatestToast());

		info.findViewById(R.id.relatedBtn).performClick();
		final ListView related = (ListView) info.findViewById(R.id.lv_videoinfo_list);
		// The related list and its adapter may not exist yet, hence the null checks before waiting
		// for its single row.
		Host.runUntil(() -> related != null && related.getAdapter() != null && related.getAdapter().getCount() == 1);
		// A real row view from the adapter is passed here, unlike the grid click above, which
		// passes null.
		related.performItemClick(related.getAdapter().getView(0, null, related), 0, 0);
		Intent next = Host.nextStarted(info);
		assertEquals("102", next.getStringExtra("contentid"));
		assertEquals("一周天气展望", next.getStringExtra("title"));
		// the phone pauses the screen it leaves; the related video then plays on the first tap
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(info);
		assertEquals(Player.STATE_PAUSE, GlobleConstant.mp.getState());
		// The related video's screen gets its own surface and tap; the player's source must now be
		// 102's stream.
		startPlayer(Host.open(next));
		assertEquals(DataSource.toDataSource("http://203.0.113.10:8083/vod/102.mp4"),
				shadowOf(GlobleConstant.mp.mediaPlayer).getDataSource());
	}

	/** The comments tab posts a comment and likes the video, each earning points; a second like is refused. */
	@Test
	public void commentAndLikeVideo() {
		Host.login("fan@test.cn", "secret2");
		VideoInfoActivity info = openVideo("103", "云是怎么形成的");
		comment(info, "涨知识了");
		// Posting the comment gives a five-point toast.
		assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) info.findViewById(R.id.listView);
		// The new comment is read from adapter position 1, not 0.
		assertEquals("涨知识了", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_newscomment_content)).getText().toString());

		info.findViewById(R.id.btn_good).performClick();
		Host.runUntil(() -> "积分+1".equals(ShadowToast.getTextOfLatestToast()));
		// A second like must be refused with its own toast.
		info.findViewById(R.id.btn_good).performClick();
		Host.runUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// 6 is the 5 points for the comment plus 1 for the one accepted like; the refused like
		// adds none.
		assertEquals(6, LiveTest.points());
	}

	/** Posts a comment from the video's comments tab and waits for the count to show it. */
	private static void comment(VideoInfoActivity info, String text) {
		final TextView total = (TextView) info.findViewById(R.id.text_total_comments);
		// This wait is a precondition: the helper only goes on for a video whose count reads zero
		// comments.
		Host.runUntil(() -> "共有0条评论".equals(total.getText().toString()));
		info.findViewById(R.id.btn_reply).performClick();
		// The reply box is a popup window, found as the latest one Robolectric recorded for the
		// application.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.reply_edittext)).setText(text);
		popup.findViewById(R.id.reply_send_btn).performClick();
		// The send is done once the count reads one comment.
		Host.runUntil(() -> "共有1条评论".equals(total.getText().toString()));
		// the user closes the reply box by tapping outside it
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
	}

	/** Opens a video as the WeatherHouse grid does. */
	static VideoInfoActivity openVideo(String id, String title) {
		// The logo URL is built from the id, so each video gets its own, and live is false as for
		// on-demand video.
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoInfoActivity.class).putExtra("title", title)
				.putExtra("contentid", id).putExtra("logo_url", "http://203.0.113.10:8083/fd/video_" + id + ".png")
				.putExtra("sourcetype", 0).putExtra("live", false));
	}

	/** The phone's part: the surface appears and the media player can play any stream; then the user taps play. */
	static void startPlayer(final android.app.Activity screen) {
		// Every data source reports a 60000 ms length and no preparation delay, so any URL the app
		// sets can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The screen registers its surface callback later, so the wait ends only when the surface
		// view exists and its fake holder has at least one callback.
		Host.runUntil(() -> screen.findViewById(R.id.surfaceView) != null && !shadowOf(
				(SurfaceView) screen.findViewById(R.id.surfaceView)).getFakeSurfaceHolder().getCallbacks().isEmpty());
		SurfaceView surface = (SurfaceView) screen.findViewById(R.id.surfaceView);
		// The fake holder creates no surface by itself, so each callback gets surfaceCreated by
		// hand before play is tapped.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
		}
		screen.findViewById(R.id.centerPlayBtn).performClick();
		Host.runUntil(() -> GlobleConstant.mp.getState() == Player.STATE_PLAYING);
	}

	/** The play button of the schedule row with the title. */
	private static Button liveButton(View tab, int list, String title) {
		// Rows are searched in order by the text of their title view, and the first match wins.
		ViewGroup rows = (ViewGroup) tab.findViewById(list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.text_title)).getText().toString())) {
				return (Button) rows.getChildAt(i).findViewById(R.id.playBtn);
			}
		}
		throw new AssertionError("no row " + title);
	}
}
