/*
 * Checks that play history is kept per logged-in user. One video is played before login and two
 * after, then the server is polled until it reports two entries. The history screen must list them
 * newest first, open the newest on a row tap, and empty both itself and the server when cleared.
 * The played helper reuses VideoTest's open and start steps, while history queries the server
 * directly and blocks on a Host.Reply.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.lanrolix.slidingmenu.activity.PlayHistoryActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class PlayHistoryTest {
	/** Videos played while logged in are listed newest first (not one played logged out); a row opens it; "清空" clears. */
	@Test
	public void playHistoryListsAndClears() {
		// This play happens before login, so it must not be counted in the history below.
		played("105");
		Host.login("hist@test.cn", "secret5");
		played("104");
		played("106");
		// Recording is asynchronous, so the server is queried repeatedly until its total is 2.
		Host.runUntil(() -> history().contains("\"totalcount\":2"));

		PlayHistoryActivity screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_playhistory);
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_playhistoryitem_contenttitle);
		assertEquals("雪后路况提示", first.getText().toString());
		assertEquals("彩虹的秘密", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_playhistoryitem_contenttitle)).getText().toString());
		// The first row is the newest play, 106, so that content id must travel in the started
		// intent.
		first.performClick();
		Intent open = Host.nextStarted(screen);
		assertEquals(VideoInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("106", open.getStringExtra("contentid"));

		// On this screen the title bar's right button is the clear action.
		screen.findViewById(R.id.showRight).performClick();
		Host.runUntil(() -> list.getAdapter().getCount() == 0);
		assertTrue(history().contains("\"totalcount\":0"));
	}

	/** Plays a video, then leaves it with the title bar's back button. */
	private static void played(String id) {
		VideoInfoActivity info = VideoTest.openVideo(id, "加载中...");
		VideoTest.startPlayer(info);
		info.findViewById(R.id.showLeft).performClick();
	}

	private static String history() {
		Host.Reply r = new Host.Reply();
		HttpRequestFactory.getInstance().getPlayHistory(r, 117);
		// await blocks until the callback delivers the raw reply text, which callers match against
		// its totalcount field.
		return r.await();
	}
}
