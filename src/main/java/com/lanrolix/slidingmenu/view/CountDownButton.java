/*
 * A CountDownTimer that disables a button on every tick and enables it again when time runs out.
 * It also reports the remaining time and a message to an optional IsetViewText callback. Both the
 * button and the callback may be null.
 */
package com.lanrolix.slidingmenu.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 计时器
 *
 */
public class CountDownButton extends CountDownTimer{

	private Button btn;
	private IsetViewText mIsetViewText;
	
	public CountDownButton(long millisInFuture, long countDownInterval,Button btn,IsetViewText mIsetViewText) {
		super(millisInFuture, countDownInterval);
		this.btn=btn;
		this.mIsetViewText=mIsetViewText;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (btn!=null){
			btn.setEnabled(false);
		}
		if (mIsetViewText!=null){
			// The value passed here is millisUntilFinished, which is in milliseconds, not seconds.
			mIsetViewText.setText(millisUntilFinished, "秒后重新获取");
		}
	}

	@Override
	public void onFinish() {
		if (btn!=null){
			btn.setEnabled(true);
		}
		if (mIsetViewText!=null){
			// A time of -1 tells the callback that the countdown has ended.
			mIsetViewText.setText(-1, "获取验证码");
		}
	}

	public interface IsetViewText{
		//计时结束时milisTime为-1
		public void setText(long milisTime,String msg);
	}
}
