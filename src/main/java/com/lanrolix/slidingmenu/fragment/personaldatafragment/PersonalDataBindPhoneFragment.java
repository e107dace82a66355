/*
 * Lets the user bind a phone number in two steps: request a captcha for the typed number, then
 * submit the number together with the captcha. initData restyles the title bar and builds a
 * CountDownButton whose callback redraws btn_getCaptCha, and bindView sends clicks from the back,
 * bind and captcha buttons to one MyListener. The bind request uses this fragment as its callback,
 * so TaskSuccess parses the reply as an HttpResultBean and either pops the back stack or shows an
 * error message. The host must be a PersonalDataActivity, because click handling and TaskSuccess
 * cast getActivity() to it.
 */
package com.lanrolix.slidingmenu.fragment.personaldatafragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.util.Utils;
import com.lanrolix.slidingmenu.view.CountDownButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PersonalDataBindPhoneFragment extends Fragment implements IHttpTaskCallBack {

	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private EditText et_phoneNum;
	private EditText et_captCha;
	private Button btn_bindPhone;
	private Button btn_getCaptCha;
	private MyListener mListener;
	private CountDownButton delayed;
	/**
	 * Latest HTML label built by the countdown callback for btn_getCaptCha.
	 */
	private String fontStyle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personaldata_bindphone, null);
		// initView must come first, since initData and bindView use the views it finds.
		initView(view);
		initData();
		bindView();
		return view;
	}

	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		// Hides the right title-bar button, leaving only the back button.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		et_phoneNum = (EditText) view
				.findViewById(R.id.et_personaldatabingphone_phonenum);
		et_captCha = (EditText) view
				.findViewById(R.id.et_personaldatabingphone_captcha);
		btn_bindPhone = (Button) view
				.findViewById(R.id.btn_personaldatabingphone_bindphone);
		btn_getCaptCha = (Button) view
				.findViewById(R.id.btn_personaldatabingphone_getcaptcha);
	}

	private void initData() {
		rl_titleBar.setBackgroundColor(0xFF1F8DDC);
		tv_title.setText("绑定手机号");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		mListener = new MyListener();
		// Built with 30000 ms, 1000 ms and the captcha button; the callback receives the remaining
		// milliseconds and a text, and -1 marks the end of the countdown.
		delayed = new CountDownButton(30000L, 1000L, btn_getCaptCha,
				new CountDownButton.IsetViewText() {

					@Override
					public void setText(long millisUntilFinished, String data) {
						// While counting, shows the whole seconds left in red followed by data in
						// dark grey; for example 25400 ms gives 25400 / 1000 = 25. On -1 it
						// restores the default label and colour.
						if (millisUntilFinished != -1) {
							btn_getCaptCha.setTextColor(0xAFFFFFFF);
							fontStyle = "<font  color=#ff1010>"
									+ millisUntilFinished / 1000
									+ "</font><font  color=#202020>" + data
									+ "</font>";
							btn_getCaptCha.setText(Html.fromHtml(fontStyle));
						} else {
							btn_getCaptCha.setTextColor(0x9A202020);
							btn_getCaptCha.setText("获取验证码");
						}
					}
				});
	}

	private void bindView() {
		btn_back.setOnClickListener(mListener);
		btn_bindPhone.setOnClickListener(mListener);
		btn_getCaptCha.setOnClickListener(mListener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_personaldatabingphone_bindphone:
				// Both fields must pass Utils.checkInput before the phone format is checked; each
				// failed check shows its own toast and sends nothing.
				if (Utils.checkInput(et_phoneNum)
						&& Utils.checkInput(et_captCha)) {
					if (Utils.checkPhone(et_phoneNum.getText().toString()
							.trim())) {
						// Sends "3" as the first value along with the trimmed phone and captcha,
						// so the reply comes back to this fragment's TaskSuccess.
						HttpRequestFactory.getInstance().getUserBind(PersonalDataBindPhoneFragment.this, "3", et_phoneNum.getText().toString().trim(), et_captCha.getText().toString().trim());
					}else{
						Toast.makeText(getActivity(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();		
					}
				} else {
					Toast.makeText(getActivity(), "请不要留有空的信息", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_personaldatabingphone_getcaptcha:
				if (Utils.checkInput(et_phoneNum)) {
					if (Utils.checkPhone(et_phoneNum.getText().toString()
							.trim())) {
						// Starts the countdown before sending the captcha request; that request
						// passes the host activity, cast to PersonalDataActivity, rather than this
						// fragment.
						delayed.start();
						HttpRequestFactory.getInstance().getDynamicpwd((PersonalDataActivity)getActivity(), et_phoneNum.getText().toString().trim());
					} else {
						Toast.makeText(getActivity(), "请输入正确的手机号码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入手机号后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The back button leaves this screen by popping the activity's back stack.
			case R.id.showLeft:
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager().popBackStack();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Gson gson = new Gson();
		Type t = new TypeToken<HttpResultBean>() {
		}.getType();
		HttpResultBean mBean = gson.fromJson(result, t);
		// A null bean, which Gson returns for empty input, shows no message at all.
		if (mBean != null) {
			// Only resultcode "0000", compared ignoring case, counts as success; it then clears
			// GlobleVariable.isUserInfoBack and closes this screen by popping the back stack.
			if (mBean.getResultcode() != null && "0000".equalsIgnoreCase(mBean.getResultcode())) {
				Toast.makeText(getActivity(), "恭喜，绑定成功！", Toast.LENGTH_SHORT)
						.show();
				GlobleVariable.isUserInfoBack = false;
				((PersonalDataActivity) getActivity()).getSupportFragmentManager().popBackStack();
			} else {
				String str = "";
				// Two known resultdesc texts get fixed messages. For any other code,
				// Utils.resultErropType decides: if it returns the code itself (for example X maps
				// to X), the server's resultdesc is shown, otherwise its mapped text is.
				if ("LoginUser already exist".equals(mBean.getResultdesc())) {
					str = "该手机号已存在";
				} else if ("vercode not exist".equals(mBean.getResultdesc())) {
					str = "验证码错误";
				} else {
					str = Utils.resultErropType(mBean.getResultcode())
							.equals(mBean.getResultcode()) ? mBean
							.getResultdesc() : Utils.resultErropType(mBean
							.getResultcode());
				}
				// Shown through the application context rather than getActivity().
				Toast.makeText(Application.getInstance().getApplicationContext(), "囧，绑定失败！\n" + str,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		// Shows the failure text exactly as received.
		Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void TimeOut(String result) {
		Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT).show();
	}
}
