/*
 * Shows a change-password screen hosted by PersonalDataActivity. onCreateView inflates the layout,
 * sets up the title bar and attaches one shared MyListener to the back and confirm buttons.
 * Confirm validates both fields, then asks HttpRequestFactory to reset the password, with this
 * fragment as the callback. TaskSuccess parses the JSON reply into HttpResultBean. On code "0000"
 * it copies the new password into GlobleVariable.userBean, saves that object to shared preferences
 * and pops the back stack; otherwise it shows a mapped error message.
 */
package com.lanrolix.slidingmenu.fragment.personaldatafragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PersonalDataChangePasswdFragment extends Fragment implements
		IHttpTaskCallBack {
	private RelativeLayout rl_titleBar;// 标题背景条
	private TextView tv_title;// 标题布局
	private Button btn_back;// 标题返回按钮
	private Button btn_changePasswd;// 修改密码按钮
	private EditText et_newPasswd;// 新密码
	private EditText et_repeatPasswd;// 重复密码
	/**
	 * A single instance serves both buttons; its onClick tells them apart by view id.
	 */
	private MyListener mListener;// 监听器
	/**
	 * Assigned in onCreateView before the view is returned, so it is set before any click handler
	 * can use it.
	 */
	private InputMethodManager imm;// 键盘控制器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personaldata_changepasswd, null);
		// Order matters: initView assigns the widget fields that initData and bindView then
		// dereference.
		initView(view);
		initData();
		bindView();
		imm = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView(View view) {
		rl_titleBar = (RelativeLayout) view.findViewById(R.id.rl_titlebar);
		tv_title = (TextView) view.findViewById(R.id.cityName);
		btn_back = (Button) view.findViewById(R.id.showLeft);
		// The right-hand title button is not used on this screen, so it is removed from the
		// layout.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		btn_changePasswd = (Button) view
				.findViewById(R.id.btn_personaldatachangepasswd_changepasswd);
		et_newPasswd = (EditText) view
				.findViewById(R.id.et_personaldatachangepasswd_newpasswd);
		et_repeatPasswd = (EditText) view
				.findViewById(R.id.et_personaldatachangepasswd_repeatpasswd);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1f8ddc);
		tv_title.setText("修改密码");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);

		mListener = new MyListener();
	}

	/**
	 * 绑定监听器
	 */
	private void bindView() {
		btn_back.setOnClickListener(mListener);
		btn_changePasswd.setOnClickListener(mListener);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Gson gson = new Gson();
		Type t = new TypeToken<HttpResultBean>() {
		}.getType();
		// If Gson yields null, for example for an empty reply, the method shows nothing at all.
		HttpResultBean mBean = (HttpResultBean) gson.fromJson(result, t);
		if (mBean != null) {
			if (mBean.getResultcode() != null
					&& "0000".equalsIgnoreCase(mBean.getResultcode())) {
				// The password is read from the field when the reply arrives, not when the request
				// was sent.
				GlobleVariable.userBean.setUserPasswd(et_newPasswd.getText()
						.toString().trim());
				Toast.makeText(getActivity(), "恭喜，密码修改成功！",
						Toast.LENGTH_SHORT).show();

				// 保存进shareprefrence
				SharePreferenceUtil.saveObjectToShare(getActivity(),
						"app_info", "userobj", GlobleVariable.userBean);

				// 开始退出
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager().popBackStack();
			} else {
				// When resultErropType returns the code unchanged, there is no mapped text, so the
				// server's resultdesc is shown instead; otherwise the mapped text is shown.
				String s = Utils.resultErropType(mBean.getResultcode())
						.equals(mBean.getResultcode()) ? mBean.getResultdesc()
						: Utils.resultErropType(mBean.getResultcode());
				Toast.makeText(
						Application.getInstance().getApplicationContext(),
						"囧，修改失败！\n" + s, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		// The callback's result string is shown unchanged as the toast text.
		Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void TimeOut(String result) {
		Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 自定义监听器
	 */
	private class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The checks run in a fixed order: both fields non-empty, equal after trimming, and at
			// least 6 characters. Only when all pass is getResetPsd called, with the user name,
			// the currently stored password from userBean, the trimmed repeat field and this
			// fragment as the callback.
			case R.id.btn_personaldatachangepasswd_changepasswd:// 点击确定
				// getCurrentFocus is null when no view has focus, and hideSoftInputFromWindow
				// needs a window token, so both are checked first.
				if (getActivity().getCurrentFocus() != null
						&& getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// 验证数据是否为空
				if (Utils.checkInput(et_newPasswd)
						&& Utils.checkInput(et_repeatPasswd)) {
					// 验证两次密码是否一致
					if (et_newPasswd.getText().toString().trim()
							.equals(et_repeatPasswd.getText().toString().trim())) {
						// 验证密码是否满足最小长度
						if (et_newPasswd.getText().toString().trim().length() < 6) {
							// The length is measured after trimming. For example, " 12345 " trims
							// to 5 characters and is rejected, while "123456" is submitted.
							Toast.makeText(getActivity(), "请输入不少于6位的密码！",
									Toast.LENGTH_SHORT).show();
						} else {
							// 开始提交
							HttpRequestFactory.getInstance().getResetPsd(
									PersonalDataChangePasswdFragment.this,
									GlobleVariable.userBean.getUserName(),
									GlobleVariable.userBean.getUserPasswd(),
									et_repeatPasswd.getText().toString().trim(),
									null,
									"1",
									999);
						}
					} else {
						// The comparison uses trimmed text, so "abc123 " and "abc123" count as
						// equal.
						Toast.makeText(getActivity(), "两次输入密码不一致，请检查后重试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// The && short-circuits, so the repeat field is only checked when the
					// new-password field has passed checkInput.
					Toast.makeText(getActivity(), "请不要留有空的信息",
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Casting getActivity to PersonalDataActivity requires that activity to host this
			// fragment.
			case R.id.showLeft:// 点击返回
				if (getActivity().getCurrentFocus() != null
						&& getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager().popBackStack();
				break;
			}
		}

	}
}
