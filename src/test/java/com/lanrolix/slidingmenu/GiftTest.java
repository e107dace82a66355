package com.lanrolix.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.VideoZoneActivity;
import com.lanrolix.slidingmenu.activity.ZoneGiftShopActivity;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;

@RunWith(AppTestRunner.class)
public class GiftTest {
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the gift at a position, types the count and presses a pay button; returns the toast. */
	private static String send(ZoneGiftShopActivity shop, int gift, String count, int button) {
		GridView grid = (GridView) shop.findViewById(R.id.gridview_giftshop);
		if (gift >= 0) {
			grid.getChildAt(gift).findViewById(gift).performClick(); // its radio button: the shop ids it by position
		}
		((EditText) shop.findViewById(R.id.et_giftshop_nums)).setText(count);
		ShadowToast.reset();
		shop.findViewById(button).performClick();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A gift paid with points raises the baby's charm; coins, VIP gifts, counts and balances are checked. */
	@Test
	public void giftPaidWithPointsRaisesCharm() {
		Host.login("giver@example.com", "secret1");
		Host.Reply bonus = new Host.Reply(); // the daily first-login reward RightFragment asks for
		HttpRequestFactory.getInstance().addUserassetRequest(bonus, 1, 20, "101", "0", "每日首次登录", "0", 5);
		bonus.await();

		final VideoZoneActivity zone = Host.open(new Intent(RuntimeEnvironment.getApplication(), VideoZoneActivity.class)
				.putExtra("contentid", "203"));
		Host.runUntil(() -> "870".equals(text(zone, R.id.tv_meilizhi)));
		zone.findViewById(R.id.send_good).performClick();
		Intent toShop = shadowOf(zone).getNextStartedActivity();
		final ZoneGiftShopActivity shop = Host.open(toShop);
		final GridView grid = (GridView) shop.findViewById(R.id.gridview_giftshop);
		Host.runUntil(() -> grid.getChildCount() == 5 && "20".equals(text(shop, R.id.tv_giftshop_score)));

		assertEquals("请选择要赠送的礼物", send(shop, -1, "1", R.id.btn_giftshop_score));
		assertEquals("赠送数量不能为空", send(shop, 0, "", R.id.btn_giftshop_score));
		assertEquals("金币不足", send(shop, -1, "1", R.id.btn_giftshop_coin));
		assertEquals("抱歉，该礼物只支持VIP用户购买", send(shop, 4, "1", R.id.btn_giftshop_score));
		assertEquals("送礼成功", send(shop, 0, "1", R.id.btn_giftshop_score));
		Host.runUntil(() -> "10".equals(text(shop, R.id.tv_giftshop_score)));
		assertEquals("积分不足", send(shop, -1, "1", R.id.btn_giftshop_score));

		shop.findViewById(R.id.showLeft).performClick(); // back: the host hands the shop's result to the zone
		shadowOf(zone).receiveResult(toShop, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
		Host.runUntil(() -> "871".equals(text(zone, R.id.tv_meilizhi)));
	}
}
