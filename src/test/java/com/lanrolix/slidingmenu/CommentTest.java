/*
 * Comments are seeded on the server through the request factory, and then the video info screen is
 * driven through its views. The first test checks that seven comments split into a first page and
 * a footer-loaded second page. The second test presets the daily comment and praise counts in
 * ProfileUtil. It checks that points stop at the cap, and that IndexActivity resets both counts
 * when the stored last login is a day old.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.IndexActivity;
import com.lanrolix.slidingmenu.activity.VideoInfoActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.util.ProfileUtil;

@RunWith(AppTestRunner.class)
public class CommentTest {
	/** Comment paging: the total count sets the pages; the XListView footer loads the next page into the fragment. */
	@Test
	public void commentsPageThroughXListView() {
		Host.login("pager@test.cn", "secret8");
		// Each comment is awaited before the next is sent, so all seven exist and keep their order
		// before the screen opens.
		for (int i = 1; i <= 7; i++) {
			Host.Reply r = new Host.Reply();
			HttpRequestFactory.getInstance().requestCommendMsg(r, "0", "105", "评论" + i, 2, "假日出行天气", null, "", "0", 1);
			r.await();
		}
		VideoInfoActivity info = VideoTest.openVideo("105", "假日出行天气");
		final TextView total = (TextView) info.findViewById(R.id.text_total_comments);
		Host.runUntil(() -> "共有7条评论".equals(total.getText().toString()));
		final ListView list = (ListView) info.findViewById(R.id.listView);
		// The first page holds 5 rows, so 7 comments leave 2 for the footer to load.
		assertEquals(5, Helper.rows(list));
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		Host.runUntil(() -> Helper.rows(list) == 7);
		// After the second page, no comments remain, so the footer hides itself.
		assertEquals(View.GONE, footer.getVisibility());
	}

	/** Daily caps: comment and praise points stop at ProfileUtil's maximum; a new day's start resets the counts. */
	@Test
	public void commentAndPraisePointsStopAtDailyCap() {
		Host.login("capped@test.cn", "secret9");
		Context app = RuntimeEnvironment.getApplication();
		ProfileUtil util = new ProfileUtil();
		// The comment count starts at 9 against 10, one below the cap; the praise count starts
		// already at 10 against 10.
		ProfileUtil.saveCommentProfile(app, util.new ProfileVo(9, 10));
		ProfileUtil.saveAppraiseProfile(app, util.new ProfileVo(10, 10));
		VideoInfoActivity info = VideoTest.openVideo("106", "雪后路况提示");
		final TextView total = (TextView) info.findViewById(R.id.text_total_comments);
		comment(info, "第一条");
		Host.runUntil(() -> "共有1条评论".equals(total.getText().toString()));
		// The ninth-to-tenth comment still earns points, and the count then reaches 10.
		assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
		assertEquals(10, util.getCommentProfile(app).getNum());
		comment(info, "第二条");
		Host.runUntil(() -> "共有2条评论".equals(total.getText().toString()));
		info.findViewById(R.id.btn_good).performClick();
		info.findViewById(R.id.btn_good).performClick();
		Host.runUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// Only the first comment paid out: the second comment came after the cap, and praise was
		// already capped, so the total stays at 5.
		assertEquals(5, LiveTest.points());

		// A last-login time exactly 86400000 ms (24 h) in the past makes the next launch count as
		// a new day.
		app.getSharedPreferences("app_info", 0).edit().putString("lastlogin", "" + (System.currentTimeMillis() - 86400000L)).commit();
		// IndexActivity's startup is what resets the daily counts; the checks below depend on it
		// having run.
		Robolectric.buildActivity(IndexActivity.class).setup();
		assertEquals(0, util.getCommentProfile(app).getNum());
		assertEquals(0, util.getAppraiseProfile(info).getNum());
	}

	/** Writes a comment in the reply window, sends it and closes the window (a tap outside it). */
	private static void comment(VideoInfoActivity info, String text) {
		info.findViewById(R.id.btn_reply).performClick();
		// The reply box is a PopupWindow, so it is read back from the application shadow rather
		// than from the activity's views.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) window.getContentView().findViewById(R.id.reply_edittext)).setText(text);
		window.getContentView().findViewById(R.id.reply_send_btn).performClick();
		// Dismissing stands in for the tap outside; without it, the next reply click could meet a
		// window that is still open.
		window.dismiss();
	}

}
