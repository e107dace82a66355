/*
 * Builds the About settings screen: onCreateView inflates the layout, then initView finds the
 * views, initData fills the title, back icon and version text and creates the shared click
 * listener, and bindView attaches that one listener to the back button and four rows. MyListener
 * dispatches by view id: back pops the fragment back stack, three rows replace
 * android.R.id.content with a new fragment and add the change to the back stack so back returns
 * here, and the share row calls Utils.openShareBoard.
 */
package com.lanrolix.slidingmenu.fragment.setfragmeng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrolix.slidingmenu.R;
import com.lanrolix.slidingmenu.activity.SetActivity;
import com.lanrolix.slidingmenu.util.Utils;

/**
 * @title:SetAbout
 * @describe: 设置页面-关于美天天气
 *
 */
public class SetAboutFragment extends Fragment {

	private RelativeLayout rl_titleBar;
	private TextView tv_title;
	private Button btn_back;
	private TextView tv_version;
	private RelativeLayout rl_introduce;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_shareApp;
	private RelativeLayout rl_declare;
	private MyListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.set_about, null);
		// The order matters: initData and bindView read the fields set by initView, and bindView
		// must run after initData creates mListener, or a null listener would be attached.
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
		// The title bar's right button has no use on this screen; GONE hides it and frees its
		// space.
		view.findViewById(R.id.showRight).setVisibility(View.GONE);
		tv_version = (TextView) view.findViewById(R.id.tv_setabout_version);
		rl_introduce = (RelativeLayout) view
				.findViewById(R.id.rl_setabout_introduce);
		rl_feedback = (RelativeLayout) view
				.findViewById(R.id.rl_setabout_feedback);
		rl_shareApp = (RelativeLayout) view
				.findViewById(R.id.rl_setabout_shareapp);
		rl_declare = (RelativeLayout) view
				.findViewById(R.id.rl_setabout_declare);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Fully transparent ARGB color, so whatever lies behind the title bar shows through.
		rl_titleBar.setBackgroundColor(0x00000000);
		tv_title.setText("关于美天天气");
		btn_back.setBackgroundResource(R.drawable.titlebar_back_selector);
		// Keeps the label text from the layout, trimmed, and appends a space and the version
		// string from Utils.getCurrentVsesion.
		tv_version.setText(tv_version.getText().toString().trim() + " "
				+ Utils.getCurrentVsesion(getActivity()));
		mListener = new MyListener();
	}

	/**
	 * 绑定视图
	 */
	private void bindView() {
		btn_back.setOnClickListener(mListener);
		rl_introduce.setOnClickListener(mListener);
		rl_feedback.setOnClickListener(mListener);
		rl_shareApp.setOnClickListener(mListener);
		rl_declare.setOnClickListener(mListener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The cast requires the host activity to be a SetActivity; any other host throws
			// ClassCastException here and in the cases below.
			case R.id.showLeft:
				((SetActivity) getActivity()).getSupportFragmentManager()
						.popBackStack();
				break;
			case R.id.rl_setabout_introduce:
				((SetActivity) getActivity()).getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content, new SetIntroduceFragment()).addToBackStack(null)
						.commit();
				break;
//				用户反馈
			case R.id.rl_setabout_feedback:
				((SetActivity) getActivity()).getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content, new SetFeedbackFragment()).addToBackStack(null)
						.commit();
				break;
			case R.id.rl_setabout_shareapp:
				Utils.openShareBoard(getActivity(), null, null, null, null, "99", "0", 4);
				break;
			case R.id.rl_setabout_declare:
				((SetActivity) getActivity()).getSupportFragmentManager()
						.beginTransaction()
						.replace(android.R.id.content, new SetDeclareFragment()).addToBackStack(null)
						.commit();
				break;
			}
		}
	}
}
