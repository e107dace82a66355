/*
 * Edits the user's nickname inside PersonalDataActivity. initView both finds the widgets and
 * attaches the click handlers. The confirm handler hides the keyboard and requires checkInput to
 * pass. It then limits the raw text to 12 characters and the trimmed text to at least 1, before
 * sending the trimmed name through getSetUserInfo with this fragment as the callback. TaskSuccess
 * treats "0000", or a code that parses to integer 0, as success; it writes the name into UserInfo,
 * clears GlobleVariable.isUserInfoBack and pops the back stack. Other codes show a mapped error.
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
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PersonalDataChangeUsernameFragment extends Fragment implements
		IHttpTaskCallBack {
	private RelativeLayout rl_titleBar;// 标题背景条
	private TextView tv_title;// 标题布局
	private Button btn_back;// 标题返回按钮
	private Button btn_changeUserName;// 确定修改
	private EditText et_newName;// 新名字
	private InputMethodManager imm;// 键盘控制器

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personaldata_changeusername,
				null);
		initView(view);
		initData();
		// Assigned after initView has attached the listeners; this is acceptable because no click
		// can arrive before the view is returned.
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
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		btn_changeUserName = (Button) view
				.findViewById(R.id.btn_personalchangeusername_change);
		et_newName = (EditText) view
				.findViewById(R.id.et_personalchangeusername_newname);
		btn_changeUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				if (getActivity().getCurrentFocus() != null
						&& getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (Utils.checkInput(et_newName)) {
					// The raw length includes surrounding spaces. For example, two spaces plus 11
					// letters is 13 characters and is rejected, even though the trimmed name would
					// be 11.
					if (et_newName.getText().toString().length() > 12) {
						Utils.ShowToast(getActivity(), "昵称长度太长！\n请删减后重试", Toast.LENGTH_SHORT);
						return;
					} else if (et_newName.getText().toString().trim().length() < 1) {
						Utils.ShowToast(getActivity(), "昵称太短！", Toast.LENGTH_SHORT);
						return;
					}
				} else {
					// When checkInput fails, this handler returns without showing a toast of its
					// own.
					return;
				}
				// Passes the trimmed name and null for the sex, the reverse of the sex screen's
				// call.
				HttpRequestFactory.getInstance().getSetUserInfo(
						PersonalDataChangeUsernameFragment.this,
						((PersonalDataActivity) getActivity()).getUserInfo(),
						et_newName.getText().toString().trim(), null);
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				if (getActivity().getCurrentFocus() != null
						&& getActivity().getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				((PersonalDataActivity) getActivity())
						.getSupportFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1f8ddc);
		tv_title.setText("修改昵称");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		Gson gson = new Gson();
		Type t = new TypeToken<HttpResultBean>() {
		}.getType();
		HttpResultBean httpResult = gson.fromJson(result, t);

		// "0000" short-circuits straight to success. Otherwise the code is parsed as an integer:
		// "00" gives 0 and is treated as success, while "12" takes this error branch.
		if (!"0000".equalsIgnoreCase(httpResult.getResultcode())
				&& Integer.parseInt(httpResult.getResultcode()) != 0) {
			String s = Utils.resultErropType(httpResult.getResultcode())
							.equals(httpResult.getResultcode()) ? httpResult
							.getResultdesc() : Utils
							.resultErropType(httpResult.getResultcode());
			Toast.makeText(
					Application.getInstance().getApplicationContext(),
					"囧，昵称修改失败！\n" + s, Toast.LENGTH_SHORT).show();
		} else {
			GlobleVariable.isUserInfoBack = false;
			// The name is re-read from the field when the reply arrives and trimmed the same way
			// as when it was sent.
			UserInfo.getInstance().setUsrname(
					et_newName.getText().toString().trim());
			((PersonalDataActivity) getActivity())
					.getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void TaskFaild(String result) {
		// Appends the callback's raw result string after a fixed failure message.
		Toast.makeText(
				Application.getInstance().getApplicationContext(),
				"昵称修改失败\n" + result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void TimeOut(String result) {

	}

}
