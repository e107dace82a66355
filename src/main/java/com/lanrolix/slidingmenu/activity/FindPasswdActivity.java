/*
 * Resets an account password by phone. The user enters a number and asks for a verification code,
 * which starts a 30-second countdown on the button, then submits the code and a new password.
 * MyListener checks the inputs with Utils before each request. The activity passes itself to
 * HttpRequestFactory, so replies arrive in its TaskSuccess and TaskFaild overrides, where flag 2
 * marks the reset reply. initData builds the listener and countdown once and resets the fields on
 * every call; bindView must follow it because it attaches mListener.
 */
package com.lanrolix.slidingmenu.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.BaseActivity;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CountDownButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/**
 * 找回密码页面
 */
public class FindPasswdActivity extends BaseActivity{

	private Button btn_back;
	private Button btn_enter;
	private TextView tv_title;
	private EditText et_phonenum;
	private EditText et_captcha;
	private EditText et_newpasswd;
	private Button btn_getcaptcha;
	private Button btn_changepasswd;
	/**
	 * Counts 30000 ms in 1000 ms ticks and reports each tick through the callback given in
	 * initData.
	 */
	private CountDownButton delayed;
	private MyListener mListener;
	/**
	 * Replaced in onCheckedChanged; the animation that finishes last makes onAnimationEnd call
	 * initData again.
	 */
	private Animation animationUndisplay;
	/**控制邮箱找回密码页面和手机找回密码页面显示**/
	private boolean showEmailPage;
	/**拼接倒计时的String**/
	private String fontStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpasswd_activity);
		initView();
		initData(showEmailPage);
		bindView();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.showLeft);
		btn_enter = (Button) findViewById(R.id.showRight);
		tv_title = (TextView) findViewById(R.id.cityName);
		et_phonenum = (EditText) findViewById(R.id.et_findpasswd_phonenum);
		et_captcha = (EditText) findViewById(R.id.et_findpasswd_captcha);
		et_newpasswd = (EditText) findViewById(R.id.et_findpasswd_newpasswd);
		btn_getcaptcha = (Button) findViewById(R.id.btn_findpasswd_getcaptcha);
		btn_changepasswd = (Button) findViewById(R.id.btn_findpasswd_changepasswd);
	}

	private void initData(boolean showEmailPage) {
		// Only the first call, from onCreate, creates the listener and countdown. Later calls from
		// onAnimationEnd skip this block and only reset the fields below.
		if (mListener == null) {
			animationUndisplay = new AlphaAnimation(1.0f, 0.0f);
			tv_title.setText("找回密码");
			btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
			btn_enter.setVisibility(View.GONE);
			mListener = new MyListener();
			delayed = new CountDownButton(30000, 1000,
					btn_getcaptcha,new CountDownButton.IsetViewText() {
						
						@Override
						public void setText(long millisUntilFinished, String data) {
							// -1 marks the end of the countdown and restores the label. Otherwise
							// it shows whole seconds in red followed by data, for example 29500 ms
							// shows 29.
							if (millisUntilFinished != -1) {
								btn_getcaptcha.setTextColor(0xafffffff);
								fontStyle = "<font  color=#ff1010>" + (millisUntilFinished / 1000) + "</font>" + "<font  color=#202020>" + data + "</font>";
								btn_getcaptcha.setText(Html.fromHtml(fontStyle));
							} else {
								btn_getcaptcha.setTextColor(0x9a202020);
								btn_getcaptcha.setText("获取验证码");
							}
						}
					});
		}

			et_captcha.setVisibility(View.VISIBLE);
			btn_getcaptcha.setVisibility(View.VISIBLE);
			et_newpasswd.setVisibility(View.VISIBLE);
			// Clears the number and limits input to 14 characters with a phone keypad.
			et_phonenum.setText("");
			et_phonenum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
			et_phonenum.setHint("请输入绑定手机号码");
			et_phonenum.setInputType(InputType.TYPE_CLASS_PHONE);
			btn_changepasswd.setText("立即修改");
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);
		btn_changepasswd.setOnClickListener(mListener);
		btn_getcaptcha.setOnClickListener(mListener);
	}

	@Override
	public void TaskSuccess(String result, int Flag) {
		Gson gson = new Gson();
		Type t = new TypeToken<HttpResultBean>() {}.getType();  
		HttpResultBean mBean = gson.fromJson(result, t);
		if(mBean != null){
			// Success means a code of "0000" in any case, or one that parses to 0 (for example
			// "00"). The || short-circuits, so "0000" is never parsed.
			if(mBean.getResultcode() != null && ("0000".equalsIgnoreCase(mBean.getResultcode())
					|| Integer.parseInt(mBean.getResultcode()) == 0)){
				// Flag 2 is the value passed as the last argument of getResetPsd in MyListener, so
				// it marks a reset reply; after that success the screen closes.
				if(Flag == 2){
					showToast("重置密码成功！请重新登录");
					finish();
					return;
				}else if(Flag == 6){
					showToast("重置密码成功！请到邮箱激活");
					return;
				}
			}
			// Only flags 2 and 6 get a failure message. If Utils.resultErropType returns the code
			// unchanged, the server's resultdesc is shown; otherwise the mapped text is shown.
			if(Flag == 2 || Flag == 6){
				showToast("重置密码失败！\n" 
						+ (Utils.resultErropType(mBean.getResultcode()).equals(mBean.getResultcode()) ? mBean.getResultdesc() : Utils.resultErropType(mBean.getResultcode())));
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		super.TaskFaild(result);
		// Calls the base handling first, then shows the raw failure text.
		showToast("重置密码失败！\n" + result);
	}

	private class MyListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Animation.AnimationListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showLeft:
				finish();
				break;
			case R.id.btn_findpasswd_getcaptcha:
				// Checks that the number is not empty, then that its trimmed text is a valid phone
				// number.
				if (!Utils.checkInput(et_phonenum)) {
					showToast("请输入手机号码后再试");
					return;
				} else if (!Utils.checkPhone(et_phonenum.getText().toString().trim())) {
					showToast("请输入正确的手机号码");
					return;
				}
				// Starts the countdown before the code request is sent.
				delayed.start();
				HttpRequestFactory.getInstance().getDynamicpwd(FindPasswdActivity.this, et_phonenum.getText().toString());
				break;
			case R.id.btn_findpasswd_changepasswd:
				if (!Utils.checkInput(et_phonenum) 
						|| !Utils.checkInput(et_captcha)
						|| !Utils.checkInput(et_newpasswd)) {
					showToast("请不要留有空的信息");
					return;
				} else if (!Utils.checkPhone(et_phonenum.getText().toString().trim())) {
					showToast("请输入正确的手机号码");
					return;
				}
				// Rejects a new password shorter than 6 characters.
				if(et_newpasswd.getText().toString().length() < 6){
					Toast.makeText(FindPasswdActivity.this, "请输入不少于6位的密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Passes the trimmed number, null, the trimmed password, the code as typed, "2",
				// and flag 2, which TaskSuccess tests for.
				HttpRequestFactory.getInstance().getResetPsd(FindPasswdActivity.this, et_phonenum.getText().toString().trim(),
							null,
							et_newpasswd.getText().toString().trim(),
							et_captcha.getText().toString(),
							"2",
							2);
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// When checked, the change button slides down; the second assignment replaces the
			// scale animation, so only the translate runs. When unchecked, the code and password
			// fields fade out.
			if (isChecked) {
				showEmailPage = false;
				animationUndisplay = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_PARENT,	2);
				animationUndisplay = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 2.0f);
				animationUndisplay.setDuration(300);
				btn_changepasswd.startAnimation(animationUndisplay);
			}
			if (!isChecked) {
				showEmailPage = true;
				animationUndisplay = new AlphaAnimation(1.0f, 0.0f);
				animationUndisplay.setDuration(300);
				et_captcha.startAnimation(animationUndisplay);
				btn_getcaptcha.startAnimation(animationUndisplay);
				et_newpasswd.startAnimation(animationUndisplay);
			}
			animationUndisplay.setAnimationListener(mListener);
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Resets the page once a switch animation finishes; showEmailPage is passed to
			// initData as its argument.
			initData(showEmailPage);
		}
	}
	
	@Override
	protected void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	}

}
