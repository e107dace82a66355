/*
 * Robolectric tests of the wallet screen as a logged-in user reaches it from the right menu:
 * balances, the points and coins bills, help, BACK while bills load, and a recharge that the
 * payment stub answers as cancelled. wallet() waits for the menu's coin balance before tapping the
 * balance strip, so each test logs in first. click idles the main looper after each tap so posted
 * work has run before the next check. clickUntilToast clears earlier toasts first, so an identical
 * old toast cannot end its wait.
 */
package com.lanrolix.slidingmenu;

import static com.lanrolix.slidingmenu.Helper.row;
import static com.lanrolix.slidingmenu.Helper.rows;
import static com.lanrolix.slidingmenu.Helper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.SlidingActivity;
import com.lanrolix.slidingmenu.activity.WalletActivity;

@RunWith(AppTestRunner.class)
public class WalletTest {
	/** The wallet as the user opens it: the right menu's balance strip, once the menu shows the balances. */
	private static WalletActivity wallet() {
		final SlidingActivity main = Helper.rightMenu().get();
		// The balance strip is tapped only after the menu shows the coin balance, which arrives
		// later.
		Host.runUntil(() -> "0".equals(text(main, R.id.tv_right_goldcoin)));
		main.findViewById(R.id.rl_rightfrg_scoreandcoin).performClick();
		return Host.open(Host.nextStarted(main));
	}

	private static void click(WalletActivity w, int id) {
		w.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickUntilToast(WalletActivity w, int id, final String toast) {
		ShadowToast.reset();
		click(w, id);
		Host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Points and coins balances, the points bill (the day's login points), the empty coins bill, help. */
	@Test
	public void balancesBillsAndHelp() {
		Host.login("eve@example.com", "secret1");
		final WalletActivity w = wallet();
		// The balances load later: points are waited for, then coins are read at once.
		Host.runUntil(() -> "20积分".equals(text(w, R.id.tv_walletactivity_scoreshow)));
		assertEquals("0金币", text(w, R.id.tv_walletactivity_coinshow));

		click(w, R.id.rl_walletactivity_score);
		final ListView bills = (ListView) w.findViewById(R.id.lv_wallet_record);
		Host.runUntil(() -> rows(bills) == 1);
		assertEquals("积分：20", text(w, R.id.tv_wallet_balance));
		assertEquals("每日首次登录", row(bills, 0, R.id.tv_walletdetaileditemscore_contenttitle));
		assertEquals("+20积分", row(bills, 0, R.id.tv_walletdetaileditemscore_content));
		// Switching to coins brings an empty-data toast; the balance label and the now empty list
		// follow.
		clickUntilToast(w, R.id.ck_rankingtitle_switch, "暂无数据");
		assertEquals("金币：0", text(w, R.id.tv_wallet_balance));
		assertEquals(0, rows(bills));

		click(w, R.id.imgbtn_rankingtitle_back);
		click(w, R.id.showRight);
		ListView help = (ListView) w.findViewById(R.id.lv_wallet_record);
		// After going back, the help page reuses the same list view id, now holding four entries.
		assertEquals(4, rows(help));
		assertEquals("什么是金币", row(help, 0, R.id.tv_wallethelpitem_question));
	}

	/** BACK from the bills before their list arrives returns to the wallet, and the app goes on. */
	@Test
	public void backFromBillsBeforeTheyArrive() {
		Host.login("gus@example.com", "secret1");
		final WalletActivity w = wallet();
		click(w, R.id.rl_walletactivity_coin);
		ShadowToast.reset();
		// The bills page is opened and BACK sent with no looper idle in between, so its list
		// request is still pending when the page goes.
		w.findViewById(R.id.showRight).performClick();
		w.getSupportFragmentManager().executePendingTransactions();
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		w.getSupportFragmentManager().executePendingTransactions();
		// The late result still shows its toast, and the recharge page keeps its balance text.
		Host.runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("我拥有的金币0个", text(w, R.id.tv_walletrecharge_showbalance));
	}

	/** A recharge needs an amount and a bound phone; Alipay answers unpaid, so no coins are added. */
	@Test
	public void rechargeUnpaidAddsNoCoins() {
		Host.login("fay@example.com", "secret1");
		WalletActivity w = wallet();
		click(w, R.id.rl_walletactivity_coin);
		w.findViewById(R.id.ck_walletrecharge_10).performClick();
		// Without a bound phone the Alipay tap is refused even with an amount chosen.
		clickUntilToast(w, R.id.rl_walletrecharge_alipay, "请绑定手机号后重试");

		Helper.loginWithPhone("13600000004", "secret1");
		// The wallet is reopened after the phone login, so the new user's screen is the one
		// tested.
		w = wallet();
		click(w, R.id.rl_walletactivity_coin);
		clickUntilToast(w, R.id.rl_walletrecharge_alipay, "请选择充值金额");
		w.findViewById(R.id.ck_walletrecharge_10).performClick();
		// The Alipay stub answers every order as cancelled by the user, so the balance stays at 0.
		clickUntilToast(w, R.id.rl_walletrecharge_alipay, "用户取消");
		assertEquals("我拥有的金币0个", text(w, R.id.tv_walletrecharge_showbalance));

		click(w, R.id.showRight);
		final WalletActivity a = w;
		// The coins bill balance arrives later, hence the wait; it must still be 0 after the
		// cancelled recharge.
		Host.runUntil(() -> "金币：0".equals(text(a, R.id.tv_wallet_balance)));
	}
}
