/*
 * Follows two babies through their zone screens, then drives MyAttentionActivity. The test checks
 * that the list shows both babies in order and that tapping a row opens the second baby's zone. It
 * also checks that the row's button toggles between unfollow and follow, with a toast for each
 * change.
 */
package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.MyAttentionActivity;
import com.lanrolix.slidingmenu.activity.VideoZoneActivity;

@RunWith(AppTestRunner.class)
public class FollowTest {
	/** My follows list the babies I follow; a row opens her zone, its button unfollows and follows again. */
	@Test
	public void myFollowsListAndUnfollow() {
		Host.login("follower@example.com", "secret1");
		for (String baby : new String[] {"204", "205"}) {
			final VideoZoneActivity zone = Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoZoneActivity.class)
					.putExtra("contentid", baby));
			// The follow button is pressed only once the zone has loaded the baby's name, i.e.
			// once its data has arrived.
			Host.runUntil(() -> ((TextView) zone.findViewById(R.id.tv_name)).length() > 0);
			zone.findViewById(R.id.send_attention).performClick();
			Host.runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
			// The toast is cleared so that the second baby's wait cannot match the first baby's
			// toast.
			ShadowToast.reset();
		}

		MyAttentionActivity mine = Host.open(new Intent(RuntimeEnvironment.getApplication(), MyAttentionActivity.class));
		final ListView list = (ListView) mine.findViewById(R.id.attention_list);
		// Rows appear after the follow list arrives; two children means both follows were
		// recorded.
		Host.runUntil(() -> list.getChildCount() == 2);
		assertEquals("小雪", ((TextView) list.getChildAt(0).findViewById(R.id.att_nickname)).getText().toString());
		assertEquals("雨后总有彩虹", ((TextView) list.getChildAt(1).findViewById(R.id.att_sign)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent zone = shadowOf(mine).getNextStartedActivity();
		assertEquals(VideoZoneActivity.class.getName(), zone.getComponent().getClassName());
		assertEquals("205", zone.getStringExtra("contentid"));

		list.getChildAt(0).findViewById(R.id.att_add).performClick();
		// The button label flips only after the server answers, so the test waits on the label
		// before checking the toast.
		Host.runUntil(() -> "添加关注".equals(((Button) list.getChildAt(0).findViewById(R.id.att_add)).getText().toString()));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		list.getChildAt(0).findViewById(R.id.att_add).performClick();
		Host.runUntil(() -> "取消关注".equals(((Button) list.getChildAt(0).findViewById(R.id.att_add)).getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
	}
}
