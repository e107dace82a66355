package com.lanrolix.slidingmenu;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.alipay.android.app.sdk.AliPay;

/** Tests only: Alipay answering that the order was paid (the stand-in in stubs/ always answers unpaid). */
@Implements(AliPay.class)
public class ShadowPaidAliPay {
	@Implementation
	protected String pay(String orderInfo) {
		return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
	}
}
