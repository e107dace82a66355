/*
 * Checks which tab the message centre opens on, depending on GlobleVariable.isLogined. Logged out,
 * it shows the notice tab with three notices of two kinds. Logged in, it shows the appraisal tab,
 * which lists a comment the user posted through the request factory. Rows are read through Helper,
 * which skips header and footer rows.
 */
package com.lanrolix.slidingmenu;

import static com.lanrolix.slidingmenu.Helper.row;
import static com.lanrolix.slidingmenu.Helper.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.lanrolix.slidingmenu.activity.MsgCenterActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class MessageTest {
	/** Logged out, the message centre opens on the official notices, system and activity ones told apart. */
	@Test
	public void officialNotices() {
		// Login state is static and can carry over from another test, so it is cleared first.
		GlobleVariable.isLogined = false;
		MsgCenterActivity msg = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, msg.findViewById(R.id.msg_tab_3).getVisibility());
		// Logged out, the notice tab is shown and the appraisal tab is hidden.
		assertEquals(View.GONE, msg.findViewById(R.id.msg_tab_1).getVisibility());
		final ListView notices = (ListView) msg.findViewById(R.id.msg_notice_list);
		Host.runUntil(() -> rows(notices) == 3);
		assertEquals("【系统公告】", row(notices, 0, R.id.notice_type));
		assertEquals("每日首次登录可获得积分，积分可以给天气宝贝送礼物。", row(notices, 0, R.id.notice_content));
		assertEquals("【活动公告】", row(notices, 1, R.id.notice_type));
	}

	/** Logged in, it opens on my appraisals, which list the comments I posted. */
	@Test
	public void myAppraisals() {
		Host.login("hal@example.com", "secret1");
		Host.Reply post = new Host.Reply();
		// The comment is posted before the message centre opens, so its first load includes it.
		HttpRequestFactory.getInstance().requestCommendMsg(post, "7", "501", "说得好", 0, "城市暴雨预警", null, null, "7", 0);
		post.await();

		MsgCenterActivity msg = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
		assertEquals(View.VISIBLE, msg.findViewById(R.id.msg_tab_1).getVisibility());
		final ListView mine = (ListView) msg.findViewById(R.id.msg_appraise_list);
		Host.runUntil(() -> rows(mine) == 1);
		assertEquals("我发表的评论", row(mine, 0, R.id.call_name));
		// The content view pads the text, so it is trimmed before the comparison.
		assertEquals("说得好", row(mine, 0, R.id.mine_app_othercon).trim());
		assertEquals("新闻:城市暴雨预警", row(mine, 0, R.id.beAppNameCon));
	}
}
