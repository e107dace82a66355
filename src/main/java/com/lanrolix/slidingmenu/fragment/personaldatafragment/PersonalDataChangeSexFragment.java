/*
 * Lets the user pick male or female inside PersonalDataActivity, with a check image marking the
 * value held by the UserInfo singleton. Tapping a row sends the new sex through getSetUserInfo at
 * once. It also remembers the previous value in mOldSex and updates UserInfo and the marks before
 * any reply arrives. TaskSuccess accepts "0000" or any all-zero code, clears
 * GlobleVariable.isUserInfoBack, saves GlobleVariable.userBean and pops the back stack. TaskFaild
 * and TimeOut call restoreSex to roll UserInfo and the marks back to mOldSex.
 */
package com.lanrolix.slidingmenu.fragment.personaldatafragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrolix.slidingmenu.Application;
import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.PersonalDataActivity;
import com.lanrolix.slidingmenu.globle.GlobleVariable;
import com.lanrolix.slidingmenu.http.HttpRequestFactory;
import com.lanrolix.slidingmenu.http.IHttpTaskCallBack;
import com.lanrolix.slidingmenu.lib.DebugUtil;
import com.lanrolix.slidingmenu.model.HttpResultBean;
import com.lanrolix.slidingmenu.model.UserInfo;
import com.lanrolix.slidingmenu.util.SharePreferenceUtil;
import com.lanrolix.slidingmenu.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PersonalDataChangeSexFragment extends Fragment implements
		IHttpTaskCallBack {
	private RelativeLayout rl_titleBar;// 标题背景条
	private TextView tv_title;// 标题布局
	private Button btn_back;// 标题返回按钮

	private RelativeLayout rl_selcetBoy;//选择男
	private RelativeLayout rl_selectGirl;//选择女
	private ImageView iv_selectBoy;//选择男
	private ImageView iv_selectGirl;//选择女
	/**
	 * Stays null until the first tap; each tap overwrites it with the value held just before that
	 * tap.
	 */
	private String mOldSex;//修改前的性别
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personaldata_changesex, null);
		initView(view);
		initData();
		bindView();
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
		rl_selcetBoy =  (RelativeLayout) view.findViewById(R.id.rl_personalchangesex_boy);
		rl_selectGirl = (RelativeLayout) view.findViewById(R.id.rl_personalchangesex_girl);
		iv_selectBoy = (ImageView) view.findViewById(R.id.iv_personalchangesex_selectdboy);
		iv_selectGirl = (ImageView) view.findViewById(R.id.iv_personalchangesex_selectrirl);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		rl_titleBar.setBackgroundColor(0xff1f8ddc);
		tv_title.setText("性别");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Only the matching mark is made visible here; the other mark keeps the visibility the
		// layout gives it.
		if ("男".equals(UserInfo.getInstance().getUsrsex())) {
			iv_selectBoy.setVisibility(View.VISIBLE);
		}
		if ("女".equals(UserInfo.getInstance().getUsrsex())) {
			iv_selectGirl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定监听事件
	 */
	private void bindView() {
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PersonalDataActivity) getActivity())
				.getSupportFragmentManager()
				.popBackStack();
			}
		});
		rl_selcetBoy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes null for the name and the chosen sex as the last argument, the reverse of
				// the nickname screen.
				HttpRequestFactory.getInstance().getSetUserInfo(
						PersonalDataChangeSexFragment.this,
						((PersonalDataActivity) getActivity()).getUserInfo(), null,
						"男");
				// With two quick taps, the value saved here is the result of the first tap. For
				// example, starting from 女, tapping 男 saves 女, and then tapping 女 saves 男. A later
				// failure therefore restores 男.
				mOldSex = UserInfo.getInstance().getUsrsex();
				UserInfo.getInstance().setUsrsex("男");
				iv_selectBoy.setVisibility(View.VISIBLE);
				iv_selectGirl.setVisibility(View.INVISIBLE);
			}
		});
		
		rl_selectGirl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HttpRequestFactory.getInstance().getSetUserInfo(
						PersonalDataChangeSexFragment.this,
						((PersonalDataActivity) getActivity()).getUserInfo(), null,
						"女");
				mOldSex = UserInfo.getInstance().getUsrsex();
				UserInfo.getInstance().setUsrsex("女");
				iv_selectBoy.setVisibility(View.INVISIBLE);
				iv_selectGirl.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void TaskSuccess(String result, int flag) {
		DebugUtil.LogInfo("修改性别", result);
		Gson gson = new Gson();
		Type t = new TypeToken<HttpResultBean>() {
		}.getType();
		HttpResultBean mBean = (HttpResultBean) gson.fromJson(result, t);
		if(mBean != null){
			// Success means "0000" in any case, or a code made only of zeros with an optional
			// sign. For example, "0", "-00" and "+000" pass, while "0001" fails. A null code fails
			// both tests without throwing.
			if("0000".equalsIgnoreCase(mBean.getResultcode())
					|| (mBean.getResultcode() != null && mBean.getResultcode().matches("[+-]?0+"))){
				Toast.makeText(Application.getInstance()
						.getApplicationContext(), "性别修改成功", Toast.LENGTH_SHORT)
						.show();
				// This flag is cleared on success, as the nickname screen also does.
				GlobleVariable.isUserInfoBack = false;
				//保存进shareprefrence
				SharePreferenceUtil.saveObjectToShare(Application.getInstance()
						.getApplicationContext(), "app_info", "userobj", GlobleVariable.userBean);
				((PersonalDataActivity) getActivity())
				.getSupportFragmentManager()
				.popBackStack();
			}else{
				// The server's resultdesc is shown when resultErropType has no mapping and returns
				// the code itself.
				String s = (Utils.resultErropType(mBean.getResultcode())
						.equals(mBean.getResultcode())) ? mBean
						.getResultdesc() : Utils
						.resultErropType(mBean.getResultcode());
				Toast.makeText(
						Application.getInstance().getApplicationContext(),
						"囧，修改失败！\n" + s, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void TaskFaild(String result) {
		restoreSex();
	}

	@Override
	public void TimeOut(String result) {
		restoreSex();
	}

	/**
	 * Undoes the optimistic change made by a tap, using the value saved in mOldSex.
	 */
	private void restoreSex() {
		UserInfo.getInstance().setUsrsex(mOldSex);
		// If mOldSex is null or neither value, both marks become INVISIBLE.
		iv_selectBoy.setVisibility("男".equals(mOldSex) ? View.VISIBLE : View.INVISIBLE);
		iv_selectGirl.setVisibility("女".equals(mOldSex) ? View.VISIBLE : View.INVISIBLE);
		Toast.makeText(Application.getInstance().getApplicationContext(),
				"囧，修改失败！", Toast.LENGTH_SHORT).show();
	}

}
