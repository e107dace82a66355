package com.lanrolix.slidingmenu;

import static com.lanrolix.slidingmenu.Helper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.lanrolix.slidingmenu.activity.VipActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;

@RunWith(AppTestRunner.class)
public class VipTest {
	/** The VIP screen as the logged-in right menu opens it. */
	private static VipActivity vip() {
		VipActivity v = Host.open(new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
		assertEquals("开通会员", text(v, R.id.showRight));
		return v;
	}

	/** Opens the purchase page, picks the option and pays; waits for the toast the payment brings. */
	private static void pay(VipActivity v, int option, final String toast) {
		v.findViewById(R.id.showRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		if (option != 0) {
			v.findViewById(option).performClick();
		}
		ShadowToast.reset();
		v.findViewById(R.id.rl_vipopenup_alipay).performClick();
		Host.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A normal user's status; buying needs a bound phone and a term; Alipay answers unpaid, so nothing changes. */
	@Test
	public void statusAndUnpaidPurchase() {
		Host.login("gus@example.com", "secret1");
		VipActivity v = vip();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_not_vip).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.tv_vipmainfragment_vipstate).getVisibility());
		pay(v, R.id.radbtn_vipopenup_30, "请绑定手机号后重试");

		Helper.loginWithPhone("13500000005", "secret1");
		pay(vip(), 0, "支付失败\r\n商品不能为空");
		pay(vip(), R.id.radbtn_vipopenup_30, "用户取消");
		v = vip();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_not_vip).getVisibility());
		assertEquals("0", GlobleVariable.userInfo.getUserGroup());
	}

	/** When Alipay answers paid, the purchase page says the membership follows once the payment is confirmed. */
	@Test
	@Config(shadows = ShadowPaidAliPay.class, instrumentedPackages = "com.alipay")
	public void paidPurchase() {
		Helper.loginWithPhone("13500000006", "secret1");
		pay(vip(), R.id.radbtn_vipopenup_10, "操作成功，请稍等查询支付结果后我们会给您开通会员！");
	}
}
