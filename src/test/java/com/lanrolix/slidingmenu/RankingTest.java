package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.RankingActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class RankingTest {
	/** Logs a user in and gives him points the way the app's rewards do. */
	private static void userWithPoints(String email, int... rewards) {
		Host.login(email, "secret1");
		for (int points : rewards) {
			Host.Reply r = new Host.Reply();
			HttpRequestFactory.getInstance().addUserassetRequest(r, 1, points, "101", "0", "每日首次登录", "0", 5);
			r.await();
		}
	}

	/** Name and amount shown in a list's row (row 0 is the list's pull header). */
	private static String row(ListView list, int i) {
		View row = list.getChildAt(i + 1);
		return ((TextView) row.findViewById(R.id.tv_rankinglistsitem_usrname)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_rankinglistsitem_spending)).getText();
	}

	/** The rich list counts coins spent (none: coins can't be bought), the popular list points earned, by amount. */
	@Test
	public void leaderboardsOrderUsersByAmount() {
		userWithPoints("second@example.com", 20);
		userWithPoints("first@example.com", 20, 5);
		Host.Reply gift = new Host.Reply(); // spent points do not count for popularity
		HttpRequestFactory.getInstance().sendGift(gift, 1, 4, 201, "小雨", 4, 601, "鲜花", 1);
		gift.await();

		RankingActivity ranking = Host.open(new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class));
		ViewPager pages = (ViewPager) ranking.findViewById(R.id.viewp_ranking);
		final ListView month = (ListView) pages.getChildAt(0).findViewById(R.id.lv_rankinglist);
		final ListView total = (ListView) pages.getChildAt(1).findViewById(R.id.lv_rankinglist);
		Host.runUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, month.getAdapter().getCount() - 2);

		ranking.findViewById(R.id.ck_rankingtitle_switch).performClick();
		Host.runUntil(() -> month.getChildCount() == 4 && total.getChildCount() == 4);
		assertEquals("first 累计获取25积分", row(month, 0));
		assertEquals("second 累计获取20积分", row(month, 1));
		ranking.findViewById(R.id.ll_ranking_total).performClick();
		Host.runUntil(() -> pages.getCurrentItem() == 1 && total.getChildCount() == 4);
		assertEquals("first 累计获取25积分", row(total, 0));
	}
}
