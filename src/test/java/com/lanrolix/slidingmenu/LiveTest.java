/*
 * Runs the live show against the server through the real UI. The main screen is reached from the
 * launcher, which grants the daily login points, and the live bar opens the player. There the test
 * sends a chat message and sends gifts from the popup gift window. Points and the host's charm are
 * read back from the server through the request factory, so the checks see stored values rather
 * than the screen.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.VideoLivePlayingActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.QueryObject;
import com.lanrolix.slidingmenu.model.UserAccountVo;

@RunWith(AppTestRunner.class)
public class LiveTest {
	@Before
	public void setUp() {
		// A city is set before each test so that location succeeds on launch.
		System.setProperty("baidu.location.city", "上海");
	}

	/**
	 * The weather tab's live bar opens the live show: the stream plays, the chat shows each new message
	 * once, and a gift paid with the daily login points raises the host's charm.
	 */
	@Test
	public void watchLiveChatAndSendGift() {
		Host.login("live@test.cn", "secret3");
		SlidingActivity main = Host.open(Host.nextStarted(Robolectric.buildActivity(IndexActivity.class).setup().get()));
		// Opening the main screen after login grants 20 points, the balance the gift checks below
		// rely on.
		Host.runUntil(() -> points() == 20);
		final TextView state = (TextView) main.findViewById(R.id.live_msg1);
		Host.runUntil(() -> "正在直播".equals(state.getText().toString()));
		main.findViewById(R.id.weather_play).performClick();
		// The live bar's click starts the player; the intent it starts is opened as the next
		// screen.
		VideoLivePlayingActivity live = Host.open(Host.nextStarted(main));
		VideoTest.startPlayer(live);

		((EditText) live.findViewById(R.id.et_videolive_commentcontent)).setText("主播好");
		live.findViewById(R.id.sendmsg).performClick();
		final ListView chat = (ListView) live.findViewById(R.id.listComments);
		Host.runUntil(() -> chat.getCount() == 1);
		// Eleven seconds of uptime pass while the looper runs, long enough for repeated chat
		// refreshes; the count must stay at 1, with no duplicate.
		final long later = SystemClock.uptimeMillis() + 11000;
		Host.runUntil(() -> SystemClock.uptimeMillis() > later);
		assertEquals(1, chat.getCount());

		View gifts = openGifts(live);
		giftRadio(gifts, 0).performClick();
		// three flowers cost 30 points, more than the user has: refused before anything is written
		EditText count = (EditText) gifts.findViewById(R.id.et_giftshop_nums);
		count.setText("3");
		gifts.findViewById(R.id.btn_giftshop_score).performClick();
		Host.runUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refused gift leaves the stored charm at 1280.
		assertEquals("1280", charm(201));
		count.setText("1");
		gifts.findViewById(R.id.btn_giftshop_score).performClick();
		Host.runUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
		// One flower costs 10 points: 20 − 10 = 10, and the charm rises from 1280 to 1281.
		assertEquals(10, points());
		assertEquals("1281", charm(201));
		// The gift also appears in the chat as a second message.
		Host.runUntil(() -> chat.getCount() == 2);
		assertEquals("送了1个鲜花", ((TextView) chat.getAdapter().getView(1, null, chat).findViewById(R.id.textComment)).getText().toString());
	}

	/** A gift dearer than the user's points, or a VIP-only gift, is refused: nothing is charged, the charm stays. */
	@Test
	public void giftRefusedWithoutEnoughPoints() {
		Host.login("poor@test.cn", "secret4");
		// The player is opened directly with its extras; without the launcher no login points are
		// granted, so the balance is 0.
		VideoLivePlayingActivity live = Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoLivePlayingActivity.class)
				.putExtra("uri", "http://203.0.113.10:8083/live/301.m3u8").putExtra("sourcetype", 1)
				.putExtra("live", true).putExtra("contentid", "301"));
		View gifts = openGifts(live);
		giftRadio(gifts, 0).performClick();
		gifts.findViewById(R.id.btn_giftshop_score).performClick();
		Host.runUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		giftRadio(gifts, 4).performClick();
		gifts.findViewById(R.id.btn_giftshop_score).performClick();
		Host.runUntil(() -> "抱歉，该礼物只支持VIP用户购买".equals(ShadowToast.getTextOfLatestToast()));
		// Both refusals must leave the balance at 0 and the charm at 1280.
		assertEquals(0, points());
		assertEquals("1280", charm(201));
	}

	/** Opens the gift window and waits for its gifts and the user's points. */
	private static View openGifts(VideoLivePlayingActivity live) {
		live.findViewById(R.id.imageButtonGift).performClick();
		// The gift window is a PopupWindow, reached through the application shadow.
		View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final GridView grid = (GridView) window.findViewById(R.id.gridview_giftshop);
		Host.runUntil(() -> grid.getAdapter().getCount() == 5);
		points();
		return window;
	}

	/** The radio button of a gift (the adapter gives it the gift's position as id). */
	private static View giftRadio(View window, int position) {
		GridView grid = (GridView) window.findViewById(R.id.gridview_giftshop);
		// A fresh row view comes from the adapter, and its radio button is found by the gift's
		// position used as its id.
		return grid.getAdapter().getView(position, null, grid).findViewById(position);
	}

	static int points() {
		Host.Reply r = new Host.Reply();
		HttpRequestFactory.getInstance().getUserassetRequest(r, 1);
		// Blocks until the asset request answers, then reads the points from the JSON body with
		// Gson.
		return new Gson().fromJson(r.await(), UserAccountVo.class).getPoints();
	}

	/** The host's charm as the server keeps it. */
	private static String charm(int baby) {
		QueryObject id = new QueryObject();
		id.setFiledname("id");
		id.setFiledvalue_int(baby);
		id.setOperator("=");
		List<QueryObject> conditions = new ArrayList<QueryObject>();
		conditions.add(id);
		Host.Reply r = new Host.Reply();
		// A query on object type "4" with a single condition, id = baby.
		HttpRequestFactory.getInstance().getQueryobject(r, "4", null, null, true, conditions, false, null, false, 0, 0);
		String body = r.await();
		// 32 is the length of the quoted key prefix searched for, so the index lands on the first
		// character of the charm value.
		int at = body.indexOf("\"fieldid\":\"meili\",\"fieldvalue\":\"") + 32;
		// The value ends at the next double quote after it.
		return body.substring(at, body.indexOf('"', at));
	}
}
