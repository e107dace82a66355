/*
 * Builds an Alipay order string from the order fields and pays it on a new thread, then posts the
 * result string to the caller's Handler. The singleton holds no state.
 */
package com.lanrolix.slidingmenu.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.lanrolix.slidingmenu.globle.GlobleConstant;

/**
 * 支付工具类（支付宝）
 */
public class PaymentUtil {

	private static PaymentUtil instance;

	private PaymentUtil() {
	}

	/**
	 * Synchronized so that two first calls on different threads still share one instance.
	 */
	public static synchronized PaymentUtil getInstance() {
		if (instance == null) {
			instance = new PaymentUtil();
		}
		return instance;
	}

	/**
	 * Pays the order transno through Alipay on a worker thread. The raw result string reaches
	 * handler as a message with what = GlobleConstant.PAY_BY_ALI.
	 */
	public void getPayByAliOrderinfo(final Activity activity, final Handler handler,
			String subject, String fee, String notifyUrl, String transno) {
		final String orderInfo = "out_trade_no=\"" + transno + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + fee + "\"&notify_url=\""
				+ notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		// pay returns only once it has a result, so it runs off the calling thread; the Handler
		// carries the result back to the thread that owns it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new AliPay(activity, handler).pay(orderInfo);
				Message msg = handler.obtainMessage(GlobleConstant.PAY_BY_ALI, result);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
